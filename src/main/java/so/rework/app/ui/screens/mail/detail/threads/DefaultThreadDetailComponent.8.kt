package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.model.AttachmentType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.controller.DelayRefresher
import so.rework.app.ui.model.BodyFetching
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.utils.subscribe

/**
 * Watches app-wide events (message body, scheduled email, folder and message,
 * attachment list and inline attachment changes) and applies them to the thread.
 */
class DefaultThreadDetailComponent : ThreadDetailComponent, AttachmentActionComponent, BaseComponent(),
    NewTimeProposalAcceptListener, WebActionComponent {

    private val delayRefresher = DelayRefresher(coroutineScope) {
        refreshMessages(true)
    }

    internal lateinit var conversation: Conversation
    internal val _bodyFetching: MutableStateFlow<BodyFetching> = MutableStateFlow(BodyFetching.Loading)

    private fun watchAppChange() {
        subscribe<EventNotification.MessageBodyChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L,
        ) {
            val conversationId = it.conversationId ?: return@subscribe
            if (conversation.conversationId != conversationId) {
                return@subscribe
            }

            refreshMessageBody(it.messageId)
            _bodyFetching.emit(BodyFetching.Completed)
        }

        subscribe<EventNotification.ScheduledEmailChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L,
        ) {
            if (conversation.serverId != it.scheduledEmail.id) {
                return@subscribe
            }

            refreshScheduleEmail(it.scheduledEmail)
        }

        subscribe<EventNotification.FolderAndMessageChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L,
        ) {
            delayRefresher.refresh()
        }

        subscribe<EventNotification.MessageChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L,
        ) {
            val conversationId = it.conversationId ?: return@subscribe
            if (conversation.conversationId != conversationId) {
                return@subscribe
            }

            delayRefresher.refresh()
        }

        subscribe<EventNotification.AttachmentListChange>(
            scope = coroutineScope,
            dispatcher = Dispatchers.IO,
        ) {
            if (conversation.messages.none { item -> item.id.rawId == it.parentItemId }) {
                return@subscribe
            }
            if (it.attachmentType != AttachmentType.Email) {
                return@subscribe
            }

            attachmentListChanged(it.parentItemId)
        }

        subscribe<EventNotification.InlineAttachmentDownloadedChange>(
            scope = coroutineScope,
            dispatcher = Dispatchers.IO,
        ) {
            // Only handle downloads for this conversation or one of its messages
            if (conversation.id.rawId != it.messageId) {
                if (conversation.messages.none { item -> item.id.rawId == it.messageId }) {
                    return@subscribe
                }
            }

            coroutineScope.launch(
                Dispatchers.Main,
                block = DefaultThreadDetailComponentWatchAppChangeClosure6x2(this@DefaultThreadDetailComponent, it),
            )
        }
    }

}
