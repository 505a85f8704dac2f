/*
 * Callback for a drawer folder row that reports the captured folder as selected and then closes
 * the drawer.
 */
package so.rework.app.ui.screens.contacts.drawer

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

internal class SelectFolderAction(
    private val component: NavigationCompanyDrawerComponent,
    private val item: CompanyContactFolderWithLabel,
    private val closeDrawer: () -> Unit,
) : (CompanyContactFolderWithLabel) -> Unit {
    /**
     * The folder passed in is not consulted; the one captured at construction is reported.
     * Selection is reported before the drawer closes.
     */
    override fun invoke(it: CompanyContactFolderWithLabel) {
        component.onItemSelected(item)
        closeDrawer()
    }
}
