/*
 * onMenuAction first resolves the target messages, then dispatches on the toolbar id. Each action
 * goes to an interactor built on the service locator, to a callback the screen supplied, or to a
 * helper closure that receives this controller and may run on its IO scope. Dialogs are awaited
 * through the user-action dialog component. Moves go through moveToMessages, which can register an
 * undo and tells the screen to drop the moved items from its selection.
 */
package so.rework.app.data.controller

import so.rework.app.ui.windows.ComposeWindowArg
import androidx.compose.ui.graphics.Color
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.message.ExportEmailInteractor
import com.ninefolders.hd3.data.interactor.message.action.DeleteMessageInteractor
import com.ninefolders.hd3.data.interactor.message.action.MarkAsReadOrUnReadInteractor
import com.ninefolders.hd3.data.repository.MessageMoveRepositoryImpl
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.interactor.interactors.PriorityInboxChangeInteractor
import com.ninefolders.hd3.domain.manager.AiIntelligenceController
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.MessageActionOption
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add
import app.rendavan.desktop.desktop.generated.resources.add_important_sender
import app.rendavan.desktop.desktop.generated.resources.add_important_sender_summary
import app.rendavan.desktop.desktop.generated.resources.change_schedule_date
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_info
import app.rendavan.desktop.desktop.generated.resources.remove_button
import app.rendavan.desktop.desktop.generated.resources.remove_important_sender
import app.rendavan.desktop.desktop.generated.resources.remove_important_sender_summary
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.view.dialog.AddImportantSenderDialogView
import so.rework.app.ui.screens.base.view.dialog.ScheduleSendDialogView
import so.rework.app.ui.model.selection.ConversationSelectionSet
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.windows.AppRouter

/**
 * Carries out the mail toolbar's actions (read, flag, delete, move, junk, labels, priority inbox, scheduled send,
 * export, sync) on the selected messages, or on the one message a viewer shows.
 * [onMenuAction] answers true when the action was done, false when it failed, null when it is not handled here.
 */
