/*
 * Names three search modes: None, Disabled and OnlyDetail.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

enum class SearchType {
    None,
    Disabled,
    OnlyDetail,
}
