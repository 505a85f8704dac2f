/*
 * Declares the shared-contacts tab, titled with the shared_contacts string, typed CustomerContact,
 * with order value 3, between Organization (2) and Email (4).
 */
package so.rework.app.ui.screens.contacts.details.tabs

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.shared_contacts
import org.jetbrains.compose.resources.StringResource

class CustomerContactDetailTab : ContactTab() {
    override fun getTitleResource(): StringResource = Res.string.shared_contacts
    override fun getTabType(): ContactTabType = ContactTabType.CustomerContact
    override fun getOrderBy(): Int = 3
}
