/*
 * Names the three modes a folder picker can be opened in: Normal, Move and OnlyFull.
 */
package so.rework.app.ui.screens.mail.folder

enum class PickerType {
    Normal,
    Move,
    OnlyFull,
}
