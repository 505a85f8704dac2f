// Stand-in for the maker's core library (com.ninefolders.hd3.data.chat): the chat service when chat is off: no rooms, every request refused.
package com.ninefolders.hd3.data.chat

import com.ninefolders.hd3.domain.browse.BrowseOption
import com.ninefolders.hd3.domain.browse.BrowseSyncStatus
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.chat.ChatBaseApi
import com.ninefolders.hd3.domain.chat.ChatBrowserRepository
import com.ninefolders.hd3.domain.chat.SoriAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatCommentEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.interactor.interactors.CreateChatRoomInteractor
import com.ninefolders.hd3.domain.interactor.interactors.ObservableReworkChat
import com.ninefolders.hd3.domain.model.AppType
import com.ninefolders.hd3.domain.model.chat.ChatRemoteMember
import com.ninefolders.hd3.domain.model.chat.ChatResultCode
import com.ninefolders.hd3.domain.model.chat.RealtimeChatRoom
import com.ninefolders.hd3.domain.model.chat.RealtimeTyping
import com.ninefolders.hd3.domain.model.chat.TransientChatData
import com.ninefolders.hd3.domain.preference.ChatPreference
import com.ninefolders.hd3.domain.repository.ChatAppRepository
import com.ninefolders.hd3.domain.repository.ChatItemRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/** Sori (the push side of chat) when chat is off: nothing to set up or subscribe to. */
object NoSoriAppManagerImpl : SoriAppManager {
    override fun initializeOrUpdate() = Unit
    override suspend fun subscribe() = Unit
}

class NoChatAppManagerImpl(override val soriAppManager: SoriAppManager) : ChatAppManager {

    override val isSupport: Boolean = false

    override val preference: ChatPreference = object : ChatPreference {
        override var useFavoriteFolder: Boolean = false
    }

    override val chatRepository: ChatAppRepository = object : ChatAppRepository {
        override val channels: List<ChatRoomEntity> get() = emptyList()
        override fun getChatRoom(chatRoomId: Long): ChatRoomEntity? = null
        override fun getChatRooms(archive: Boolean): List<ChatRoomEntity> = emptyList()
        override fun findFavoritesLists(): List<ChatRoomEntity> = emptyList()
        override fun updateChatRoom(chatRoom: RealtimeChatRoom) = Unit
        override fun updateLastReadMessageId(chatRoomId: Long, messageId: String) = Unit
        override fun addTyping(typing: RealtimeTyping) = Unit
        override fun currentTypingList(chatRoomId: Long): List<ChatMemberEntity> = emptyList()
    }

    override val chatMessageRepository: ChatItemRepository<ChatMessageEntity> = EmptyItems()
    override val chatCommentRepository: ChatItemRepository<ChatCommentEntity> = EmptyItems()

    override val messageApi: ChatBaseApi = NoApi
    override val commentApi: ChatBaseApi = NoApi

    override val browseMentionsRepository: ChatBrowserRepository = EmptyBrowser()
    override val browseCommentsRepository: ChatBrowserRepository = EmptyBrowser()
    override val chatSearchRepository: ChatBrowserRepository = EmptyBrowser()

    override val activeChatRoomIds: MutableMap<AppType, Long> = ConcurrentHashMap()
    override val activeChatCommentParentIds: MutableSet<Any> = ConcurrentHashMap.newKeySet()

