/*
 * Enumerates contact folder kinds, each carrying a distinct integer value from zero through seven.
 */
package so.rework.app.ui.model.contacts

enum class CompanyContactFolderItem(val value: Int) {
    OrganizationChart(0),
    CustomerContacts(1),
    AllCustomerContacts(2),
    AIContacts(3),
    Favorite(4),
    DeleteFolder(5),
    Category(6),
    PersonalContacts(7);
}
