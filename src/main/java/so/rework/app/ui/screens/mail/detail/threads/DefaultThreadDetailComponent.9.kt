package so.rework.app.ui.screens.mail.detail.threads

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.extension.toConversation
import com.ninefolders.hd3.domain.model.AiExtractionConfig
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.SearchMode
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.MessageOption
import com.rework.foundation.model.schedulesend.ScheduledEmail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.threads.DiffThreadMessages
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.escape
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener

class DefaultThreadDetailComponent(
    componentContext: ComponentContext,
    private val screenType: ScreenType,
    private val account: Account,
    private val initialConversation: Conversation,
    private val searchState: StateFlow<SearchState.MailSearchState>?,
    val webComponent: ThreadViewWebComponent,
    private val useThread: Boolean = true,
    private val fromAgent: Boolean = false,
) : BaseComponent(componentContext),
    ThreadDetailComponent,
    AttachmentActionComponent,
    NewTimeProposalAcceptListener,
    WebActionComponent {

    private val conversationRepository = ServiceLocator.conversationRepository
    private val preferenceRepository = ServiceLocator.preferenceRepository

    private val supportExtractionAi: AiExtractionConfig = getSupportExtractionAi()

    private var conversation = initialConversation

    private suspend fun refreshMessageBody(conversationItemId: ConversationItemId) {
        val conversationBody = webComponent.loadBody(conversationItemId)
        if (conversationBody != null) {
            val escapedBody = conversationBody.body.escape(true) ?: ""
            val newBody =
                """
                {
                    "is_text_partial":false,
                    "body": ${conversationBody.copy(body = escapedBody).toJson()}
                }
            """.trimIndent()

            webComponent.notifyEmailChanged(conversationItemId.rawId.toString(), newBody)
        }
    }

    private suspend fun refreshMessageBody(messageId: Long) {
        val conversationBody = webComponent.loadBody(messageId)
        if (conversationBody != null) {
            val escapedBody = conversationBody.body.escape(true) ?: ""
            val newBody =
                """
                {
                    "is_text_partial":false,
                    "body": ${conversationBody.copy(body = escapedBody).toJson()}
                }
            """.trimIndent()

            webComponent.notifyEmailChanged(messageId.toString(), newBody)
        }
    }

    private suspend fun refreshScheduleEmail(scheduleEmail: ScheduledEmail) {
        val conversation = scheduleEmail.toConversation(account.id, ServiceLocator.dateTimeController)
        reportDiffChange(conversation)
    }

    private suspend fun refreshConversations() {
        withContext(Dispatchers.IO) {
            // A standalone mail viewer without threading shows a single message only.
            val mailViewerAndNotThread = screenType.windowClass == AppWindowClass.MailViewer && !useThread

            val messageOption = MessageOption().apply {
                this.useConversation = preferenceRepository.organizeByThread && !mailViewerAndNotThread
                this.searchMode = if (searchState?.value?.isSearchMode == true) SearchMode.Current else SearchMode.None
                this.useFindMailbox = fromAgent
            }

            conversationRepository.getConversation(account, conversation.id.rawId, folder.id, messageOption)?.let { conversation ->
                reportDiffChange(conversation)
            }
        }
    }

    private suspend fun reportDiffChange(conversation: Conversation) {
        val messages = if (this.conversation.messages.isEmpty()) {
            listOf(this.conversation)
        } else {
            this.conversation.messages
        }
        val conversations = if (conversation.messages.isEmpty()) {
            listOf(conversation)
        } else {
            conversation.messages
        }
        val oldSingle = messages.size == 1
        val newSingle = conversations.size == 1
        val oldMessages = messages.map {
            Thread.Message.create(isMainMessage = true, conversation = it, myEmail = account.emailWithAlias, isSingleMessage = oldSingle, isGmail = account.isGmail, supportExtractionAi = supportExtractionAi, errorCallback = DefaultThreadDetailComponentReportDiffChangeDiffClosure1x1(webComponent))
        }
        val newMessages = conversations.map {
            Thread.Message.create(isMainMessage = true, conversation = it, myEmail = account.emailWithAlias, isSingleMessage = newSingle, isGmail = account.isGmail, supportExtractionAi = supportExtractionAi, errorCallback = DefaultThreadDetailComponentReportDiffChangeDiffClosure2x1(webComponent))
        }
        val diff = DiffThreadMessages.create(account = account, oldMessages = oldMessages, newMessages = newMessages)

        this.conversation = conversation

        // Without a message diff, only the category view is refreshed.
        if (diff == null) {
            webComponent.onCategoryChange(account, this.conversation)
        } else {
            webComponent.onDiffChange(account, folder, diff, this.conversation)
        }
    }
}
