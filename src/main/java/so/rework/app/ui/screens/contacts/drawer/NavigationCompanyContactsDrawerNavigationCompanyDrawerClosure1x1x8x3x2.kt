/*
 * Forwards a personal contact folder's visibility change to the component, passing the folder and
 * the new flag unchanged.
 */
package so.rework.app.ui.screens.contacts.drawer

import so.rework.app.ui.model.contacts.PersonalContactFolder

internal class NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x8x3x2(
    private val component: NavigationCompanyDrawerComponent,
) : (PersonalContactFolder, Boolean) -> Unit {
    override fun invoke(folder: PersonalContactFolder, isVisible: Boolean) {
        component.updatePersonalContactFolderVisible(folder, isVisible)
    }
}
