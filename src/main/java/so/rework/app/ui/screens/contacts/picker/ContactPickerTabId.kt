/*
 * Lists the contact picker's tabs, each tied to its title string resource. The declaration order
 * sets each tab's index, and the picker uses that index to map a selected position back to a tab.
 */
package so.rework.app.ui.screens.contacts.picker

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.folder_move_tab_recent
import app.rendavan.desktop.desktop.generated.resources.organization_chart_title
import app.rendavan.desktop.desktop.generated.resources.shared_contacts
import org.jetbrains.compose.resources.StringResource

enum class ContactPickerTabId(val stringRes: StringResource) {
    Recent(Res.string.folder_move_tab_recent),
    OrganizationChart(Res.string.organization_chart_title),
    CustomerContact(Res.string.shared_contacts),
}
