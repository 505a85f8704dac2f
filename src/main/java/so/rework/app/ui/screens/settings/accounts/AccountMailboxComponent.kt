/*
 * Defines the mailbox settings contract for one account. Email, calendar and contact each have a
 * sync-enabled flag and an automatic-sync flag, and only the automatic flags have update functions
 * here. Sync frequency is an Int chosen from a fixed list of dropdown options. The sent, trash,
 * archive and junk folders are nullable flows that the folder picker slot or clearFolder changes.
 */
package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.InboxCategorySetting
import com.ninefolders.hd3.domain.model.virtual.SystemFolder
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.components.dropdowns.DropDownOption
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.mail.folder.FolderPickerComponent

interface AccountMailboxComponent : UserActionDialogComponent {
    // sync
    val isGmail: StateFlow<Boolean>

    val inboxCategories: StateFlow<InboxCategorySetting>

    val isEmailSyncEnabled: StateFlow<Boolean>
    val isEmailSyncAutomatically: StateFlow<Boolean>

    val isCalendarSyncEnabled: StateFlow<Boolean>
    val isCalendarSyncAutomatically: StateFlow<Boolean>

    val isContactSyncEnabled: StateFlow<Boolean>
    val isContactSyncAutomatically: StateFlow<Boolean>

    val syncFrequencyValue: StateFlow<Int>
    /**
     * A plain List rather than a flow, so the options stay fixed for the component's lifetime;
     * updateSyncFrequency receives one of them.
     */
    val syncFrequencyOptions: List<DropDownOption<Int>>

    fun updateEmailSyncAutomatically(sync: Boolean)

    fun updateCalendarSyncAutomatically(sync: Boolean)

    fun updateContactSyncAutomatically(sync: Boolean)

    fun updateSyncFrequency(option: DropDownOption<Int>)

    /**
     * Maps a raw interval number to a display label and may return null, so callers need a
     * fallback.
     */
    fun getCurrentSyncInterval(syncInterval: Int): String?
    // system folder
    val dialog: Value<ChildSlot<*, FolderPickerComponent>>

    val sentBox: StateFlow<SystemFolder?>

    val trashBox: StateFlow<SystemFolder?>

    val archiveBox: StateFlow<SystemFolder?>

    val junkBox: StateFlow<SystemFolder?>

    /**
     * The title is shown on the picker, and the SystemFolder names the role, such as sent or
     * trash, that the chosen folder fills.
     */
    fun showFolderPicker(title: String, systemFolder: SystemFolder)

    fun clearFolder(systemFolder: SystemFolder)

    fun updateInboxCategories(setting: InboxCategorySetting)

    fun onResync(kind: Int)
}