    override suspend fun createRoom(param: CreateChatRoomInteractor.Param): ChatResultCode = ChatResultCode.Fail
    override fun setAppMovedToBackground(background: Boolean) = Unit
    override suspend fun syncRoom() = Unit
    override suspend fun enterRoom(accountId: Long, chatRoomId: Long): Boolean = false
    override suspend fun leaveRoom(chatRoomId: Long): Boolean = false
    override suspend fun deleteRoom(chatRoomId: Long): Boolean = false
    override suspend fun updateRoomFavorite(chatRoomId: Long, favorite: Boolean): Boolean = false
    override suspend fun changeToArchive(chatRoomId: Long, archive: Boolean): Boolean = false
    override suspend fun changeAccessRole(chatRoomId: Long, role: Any?): Boolean = false
    override suspend fun convertToChannel(chatRoomId: Long, displayName: String?): Boolean = false
    override suspend fun findChatRoomByChatRoomId(chatRoomId: Long): ChatRoomEntity? = null
    override suspend fun findChatRoomByPrimaryId(primaryId: String): ChatRoomEntity? = null
    override suspend fun existChatRoomByPrimaryId(primaryId: String): Boolean = false
    override suspend fun checkExistUsers(chatRoomId: Long?, emails: List<String>): List<Pair<String, com.ninefolders.hd3.domain.model.chat.ChatFindMemberStatus>> =
        emails.map { it to com.ninefolders.hd3.domain.model.chat.ChatFindMemberStatus.No }
    override suspend fun updateRoom(chatRoomId: Long, name: String?, description: String?, photo: Any?, accessRole: com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole?): ChatResultCode = ChatResultCode.Fail
    override suspend fun inviteMember(account: AccountEntity, chatRoomId: Long, members: List<*>): Boolean = false
    override suspend fun assignMembersOfRoom(account: AccountEntity, chatRoomId: Long): com.ninefolders.hd3.domain.model.chat.ChatAssignMembers =
        com.ninefolders.hd3.domain.model.chat.ChatAssignMembers()
    override suspend fun sendReadMessage(chatRoomId: Long, chatMessageId: Long) = Unit
    override suspend fun sendReadMessage(chatRoomId: Long, chatMessageId: String) = Unit
    override suspend fun sendMessage(message: ChatMessageEntity): Boolean = false
    override suspend fun sendMessage(message: com.ninefolders.hd3.domain.model.chat.ChatSocketMessage): Boolean = false
    override suspend fun existFileOrNull(chatRoomId: Long, fileName: String): com.ninefolders.hd3.domain.model.chat.ChatRemoteFile? = null
    override suspend fun fileUpload(
        file: com.ninefolders.hd3.domain.model.chat.ChatUploadFile,
        previewFile: java.io.File?,
        replaceFile: com.ninefolders.hd3.domain.model.chat.ReplaceFile?,
        onProgress: (Float) -> Unit,
    ): com.ninefolders.hd3.domain.model.chat.ChatRemoteFile =
        throw com.ninefolders.hd3.domain.exception.NFALException(com.ninefolders.hd3.domain.exception.NFALErrorCode.Unknown, "No chat service to upload ${file.fileName} to")
    override suspend fun fileDownload(
        roomId: Long,
        fileKey: String?,
        mediaType: com.ninefolders.hd3.domain.model.chat.ChatDownloadType,
        cancellationToken: Any?,
        onDownloadProgress: ((Float) -> Unit)?,
    ): com.ninefolders.hd3.domain.platform.cypher.file.IFile =
        throw java.io.IOException("No chat service to download $fileKey from")
    override fun fileUploadCancel(chatRoomId: Long, keys: List<String>) = Unit

    override fun createChatParentMessageObservable(accountId: Long, chatRoomId: Long, parent: ChatParent?): ObservableReworkChat<ChatRoomEntity?> = Constant(null)
    override fun createChatCommentsObservable(accountId: Long, chatRoomId: Long, parent: ChatParent?): ObservableReworkChat<List<ChatCommentEntity>> = Constant(emptyList())
    override fun createChatRoomObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<ChatRoomEntity?> = Constant(null)
    override fun createChatRoomChangeObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<ChatRoomEntity?> = Constant(null)
    override fun createChatMembersObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<List<ChatRemoteMember>> = Constant(emptyList())
    override fun createChatMessageObservable(accountId: Long, chatRoomId: Long, parent: ChatParent?): ObservableReworkChat<List<ChatMessageEntity>> = Constant(emptyList())
    override fun createChatTypingObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<List<ChatMemberEntity>> = Constant(emptyList())
    override fun createChatReadObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<List<com.ninefolders.hd3.domain.model.chat.ChatMemberLastMessageIdOfRoom>> = Constant(emptyList())
    override fun removeObservable(observable: ObservableReworkChat<*>) = Unit

