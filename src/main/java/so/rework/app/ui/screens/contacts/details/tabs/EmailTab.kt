/*
 * Declares the Email tab, titled with the email string, typed Email, with order value 4, between
 * CustomerContact (3) and Files (5).
 */
package so.rework.app.ui.screens.contacts.details.tabs

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.email
import org.jetbrains.compose.resources.StringResource

class EmailTab : ContactTab() {
    override fun getTitleResource(): StringResource = Res.string.email
    override fun getTabType(): ContactTabType = ContactTabType.Email
    override fun getOrderBy(): Int = 4
}
