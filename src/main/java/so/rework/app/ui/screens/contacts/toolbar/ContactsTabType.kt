/*
 * Lists the two contacts tabs, each with a fixed integer value.
 */
package so.rework.app.ui.screens.contacts.toolbar

enum class ContactsTabType(val value: Int) {
    Company(0),
    Personal(1)
}
