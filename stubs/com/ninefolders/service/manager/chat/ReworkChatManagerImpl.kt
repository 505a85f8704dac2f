// Stand-in for the maker's core library (com.ninefolders.service.manager.chat.ReworkChatManagerImpl): the chat client of an activated workspace, with a small in-memory chat server in place of the remote one (a setting on this machine that is not reached). It keeps the rooms, members, messages and files in the local chat stores and answers from them; search looks through the kept messages; comments and browsing do what the app does without chat.
package com.ninefolders.service.manager.chat

import android.content.Context
import android.util.Patterns
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.chat.ChatRepoFactoryImpl
import com.ninefolders.hd3.data.chat.NoChatAppManagerImpl
import com.ninefolders.hd3.data.chat.repo.ChatAppRepositoryImpl
import com.ninefolders.hd3.data.chat.repo.ChatFileRepositoryImpl
import com.ninefolders.hd3.data.model.toChatFile
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.browse.BrowseOption
import com.ninefolders.hd3.domain.browse.BrowseSyncStatus
import com.ninefolders.hd3.domain.chat.ChatBaseApi
import com.ninefolders.hd3.domain.chat.ChatBrowserRepository
import com.ninefolders.hd3.domain.chat.ChatNotificationFactory
import com.ninefolders.hd3.domain.chat.SoriAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatCommentEntity
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatLinkPreviewEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.entity.ChatRoomMetaData
import com.ninefolders.hd3.domain.entity.toChatReply
import com.ninefolders.hd3.domain.interactor.interactors.CreateChatRoomInteractor
import com.ninefolders.hd3.domain.interactor.interactors.ObservableReworkChat
import com.ninefolders.hd3.domain.manager.ActivityStateManager
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.manager.AppNotificationManager
import com.ninefolders.hd3.domain.model.chat.ChatAssignMembers
import com.ninefolders.hd3.domain.model.chat.ChatDownloadType
import com.ninefolders.hd3.domain.model.chat.ChatFindMemberStatus
import com.ninefolders.hd3.domain.model.chat.ChatItemSendStatus
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import com.ninefolders.hd3.domain.model.chat.ChatMemberLastMessageIdOfRoom
import com.ninefolders.hd3.domain.model.chat.ChatMemberStatus
import com.ninefolders.hd3.domain.model.chat.ChatMemberType
import com.ninefolders.hd3.domain.model.chat.ChatMessageInThread
import com.ninefolders.hd3.domain.model.chat.ChatReaction
import com.ninefolders.hd3.domain.model.chat.ChatRemoteFile
import com.ninefolders.hd3.domain.model.chat.ChatRemoteMember
import com.ninefolders.hd3.domain.model.chat.ChatReply
import com.ninefolders.hd3.domain.model.chat.ChatResultCode
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomIdentity
import com.ninefolders.hd3.domain.model.chat.ChatRoomType
import com.ninefolders.hd3.domain.model.chat.ChatSocketMessage
import com.ninefolders.hd3.domain.model.chat.ChatUploadFile
import com.ninefolders.hd3.domain.model.chat.MentionMember
import com.ninefolders.hd3.domain.model.chat.MessageWithMentions
import com.ninefolders.hd3.domain.model.chat.ReplaceFile
import com.ninefolders.hd3.domain.model.chat.TransientChatData
import com.ninefolders.hd3.domain.model.chat.TransientChatItem
import com.ninefolders.hd3.domain.model.eventbus.ChatNotifyType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.platform.cypher.file.IFile
import com.ninefolders.hd3.domain.platform.cypher.file.ProxyIFile
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ChatAppRepository
import com.ninefolders.hd3.domain.repository.ChatItemRepository
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class ReworkChatManagerImpl private constructor(
    private val context: Context,
    private val accountRepository: AccountRepository,
    private val preferenceRepository: PreferenceRepository,
    private val appChatRepository: ChatAppRepositoryImpl,
    private val chatMemberRepository: ChatMemberRepository,
    private val fileRepository: ChatFileRepositoryImpl,
    private val chatRepoFactory: ChatRepoFactoryImpl,
    private val chatNotificationFactory: ChatNotificationFactory,
    private val mediaScratchFileRepository: Any,
    val chatUrl: String,
    val chatWebsocketUrl: String,
    private val activityStateManager: ActivityStateManager,
    private val factory: DomainFactory,
    private val appChangeNotifier: AppChangeNotifier,
    private val appNotificationManager: AppNotificationManager,
    private val offline: NoChatAppManagerImpl,
) : ChatAppManager by offline {

    constructor(
        context: Context,
        accountRepository: AccountRepository,
        preferenceRepository: PreferenceRepository,
        soriAppManager: SoriAppManager,
        chatRepository: ChatAppRepositoryImpl,
        chatMemberRepository: ChatMemberRepository,
        fileRepository: ChatFileRepositoryImpl,
        chatRepoFactory: ChatRepoFactoryImpl,
        chatNotificationFactory: ChatNotificationFactory,
        mediaScratchFileRepository: Any,
        chatUrl: String,
        chatWebsocketUrl: String,
        activityStateManager: ActivityStateManager,
        factory: DomainFactory,
        appChangeNotifier: AppChangeNotifier,
        appNotificationManager: AppNotificationManager,
    ) : this(
        context, accountRepository, preferenceRepository, chatRepository, chatMemberRepository, fileRepository,
        chatRepoFactory, chatNotificationFactory, mediaScratchFileRepository, chatUrl, chatWebsocketUrl,
        activityStateManager, factory, appChangeNotifier, appNotificationManager, NoChatAppManagerImpl(soriAppManager),
    )

    private val ids = AtomicLong(System.currentTimeMillis())
    private val changes = MutableStateFlow(0L)

    override val isSupport: Boolean = true

    override val chatRepository: ChatAppRepository get() = appChatRepository

    override val chatMessageRepository: ChatItemRepository<ChatMessageEntity> get() = chatRepoFactory.messageRepository

    override val chatCommentRepository: ChatItemRepository<ChatCommentEntity> get() = chatRepoFactory.commentRepository

    override val messageApi: ChatBaseApi = MessageApi()

    override val chatSearchRepository: ChatBrowserRepository = Search()

    private fun room(chatRoomId: Long): ChatRoomRecord? = appChatRepository.getChatRoom(chatRoomId) as? ChatRoomRecord

    private fun selfEmail(room: ChatRoomEntity): String? = accountRepository.getAccountCache(room.accountKey)?.emailAddress

    /** Announces a change: observers read again, the lists reload and the dock shows the rooms left unread. */
    private fun changed(chatRoomId: Long, type: ChatNotifyType = ChatNotifyType.Room) {
        changes.update { it + 1 }
        appNotificationManager.setChatBadgeCount(appChatRepository.getChatRooms(false).count { it.unreadFlags })
        GlobalBroker.publish(EventNotification.ChatItemChange(type, chatRoomId))
    }

    private fun member(accountId: Long, email: String, type: ChatMemberType, status: ChatMemberStatus, chatRoomId: Long) =
        ChatRoomMember(chatRoomId, email, chatMemberRepository.findMember(accountId, email)?.name
            ?: accountRepository.getAccount(email)?.displayName, type, status)

    /** A user the server knows joins at once; one invited by mail stays invited. */
    private fun joinStatus(found: Any?) = if (found == ChatFindMemberStatus.Yes) ChatMemberStatus.Entered else ChatMemberStatus.Invited

    override suspend fun createRoom(param: CreateChatRoomInteractor.Param): ChatResultCode {
        val account = accountRepository.getWorkspaceAccountOrNull() ?: return ChatResultCode.Fail
        val self = account.emailAddress ?: return ChatResultCode.Fail
        if (existChatRoomByPrimaryId(param.primaryId)) return ChatResultCode.Duplicate
        val chatRoomId = ids.incrementAndGet()
        val members = listOf(member(account.id, self, ChatMemberType.Owner, ChatMemberStatus.Entered, chatRoomId)) +
            param.members.filterNot { it.first.equals(self, true) }.map { (email, found) ->
                member(account.id, email, ChatMemberType.Member, joinStatus(found), chatRoomId)
            }
        appChatRepository.saveRoom(ChatRoomRecord(chatRoomId, account.id, param.primaryId, param.title, param.description.ifBlank { null },
            param.roomType, param.accessRole, ChatMemberType.Owner, latestMessageTime = System.currentTimeMillis(), chatMembers = members))
        changed(chatRoomId)
        return ChatResultCode.Success
    }

    override suspend fun syncRoom() = changed(-1L)

    override suspend fun findChatRoomByChatRoomId(chatRoomId: Long): ChatRoomEntity? = room(chatRoomId)

    override suspend fun findChatRoomByPrimaryId(primaryId: String): ChatRoomEntity? =
        appChatRepository.getChatRooms(false).plus(appChatRepository.getChatRooms(true)).firstOrNull { it.primaryId == primaryId }

    override suspend fun existChatRoomByPrimaryId(primaryId: String): Boolean = findChatRoomByPrimaryId(primaryId) != null

    override suspend fun enterRoom(accountId: Long, chatRoomId: Long): Boolean {
        val room = room(chatRoomId) ?: return false
        val self = accountRepository.getAccountCache(accountId)?.emailAddress ?: return false
        val members = room.chatMembers.filterNot { it.email.equals(self, true) } +
            member(accountId, self, room.selfMemberType ?: ChatMemberType.Member, ChatMemberStatus.Entered, chatRoomId)
        appChatRepository.saveRoom(room.copy(selfMemberStatus = ChatMemberStatus.Entered, chatMembers = members))
        changed(chatRoomId)
        return true
    }

    /** Leaving or deleting takes the room off this user's list, with its messages and files. */
    override suspend fun leaveRoom(chatRoomId: Long): Boolean = deleteRoom(chatRoomId)

    override suspend fun deleteRoom(chatRoomId: Long): Boolean {
        room(chatRoomId) ?: return false
        appChatRepository.deleteRoom(chatRoomId)
        chatRepoFactory.deleteRoom(chatRoomId)
        changed(chatRoomId)
        GlobalBroker.publish(EventNotification.ChatRoomChange(chatRoomId))
        return true
    }

    private fun updateRoom(chatRoomId: Long, change: (ChatRoomRecord) -> ChatRoomRecord): Boolean {
        val room = room(chatRoomId) ?: return false
        appChatRepository.saveRoom(change(room))
        changed(chatRoomId)
        return true
    }

    override suspend fun updateRoomFavorite(chatRoomId: Long, favorite: Boolean): Boolean = updateRoom(chatRoomId) { it.copy(favorite = favorite) }

    override suspend fun changeToArchive(chatRoomId: Long, archive: Boolean): Boolean = updateRoom(chatRoomId) { it.copy(archive = archive) }

    override suspend fun changeAccessRole(chatRoomId: Long, role: Any?): Boolean =
        role is ChatRoomAccessRole && updateRoom(chatRoomId) { it.copy(accessRole = role) }

    override suspend fun convertToChannel(chatRoomId: Long, displayName: String?): Boolean = updateRoom(chatRoomId) {
        it.copy(roomType = ChatRoomType.Channel, chatRoomDisplayName = displayName?.takeIf { name -> name.isNotBlank() } ?: it.chatRoomDisplayName)
    }

    override suspend fun updateRoom(chatRoomId: Long, name: String?, description: String?, photo: Any?, accessRole: ChatRoomAccessRole?): ChatResultCode {
        if (name != null && name.isBlank()) return ChatResultCode.Fail
        val updated = updateRoom(chatRoomId) {
            it.copy(chatRoomDisplayName = name ?: it.chatRoomDisplayName, description = description ?: it.description, accessRole = accessRole ?: it.accessRole)
        }
        return if (updated) ChatResultCode.Success else ChatResultCode.NotFound
    }

    /** The users this server knows are the workspace's chat members and the accounts here; any other address is invited by mail. */
    override suspend fun checkExistUsers(chatRoomId: Long?, emails: List<String>): List<Pair<String, ChatFindMemberStatus>> {
        val accountId = accountRepository.getWorkspaceAccountOrNull()?.id ?: -1L
        return emails.map { email ->
            email to when {
                chatMemberRepository.findMember(accountId, email) != null || accountRepository.getAccount(email) != null -> ChatFindMemberStatus.Yes
                Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> ChatFindMemberStatus.Pending
                else -> ChatFindMemberStatus.No
            }
        }
    }

    override suspend fun inviteMember(account: AccountEntity, chatRoomId: Long, members: List<*>): Boolean {
        val invited = members.filterIsInstance<Pair<*, *>>().mapNotNull { (email, found) ->
            (email as? String)?.takeIf { found != ChatFindMemberStatus.No }?.let { it to found }
        }
        if (invited.isEmpty()) return false
        return updateRoom(chatRoomId) { room ->
            val added = invited.filterNot { (email, _) -> room.chatMembers.any { it.email.equals(email, true) } }.map { (email, found) ->
                member(account.id, email, ChatMemberType.Member, joinStatus(found), chatRoomId)
            }
            room.copy(chatMembers = room.chatMembers + added)
        }
    }

    override suspend fun assignMembersOfRoom(account: AccountEntity, chatRoomId: Long): ChatAssignMembers =
        room(chatRoomId)?.let { ChatAssignMembers(it.chatActiveMembers, it.chatMembersLastReadMessageIds) } ?: ChatAssignMembers()

    override suspend fun sendReadMessage(chatRoomId: Long, chatMessageId: Long) =
        sendReadMessage(chatRoomId, chatRepoFactory.messageRepository.findById(chatMessageId)?.messageId ?: chatMessageId.toString())

    override suspend fun sendReadMessage(chatRoomId: Long, chatMessageId: String) {
        val room = room(chatRoomId) ?: return
        val self = selfEmail(room) ?: return
        appChatRepository.updateLastReadMessageId(chatRoomId, chatMessageId)
        room.chatMembersLastReadMessageIds = room.chatMembersLastReadMessageIds.filterNot { it.email.equals(self, true) } +
            ChatMemberLastMessageIdOfRoom(chatRoomId, self, chatMessageId)
        changed(chatRoomId)
    }

    override suspend fun sendMessage(message: ChatSocketMessage): Boolean {
        when (message) {
            is ChatSocketMessage.TypingMessage -> appChatRepository.addTyping(
                com.ninefolders.hd3.domain.model.chat.RealtimeTyping(message.chatRoomId, message.email))
            is ChatSocketMessage.ReadMessage -> sendReadMessage(message.chatRoomId, message.messageId)
        }
        changes.update { it + 1 }
        return true
    }

    override suspend fun existFileOrNull(chatRoomId: Long, fileName: String): ChatRemoteFile? =
        fileRepository.findByName(chatRoomId, fileName)?.let { ChatRemoteFile(it.fileKey.orEmpty(), it.fileName, it.mimeType, it.size, it.dimension) }

    /** Stores the file's bytes under a new key (or the key of the file it replaces) in the room's files. */
    override suspend fun fileUpload(file: ChatUploadFile, previewFile: File?, replaceFile: ReplaceFile?, onProgress: (Float) -> Unit): ChatRemoteFile {
        val source = file.fileUri.path?.let(::File)?.takeIf { it.isFile }
            ?: throw com.ninefolders.hd3.domain.exception.NFALException(com.ninefolders.hd3.domain.exception.NFALErrorCode.Unknown, "No file to upload: ${file.fileUri}")
        val key = replaceFile?.targetKey ?: UUID.randomUUID().toString()
        val name = replaceFile?.fileName ?: file.uploadName
        val remote = ChatRemoteFile(key, name, file.contentType, source.length(), file.dimension, System.currentTimeMillis())
        val stored = remote.toChatFile(null, file.chatRoomId, -1L)
        source.copyTo(fileRepository.localFile(stored), overwrite = true)
        fileRepository.save(stored)
        onProgress(1f)
        return remote
    }

    override suspend fun fileDownload(roomId: Long, fileKey: String?, mediaType: ChatDownloadType, cancellationToken: Any?, onDownloadProgress: ((Float) -> Unit)?): IFile {
        val stored = fileRepository.getFiles(roomId).firstOrNull { it.fileKey == fileKey } ?: throw IOException("No file $fileKey in room $roomId")
        val local = fileRepository.localFile(stored).takeIf { it.isFile } ?: throw IOException("File $fileKey of room $roomId is gone")
        onDownloadProgress?.invoke(1f)
        return ProxyIFile(local)
    }

    /** An upload here ends before [fileUpload] returns, so none is left in flight to cancel. */
    override fun fileUploadCancel(chatRoomId: Long, keys: List<String>) = Unit

    /** Reports what [read] gives whenever it differs, by [key], from what it last reported. */
    private inner class Watch<T>(private val key: (T) -> Any? = { it }, private val read: () -> T) : ObservableReworkChat<T> {
        override fun observe(): Flow<T> = changes.map { read() }.distinctUntilChangedBy(key)
    }

    /** A room's own changes (name, members, flags), not each new message in it. */
    private fun roomWatch(chatRoomId: Long) = Watch<ChatRoomEntity?>({ (it as? ChatRoomRecord)?.copy(latestMessageTime = null, snippet = null, sender = null) }) { room(chatRoomId) }

    override fun createChatRoomObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<ChatRoomEntity?> = roomWatch(chatRoomId)
    override fun createChatRoomChangeObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<ChatRoomEntity?> = roomWatch(chatRoomId)
    override fun createChatMembersObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<List<ChatRemoteMember>> =
        Watch { room(chatRoomId)?.chatActiveMembers.orEmpty().map { ChatRemoteMember(it.email, it.name, it.type, it.status, it.avatarUrl, it.lastReadMessageId) } }
    override fun createChatMessageObservable(accountId: Long, chatRoomId: Long, parent: ChatParent?): ObservableReworkChat<List<ChatMessageEntity>> =
        Watch { chatMessageRepository.getChatItems(accountId, chatRoomId, parent, includeDeleted = true, includeSystem = true, includePending = true) }
    override fun createChatTypingObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<List<ChatMemberEntity>> =
        Watch { appChatRepository.currentTypingList(chatRoomId).filterNot { room(chatRoomId)?.let(::selfEmail).equals(it.email, true) } }
    override fun createChatReadObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<List<ChatMemberLastMessageIdOfRoom>> =
        Watch { room(chatRoomId)?.chatMembersLastReadMessageIds.orEmpty() }

    /** Chat search: the messages of one room, or of all rooms, whose text holds the query, newest first. */
    private inner class Search : ChatBrowserRepository {
        override val browseStatus = MutableStateFlow(BrowseSyncStatus.Init)
        override var items: List<TransientChatData> = emptyList()
        override fun hasNext(): Boolean = false
        override fun clearSync() {
            items = emptyList()
            browseStatus.value = BrowseSyncStatus.Init
        }

        override suspend fun browse(option: BrowseOption, onLoading: () -> Unit, onCallback: () -> Unit, onError: (Exception) -> Unit) = onCallback()

        override suspend fun search(chatRoom: ChatRoomEntity?, query: String, onLoading: () -> Unit, onCallback: () -> Unit, onError: (Exception) -> Unit) {
            onLoading()
            val rooms = chatRoom?.let { listOfNotNull(room(it.chatRoomId)) } ?: appChatRepository.getChatRooms(false).filterIsInstance<ChatRoomRecord>()
            items = rooms.flatMap { room ->
                chatRepoFactory.messageRepository.getChatItems(room.accountKey, room.chatRoomId, null, includeDeleted = false, includeSystem = false, includePending = false)
                    .filter { query.isNotBlank() && it.content.orEmpty().contains(query.trim(), ignoreCase = true) }
                    .map { item ->
                        TransientChatData(item.serverId, room.chatRoomId, room.chatRoomDisplayName.orEmpty(), room.roomType, room.accessRole,
                            TransientChatItem(item.serverId, item.messageType, item.flags, item.content.orEmpty(), item.senderEmail.orEmpty(),
                                item.senderName, item.mentions, item.attachmentCount, item.createTime), sortDateMs = item.createTime)
                    }
            }.sortedByDescending { it.sortDateMs }
            browseStatus.value = BrowseSyncStatus.Loaded
            onCallback()
        }
    }

    /** The room messages: what is sent is stored at once, becomes the room's latest message and marks the room unread for everyone but its sender. */
    private inner class MessageApi : ChatBaseApi by offline.messageApi {
        override suspend fun syncMessages(chatRoomId: Long, param: Any?): Boolean = room(chatRoomId) != null
        override suspend fun syncLoadMore(parent: Any?): Boolean = true

        override suspend fun sendMessage(identity: ChatRoomIdentity, primaryId: String, message: MessageWithMentions, files: List<ChatRemoteFile>, replyMessage: ChatMessageEntity?): Boolean {
            val room = room(identity.chatRoomId) ?: return false
            if (message.message.isBlank() && files.isEmpty()) return false
            val id = ids.incrementAndGet()
            val sender = identity.account.emailAddress ?: return false
            val author = room.chatMembers.firstOrNull { it.email.equals(sender, true) }
                ?: member(identity.accountId, sender, ChatMemberType.Member, ChatMemberStatus.Entered, room.chatRoomId)
            val stored = files.map { it.toChatFile(id, room.chatRoomId, identity.accountId) }
            stored.forEach(fileRepository::save)
            val now = System.currentTimeMillis()
            val item = ChatMessageRecord(id, room.accountKey, room.chatRoomId, primaryId.ifBlank { UUID.randomUUID().toString() }, message.message,
                sender, author, now, now, mentions = message.mentions, files = stored, chatReply = replyMessage?.toChatReply())
            chatRepoFactory.messageRepository.save(item)
            appChatRepository.saveRoom(room.copy(latestMessageTime = now, snippet = item, sender = author,
                unreadFlags = room.unreadFlags || !sender.equals(selfEmail(room), true)))
            changed(room.chatRoomId, ChatNotifyType.Message)
            return true
        }

        override suspend fun editMessage(identity: ChatRoomIdentity, primaryId: String, original: ChatMessageInThread, message: MessageWithMentions, files: List<ChatRemoteFile>, chatReply: ChatReply?): Boolean =
            edit(original.serverId.orEmpty()) { it.copy(content = message.message, mentions = message.mentions, files = files.map { f -> f.toChatFile(it.id, it.chatRoomId, identity.accountId) }, chatReply = chatReply, updateTime = System.currentTimeMillis()) }

        override suspend fun deleteChatItem(rawId: Long): Boolean =
            chatRepoFactory.messageRepository.findById(rawId)?.let { item -> edit(item.serverId) { it.copy(isDeleted = true, updateTime = System.currentTimeMillis()) } } ?: false

        override suspend fun resendChatItem(rawId: Long): Boolean = chatRepoFactory.messageRepository.findById(rawId) != null

        private fun edit(serverId: String, change: (ChatMessageRecord) -> ChatMessageRecord): Boolean {
            val item = chatRepoFactory.messageRepository.findChatItemByServerId(serverId) as? ChatMessageRecord ?: return false
            chatRepoFactory.messageRepository.save(change(item))
            changed(item.chatRoomId, ChatNotifyType.Message)
            return true
        }
    }
}

