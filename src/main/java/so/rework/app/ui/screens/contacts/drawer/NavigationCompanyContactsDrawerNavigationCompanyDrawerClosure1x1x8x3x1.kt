/*
 * A personal-contact-folder callback that does nothing; as an object, one shared instance serves
 * all callers.
 */
package so.rework.app.ui.screens.contacts.drawer

import so.rework.app.ui.model.contacts.PersonalContactFolder

internal object NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x8x3x1 : (PersonalContactFolder) -> Unit {
    override fun invoke(folder: PersonalContactFolder) {
    }
}
