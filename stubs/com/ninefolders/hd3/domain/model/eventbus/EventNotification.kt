// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.eventbus): the events this program publishes and subscribes to.
package com.ninefolders.hd3.domain.model.eventbus

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.AttachmentType
import com.ninefolders.hd3.domain.model.InitEmailSyncStatus
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.calendar.EventInterface
import com.ninefolders.hd3.domain.model.cloudstorage.CloudStorageType
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteActionType
import com.rework.foundation.model.schedulesend.ScheduledEmail

sealed class EventNotification {

    enum class RefreshState {
        NONE,
        ADD,
        UPDATE_ITEM,
        DELETE,
        MULTI_DELETE,
        EMPTY_TRASH,
        SCROLL_TOP,
    }

    data class ShowToastMessage(
        val message: String,
        val screenType: ScreenType? = null,
        val toastBarState: ToastBarState? = null,
    ) : EventNotification()

    data class RefreshContact(
        val state: RefreshState,
        val itemKey: String? = null,
        val id: Long? = null,
        val currentPosition: Int = -1,
    ) : EventNotification()

    data object RequestContactSync : EventNotification()

    data class AccountChange(
        val accountId: Long,
        val type: AccountEventType = AccountEventType.Update,
    ) : EventNotification()

    data class AddAccountData(val accountId: Long = -1L) : EventNotification()

    data class RemoveAccountData(val accountId: Long = -1L) : EventNotification()

    data object AppMainTabChange : EventNotification()

    data object AiAnswerSettingChanged : EventNotification()

    data object AiTaskChanged : EventNotification()

    data object UseAiSummaryChange : EventNotification()

    data class MessageChange(
        val accountId: Long,
        val mailboxId: Long,
        val messageId: Long,
        val conversationId: String? = null,
    ) : EventNotification()

    data class MessageBodyChange(
        val messageId: Long,
        val conversationId: String? = null,
    ) : EventNotification()

    data class ScheduledEmailChange(val scheduledEmail: ScheduledEmail) : EventNotification()

    data class FolderAndMessageChange(val accountId: Long = -1L) : EventNotification()

    data class AttachmentListChange(
        val parentItemId: Long,
        val attachmentType: AttachmentType,
    ) : EventNotification()

    data class InlineAttachmentDownloadedChange(
        val messageId: Long,
        val contentId: String,
        val contentUri: String,
    ) : EventNotification()

    data class FolderUiChange(val accountId: Long, val folderId: Long) : EventNotification()

    data class FolderListChange(val accountId: Long) : EventNotification()

    data object FolderManageChange : EventNotification()

    data object ReloadCurrentFolder : EventNotification()

    data class CategoryExpandChange(val accountId: Long, val expand: Boolean) : EventNotification()

    data class InitSyncProgressEvent(
        val folderId: Long,
        val status: InitEmailSyncStatus,
    ) : EventNotification()

    data class InitSyncDoneEvent(
        val account: AccountEntity,
        val folderId: Long,
    ) : EventNotification()

    data class SplitModeChange(val readingPane: ReadingPane) : EventNotification()

    data class SignatureChange(val accountId: Long = -1L) : EventNotification()

    data class ServerRuleChange(val accountId: Long = -1L) : EventNotification()

    data class ChatItemChange(
        val type: ChatNotifyType,
        val chatRoomId: Long = -1L,
    ) : EventNotification()

    data class ChatRoomChange(
        val chatRoomId: Long,
        val focus: Boolean = false,
    ) : EventNotification()

    data class ResyncEvent(val accountId: Long = -1L) : EventNotification()

    data class SyncDone(
        val accountId: Long,
        val mailboxKey: Long,
        val mailboxType: Int,
    ) : EventNotification()

    data class SyncFailed(
        val accountId: Long,
        val mailboxKey: Long,
        val mailboxType: Int,
        val errorCode: Int,
    ) : EventNotification()

    data class SyncErrorNotification(
        val accountId: Long,
        val syncErrors: List<SyncErrorItem>,
    ) : EventNotification()

    data class UpdateSyncAutomatically(
        val accountId: Long,
        val authority: String,
        val sync: Boolean,
    ) : EventNotification()

    data class SyncRangeChange(val range: Int) : EventNotification()

    class RefreshEvent(
        eventId: Long = -1L,
        deleted: Boolean = false,
        val onlineEvent: Boolean = false,
        val updateEvent: EventInterface? = null,
    ) : EventNotification() {
        val id: Long = eventId
        val hasDeleted: Boolean = deleted

        fun isException(): Boolean = hasDeleted

        override fun toString(): String = "RefreshEvent(id=$id, hasDeleted=$hasDeleted, onlineEvent=$onlineEvent)"
    }

    data object RefreshCalendarSettings : EventNotification()

    data object RefreshCalendarVisible : EventNotification()

    data object CalendarAlertChanged : EventNotification()

    data class LogoutCloudStorage(val type: CloudStorageType) : EventNotification()

    data class OfficeNoteAction(val action: OfficeNoteActionType) : EventNotification()
}
