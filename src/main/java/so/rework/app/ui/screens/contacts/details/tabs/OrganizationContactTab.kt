/*
 * Declares the Organization tab, titled with the organization_labels string, typed Organization,
 * with order value 2, between Contact (1) and CustomerContact (3).
 */
package so.rework.app.ui.screens.contacts.details.tabs

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.organization_labels
import org.jetbrains.compose.resources.StringResource

class OrganizationContactTab : ContactTab() {
    override fun getTitleResource(): StringResource = Res.string.organization_labels
    override fun getTabType(): ContactTabType = ContactTabType.Organization
    override fun getOrderBy(): Int = 2
}
