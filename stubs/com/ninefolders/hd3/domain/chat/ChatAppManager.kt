// Stand-in for the maker's core library (com.ninefolders.hd3.domain.chat): the chat service the app talks to; implemented by the data layer.
package com.ninefolders.hd3.domain.chat

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatCommentEntity
import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.interactor.interactors.CreateChatRoomInteractor
import com.ninefolders.hd3.domain.interactor.interactors.ObservableReworkChat
import com.ninefolders.hd3.domain.model.AppType
import com.ninefolders.hd3.domain.model.chat.ChatRemoteMember
import com.ninefolders.hd3.domain.model.chat.ChatResultCode
import com.ninefolders.hd3.domain.model.chat.ChatRemoteRoom
import com.ninefolders.hd3.domain.model.chat.TransientChatData
import com.ninefolders.hd3.domain.preference.ChatPreference
import com.ninefolders.hd3.domain.repository.ChatAppRepository
import com.ninefolders.hd3.domain.repository.ChatItemRepository
import com.ninefolders.nfm.NFMVendor
import com.ninefolders.hd3.domain.browse.BrowseOption
import com.ninefolders.hd3.domain.browse.BrowseSyncStatus
import kotlinx.coroutines.flow.StateFlow

interface SoriAppManager {
    fun initializeOrUpdate()
    suspend fun subscribe()
}

interface ChatNotificationFactory

interface IChatAppFactory {
    fun create(vendor: NFMVendor): ChatAppManager
}

interface ChatBrowserRepository {
    val browseStatus: StateFlow<BrowseSyncStatus>
    val items: List<TransientChatData>
    fun hasNext(): Boolean
    fun clearSync()
    suspend fun browse(option: BrowseOption, onLoading: () -> Unit, onCallback: () -> Unit, onError: (Exception) -> Unit)
    suspend fun search(chatRoom: ChatRoomEntity?, query: String, onLoading: () -> Unit, onCallback: () -> Unit, onError: (Exception) -> Unit)
}

interface ChatAppManager {
    val isSupport: Boolean get() = true
    suspend fun createRoom(param: CreateChatRoomInteractor.Param): ChatResultCode
    val soriAppManager: SoriAppManager
    val preference: ChatPreference
    val chatRepository: ChatAppRepository
    val chatMessageRepository: ChatItemRepository<ChatMessageEntity>
    val chatCommentRepository: ChatItemRepository<ChatCommentEntity>
    val messageApi: ChatBaseApi
    val commentApi: ChatBaseApi
    val browseMentionsRepository: ChatBrowserRepository
    val browseCommentsRepository: ChatBrowserRepository
    val chatSearchRepository: ChatBrowserRepository
    val activeChatRoomIds: MutableMap<AppType, Long>
    val activeChatCommentParentIds: MutableSet<Any>

    fun setAppMovedToBackground(background: Boolean)
    suspend fun syncRoom()
    suspend fun enterRoom(accountId: Long, chatRoomId: Long): Boolean
    suspend fun leaveRoom(chatRoomId: Long): Boolean
    suspend fun deleteRoom(chatRoomId: Long): Boolean
    suspend fun updateRoomFavorite(chatRoomId: Long, favorite: Boolean): Boolean
    suspend fun changeToArchive(chatRoomId: Long, archive: Boolean): Boolean
    suspend fun changeAccessRole(chatRoomId: Long, role: Any?): Boolean
    suspend fun convertToChannel(chatRoomId: Long, displayName: String?): Boolean
    suspend fun findChatRoomByChatRoomId(chatRoomId: Long): ChatRoomEntity?
    suspend fun findChatRoomByPrimaryId(primaryId: String): ChatRoomEntity?
    suspend fun existChatRoomByPrimaryId(primaryId: String): Boolean
    suspend fun checkExistUsers(chatRoomId: Long?, emails: List<String>): List<Pair<String, com.ninefolders.hd3.domain.model.chat.ChatFindMemberStatus>>
    suspend fun updateRoom(chatRoomId: Long, name: String?, description: String?, photo: Any?, accessRole: com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole?): ChatResultCode
    suspend fun inviteMember(account: AccountEntity, chatRoomId: Long, members: List<*>): Boolean
    suspend fun assignMembersOfRoom(account: AccountEntity, chatRoomId: Long): com.ninefolders.hd3.domain.model.chat.ChatAssignMembers
    suspend fun sendReadMessage(chatRoomId: Long, chatMessageId: Long)
    suspend fun sendReadMessage(chatRoomId: Long, chatMessageId: String)
    suspend fun sendMessage(message: ChatMessageEntity): Boolean
    suspend fun sendMessage(message: com.ninefolders.hd3.domain.model.chat.ChatSocketMessage): Boolean
    suspend fun existFileOrNull(chatRoomId: Long, fileName: String): com.ninefolders.hd3.domain.model.chat.ChatRemoteFile?
    suspend fun fileUpload(
        file: com.ninefolders.hd3.domain.model.chat.ChatUploadFile,
        previewFile: java.io.File?,
        replaceFile: com.ninefolders.hd3.domain.model.chat.ReplaceFile?,
        onProgress: (Float) -> Unit,
    ): com.ninefolders.hd3.domain.model.chat.ChatRemoteFile
    suspend fun fileDownload(
        roomId: Long,
        fileKey: String?,
        mediaType: com.ninefolders.hd3.domain.model.chat.ChatDownloadType,
        cancellationToken: Any?,
        onDownloadProgress: ((Float) -> Unit)?,
    ): com.ninefolders.hd3.domain.platform.cypher.file.IFile
    fun fileUploadCancel(chatRoomId: Long, keys: List<String>)

