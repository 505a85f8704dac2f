/*
 * A picked contact's name and email, either of which may be null.
 */
package so.rework.app.ui.screens.contacts.picker

data class PickerContact(
    val name: String?,
    val email: String?,
)
