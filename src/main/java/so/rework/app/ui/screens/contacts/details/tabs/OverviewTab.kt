/*
 * Declares the Overview tab, titled with the overview string, typed Overview, with order value 0,
 * the lowest among these tab classes.
 */
package so.rework.app.ui.screens.contacts.details.tabs

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.overview
import org.jetbrains.compose.resources.StringResource

class OverviewTab : ContactTab() {
    override fun getTitleResource(): StringResource = Res.string.overview
    override fun getTabType(): ContactTabType = ContactTabType.Overview
    override fun getOrderBy(): Int = 0
}