class EmailActionController(
    private val conversationSelectionSet: ConversationSelectionSet?,
    internal val userActionDialogComponent: UserActionDialogComponent,
    progressBehaviorComponent: ProgressBehaviorComponent,
    internal val appRouter: AppRouter?,
    private val selection: StateFlow<*>?,
    private val isSearchMode: () -> Boolean,
    val screenType: ScreenType,
    private val changeAfterRead: Boolean,
    private val onTypeChoice: (suspend (List<ConversationItemId>) -> Unit)? = null,
    private val batchMarkAsReadWithDialog: (suspend (List<ConversationItemId>, Boolean) -> Boolean)? = null,
    dismissParentWindowCallback: (() -> Unit)? = null,
    private val onRemoveSelection: ((List<ConversationItemId>, Boolean) -> Unit)? = null,
    private val markAsImportantRead: (suspend (List<ConversationItemId>, Boolean) -> Unit)? = null,
    private val onChangeFlag: (suspend (ConversationItemId) -> Unit)? = null,
    private val onChangeCategories: (suspend (ConversationItemId) -> Unit)? = null,
) {
    internal val progressComponent: ProgressBehaviorComponent = progressBehaviorComponent
    internal val onDismissParentWindow: (() -> Unit)? = dismissParentWindowCallback

    /**
     * These getters read the service locator on every access, so they return whatever instance it
     * holds at call time.
     */
    internal val aiIntelligenceController: AiIntelligenceController get() = ServiceLocator.aiIntelligenceController
    internal val conversationRepository: ConversationRepository get() = ServiceLocator.conversationRepository
    internal val messageRepository: MessageRepository get() = ServiceLocator.messageRepository
    internal val fileManager: FileManager get() = ServiceLocator.fileManager
    internal val messageStateStore: Any? = null

    /** Opens the label (category) picker for messages: account, messages, single action, whole selection. */
    var onCategory: (suspend (Long, List<ConversationItemId>, Boolean, Boolean) -> Unit)? = null

    /** Opens the move dialog for messages: messages, whole selection. */
    var onMove: (suspend (List<ConversationItemId>, Boolean) -> Unit)? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; nothing in this class
     * cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * changeAfterRead selects MessageActionOption.thread, otherwise single; the read and delete
     * interactors receive it.
     */
    private val actionOption: MessageActionOption
        get() = if (changeAfterRead) MessageActionOption.thread else MessageActionOption.single

    /** The messages an action is for: the one named, else the selection, else the message the reading pane shows. */
    private fun targets(conversationItemId: ConversationItemId?): List<ConversationItemId> =
        if (conversationItemId != null) listOf(conversationItemId)
        else conversationSelectionSet?.values()?.map { it.id }.orEmpty()
            .ifEmpty { listOfNotNull((selection?.value as? MessagePane.Details)?.conversation?.id) }

    suspend fun onMenuAction(folder: Folder, menu: EmailToolbarAction, conversationItemId: ConversationItemId?): Boolean? {
        // The menu's own item id takes precedence over the caller's; when both are null, the
        // targets come from the selection, then from the reading pane.
        val itemIds = targets(menu.itemId ?: conversationItemId)
        // True when either id was given; delete then keeps the selection, and the label picker is
        // told the action is single.
        val singleAction = conversationItemId != null || menu.itemId != null
        // Sync and NewMail act on the folder, so only they continue with no targets; any other
        // action with nothing to act on returns null as unhandled.
        if (itemIds.isEmpty() && menu.toolbarId != EmailToolbarId.Sync && menu.toolbarId != EmailToolbarId.NewMail) return null
        // The set drops repeated raw ids before the interactors receive them.
        val rawIds = itemIds.map { it.rawId }.toSet()

        return when (menu.toolbarId) {
            EmailToolbarId.MarkAsRead, EmailToolbarId.MarkAsReadWhenOpen, EmailToolbarId.MarkAsUnRead -> {
                val read = menu.toolbarId != EmailToolbarId.MarkAsUnRead
                // A batch callback supplied by the screen handles both marks, and its answer is
                // returned directly; otherwise any count from the interactor, zero included,
                // counts as success.
                batchMarkAsReadWithDialog?.let { return it(itemIds, read) }
                MarkAsReadOrUnReadInteractor(ServiceLocator)(rawIds, read, actionOption) >= 0
            }

            EmailToolbarId.Delete, EmailToolbarId.PermanentlyDelete -> {
                val count = DeleteMessageInteractor(ServiceLocator)(rawIds, actionOption)
                // The screen drops the items even when nothing was deleted; for a single action
                // the rest of the selection is kept.
                finish(itemIds, !singleAction)
                count > 0
            }

            // The move closure runs with the controller's scope; a non-null result becomes true,
            // and null stays null.
            EmailToolbarId.Move -> EmailActionControllerOnMenuActionClosure6(this, itemIds, conversationItemId).invoke(scope)?.let { true }

            // The target mailbox is looked up by the first message's account; if no such mailbox
            // exists, the result is false.
            EmailToolbarId.MoveToArchive -> moveToType(folder, itemIds, MailboxType.ARCHIVE)
            EmailToolbarId.MoveToJunk -> moveToType(folder, itemIds, MailboxType.JUNK)

            EmailToolbarId.ReportJunk -> {
                // The targets' distinct sender addresses go to the report closure, and the action
                // answers true whatever that closure does.
                EmailActionControllerOnMenuActionClosure13(senders(itemIds), itemIds, this, folder).invoke()
                true
            }

            EmailToolbarId.NotJunk -> {
                EmailActionControllerOnMenuActionClosure8(senders(itemIds), itemIds, this, folder).invoke()
                true
            }

            EmailToolbarId.ShowLabels, EmailToolbarId.UpdateLabels -> {
                // The account comes from the first target. If the picker closure gives null, the
                // categories callback runs once per message; with neither, the result is null.
                val accountId = itemIds.first().accountId
                EmailActionControllerOnMenuActionClosure2(this, accountId, itemIds, singleAction, conversationItemId)
                    .invoke(scope)?.let { true }
                    ?: onChangeCategories?.let { change -> itemIds.forEach { change(it) }; true }
            }

            EmailToolbarId.FollowUp, EmailToolbarId.FollowClear -> {
                // Without the flag callback the action is left unhandled; with it, each message is
                // changed in turn.
                val change = onChangeFlag ?: return null
                itemIds.forEach { change(it) }
                true
            }

            EmailToolbarId.Important, EmailToolbarId.ImportantClear -> {
                // The mark callback gets true for Important and false for ImportantClear.
                val mark = markAsImportantRead ?: return null
                mark(itemIds, menu.toolbarId == EmailToolbarId.Important)
                true
            }

            EmailToolbarId.ChangeToImportant, EmailToolbarId.ChangeToOther -> {
                val value = if (menu.toolbarId == EmailToolbarId.ChangeToImportant) FocusedInbox.InboxImportant else FocusedInbox.InboxOther
                val interactor = PriorityInboxChangeInteractor(ServiceLocator)
                // Messages whose row or sender is missing are skipped; each remaining message gets
                // its own dialog, one after another.
                itemIds.forEach { id ->
                    val message = messageRepository.getMessage(id.rawId) ?: return@forEach
                    val sender = conversationRepository.getSingleConversation(id.rawId)?.fromAddress ?: return@forEach
                    // Asks first, as the reading pane's toggle does; making a sender important offers to keep the
                    // signature AI reads from the message, where the workspace's provision enables signature AI.
                    val important = value == FocusedInbox.InboxImportant
                    // A workspace with no provision counts as signature AI being disabled.
                    val aiEnable = ServiceLocator.workspaceRepository.provision?.enableSignatureAi ?: false
                    val additionalView = if (important && aiEnable) {
                        AddImportantSenderDialogView(EmailActionControllerOnMenuActionAdditionalViewClosure(this, message))
                    } else null
                    val userAction = userActionDialogComponent.showUserActionDialogAndWait(
                        DialogInfo(
                            icon = DrawableValue(resource = Res.drawable.ic_toolbar_info, tint = Color(0xFF007AFF)),
                            title = StringValue(
                                rawString = getString(if (important) Res.string.add_important_sender else Res.string.remove_important_sender),
                            ),
                            message = StringValue(
                                rawString = getString(
                                    if (important) Res.string.add_important_sender_summary else Res.string.remove_important_sender_summary,
                                    sender,
                                ),
                            ),
                            positive = if (important) Res.string.add else Res.string.remove_button,
                            additionalView = additionalView,
                        ),
                    )
                    // Cancelling any dialog returns false at once: messages already changed stay
                    // changed, and later ones are not asked about.
                    if (userAction != DialogUserAction.Ok) return false
                    val signature = additionalView?.aiSignature?.value
                    // A checked box with a produced signature is only logged here; nothing else in
                    // this method uses the signature.
                    if (additionalView?.check?.value == true && signature != null) {
                        LogTimber.i("important sender %s signature: %s", sender, signature.text ?: signature.html)
                    }
                    // Applies the change for this one message, with the controller's scope, after
                    // the user agreed.
                    EmailActionControllerOnMenuActionClosure3x2x1(message, sender, value, interactor, this).invoke(scope)
                }
                true
            }

            EmailToolbarId.ChangeScheduleDate -> {
                // Only the first target's schedule is changed, even when several are selected.
                val item = itemIds.first()
                val additionalView = ScheduleSendDialogView()
                val userAction = userActionDialogComponent.showUserActionDialogAndWait(
                    DialogInfo(title = StringValue(Res.string.change_schedule_date), message = null, additionalView = additionalView),
                )
                if (userAction != DialogUserAction.Ok) return false
                // The closure reports through this holder; anything but true, including null when
                // it never set a value, counts as failure.
                val result = AtomicReference<Boolean?>(null)
                EmailActionControllerOnMenuActionClosure9(result, item, additionalView).invoke()
                result.get() == true
            }

            EmailToolbarId.CancelScheduledSend -> {
                val success = AtomicReference<Boolean?>(null)
                EmailActionControllerOnMenuActionClosure4(this, success, itemIds).invoke()
                // A success value the closure never set counts as false.
                success.get() ?: false
            }

            EmailToolbarId.ExportMail -> {
                val interactor = ExportEmailInteractor(ServiceLocator)
                val results = interactor(itemIds)
                // No export results means nothing to write, so the action fails.
                if (results.isEmpty()) return false
                // A millisecond timestamp keeps the names of separate exports apart.
                val target = File(exportDirectory(), "mail-export-${System.currentTimeMillis()}.zip")
                EmailActionControllerOnMenuActionJobClosure1x1(this, results, target, interactor).invoke(scope)
                // Success is judged by the zip existing as a file right after the closure returns.
                target.isFile
            }

            EmailToolbarId.Reply, EmailToolbarId.ReplyAll, EmailToolbarId.Forward -> {
                val type = when (menu.toolbarId) {
                    EmailToolbarId.Reply -> ComposeType.Reply
                    EmailToolbarId.ReplyAll -> ComposeType.ReplyAll
                    else -> ComposeType.Forward
                }
                // Reply, reply-all and forward use only the first target.
                val id = itemIds.first()
                val router = appRouter ?: return null
                if (type == ComposeType.Forward) {
                    // A forward carries the attachments: fetch the ones not here yet first.
                    val message = messageRepository.getMessage(id.rawId)
                    // Starts as true, so a forward of a message that cannot be loaded still opens
                    // compose; only an explicit false from the closure stops it.
                    val downloadAttachments = AtomicReference<Boolean?>(true)
                    if (message != null) EmailActionControllerOnMenuActionClosure5(this, message, downloadAttachments).invoke()
                    if (downloadAttachments.get() == false) return false
                }
                router.showCompose(ComposeWindowArg(type, false, id.rawId, id.accountId))
                true
            }

            EmailToolbarId.NewMail -> {
                val router = appRouter ?: return null
                router.showCompose(folder.accountId)
                true
            }

            EmailToolbarId.Sync -> {
                // An unknown account gives false; otherwise a sync is started for that account
                // from the toolbar.
                val account = ServiceLocator.accountRepository.getAccount(folder.accountId) ?: return false
                ServiceLocator.syncEngineEntryPointFactory.create(account).startSync(1, "toolbar")
                true
            }

            else -> {
                // Unmatched ids go to the screen's type-choice callback when there is one, which
                // counts as handled; otherwise the id is logged and null means unhandled.
                onTypeChoice?.let { choose ->
                    choose(itemIds)
                    return true
                }
                LogTimber.v("mail action ${menu.toolbarId} is not handled by the controller")
                null
            }
        }
    }

    /** Moves messages from [srcFolder] to [dstFolder]; with [showUndo] the move can be taken back for a while. */
    suspend fun moveToMessages(
        srcFolder: Long,
        dstFolder: Folder,
        mutableList: List<ConversationItemId>,
        showUndo: Boolean,
    ): Boolean {
        // An empty list, or a source equal to the destination, returns false with no side effects.
        if (mutableList.isEmpty() || srcFolder == dstFolder.id) return false
        // Only the concrete repository type can move messages; any other implementation gives
        // false.
        val repository = ServiceLocator.messageMoveRepository as? MessageMoveRepositoryImpl ?: return false
        val ids = mutableList.map { it.rawId }
        val moved = repository.moveMessages(ids, dstFolder.id)
        // An undo is registered only when something moved; it moves the same raw ids back to
        // srcFolder, with a 10 000 ms timeout.
        if (moved > 0 && showUndo) {
            ServiceLocator.emailUndoManager.register("move to ${dstFolder.name.orEmpty()}", UNDO_TIMEOUT_MS) {
                repository.moveMessages(ids, srcFolder)
            }
        }
        // The selection is cleared even when nothing moved.
        finish(mutableList, true)
        return moved > 0
    }

    private suspend fun moveToType(folder: Folder, itemIds: List<ConversationItemId>, mailboxType: Int): Boolean {
        val mailbox = ServiceLocator.mailboxRepository.getMailboxByAccountIdAndType(itemIds.first().accountId, mailboxType)
            ?: return false
        return moveToMessages(folder.id, mailbox.toUiMapper(ServiceLocator.stringManager), itemIds, true)
    }

    /**
     * Missing conversations drop out and repeated senders collapse, so three messages from one
     * address give one entry.
     */
    private fun senders(itemIds: List<ConversationItemId>): List<String> =
        itemIds.mapNotNull { conversationRepository.getSingleConversation(it.rawId)?.fromAddress }.distinct()

    private fun finish(itemIds: List<ConversationItemId>, clearSelection: Boolean) {
        // Does nothing when the screen supplied no callback.
        onRemoveSelection?.invoke(itemIds, clearSelection)
    }

    private fun exportDirectory(): File {
        val downloads = File(System.getProperty("user.home"), "Downloads")
        // Falls back to the home folder when it has no Downloads folder.
        return if (downloads.isDirectory) downloads else File(System.getProperty("user.home"))
    }

    /**
     * Runs the caller's block on the controller's IO scope and returns its Job.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)

    companion object {
        // The timeout given to the undo manager for moves.
        private const val UNDO_TIMEOUT_MS = 10_000L

        /** A controller for one message shown alone (a viewer window): no selection set. */
        fun single(
            isSearchMode: () -> Boolean,
            userActionDialogComponent: UserActionDialogComponent,
            progressBehaviorComponent: ProgressBehaviorComponent,
            changeAfterRead: Boolean,
            appRouter: AppRouter?,
            onTypeChoice: (suspend (List<ConversationItemId>) -> Unit)?,
            dismissParentWindowCallback: (() -> Unit)?,
            screenType: ScreenType,
            onRemoveSelection: ((List<ConversationItemId>, Boolean) -> Unit)?,
        ): EmailActionController = EmailActionController(
            conversationSelectionSet = null,
            userActionDialogComponent = userActionDialogComponent,
            progressBehaviorComponent = progressBehaviorComponent,
            appRouter = appRouter,
            selection = null,
            isSearchMode = isSearchMode,
            screenType = screenType,
            changeAfterRead = changeAfterRead,
            onTypeChoice = onTypeChoice,
            dismissParentWindowCallback = dismissParentWindowCallback,
            onRemoveSelection = onRemoveSelection,
        )
    }
}
