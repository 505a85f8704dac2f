/*
 * Shared helpers for the chat tests: in-memory fakes for rooms, members, accounts and messages,
 * plus behindChatActivation and createChatRoom. behindChatActivation sets a workspace token, a
 * workspace with chat support, a signed-in account and the chat preference, runs a test body, and
 * then clears the workspace and deletes the account. createChatRoom goes through the same
 * room-creation interactor the editor uses, then looks the room up, so tests get the stored
 * entity. createChatRoom needs the activated chat service, so tests call it only inside
 * behindChatActivation's block.
 */
package so.rework.app.ui.screens.chat

import com.ninefolders.hd3.data.model.ChatMemberProxy
import com.ninefolders.hd3.data.repository.WorkspaceRepositoryImpl
import com.ninefolders.hd3.domain.interactor.interactors.CreateChatRoomInteractor
import com.ninefolders.hd3.domain.model.chat.ChatFindMemberStatus
import com.ninefolders.hd3.domain.model.nfal.NFALToken
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRole
import kotlinx.coroutines.runBlocking
import so.rework.app.data.ServiceLocator
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.entity.ChatRoomMetaData
import com.ninefolders.hd3.domain.model.chat.ChatMemberLastMessageIdOfRoom
import com.ninefolders.hd3.domain.model.chat.ChatMemberStatus
import com.ninefolders.hd3.domain.model.chat.ChatMemberType
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomType
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatLinkPreviewEntity
import com.ninefolders.hd3.domain.model.chat.ChatItemSendStatus
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import com.ninefolders.hd3.domain.model.chat.ChatReaction
import com.ninefolders.hd3.domain.model.chat.ChatReply
import com.ninefolders.hd3.domain.model.chat.MentionMember

/** A chat room as the chat service would hand it out (test data). */
internal fun chatRoom(
    roomId: Long,
    type: ChatRoomType = ChatRoomType.Channel,
    self: ChatMemberType = ChatMemberType.Member,
    isFavorite: Boolean = false,
    members: List<ChatMemberEntity> = emptyList(),
): ChatRoomEntity = object : ChatRoomEntity {
    // id and chatRoomId are both roomId, so a room's key and its chat id always agree.
    override val id = roomId
    override val accountKey = 1L
    override val chatRoomId = roomId
    // The primary id and display name come from the id; for example, chatRoom(9202) is named "Room
    // 9202".
    override val primaryId: String? = "room-$roomId"
    override val chatRoomDisplayName: String? = "Room $roomId"
    override val description: String? = null
    override val roomType = type
    override val accessRole = ChatRoomAccessRole.Public
    // The account has always entered the room; self decides whether it is a plain member or a
    // manager, and the action tests rely on that.
    override val selfMemberStatus: ChatMemberStatus? = ChatMemberStatus.Entered
    override val selfMemberType: ChatMemberType? = self
    override val favorite = isFavorite
    override val archive = false
    override var unreadFlags = false
    override val lastReadMessageId: String? = null
    override var chatMembersLastReadMessageIds: List<ChatMemberLastMessageIdOfRoom> = emptyList()
    override val latestMessageTime: Long? = null
    override val snippet: ChatMessageEntity? = null
    override val sender: ChatMemberEntity? = null
    override val photoDigest: String? = null
    // Every given member also counts as active.
    override val chatMembers = members
    override val chatActiveMembers = members
    override val metaData: ChatRoomMetaData? = null
}

/**
 * ChatMemberProxy is filled in after construction, with only its name and email set.
 */
internal fun chatMember(name: String, mail: String): ChatMemberEntity = ChatMemberProxy().apply { this.name = name; email = mail }

/**
 * Every chatAccount has id 7001, whatever the address, so members saved for it are shared by all
 * tests that use it.
 */
internal fun chatAccount(mail: String) = AccountEntity(id = 7001, emailAddress = mail, displayName = "Me")

/** A room message as the chat service stores it (test data). */
internal fun chatMessage(roomId: Long, id: String, time: Long, author: ChatMemberEntity?, text: String?, kind: ChatItemType = ChatItemType.Message, deleted: Boolean = false): ChatMessageEntity =
    object : ChatMessageEntity {
        // The time doubles as the numeric id, so two messages with the same time share an id.
        override val id = time
        override val accountKey = 1L
        override val chatRoomId = roomId
        override val chatRoom: ChatRoomEntity? = null
        override val parentId = 0L
        override val messageId = id
        override val messageType = kind
        override val content = text
        // sender is the author's email, or null when there is no author.
        override val sender = author?.email
        override val senderMember = author
        override val createTime = time
        // A deleted message gets Long.MAX_VALUE as its update time, which is later than any real
        // time.
        override val updateTime = if (deleted) Long.MAX_VALUE else time
        override val isDeleted = deleted
        override val status: ChatItemSendStatus? = ChatItemSendStatus.Done
        override val mentions: List<MentionMember>? = null
        override val files: List<ChatFileEntity> = emptyList()
        override val contentUri: String? = null
        override val commentCount = 0
        override val reactions: List<ChatReaction>? = null
        override val chatReply: ChatReply? = null
        override val linkPreview: ChatLinkPreviewEntity? = null
    }

/**
 * Runs [block] behind the workspace activation (which still refuses here): the workspace stands as an activated one
 * with chat, its account [name]@example.test signed in and chat on in the settings; the chat service then is the in-memory chat server.
 */
internal fun behindChatActivation(name: String, block: suspend (AccountEntity) -> Unit): Unit = runBlocking {
    val workspace = ServiceLocator.workspaceRepository as WorkspaceRepositoryImpl
    val accounts = ServiceLocator.accountRepository
    // saveAccount returns the new account's id, which is used both to read the account back and to
    // delete it afterwards.
    val id = accounts.saveAccount(AccountEntity(emailAddress = "$name@example.test", displayName = name, nfalValue = name))
    // The token, the workspace with chat support and the chat preference are all set before block
    // runs.
    workspace.updateToken(NFALToken(workspaceId = "workspace-$name", userId = name))
    workspace.updateWorkspace("workspace-$name", WorkspaceRole.Member, chatSupport = true)
    ServiceLocator.preferenceRepository.chatEnabled = true
    try {
        // block receives the account as stored, with its id, rather than the entity passed to
        // saveAccount.
        block(accounts.getAccount(id)!!)
    } finally {
        // Runs even when block throws, so the next test starts outside the activation, which
        // ChatRoomActionTest's first test depends on.
        workspace.clear()
        accounts.deleteAccount(id)
    }
}

/** A room made on the chat server, as the room editor's create request makes it. */
internal suspend fun createChatRoom(title: String, members: List<String>, type: ChatRoomType = ChatRoomType.Channel): ChatRoomEntity {
    val chat = ServiceLocator.chatAppManager
    // Every member address is marked as found (Yes). The primary id is "primary-" plus the title,
    // and the lookup below finds the room by it.
    val param = CreateChatRoomInteractor.Param(title, "", "primary-$title", members.map { it to ChatFindMemberStatus.Yes }, null, type, ChatRoomAccessRole.Public, null)
    val code = CreateChatRoomInteractor(ServiceLocator).executeSync(param)
    // Any result other than Success fails with the code in the message.
    check(code == com.ninefolders.hd3.domain.model.chat.ChatResultCode.Success) { "room not created: $code" }
    // Reads back the stored room by its primary id; the !! fails if the server holds none.
    return chat.findChatRoomByPrimaryId(param.primaryId)!!
}
