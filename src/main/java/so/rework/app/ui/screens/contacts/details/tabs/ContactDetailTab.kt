/*
 * Declares the Contact tab of contact details, titled with the contact string, typed Contact, with
 * order value 1, just after Overview's 0.
 */
package so.rework.app.ui.screens.contacts.details.tabs

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.contact
import org.jetbrains.compose.resources.StringResource

class ContactDetailTab : ContactTab() {
    override fun getTitleResource(): StringResource = Res.string.contact
    override fun getTabType(): ContactTabType = ContactTabType.Contact
    override fun getOrderBy(): Int = 1
}
