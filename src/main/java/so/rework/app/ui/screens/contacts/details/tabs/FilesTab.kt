/*
 * Declares the Files tab, titled with the files string, typed Files, with order value 5, between
 * Email (4) and History (6).
 */
package so.rework.app.ui.screens.contacts.details.tabs

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.files
import org.jetbrains.compose.resources.StringResource

class FilesTab : ContactTab() {
    override fun getTitleResource(): StringResource = Res.string.files
    override fun getTabType(): ContactTabType = ContactTabType.Files
    override fun getOrderBy(): Int = 5
}
