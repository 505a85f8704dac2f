package so.rework.app.ui.screens.chat.detail

import androidx.compose.ui.unit.IntOffset
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.chat.ChatBaseApi
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.extension.emailName
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppType
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.chat.ChatBottomSheetStyle
import com.ninefolders.hd3.domain.model.chat.ChatCommentStyle
import com.ninefolders.hd3.domain.model.chat.ChatFileList
import com.ninefolders.hd3.domain.model.chat.ChatItemParentType
import com.ninefolders.hd3.domain.model.chat.ChatItemStyle
import com.ninefolders.hd3.domain.model.chat.ChatMessage
import com.ninefolders.hd3.domain.model.chat.ChatMessageInThread
import com.ninefolders.hd3.domain.model.chat.ChatReactionInput
import com.ninefolders.hd3.domain.model.chat.ChatRoomIdentity
import com.ninefolders.hd3.domain.model.chat.GetChatQueryParam
import com.ninefolders.hd3.domain.model.chat.RealtimeChatRoom
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import com.ninefolders.hd3.domain.model.virtual.getImages
import com.ninefolders.hd3.domain.model.workspace.WorkspaceChatItemPermission
import com.ninefolders.hd3.domain.repository.ChatAppRepository
import com.ninefolders.hd3.domain.repository.ChatItemRepository
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DefaultUserActinDialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.chat.commonUI.DefalutChatUserDetailComponent
import so.rework.app.ui.screens.chat.detail.ChatDetailComponent.DialogConfig
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeComponent
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeSendMessageData
import so.rework.app.ui.screens.chat.detail.compose.DefaultChatComposeComponent
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatFileAction
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatFileActionHandler
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatMessageAction
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomAction
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionComponent
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionDialogConfig
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionFilter
import so.rework.app.ui.screens.chat.list.roomAction.DefaultChatRoomActionComponent
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.details.extension.toContact
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg
import so.rework.app.ui.windows.ContactDetailWindowArg
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import kotlin.io.path.name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class DefaultChatDetailComponent(
    override val componentContext: ComponentContext,
    override val appRouter: AppRouter,
    val appWindowClass: AppWindowClass,
    private val userActionDialogComponent: UserActionDialogComponent = DefaultUserActinDialogComponent(),
    account: AccountEntity,
    parent: ChatParent,
    chatRoomEntity: ChatRoomEntity,
    visibleChatMessageId: String? = null,
    visibleThread: Boolean = false,
    override val isExtraSlot: Boolean = false,
    dragAndDropFilePaths: List<Path>? = null,
    override val onShowThread: (ChatDetailMessageState.Thread?) -> Unit = {},
    override val onOpenChatRoomAndThread: (ChatRoomEntity, ChatParent) -> Unit = { _, _ -> },
    override val onClose: () -> Unit = {}
) : BaseComponent(componentContext, userActionDialogComponent), ChatDetailComponent, ChatRoomActionComponent {
    private val chatRoomActionDelegate = DefaultChatRoomActionComponent(componentContext, userActionDialogComponent, account)
    internal val enteredDateTime = System.currentTimeMillis()
    private val chatManager = ServiceLocator.chatAppManager
    internal val chatRepository: ChatAppRepository = chatManager.chatRepository
    private val appStateChangeManager = ServiceLocator.appStateManager
    private val timeFormatOption = appStateChangeManager.timeFormat
    override val account: StateFlow<AccountEntity> = MutableStateFlow(account).asStateFlow()
    private val fileManager: FileManager by lazy {
        ServiceLocator.fileManager
    }

    // The last read id is kept only when the room has unread flags; otherwise the state starts
    // with null.
    override val uiState = MutableStateFlow(
        ChatDetailUiState(
            if (chatRoomEntity.unreadFlags) {
                chatRoomEntity.lastReadMessageId
            } else {
                null
            }
        )
    )

    override val fileActionHandler = ChatFileActionHandler()

    internal val _chatParent = MutableStateFlow(parent)
    override val chatParent = _chatParent.asStateFlow()

    // Any parent type other than Room or Comment counts as a thread. That choice picks the comment
    // repository and API below instead of the message ones.
    override val isThread = chatParent.value.type != ChatItemParentType.Room &&
            chatParent.value.type != ChatItemParentType.Comment

    override val isInWindow = this.appWindowClass != AppWindowClass.Main

    internal val _chatRoom = MutableStateFlow(chatRoomEntity)
    override val chatRoom: StateFlow<ChatRoomEntity> = _chatRoom.asStateFlow()

    internal val chatItemRepository: ChatItemRepository<out ChatItemEntity> = if (isThread) {
        chatManager.chatCommentRepository
    } else {
        chatManager.chatMessageRepository
    }

    internal val chatApi: ChatBaseApi = if (isThread) {
        chatManager.commentApi
    } else {
        chatManager.messageApi
    }

    internal val _chatMessages = MutableStateFlow(emptyList<ChatMessageItem>())
    override val chatMessages: StateFlow<List<ChatMessageItem>> = _chatMessages.asStateFlow()

    private val _isInitialMessagesFetched = MutableStateFlow(false)
    override var isInitialMessagesFetched: StateFlow<Boolean> = _isInitialMessagesFetched.asStateFlow()

    internal val _messageState = MutableStateFlow<ChatDetailMessageState>(ChatDetailMessageState.None)
    // Every state, including the initial None, is passed to onShowThread, with null for anything
    // that is not a thread. Eager sharing makes the callback run even when nothing collects
    // messageState.
    override val messageState = _messageState
        .onEach {
            onShowThread(it as? ChatDetailMessageState.Thread)
        }.stateIn(coroutineScope, SharingStarted.Eagerly, ChatDetailMessageState.None)

    private val _scrollMoveState = MutableSharedFlow<ChatDetailScrollMoveState>()
    override val scrollMoveState = _scrollMoveState.asSharedFlow()

    private val dialogNavigation = SlotNavigation<DialogConfig>()
    // With no serializer and back handling off, the dialog is not restored with saved state and
    // does not react to the back button.
    override val dialogSlot: Value<ChildSlot<*, Any>> =
        componentContext.childSlot(
            source = dialogNavigation,
            serializer = null,
            key = "chat-detail-dialog",
            handleBackButton = false,
            childFactory = { config, _ ->
                when (config) {
                    is DialogConfig.ChatMemberInfo -> {
                        DefalutChatUserDetailComponent(
                            account,
                            config.offset,
                            config.chatMember,
                            {
                            },
                            {
                                sendDirectMessage(config.chatMember)
                            },
                            {
                                showMailCompose(config.chatMember)
                            },
                            {
                                showContactDetail(config.chatMember)
                            },
                            {
                                dialogNavigation.dismiss()
                            }
                        )
                    }
                }
            }
        )

    // Slots ------------------------------------------------------------------------

    private val composeNavigation = SlotNavigation<Int>()
    // The child is built once, when the slot is activated in init. It captures chatParent and
    // chatRoom as they are at that moment, not later values.
    override val composeSlot: Value<ChildSlot<*, DefaultChatComposeComponent>> = childSlot(
        source = composeNavigation,
        serializer = null,
        key = "chat-detail-compose",
        handleBackButton = false,
        childFactory = { _, _ ->
            DefaultChatComposeComponent(
                componentContext = componentContext,
                chatParent = chatParent.value,
                account = account,
                chatRoom = chatRoom.value,
                onMessageSent = {
                    sendMessage(it)
                },
                onMessageEdit = { message, editingMessage ->
                    sendEditMessage(message, editingMessage)
                },
                onEditCancel = {
                    setEditingMessage(null)
                },
                onResetScroll = {
                    coroutineScope.launch(block = DefaultChatDetailComponentComposeSlotClosure1x4x1(this@DefaultChatDetailComponent))
                },
                onReplyClick = {
                    coroutineScope.launch(block = DefaultChatDetailComponentComposeSlotClosure1x5x1(this@DefaultChatDetailComponent, it))
                },
                onKeyboardUp = {
                    val message = _chatMessages.value.firstOrNull()
                    if (message != null && message.sender == account.emailAddress) {
                        setEditingMessage(message)
                    }
                }
            )
        }
    )

    // Watchers ------------------------------------------------------------------------
    val watcher = ChatDetailWatcher(
        accountId = account.id,
        chatRoomId = chatRoomEntity.chatRoomId,
        parent = parent,
        chatAppManager = chatManager
    )

    private var lastReadChatMessage: ChatMessageItem? = null

    internal val mutex = Mutex()
    val _chatTypingMembers = MutableSharedFlow<List<ChatMemberEntity>>()
    override val chatTypingMembers: SharedFlow<List<ChatMemberEntity>> = _chatTypingMembers.asSharedFlow()

    // Activation runs in a launched coroutine, so the compose child may not exist yet when the
    // rest of init runs.
    init {
        coroutineScope.launch {
            composeNavigation.activate(0)
        }
        watcher.start(coroutineScope.coroutineContext)

        coroutineScope.launch(Dispatchers.IO) {
            appStateChangeManager.systemEvent.collectLatest(DefaultChatDetailComponentClosure5x1x1(this@DefaultChatDetailComponent))
        }

        coroutineScope.launch(Dispatchers.IO) {
            watcher.state.collectLatest(DefaultChatDetailComponentClosure5x2x1(this@DefaultChatDetailComponent, chatRoomEntity))
        }

        // The order matters. Messages are loaded before the last read message is looked up and
        // before the newest one is marked read. Dropped files and the scroll to a requested
        // message come after the load.
        coroutineScope.launch(Dispatchers.IO) {
            enterChatRoom()
            startChatRoom()
            updateLastReadMessage()
            val item = chatMessages.value.firstOrNull()
            updateReadMessage(item)
            dragAndDropFilePaths?.let { onDropFiles(it) }
            coroutineScope.launch(
                block = DefaultChatDetailComponentClosure6x1x1(visibleChatMessageId, visibleThread, this@DefaultChatDetailComponent)
            )
        }

        // On destroy the watcher is fired and all active markers for chat are cleared, whichever
        // room set them.
        lifecycle.doOnDestroy {
            watcher.fire()
            exitChatRoom()
        }
    }

    override fun getAvailableChatRoomActions(
        chatRoom: ChatRoomEntity,
        filter: ChatRoomActionFilter
    ): List<ChatRoomAction> = chatRoomActionDelegate.getAvailableChatRoomActions(chatRoom, filter)

    override suspend fun onChatRoomAction(chatRoomId: Long, action: ChatRoomAction) {
        chatRoomActionDelegate.onChatRoomAction(chatRoomId, action)
    }

    override suspend fun onChatRoomAction(chatRoom: ChatRoomEntity, action: ChatRoomAction) {
        chatRoomActionDelegate.onChatRoomAction(chatRoom, action)
    }

    override suspend fun showChatRoomActionDialog(chatRoom: ChatRoomEntity, action: ChatRoomAction) {
        chatRoomActionDelegate.showChatRoomActionDialog(chatRoom, action)
    }

    override fun showChatRoomActionDialog(config: ChatRoomActionDialogConfig) {
        chatRoomActionDelegate.showChatRoomActionDialog(config)
    }

    override fun dismissChatRoomActionDialog() {
        chatRoomActionDelegate.dismissChatRoomActionDialog()
    }

    override val chatRoomActionDialogSlot: Value<ChildSlot<*, Any>>
        get() = chatRoomActionDelegate.chatRoomActionDialogSlot

    override fun updateMessageState(state: ChatDetailMessageState) {
        coroutineScope.launch {
            _messageState.emit(state)
        }
    }

    val composeComponent: ChatComposeComponent?
        get() = composeSlot.value.child?.instance

    fun sendMessage(data: ChatComposeSendMessageData) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                // The path name is used only for the log tag below.
                val pathName = if (isThread) {
                    "comment"
                } else {
                    "message"
                }

                val result = if (isThread) {
                    chatManager.commentApi.writeComment(chatParent.value, data.message, data.files, data.replyMessage)
                } else {
                    chatManager.messageApi.sendMessage(
                        ChatRoomIdentity(account.value, chatRoom.value),
                        data.primaryId ?: "",
                        data.message,
                        data.files,
                        data.replyMessage as? ChatMessageEntity
                    )
                }
                LogTimber
                    .tag("Chat send $pathName")
                    .v("[result:$result]-> ${data.message.message.take(10)}")

            } catch (ex: Exception) {
                LogTimber.wtf(ex)
            }
        }
    }

    fun sendEditMessage(data: ChatComposeSendMessageData, original: ChatMessageItem) {
        // Editing mode ends before the request runs, whatever its result.
        setEditingMessage(null)
        coroutineScope.launch(Dispatchers.IO) {
            try {
                // The kind of the edited item decides the API, not whether this screen is a
                // thread.
                if (original.type == ChatItemParentType.Comment) {
                    chatManager.commentApi.updateComment(original.rawId, data.message, data.files, data.replyMessage?.chatReply ?: data.chatReply)
                } else {
                    // The comment count of the original is kept in the edited message.
                    val chatMessage = ChatMessage(data.message.message, data.message.mentions, original.commentCount)
                    val chatInThread = ChatMessageInThread(
                        chatRoom.value.chatRoomId,
                        chatRoom.value.chatRoomId,
                        original.rawId,
                        original.serverId,
                        true,
                        chatMessage,
                        ChatBottomSheetStyle.Message,
                        ChatCommentStyle.Message,
                        ChatItemStyle.Message,
                        ChatFileList(data.files),
                        original.reactions?.firstOrNull { it.email == account.value.emailAddress }?.input,
                        original.chatReply,
                        account.value.id,
                        WorkspaceChatItemPermission()
                    )
                    chatManager.messageApi.editMessage(
                        ChatRoomIdentity(account.value, chatRoom.value),
                        data.primaryId ?: "",
                        chatInThread,
                        data.message,
                        data.files,
                        data.replyMessage?.chatReply ?: data.chatReply
                    )
                }
            } catch (ex: Exception) {
                LogTimber.wtf(ex)
            }
        }
    }

    override fun hideThread() {
        coroutineScope.launch {
            _messageState.emit(ChatDetailMessageState.None)
        }
    }

    override suspend fun showThread(parentMessageId: String?) {
        val parent = if (parentMessageId == null) null else {
            // The loaded list is checked first. Only on a miss is the repository queried by server
            // id. A message found in neither place hides the thread.
            chatMessages.value.firstOrNull { it.messageId == parentMessageId } ?: run {
                withContext(Dispatchers.IO) {
                    chatManager.chatMessageRepository
                        .findChatItemByServerId(parentMessageId)
                        ?.let {
                            ChatMessageItem.create(it)
                        }
                }
            }
        }

        if (parent != null) {
            showThread(parent)
        } else {
            hideThread()
        }
    }

    override suspend fun showThread(parent: ChatMessageItem) {
        withContext(Dispatchers.Main) {
            val oldParent = (messageState.value as? ChatDetailMessageState.Thread)?.parent
            // Asking for the thread that is already open closes it, so the same action toggles the
            // thread panel.
            if (parent.serverId != oldParent?.serverId) {
                _messageState.emit(ChatDetailMessageState.Thread(chatRoom.value, parent))
            } else {
                _messageState.emit(ChatDetailMessageState.None)
            }
        }
    }

    override suspend fun onDropFiles(paths: List<Path>): Unit =
        withContext(Dispatchers.IO) {
            val tempDir = fileManager.cacheDir.resolve("Chat/temp")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            // files under /var are copied to the cache before being attached
            val newPaths = paths.map {
                // Path.startsWith compares whole path elements, so only paths under the /var
                // directory match, not names like /variable.
                if (it.startsWith("/var")) {
                    val newFile = tempDir.resolve(it.name).toPath()
                    // Copies are named after the file alone, so a later file with the same name
                    // overwrites an earlier copy in the temp directory.
                    Files.copy(it, newFile, StandardCopyOption.REPLACE_EXISTING)
                    newFile
                } else {
                    it
                }
            }
            // If the compose slot has no child yet, the paths are not attached.
            composeComponent?.fileController?.add(newPaths)
        }

    override fun setEditingMessage(chatMessage: ChatMessageItem?) {
        coroutineScope.launch(block = DefaultChatDetailComponentSetEditingMessageClosure(chatMessage, this))
    }

    // The lookup is repeated on each read while no match exists, for example while the last read
    // id is not among the loaded messages.
    private val lastReadMessage: ChatMessageItem?
        get() {
            if (lastReadChatMessage == null) {
                updateLastReadMessage()
            }
            return lastReadChatMessage
        }

    private fun updateLastReadMessage() {
        lastReadChatMessage = _chatMessages.value.firstOrNull { it.messageId == chatRoom.value.lastReadMessageId }
    }

    override suspend fun updateReadMessage(chatMessage: ChatMessageItem?) {
        // Read state is never advanced from a window that is not active, so messages arriving in a
        // background window stay unread.
        if (!appRouter.isWindowActive(appWindowClass)) {
            return
        }

        if (chatMessage == null) return
        val chatMessageId = chatMessage.messageId ?: return
        val chatRoomId = this@DefaultChatDetailComponent.chatRoom.value.chatRoomId

        // A message from another room must not move this room's read marker.
        if (chatRoomId != chatMessage.chatRoomId) {
            return
        }

        // With no known last read message the baseline is 0, so any message with a positive update
        // time passes. Otherwise only a strictly newer message goes on, or one with the same time
        // while the room is still flagged unread. Example: last read at 1500 and a message at 1200
        // returns early.
        val lastReadMessageTime = lastReadMessage?.updateTime ?: 0L
        if (lastReadMessageTime >= chatMessage.updateTime) {
            if (lastReadMessageTime == chatMessage.updateTime && chatRoom.value.unreadFlags) {
                // same message but the room is still flagged unread: mark it again
            }  else {
                return
            }
        }

        // The in-memory marker is set first, so later calls see the new baseline without waiting
        // for the repository. The server is told last, after the local row and the unread flag are
        // updated.
        withContext(Dispatchers.IO) {
            lastReadChatMessage = chatMessage
            chatRepository.updateLastReadMessageId(chatRoomId, chatMessageId)
            updateUnreadFlags()
            chatManager.sendReadMessage(chatRoomId, chatMessageId)
        }
    }

    override suspend fun updateUnreadFlags() {
        // The flag is only cleared once messages are loaded and the room is still unread. Repeated
        // calls return at once.
        if (chatMessages.value.size == 0 || !chatRoom.value.unreadFlags) {
            return
        }
        withContext(Dispatchers.IO) {
            // The room entity held in chatRoom is changed in place as well as in the repository,
            // so code reading chatRoom.value sees the cleared flag without a new emission.
            this@DefaultChatDetailComponent.chatRoom.value.unreadFlags = false
            chatRepository.updateChatRoom(RealtimeChatRoom(this@DefaultChatDetailComponent.chatRoom.value.chatRoomId, false, null))
        }
    }

    override suspend fun scrollToNewest(animated: Boolean) {
        _scrollMoveState.emit(ChatDetailScrollMoveState.Newest(animated))
    }

    override suspend fun scrollToChatMessage(chatMessageId: String?, canSearch: Boolean) {
        if (chatMessageId.isNullOrEmpty()) {
            return
        }
        val chatRoom = this.chatRoom.value
        val chatMessages = this.chatMessages.value
        // Matching is by serverId here, while showThread matches by messageId.
        val item = chatMessages.firstOrNull { it.serverId == chatMessageId }
        val index = item?.let {
            chatMessages.indexOf(item).takeIf { it != -1 }
        }
        if (index != null && index != -1) {
            _scrollMoveState.emit(ChatDetailScrollMoveState.Message(index))
        }

        // It stops when the message was found or searching is off. Otherwise the message is looked
        // up, messages are reloaded and the retry passes canSearch false, so there is at most one
        // reload per call.
        if (index != null || !canSearch) {
            return
        }

        try {
            // the message is not loaded yet: look it up, reload and scroll again
            withContext(
                Dispatchers.IO,
                DefaultChatDetailComponentScrollToChatMessagePairClosure(this, chatRoom, chatMessageId)
            ) ?: return
            loadMessages()
            scrollToChatMessage(chatMessageId, false)
        } catch (ex: Exception) {
            LogTimber.wtf(ex)
        }
    }

    suspend fun enterChatRoom() {
        withContext(Dispatchers.IO) {
            // Clearing first leaves at most one active comment parent. A thread records its room
            // and parent pair; a room records only its id under AppType.Chat.
            chatManager.activeChatCommentParentIds.clear()
            if (isThread) {
                val ids = this@DefaultChatDetailComponent.chatRoom.value.chatRoomId to this@DefaultChatDetailComponent.chatParent.value.serverId
                chatManager.activeChatCommentParentIds.add(ids)
            } else {
                chatManager.activeChatRoomIds[AppType.Chat] = this@DefaultChatDetailComponent.chatRoom.value.chatRoomId
            }
        }
    }

    fun exitChatRoom() {
        chatManager.activeChatCommentParentIds.clear()
        chatManager.activeChatRoomIds.remove(AppType.Chat)
    }

    suspend fun startChatRoom() {
        loadMessages()
        coroutineScope.launch(block = DefaultChatDetailComponentStartChatRoomClosure2(this))

        coroutineScope.launch(block = DefaultChatDetailComponentStartChatRoomClosure3(this))
    }

    suspend fun loadMessages(chatItemEntities: List<ChatItemEntity>? = null) {
        withContext(Dispatchers.IO, DefaultChatDetailComponentLoadMessagesClosure2(chatItemEntities, this))
    }

    fun updateHasNewMessage(newMessages: List<ChatMessageItem>) {
        // This reads _chatMessages as the previous list, so it must be called before the new list
        // replaces it. Both lists have the newest message first.
        val oldLatestMessageTime = _chatMessages.value.firstOrNull()?.createTime ?: 0L
        val newLatestMessageTime = newMessages.firstOrNull()?.createTime ?: 0L
        val hasNewMessage = newLatestMessageTime > oldLatestMessageTime
        // An old time of 0 means nothing was shown yet, so the first load never raises the
        // new-message state. Example: old newest 1000, new newest 1500 from this account scrolls
        // to the bottom; from anyone else it sets hasNewMessage.
        if (oldLatestMessageTime > 0 && hasNewMessage) {
            if (newMessages.firstOrNull()?.sender == account.value.emailAddress) {
                coroutineScope.launch {
                    scrollToNewest()
                }
            } else {
                uiState.value.hasNewMessage = true
            }
        }
    }

    suspend fun updateChatMembersLastReadMessageIds() {
        withContext(Dispatchers.IO) {
            try {
                val room = chatRoom.value
                val assignChatMember = chatManager.assignMembersOfRoom(account.value, room.chatRoomId)
                // An empty member list, or ids equal to the current ones, leaves the room
                // untouched. Failures are only logged.
                if (assignChatMember.chatMembers.isNotEmpty()) {
                    if (room.chatMembersLastReadMessageIds != assignChatMember.chatMemberLastMessageIds) {
                        room.chatMembersLastReadMessageIds = assignChatMember.chatMemberLastMessageIds
                    }
                }
            } catch (ex: Exception) {
                LogTimber.wtf(ex)
            }
        }
    }

    override suspend fun loadPreviousMessages() {
        // Without metadata the load always goes ahead. With metadata it runs only when the range
        // reports earlier messages.
        if (chatRoom.value.metaData != null) {
            if (chatRoom.value.metaData?.range?.hasPrevious != true) {
                return
            }
        }

        withContext(Dispatchers.IO) {
            try {

                if (isThread) {
                    chatManager.commentApi.syncLoadMore(chatParent.value)
                } else {
                    chatManager.messageApi.syncLoadMore(chatParent.value)
                }
            } catch (ex: Exception) {
                LogTimber.wtf(ex)
            }
        }
    }

    override suspend fun loadMoreMessages(retry: Boolean) {
        withContext(Dispatchers.IO) {
            try {
                val chatQueryParam = GetChatQueryParam.default.copy()
                if (isThread) {
                    chatManager.commentApi.syncComments(chatRoom.value.chatRoomId, chatParent.value.serverId, chatParent.value.type, chatQueryParam)
                } else {
                    chatManager.messageApi.syncMessages(chatRoom.value.chatRoomId, chatQueryParam)
                }
            } catch (ex: Exception) {
                val name = if (isThread) {
                    "CHAT-LoadMore-comments"
                } else {
                    "CHAT-LoadMore-messages"
                }
                // A failure is retried once after one second. A second failure is logged as an
                // error.
                if (!retry) {
                    LogTimber.tag(name).i(ex)
                    delay(1000)
                    loadMoreMessages(true)
                } else {
                    LogTimber.tag(name).e(ex)
                    if (!isInitialMessagesFetched.value) {
                        _isInitialMessagesFetched.emit(true)
                    }
                }
            } finally {
                // This runs after every attempt, including failures, so the initial-fetch flag
                // always ends up true and waiting UI can stop.
                if (!isInitialMessagesFetched.value) {
                    _isInitialMessagesFetched.emit(true)
                }
            }
        }
    }

    override fun showMemberInfo(member: ChatMemberEntity, offset: IntOffset) {
        dialogNavigation.activate(DialogConfig.ChatMemberInfo(member, offset))
    }

    override fun sendDirectMessage(member: ChatMemberEntity) {
        // No direct message to the signed-in account itself.
        if (account.value.emailAddress == member.email) return
        coroutineScope.launch(block = DefaultChatDetailComponentSendDirectMessageClosure(member, this))
    }

    override fun showMailCompose(member: ChatMemberEntity) {
        // No mail compose to the signed-in account itself.
        if (account.value.emailAddress == member.email) return
        coroutineScope.launch {
            appRouter.showCompose(
                ComposeWindowArg(
                    composeType = ComposeType.New,
                    meetingReplyAction = false,
                    messageId = -1,
                    accountId = account.value.id,
                    toList = listOf(
                        Address(
                            emailName(member.name, member.email),
                            member.email
                        )
                    )
                )
            )
        }
    }

    override fun showContactDetail(member: ChatMemberEntity) {
        appRouter.showContactDetail(
            ContactDetailWindowArg(
                account = account.value.toUiMapper(),
                mode = EntryMode.UnknownContact,
                contact = Address(
                    emailName(member.name, member.email),
                    member.email
                ).toContact()
            )
        )
    }

    override fun onReaction(chatMessage: ChatMessageItem, chatReactionInput: ChatReactionInput?) {
        updateReaction(chatMessage, chatReactionInput)
    }

    fun updateReaction(chatMessage: ChatMessageItem, reactionInput: ChatReactionInput?) {
        coroutineScope.launch(block = DefaultChatDetailComponentUpdateReactionClosure(chatMessage, reactionInput, this))
    }

    override fun onMessageAction(chatMessage: ChatMessageItem, action: ChatMessageAction) {
        try {
            when (action) {
                ChatMessageAction.Edit -> {
                    setEditingMessage(chatMessage)
                }
                ChatMessageAction.Reply -> {
                    composeComponent?.setReplyTo(chatMessage)
                }
                ChatMessageAction.CopyMessage -> {
                    coroutineScope.launch(Dispatchers.IO, block = DefaultChatDetailComponentOnMessageActionClosure(chatMessage))
                }
                ChatMessageAction.CopyImage -> {
                    // Only the first image is copied; a message without images does nothing.
                    val chatFile = getImages(chatMessage).firstOrNull() ?: return
                    coroutineScope.launch(Dispatchers.IO, block = DefaultChatDetailComponentOnMessageActionClosure2(chatFile))
                }
                ChatMessageAction.Comments -> {
                    coroutineScope.launch(Dispatchers.IO) {
                        showThread(chatMessage)
                    }
                }
                ChatMessageAction.Delete -> {
                    coroutineScope.launch(Dispatchers.IO, block = DefaultChatDetailComponentOnMessageActionClosure4(chatMessage, this))
                }
                ChatMessageAction.Resend -> {
                    coroutineScope.launch(Dispatchers.IO) {
                        chatApi.resendChatItem(chatMessage.rawId)
                    }
                }
                else -> {}
            }
        } catch (ex: Exception) {
            LogTimber.wtf(ex)
        }
    }

    override fun onFileAction(action: ChatFileAction) {
        coroutineScope.launch {
            fileActionHandler.onFileAction(action)
        }
    }

    override fun refreshChatTypingMembers() {
        // Typing members are tracked for rooms only, so threads never emit a list.
        if (isThread) return
        coroutineScope.launch(Dispatchers.IO) {
            val typingList = chatRepository.currentTypingList(chatRoom.value.chatRoomId)
            _chatTypingMembers.emit(typingList)
        }
    }

    override fun showImagePreviewerWindow(chatMessage: ChatMessageItem, visibleIndex: Int) {
        // The header is empty when the message has no sender member.
        val header = chatMessage.senderMember?.let {
            emailName(it.name, it.email)
        } ?: ""

        appRouter.showChatImagePreviewer(header, getImages(chatMessage), visibleIndex)
    }
}
