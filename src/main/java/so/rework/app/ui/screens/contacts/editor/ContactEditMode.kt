/*
 * Lists the editor modes, each with its own explicit integer code.
 */
package so.rework.app.ui.screens.contacts.editor

enum class ContactEditMode(val type: Int) {
    NORMAL(0),
    DUPLICATE(1),
    MOVE_TO_PERSONAL_CONTACTS(2),
    MOVE_TO_CUSTOMER_CONTACTS(3),
}
