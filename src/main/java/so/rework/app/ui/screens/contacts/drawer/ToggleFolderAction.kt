/*
 * No-argument callback that asks the component to toggle the captured company-contact folder each
 * time it runs.
 */
package so.rework.app.ui.screens.contacts.drawer

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

internal class ToggleFolderAction(
    private val component: NavigationCompanyDrawerComponent,
    private val item: CompanyContactFolderWithLabel,
) : () -> Unit {
    override fun invoke() {
        component.onToggleFolder(item)
    }
}