    private class Constant<T>(private val value: T) : ObservableReworkChat<T> {
        override fun observe(): Flow<T> = flowOf(value)
    }

    private class EmptyItems<T : ChatItemEntity> : ChatItemRepository<T> {
        override fun getChatItems(
            accountId: Long, chatRoomId: Long, parent: ChatParent?,
            includeDeleted: Boolean, includeSystem: Boolean, includePending: Boolean,
        ): List<T> = emptyList()

        override fun findChatItemByServerId(serverId: String): T? = null
    }

    private object NoApi : ChatBaseApi {
        override suspend fun syncMessages(chatRoomId: Long, param: Any?): Boolean = false
        override suspend fun syncComments(chatRoomId: Long, parentServerId: String, parentType: Any?, param: Any?): Boolean = false
        override suspend fun syncLoadMore(parent: Any?): Boolean = false
        override suspend fun sendMessage(identity: com.ninefolders.hd3.domain.model.chat.ChatRoomIdentity, primaryId: String, message: com.ninefolders.hd3.domain.model.chat.MessageWithMentions, files: List<com.ninefolders.hd3.domain.model.chat.ChatRemoteFile>, replyMessage: ChatMessageEntity?): Boolean = false
        override suspend fun editMessage(identity: com.ninefolders.hd3.domain.model.chat.ChatRoomIdentity, primaryId: String, original: com.ninefolders.hd3.domain.model.chat.ChatMessageInThread, message: com.ninefolders.hd3.domain.model.chat.MessageWithMentions, files: List<com.ninefolders.hd3.domain.model.chat.ChatRemoteFile>, chatReply: com.ninefolders.hd3.domain.model.chat.ChatReply?): Boolean = false
        override suspend fun writeComment(parent: ChatParent, message: com.ninefolders.hd3.domain.model.chat.MessageWithMentions, files: List<com.ninefolders.hd3.domain.model.chat.ChatRemoteFile>, replyMessage: com.ninefolders.hd3.domain.entity.ChatItemEntity?): Boolean = false
        override suspend fun updateComment(rawId: Long, message: com.ninefolders.hd3.domain.model.chat.MessageWithMentions, files: List<com.ninefolders.hd3.domain.model.chat.ChatRemoteFile>, chatReply: com.ninefolders.hd3.domain.model.chat.ChatReply?): Boolean = false
        override suspend fun updateReaction(rawId: Long, reaction: com.ninefolders.hd3.domain.model.chat.ChatReactionInput?): Boolean = false
        override suspend fun resendChatItem(rawId: Long): Boolean = false
        override suspend fun deleteChatItem(rawId: Long): Boolean = false
        override suspend fun deleteLocalChatItem(rawId: Long): Boolean = false
        override suspend fun searchChatItem(chatRoom: ChatRoomEntity, messageId: String): Pair<com.ninefolders.hd3.domain.entity.ChatItemEntity, com.ninefolders.hd3.domain.model.chat.ChatItemSource>? = null
    }

    private class EmptyBrowser : ChatBrowserRepository {
        private val status = MutableStateFlow(BrowseSyncStatus.Init)
        override val browseStatus: StateFlow<BrowseSyncStatus> get() = status
        override val items: List<TransientChatData> get() = emptyList()
        override fun hasNext(): Boolean = false
        override fun clearSync() {
            status.value = BrowseSyncStatus.Init
        }

        override suspend fun browse(option: BrowseOption, onLoading: () -> Unit, onCallback: () -> Unit, onError: (Exception) -> Unit) {
            status.value = BrowseSyncStatus.Loaded
            onCallback()
        }

        override suspend fun search(chatRoom: ChatRoomEntity?, query: String, onLoading: () -> Unit, onCallback: () -> Unit, onError: (Exception) -> Unit) {
            status.value = BrowseSyncStatus.Loaded
            onCallback()
        }
    }
}
