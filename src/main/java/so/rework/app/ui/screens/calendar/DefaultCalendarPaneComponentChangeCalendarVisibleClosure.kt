/*
 * Toggles whether a calendar folder is visible by sending a sync-option update and watching its
 * status flow. When the update succeeds, the component reloads its folders, requests a sync of
 * that folder and, when the folder was hidden, clears the cache kept for its calendar.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.interactor.InvokeStatus
import com.ninefolders.hd3.domain.interactor.InvokeSuccess
import com.ninefolders.hd3.domain.interactor.interactors.UpdateFolderSyncOption

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

internal class DefaultCalendarPaneComponentChangeCalendarVisibleClosure(
    private val folder: CalendarFolderWithLabel,
    private val visible: Boolean,
    private val component: DefaultCalendarPaneComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The double-bang throws a NullPointerException when the folder's calendar entity has no
        // mailbox key, so a folder without one cannot be toggled here.
        val folderId = folder.calendarEntity.mailboxKey!!
        val calendarId = folder.calendarId
        LogTimber.tag(DefaultCalendarPaneComponent.TAG).d("change folder visible - folderId:$folderId, name:${folder.name}, visible:$visible")

        // The requested visibility is passed straight into the update parameter, together with the
        // literal 2 and false that the interactor expects.
        val param = UpdateFolderSyncOption.Param(folderId, 2, visible, false)
        val result: Flow<InvokeStatus> = component.updateFolderSyncOption(param)

        // Each status the flow emits is logged, but only InvokeSuccess triggers the reload; any
        // other status leaves the pane unchanged.
        result.collect { value ->
            LogTimber.tag(DefaultCalendarPaneComponent.TAG).d("change folder visible end - name:${folder.name} = it:$value")

            if (value == InvokeSuccess) {
                component.initFolders()
                component.requestSync(folder, folderId)
                // The cache is cleared only when hiding a folder; showing one again relies on the
                // reload and sync above.
                if (!visible) {
                    component.clearCacheForInvisibleFolder(calendarId)
                }
            }
        }
    }
}
