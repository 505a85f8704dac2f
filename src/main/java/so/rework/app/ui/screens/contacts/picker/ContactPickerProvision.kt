/*
 * Chooses the picker's tabs from the organization-only flag and the workspace provision, publishes
 * their labels, and selects the organization chart tab in organization-only mode.
 */
package so.rework.app.ui.screens.contacts.picker

import com.ninefolders.hd3.domain.repository.WorkspaceProvision

internal suspend fun loadProvisionContacts(
    provision: WorkspaceProvision?,
    component: DefaultContactPickerComponent,
) {
    // Organization-only is checked first. Otherwise all tabs show when shared contacts are
    // enabled, and every tab except CustomerContact shows when they are off or the provision is
    // null.
    val tabs = when {
        component.onlyOrganization -> listOf(ContactPickerTabId.OrganizationChart)
        provision?.enableSharedContacts == true -> ContactPickerTabId.entries.toList()
        else -> ContactPickerTabId.entries.filter { it != ContactPickerTabId.CustomerContact }
    }
    component._tabEntries.emit(tabs.map { it.stringRes })
    if (component.onlyOrganization) {
        component.updateTabIndex(ContactPickerTabId.OrganizationChart.ordinal)
    }
}
