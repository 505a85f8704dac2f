/*
 * Requests a sync of one calendar folder. It logs the folder, looks up the folder's account
 * through the account repository, maps it to a UI model and, if an account is found, passes it
 * with the folder id to the component.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.mapper.toUiMapper
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

// ─── Sync ─────────────────────────────────────────────────────────────────────

internal class DefaultCalendarPaneComponentRequestSyncClosure2(
    private val folder: CalendarFolderWithLabel,
    private val folderId: Long,
    private val component: DefaultCalendarPaneComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogTimber.tag(DefaultCalendarPaneComponent.TAG).v("requestSync folderName:${folder.name},folder$folderId")
        val accountModel = folder.calendarEntity.accountKey
            ?.let { key -> component.accountRepository.getAccount(key) }
            ?.toUiMapper()
        // A missing account key or account skips the sync without any error.
        if (accountModel != null) component.requestFolderSync(accountModel, folderId)
    }
}
