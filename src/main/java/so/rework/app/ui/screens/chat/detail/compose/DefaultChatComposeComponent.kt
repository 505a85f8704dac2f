/*
 * Backs a chat compose box by holding the text field and input mode (None, ReplyTo or Editing) in
 * uiState, next to a file controller, a mention controller and a link preview flow. Sending turns
 * that state into ChatComposeSendMessageData and hands it to the onMessageSent or onMessageEdit
 * callback, then clears the box. Drafts depend on call order: loadDraft creates the draft
 * interactor, and saveDraft does nothing until it exists. A parent of type Message switches the
 * component to comments, which changes the repository, how the reply entity is converted and
 * whether typing notices are sent.
 */
package so.rework.app.ui.screens.chat.detail.compose

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.model.toChatCommentEntity
import com.ninefolders.hd3.data.model.toChatFile
import com.ninefolders.hd3.data.model.toChatMessageEntity
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatLinkPreviewEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.entity.toChatReply
import com.ninefolders.hd3.domain.interactor.interactors.ChatDraftSaveInteractor
import com.ninefolders.hd3.domain.interactor.interactors.DraftParam
import com.ninefolders.hd3.domain.manager.LinkPreviewManager
import com.ninefolders.hd3.domain.model.chat.ChatItemParentType
import com.ninefolders.hd3.domain.model.chat.ChatReply
import com.ninefolders.hd3.domain.model.chat.ChatSocketMessage
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import com.ninefolders.hd3.domain.repository.ChatItemRepository
import com.ninefolders.hd3.domain.repository.ChatMemberRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.chat.detail.compose.files.ChatComposeFileController
import so.rework.app.ui.screens.chat.detail.compose.files.setChatFiles
import so.rework.app.ui.screens.chat.detail.compose.mention.ChatComposeMentionController
import so.rework.app.ui.screens.chat.util.ChatTextFormatter

