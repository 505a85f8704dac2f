/*
 * Applies a chosen calendar folder's capabilities to the editor by emitting into its state flows.
 * Free/busy, response-request and access-level state are set only when byUser is false, and
 * attachment support only when it is true. Any non-null account is published either way.
 */
package so.rework.app.ui.screens.calendar.editor

import com.ninefolders.hd3.domain.model.virtual.Account

import kotlinx.coroutines.CoroutineScope

internal class DefaultEventEditComponentSetCalendarFolderClosure2(
    private val byUser: Boolean,
    private val component: DefaultEventEditComponent,
    private val supportFreeBusy: Boolean,
    private val supportResponseRequested: Boolean,
    private val account: Account?,
    private val supportAttachment: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!byUser) {
            // All-day events keep free/busy off even when the folder supports it.
            component.updateFreeBusyState(supportFreeBusy && !component.editEventModel.allDay)
            if (!supportResponseRequested) {
                component._editableRequestResponse.emit(false)
            } else {
                component._editableRequestResponse.emit(true)
            }

            // Shared or other calendars get access-level editing turned off.
            if (component.isSharedOrOtherCalendar(component.editEventModel)) {
                component._accessLevelSupport.emit(false)
            } else {
                component._accessLevelSupport.emit(true)
            }
        }

        // A null account leaves the current account and the attachment account id as they were.
        account?.let { accountItem ->
            component._currentAccount.emit(accountItem)
            component.attachmentComponent.setAccountId(accountItem.id)
        }

        if (byUser) {
            // CalDav events get no attachment support, whatever supportAttachment says.
            component._attachmentSupport.emit(supportAttachment &&
                !component.editEventModel.isCalDav())
        }
    }
}
