/*
 * Declares the History tab, titled with the history string, typed History, with order value 6, the
 * highest among these tab classes.
 */
package so.rework.app.ui.screens.contacts.details.tabs

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.history
import org.jetbrains.compose.resources.StringResource

class HistoryTab : ContactTab() {
    override fun getTitleResource(): StringResource = Res.string.history
    override fun getTabType(): ContactTabType = ContactTabType.History
    override fun getOrderBy(): Int = 6
}