internal data class ChatRoomMember(
    override val chatRoomId: Long,
    override val email: String,
    override val name: String?,
    override val type: ChatMemberType,
    override val status: ChatMemberStatus,
    override val id: Long = -1L,
    override val avatarUrl: String? = null,
    override val lastReadMessageId: String? = null,
) : ChatMemberEntity

internal data class ChatRoomRecord(
    override val chatRoomId: Long,
    override val accountKey: Long,
    override val primaryId: String?,
    override val chatRoomDisplayName: String?,
    override val description: String?,
    override val roomType: ChatRoomType,
    override val accessRole: ChatRoomAccessRole,
    override val selfMemberType: ChatMemberType?,
    override val selfMemberStatus: ChatMemberStatus? = ChatMemberStatus.Entered,
    override val favorite: Boolean = false,
    override val archive: Boolean = false,
    override var unreadFlags: Boolean = false,
    override val lastReadMessageId: String? = null,
    override var chatMembersLastReadMessageIds: List<ChatMemberLastMessageIdOfRoom> = emptyList(),
    override val latestMessageTime: Long? = null,
    override val snippet: ChatMessageEntity? = null,
    override val sender: ChatMemberEntity? = null,
    override val chatMembers: List<ChatMemberEntity> = emptyList(),
    override val photoDigest: String? = null,
    override val metaData: ChatRoomMetaData? = null,
) : ChatRoomEntity {
    override val id: Long get() = chatRoomId
    override val chatActiveMembers: List<ChatMemberEntity> get() = chatMembers.filter { it.status != ChatMemberStatus.Left }
}

internal data class ChatMessageRecord(
    override val id: Long,
    override val accountKey: Long,
    override val chatRoomId: Long,
    override val messageId: String,
    override val content: String?,
    override val sender: String?,
    override val senderMember: ChatMemberEntity?,
    override val createTime: Long,
    override val updateTime: Long,
    override val isDeleted: Boolean = false,
    override val mentions: List<MentionMember>? = null,
    override val files: List<ChatFileEntity> = emptyList(),
    override val chatReply: ChatReply? = null,
    override val messageType: ChatItemType = ChatItemType.Message,
    override val status: ChatItemSendStatus? = ChatItemSendStatus.Done,
    override val reactions: List<ChatReaction>? = null,
    override val linkPreview: ChatLinkPreviewEntity? = null,
    override val commentCount: Int = 0,
    override val contentUri: String? = null,
    override val chatRoom: ChatRoomEntity? = null,
    override val parentId: Long = 0L,
) : ChatMessageEntity
