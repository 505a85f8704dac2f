/*
 * Draws an account's mailbox settings screen from an AccountMailboxComponent, which owns all the
 * state. Most values shown are collected from its StateFlows, so the screen redraws whenever they
 * emit. Each switch, menu choice and button calls a method on the component; none of them changes
 * local state. The scrolling column holds the sync section and then the system-folder section. The
 * folder-picker dialog and the user-action dialog are drawn after the column and outside it.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.virtual.SystemFolder
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.column.OxScrollableColumn
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.OxExposedDropdownMenuBox
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.settings.SettingExposedDropdownMenuBox
import so.rework.app.ui.screens.settings.SettingLabeledRow
import so.rework.app.ui.screens.settings.SettingSwitchRow
import so.rework.app.ui.screens.settings.accounts.serverrule.ServerRuleFolderPickerDialog
import so.rework.app.ui.theme.RendaVanTheme

/** The account's mailbox page: what is synced and how often, resyncing, and the archive and junk folders. */
@Composable
fun AccountMailboxView(component: AccountMailboxComponent) {
    OxScrollableColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // Sync comes first and system folders second. The column puts 24 dp between the two
        // sections.
        SyncView(component)
        SystemFoldersView(component)
    }
    // subscribeAsState makes the picker appear or disappear as the component fills or clears its
    // dialog slot. When the slot has no child, child is null and nothing is drawn.
    val dialog by component.dialog.subscribeAsState()
    dialog.child?.instance?.let { ServerRuleFolderPickerDialog(it) }
    // Drawn outside the scrolling column, so scrolling the page does not move this dialog.
    UserActionDialogView(component)
}

/**
 * Draws the sync section. Two separate flows control each data kind: the enabled flag decides
 * whether its switch is shown at all, and the automatic flag decides whether that switch is
 * checked.
 */
@Composable
private fun SyncView(component: AccountMailboxComponent) {
    val emailSyncEnabled by component.isEmailSyncEnabled.collectAsState()
    val emailSync by component.isEmailSyncAutomatically.collectAsState()
    val calendarSyncEnabled by component.isCalendarSyncEnabled.collectAsState()
    val calendarSync by component.isCalendarSyncAutomatically.collectAsState()
    val contactSyncEnabled by component.isContactSyncEnabled.collectAsState()
    val contactSync by component.isContactSyncAutomatically.collectAsState()
    val frequency by component.syncFrequencyValue.collectAsState()
    val isGmail by component.isGmail.collectAsState()
    val inboxCategories by component.inboxCategories.collectAsState()

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Each switch passes its new checked value straight to the matching update method on the
        // component.
        if (emailSyncEnabled) SettingSwitchRow("Sync email", emailSync, component::updateEmailSyncAutomatically)
        if (calendarSyncEnabled) SettingSwitchRow("Sync calendar", calendarSync, component::updateCalendarSyncAutomatically)
        if (contactSyncEnabled) SettingSwitchRow("Sync contacts", contactSync, component::updateContactSyncAutomatically)
        SettingLabeledRow("Sync frequency") {
            // The box first shows the text that getCurrentSyncInterval returns for the current
            // frequency, or an empty string if it returns null. Picking an option closes the menu
            // first and then calls updateSyncFrequency. Only the option whose value equals
            // frequency gets a trailing icon; every other option gets null. For example, if
            // frequency is 15, only the option with value 15 is marked.
            OxExposedDropdownMenuBox(
                modifier = Modifier.fillMaxWidth(),
                initValue = component.getCurrentSyncInterval(frequency).orEmpty(),
            ) { dismiss ->
                component.syncFrequencyOptions.forEach { option ->
                    OxDropdownMenuItem(
                        text = option.optionName,
                        onClick = {
                            dismiss()
                            component.updateSyncFrequency(option)
                        },
                        trailingIcon = if (option.value == frequency) ComposableSingletonsAccountMailboxViewKt.lambda_4 else null,
                    )
                }
            }
        }
        // This row appears only for Gmail accounts.
        if (isGmail) {
            // Toggling sends back a copy of the current inboxCategories with only use changed, so
            // all its other fields are returned unchanged.
            SettingSwitchRow("Inbox categories", inboxCategories.use) { component.updateInboxCategories(inboxCategories.copy(use = it)) }
        }
        // Each button passes its own code to onResync: 1 for email, 2 for calendar, 3 for
        // contacts. The email button is always drawn, whatever emailSyncEnabled is. The calendar
        // and contacts buttons follow their enabled flags.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ResyncButton("Resync email", ComposableSingletonsAccountMailboxViewKt.lambda_1) { component.onResync(1) }
            if (calendarSyncEnabled) ResyncButton("Resync calendar", ComposableSingletonsAccountMailboxViewKt.lambda_2) { component.onResync(2) }
            if (contactSyncEnabled) ResyncButton("Resync contacts", ComposableSingletonsAccountMailboxViewKt.lambda_3) { component.onResync(3) }
        }
    }
}

/**
 * Draws the system-folder section under a heading.
 */
@Composable
private fun SystemFoldersView(component: AccountMailboxComponent) {
    val archiveBox by component.archiveBox.collectAsState()
    val junkBox by component.junkBox.collectAsState()

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("System folders", style = RendaVanTheme.typography.dropdownItem)
        // Each row is drawn only when its flow holds a folder; null hides the row entirely. The
        // row's menu content is built from the component, the folder and the same label the row
        // shows.
        archiveBox?.let { folder -> SystemFolderRow("Archive", folder, AccountMailboxViewSystemFoldersViewClosure1x2x2x1(component, folder, "Archive")) }
        junkBox?.let { folder -> SystemFolderRow("Junk email", folder, AccountMailboxViewSystemFoldersViewClosure1x3x2x1(component, folder, "Junk email")) }
    }
}

/**
 * Shows one labelled dropdown for a system folder. A folder with an empty name shows None. All the
 * menu entries come from the menus content passed in.
 */
@Composable
private fun SystemFolderRow(label: String, folder: SystemFolder, menus: @Composable androidx.compose.foundation.layout.ColumnScope.(() -> Unit) -> Unit) {
    SettingLabeledRow(label) {
        SettingExposedDropdownMenuBox(
            initValue = folder.name.ifEmpty { "None" },
            menus = menus,
        )
    }
}

/**
 * Lays out an outlined button as icon, an 8 dp gap, then the label. The click handler is passed
 * through unchanged.
 */
@Composable
private fun ResyncButton(text: String, icon: @Composable () -> Unit, onClick: () -> Unit) {
    OxOutlinedButton(onClick = onClick) {
        icon()
        Spacer(Modifier.width(8.dp))
        Text(text, style = RendaVanTheme.typography.dropdownItem)
    }
}
