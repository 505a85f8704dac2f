/*
 * Three contact categories that ContactItem.itemContactType returns.
 */
package so.rework.app.ui.screens.contacts.list

enum class ContactItemType {
    OrganizationChart,
    CustomerContact,
    PersonalContact,
}
