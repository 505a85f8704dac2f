package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.ui.graphics.Color

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_info
import app.rendavan.desktop.desktop.generated.resources.ok
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.teamdev.jxbrowser.browser.Browser
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.base.view.dialog.DevToolsView
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentData
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.MailViewerWindowArg

class DefaultThreadDetailComponent(
    private val appRouter: AppRouter,
    private val account: Account,
    val folder: Folder,
    val onMenuAction: suspend (EmailToolbarAction, ConversationItemId) -> Boolean,
    private val useThread: Boolean,
    private val accountRepository: AccountRepository,
    private val preferenceRepository: PreferenceRepository
) : BaseComponent(),
    ThreadDetailComponent,
    AttachmentActionComponent,
    NewTimeProposalAcceptListener,
    WebActionComponent {
    val webComponent = ThreadViewWebComponent(folder)

    private var selectionChildId: ConversationItemId? = null

    var browser: Browser? = null

    override fun onShowDetailInViewer() {
        val param = MailViewerWindowArg(
            accountId = conversation.accountId,
            currentConversation = conversation,
            messages = conversation.messages,
            useThread = useThread
        )

        appRouter.showMailViewer(param)
    }

    override fun getQuickAgentData(): QuickAgentData? {
        val id = conversation.primaryMessageId ?: return null
        val messageIds = conversation.messages.mapNotNull {
            it.internetMessageId
        }
        val account = accountRepository.getAccountCache(conversation.accountId) ?: return null

        return QuickAgentData(
            threadId = conversation.id.rawId,
            accountId = conversation.id.accountId,
            subject = conversation.subject,
            userAddress = account.email,
            emailReference = id,
            threads = messageIds,
            actions = listOf()
        )
    }

    // Shows the conversation in the web view, then fetches the message bodies and attachments.
    private suspend fun loadConversation(conversation: Conversation) {
        webComponent.showLoading()

        var updateThread = true

        try {
            val selectionConversationId = selectionChildId ?: this.conversation.id

            if (!conversation.read) {
                updateThread = onMenuAction(
                    EmailToolbarAction(EmailToolbarId.MarkAsReadWhenOpen, true),
                    selectionConversationId
                )
            }

            val preference = preferenceRepository
            val checkUser = preference.isKnownAlwaysShowExternalResources() && preference.isUnknownAlwaysShowExternalResources()

            if (!checkUser) {
                try {
                    withTimeout(5.seconds) {
                        loadConversationWithTimeout(conversation, this@DefaultThreadDetailComponent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            webComponent.onChange(account, folder, conversation, selectionConversationId, updateThread, this)
            browser?.settings()?.enableImages()
        } finally {
            webComponent.hideLoading()
        }

        val allEmail = mutableSetOf<Conversation>().apply {
            this.add(conversation)
            this.addAll(conversation.messages)
        }

        val uniqueId = allEmail.distinctBy { it.id.rawId }

        val scheduleEmails = uniqueId.filter { it.messageType == MessageType.Schedule }
        val normalEmails = uniqueId.filter { it.messageType != MessageType.Schedule }

        fetchBatchMessageBody(normalEmails, scheduleEmails)

        for (currentEmail in uniqueId) {
            onAttachmentDownloadAll(currentEmail.id.rawId, false)
        }
    }

    override fun onSearchFromDetail() {
        getCoroutineScope().launch {
            webComponent.findText("", true)
        }
    }

    override fun onRefresh() {
        getCoroutineScope().launch(getSingleDispatcher()) {
            refreshThreads()
        }
    }

    override fun showDevTools() {
        if (!ServiceLocator.vendor.isReleaseBuild()) {
            getCoroutineScope().launch {
                val view = DevToolsView()
                val dialogInfo = DialogInfo(
                    title = StringValue(text = "DevTools (ThreadView)"),
                    subTitle = StringValue(text = "Please enter the address of your test server:"),
                    customView = view,
                    drawableValue = DrawableValue(Res.drawable.ic_toolbar_info, Color(0xFF2DB414), null),
                    positiveButtonString = Res.string.ok,
                    cancelOnTouchOutside = false
                )

                when (showUserActionDialogAndWait(dialogInfo)) {
                    DialogUserAction.Ok -> {
                        if (view.editText.value.isNotEmpty()) {
                            webComponent.showDevTools(view.editText.value)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private lateinit var conversation: Conversation
}
