/*
 * Supplies the personal tab entry for the contacts toolbar, pairing the personal title string with
 * ContactsTabType.Personal.
 */
package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.personal

import org.jetbrains.compose.resources.StringResource

class PersonalContactTabMenu : ContactsTabTypeMenu {
    override val titleResource: StringResource
        get() = Res.string.personal
    override val tabType: ContactsTabType
        get() = ContactsTabType.Personal
}
