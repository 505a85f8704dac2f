/*
 * Pairs a contact toolbar id with whether it is enabled, true by default.
 */
package so.rework.app.ui.model.toolbar

enum class ContactToolbarFlags {
    NewAction,
    UpdateAction,
    None,
}

data class ContactToolbarAction(
    val toolbarId: ContactToolbarId,
    val enable: Boolean = true,
)