    fun createChatParentMessageObservable(accountId: Long, chatRoomId: Long, parent: ChatParent?): ObservableReworkChat<ChatRoomEntity?>
    fun createChatCommentsObservable(accountId: Long, chatRoomId: Long, parent: ChatParent?): ObservableReworkChat<List<ChatCommentEntity>>
    fun createChatRoomObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<ChatRoomEntity?>
    fun createChatRoomChangeObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<ChatRoomEntity?>
    fun createChatMembersObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<List<ChatRemoteMember>>
    fun createChatMessageObservable(accountId: Long, chatRoomId: Long, parent: ChatParent?): ObservableReworkChat<List<ChatMessageEntity>>
    fun createChatTypingObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<List<ChatMemberEntity>>
    fun createChatReadObservable(accountId: Long, chatRoomId: Long): ObservableReworkChat<List<com.ninefolders.hd3.domain.model.chat.ChatMemberLastMessageIdOfRoom>>
    fun removeObservable(observable: ObservableReworkChat<*>)
}

interface ChatBaseApi {
    suspend fun syncMessages(chatRoomId: Long, param: Any?): Boolean
    suspend fun syncComments(chatRoomId: Long, parentServerId: String, parentType: Any?, param: Any?): Boolean
    suspend fun syncLoadMore(parent: Any?): Boolean
    suspend fun sendMessage(identity: com.ninefolders.hd3.domain.model.chat.ChatRoomIdentity, primaryId: String, message: com.ninefolders.hd3.domain.model.chat.MessageWithMentions, files: List<com.ninefolders.hd3.domain.model.chat.ChatRemoteFile>, replyMessage: ChatMessageEntity?): Boolean
    suspend fun editMessage(identity: com.ninefolders.hd3.domain.model.chat.ChatRoomIdentity, primaryId: String, original: com.ninefolders.hd3.domain.model.chat.ChatMessageInThread, message: com.ninefolders.hd3.domain.model.chat.MessageWithMentions, files: List<com.ninefolders.hd3.domain.model.chat.ChatRemoteFile>, chatReply: com.ninefolders.hd3.domain.model.chat.ChatReply?): Boolean
    suspend fun writeComment(parent: ChatParent, message: com.ninefolders.hd3.domain.model.chat.MessageWithMentions, files: List<com.ninefolders.hd3.domain.model.chat.ChatRemoteFile>, replyMessage: com.ninefolders.hd3.domain.entity.ChatItemEntity?): Boolean
    suspend fun updateComment(rawId: Long, message: com.ninefolders.hd3.domain.model.chat.MessageWithMentions, files: List<com.ninefolders.hd3.domain.model.chat.ChatRemoteFile>, chatReply: com.ninefolders.hd3.domain.model.chat.ChatReply?): Boolean
    suspend fun updateReaction(rawId: Long, reaction: com.ninefolders.hd3.domain.model.chat.ChatReactionInput?): Boolean
    suspend fun resendChatItem(rawId: Long): Boolean
    suspend fun deleteChatItem(rawId: Long): Boolean
    suspend fun deleteLocalChatItem(rawId: Long): Boolean
    suspend fun searchChatItem(chatRoom: ChatRoomEntity, messageId: String): Pair<com.ninefolders.hd3.domain.entity.ChatItemEntity, com.ninefolders.hd3.domain.model.chat.ChatItemSource>?
}

interface ChatRoomBrowser {
    suspend fun browse(option: BrowseOption): List<ChatRemoteRoom>
}