class DefaultChatComposeComponent(
    val componentContext: ComponentContext,
    override val chatParent: ChatParent,
    override val account: AccountEntity,
    override val chatRoom: ChatRoomEntity,
    private var onMessageSent: (ChatComposeSendMessageData) -> Unit,
    private var onMessageEdit: (ChatComposeSendMessageData, ChatMessageItem) -> Unit,
    override val onEditCancel: () -> Unit,
    override var onResetScroll: () -> Unit,
    override var onReplyClick: (ChatReply) -> Unit,
    override var onKeyboardUp: () -> Unit
) : BaseComponent(componentContext), ChatComposeComponent {
    private val chatMemberRepository: ChatMemberRepository by lazy { ServiceLocator.chatMemberRepository }

    override val uiState = MutableStateFlow(ChatComposeUiState())
    /**
     * The lambda saves the draft, but saveDraft returns at once until loadDraft has created the
     * interactor.
     */
    override val fileController = ChatComposeFileController(chatRoom.chatRoomId) {
        saveDraft()
    }
    override val mentionController = ChatComposeMentionController(account, chatRoom.chatRoomId)

    /**
     * Stays true while the sendMessage coroutine runs, so updateLinkPreview can drop a preview
     * that was resolved during a send.
     */
    var isSending = false

    private val _linkPreview = MutableStateFlow<ChatLinkPreviewEntity?>(null)
    override val linkPreview: StateFlow<ChatLinkPreviewEntity?> = _linkPreview.asStateFlow()
    private val linkPreviewManager: LinkPreviewManager = ServiceLocator.linkPreviewManager

    /**
     * True when replying inside a message thread. It selects the comment repository and
     * toChatCommentEntity, and it also makes updateTyping skip its work.
     */
    private val isComments = chatParent.type == ChatItemParentType.Message

    private val chatAppManager: ChatAppManager = ServiceLocator.chatAppManager
    private var chatItemRepository: ChatItemRepository<out ChatItemEntity> = if (isComments) {
        chatAppManager.chatCommentRepository
    } else {
        chatAppManager.chatMessageRepository
    }
    /**
     * Stays null until loadDraft builds it, and saveDraft checks it first.
     */
    private var saveDraftInteractor: ChatDraftSaveInteractor<ChatItemEntity>? = null

    override fun isEditing(): Boolean {
        return uiState.value.inputMode is ChatComposeInputMode.Editing
    }

    override fun isChanged(): Boolean {
        // Files that have not finished uploading yet have no remote file
        if (fileController.files.value.any { it.remoteFile == null }) return false
        val current = uiState.value.textFieldValue.text
        // Outside edit mode, any non-blank text or a file change counts as changed.
        var isChanged = current.isNotBlank() || fileController.isChanged
        if (isEditing()) {
            val mode = uiState.value.inputMode
            // && binds tighter than ||, so a removed reply counts as a change on its own. For
            // example, with originalText "hi", current text "hi" and removedReplay false the
            // result is false, but with removedReplay true it is true.
            isChanged = if (mode is ChatComposeInputMode.Editing) {
                isChanged && mode.originalText != current || mode.removedReplay
            } else {
                false
            }
        }
        return isChanged
    }

    /**
     * Looks for a URL in the current text. With no URL it emits null, otherwise it emits the
     * preview that findPreview resolves.
     */
    override suspend fun updateLinkPreview() {
        val current = uiState.value.textFieldValue.text
        val urlPart = linkPreviewManager.findPreviewUrlByHtml(current) ?: run {
            _linkPreview.emit(null)
            return
        }

        val result = linkPreviewManager.findPreview(urlPart.url)

        // Checked after the lookup because a send can start while findPreview suspends. Without
        // this check, a preview could reappear after clearAll has reset it.
        if (isSending) {
            _linkPreview.emit(null)
            return
        }

        _linkPreview.emit(result)
    }

    /**
     * Sends a typing notice only in a room context, only when the text is non-empty and only when
     * the account has an email address.
     */
    override suspend fun updateTyping() {
        if (chatParent.type == ChatItemParentType.Message) return
        if (uiState.value.textFieldValue.text.isEmpty()) return

        val email = account.emailAddress ?: return

        val message = ChatSocketMessage.TypingMessage(chatRoom.chatRoomId, email)
        chatAppManager.sendMessage(message)
    }

    override fun sendMessage() {
        coroutineScope.launch {
            isSending = true
            // Only one input mode is active at a time, so at most one of messageId or
            // parentMessageItem is set.
            val messageId = (uiState.value.inputMode as? ChatComposeInputMode.Editing)?.messageItem?.serverId
            val parentMessageItem = (uiState.value.inputMode as? ChatComposeInputMode.ReplyTo)?.parentMessageItem
            val mentions = mentionController.createMessageWithMentions(uiState.value.textFieldValue.text)
            val files = fileController.files.value.mapNotNull { it.remoteFile }
            val replyMessage = if (isComments) {
                parentMessageItem?.toChatCommentEntity()
            } else {
                parentMessageItem?.toChatMessageEntity()
            }
            val editItem = (uiState.value.inputMode as? ChatComposeInputMode.Editing)?.messageItem
            // An edit keeps the reply the message already had rather than building one from the
            // ReplyTo mode.
            val replyTo = editItem?.chatReply
            val messageData = ChatComposeSendMessageData(messageId, mentions, files, replyMessage, replyTo)

            if (editItem != null) {
                onMessageEdit(messageData, editItem)
            } else {
                onMessageSent(messageData)
            }
            // clearAll leaves the text alone, so the next line empties the field separately.
            clearAll()
            uiState.value.textFieldValue = TextFieldValue()
            isSending = false
        }
    }

    /**
     * Loads the message into the box: it clears everything, restores the files, rebuilds plain
     * text from the content and mentions, and re-reads the mentioned members from the repository
     * by email. Because originalText is recorded after formatting, isChanged compares against the
     * formatted text and not the raw content.
     */
    override fun setEditMessage(chatMessageItem: ChatMessageItem, removedReplay: Boolean) {
        coroutineScope.launch {
            clearAll()
            uiState.value.inputMode = ChatComposeInputMode.None
            fileController.setChatFiles(chatMessageItem.files, true)

            val text = ChatTextFormatter.buildAnnotatedString(
                account.emailAddress, chatMessageItem.content.orEmpty(), chatMessageItem.mentions
            )
            val mentionUsers = chatMessageItem.mentions
                ?: emptyList()
            val emails = mentionUsers.map { it.member.emailAddress }
            val latestMembers = ServiceLocator.chatMemberRepository.findMembers(account.id, emails)
            mentionController.mentionMembers.addAll(latestMembers)
            // Puts the cursor at the end of the loaded text.
            uiState.value.textFieldValue = TextFieldValue(text = text.text, selection = TextRange(text.text.length))
            uiState.value.inputMode = ChatComposeInputMode.Editing(
                chatMessageItem, uiState.value.textFieldValue.text, removedReplay
            )
        }
    }

    override fun setReplyTo(parentMessage: ChatMessageItem) {
        clearAll()
        // clearAll has just set the mode to None synchronously, so setting ReplyTo afterwards
        // leaves it in place.
        uiState.value.inputMode = ChatComposeInputMode.ReplyTo(parentMessage)
    }

    override fun clearFiles() {
        coroutineScope.launch {
            fileController.clearAll()
        }
    }

    override fun clearMentions() {
        mentionController.clearAll()
    }

    /**
     * Resets the mode and the mentions at once, while file clearing and the link preview reset run
     * in launched coroutines and so finish later.
     */
    override fun clearAll() {
        uiState.value.inputMode = ChatComposeInputMode.None
        clearFiles()
        clearMentions()
        coroutineScope.launch {
            fileController.clearAll()
            _linkPreview.emit(null)
        }
    }

    /**
     * Runs on IO. It builds the interactor on first use, then fills mentions, files and text from
     * latestState if a draft exists.
     */
    override fun loadDraft() {
        coroutineScope.launch(Dispatchers.IO) {
            if (saveDraftInteractor == null) {
                saveDraftInteractor = ChatDraftSaveInteractor(
                    chatItemRepository, chatParent, ServiceLocator.fileManager, ServiceLocator.workspaceRepository
                )
            }

            saveDraftInteractor?.latestState?.let {
                val htmlText = it.message.message
                val content = it.message.mentions
                if (content != null) {
                    // Mention members are re-fetched by email so the controller holds current
                    // member records.
                    chatMemberRepository.findMembers(account.id, content.map { it.member.emailAddress })?.let { mentions ->
                        mentionController.mentionMembers.addAll(mentions)
                    }
                }
                val chatFiles = it.remoteFiles.map { file ->
                    file.toChatFile(null, chatRoom.chatRoomId, account.id)
                }
                // The false flag here differs from the true used in setEditMessage.
                fileController.setChatFiles(chatFiles, false)

                val text = ChatTextFormatter.buildAnnotatedString(account.emailAddress, htmlText)

                // The surrounding coroutine runs on IO, so the text field is written from the Main
                // dispatcher.
                launch(Dispatchers.Main) {
                    uiState.value.textFieldValue = TextFieldValue(text = text.text, selection = TextRange(text.text.length))
                }
            }
        }
    }

    /**
     * Edits are never saved as drafts. A draft stores the text with mentions, the uploaded files
     * and the reply target taken from ReplyTo mode.
     */
    override fun saveDraft() {
        if (saveDraftInteractor == null) return
        if (isEditing()) return

        coroutineScope.launch(Dispatchers.IO) {
            val message = mentionController.createMessageWithMentions(uiState.value.textFieldValue.text)
            // Files still uploading have no remoteFile and are left out of the draft.
            val files = fileController.files.value.mapNotNull { it.remoteFile }
            val parentMessageItem = (uiState.value.inputMode as? ChatComposeInputMode.ReplyTo)?.parentMessageItem
            val replyTo = parentMessageItem?.entity?.toChatReply()
            val param = DraftParam(chatParent, message, files, replyTo)
            saveDraftInteractor?.executeSync(param)
        }
    }

    override fun getDownloadFolder(): String {
        return ServiceLocator.context.externalDownloadDir.path
    }

    override fun addMentionMember(chatMember: ChatMemberEntity) {
        val snapshot = uiState.value.textFieldValue
        // Rebuilds the value with the composition range set to null, keeping the text and
        // selection.
        val newValue = TextFieldValue(snapshot.text, snapshot.selection, null)
        uiState.value.textFieldValue = newValue

        // The range is taken from the snapshot, so it refers to the text as it was before this
        // call.
        val adjustRange: TextRange? = mentionController.getMentionKeywordRange(
            snapshot.annotatedString,
            snapshot.selection,
            true
        )

        if (adjustRange != null) {
            mentionController.addMentionMember(chatMember)
            val targetString = "@${chatMember.name} "
            val newText = snapshot.text.replaceRange(adjustRange.start, adjustRange.end, targetString).toString()
            // For example, if the text were "hi @jo" and the range were 3 to 6, a member named
            // "John" turns it into "hi @John " with the cursor at 3 + 6 = 9.
            uiState.value.textFieldValue = TextFieldValue(newText, TextRange(adjustRange.start + targetString.length))
        }
    }

    override fun refreshMentionMembers(newText: String) {
        val newMentionMembers = mutableListOf<ChatMemberEntity>()

        var text = newText

        for (member in mentionController.mentionMembers) {
            val regex = Regex("@" + Regex.escape(member.name.orEmpty()))
            val newText = regex.replaceFirst(text, "")
            if (text != newText) {
                text = newText
                newMentionMembers.add(member)
            }
        }

        // The kept members are an ordered subset of the current list, so an equal size means
        // nothing was dropped and the list is left untouched.
        if (newMentionMembers.size != mentionController.mentionMembers.size) {
            mentionController.mentionMembers.removeAll { true }
            mentionController.mentionMembers.addAll(newMentionMembers)
        }
    }
}
