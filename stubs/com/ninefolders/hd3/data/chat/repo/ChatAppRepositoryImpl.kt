// Stand-in for the maker's core library (com.ninefolders.hd3.data.chat.repo): the chat rooms of the signed-in accounts, their read marks and who is typing, in memory.
package com.ninefolders.hd3.data.chat.repo

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.model.chat.ChatRoomType
import com.ninefolders.hd3.domain.model.chat.RealtimeChatRoom
import com.ninefolders.hd3.domain.model.chat.RealtimeTyping
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ChatAppRepository
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ChatAppRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val preferenceRepository: PreferenceRepository,
    private val accountRepository: AccountRepository,
    private val fileRepository: ChatFileRepositoryImpl,
    private val chatMemberRepository: ChatMemberRepository,
    private val appChangeNotifier: AppChangeNotifier,
) : ChatAppRepository {
    private val rooms = ConcurrentHashMap<Long, ChatRoomEntity>()
    private val lastRead = ConcurrentHashMap<Long, String>()
    private val typing = CopyOnWriteArrayList<RealtimeTyping>()

    fun saveRoom(room: ChatRoomEntity) {
        rooms[room.chatRoomId] = room
    }

    fun deleteRoom(chatRoomId: Long) {
        rooms.remove(chatRoomId)
        lastRead.remove(chatRoomId)
        fileRepository.deleteRoom(chatRoomId)
    }

    fun lastReadMessageId(chatRoomId: Long): String? = lastRead[chatRoomId] ?: rooms[chatRoomId]?.lastReadMessageId

    override val channels: List<ChatRoomEntity>
        get() = rooms.values.filter { it.roomType == ChatRoomType.Channel && !it.archive }.sortedBy { it.chatRoomDisplayName.orEmpty().lowercase() }

    override fun getChatRoom(chatRoomId: Long): ChatRoomEntity? = rooms[chatRoomId]

    override fun getChatRooms(archive: Boolean): List<ChatRoomEntity> =
        rooms.values.filter { it.archive == archive }.sortedByDescending { it.latestMessageTime ?: 0L }

    override fun findFavoritesLists(): List<ChatRoomEntity> = rooms.values.filter { it.favorite && !it.archive }

    override fun updateChatRoom(chatRoom: RealtimeChatRoom) {
        rooms[chatRoom.chatRoomId]?.let { it.unreadFlags = chatRoom.unreadFlags }
    }

    override fun updateLastReadMessageId(chatRoomId: Long, messageId: String) {
        lastRead[chatRoomId] = messageId
        rooms[chatRoomId]?.unreadFlags = false
    }

    override fun addTyping(typing: RealtimeTyping) {
        this.typing.removeIf { it.chatRoomId == typing.chatRoomId && it.memberEmail.equals(typing.memberEmail, true) }
        this.typing.add(typing)
    }

    /** The members who typed in the room within the last [TYPING_MILLIS]. */
    override fun currentTypingList(chatRoomId: Long): List<ChatMemberEntity> {
        val now = System.currentTimeMillis()
        typing.removeIf { now - it.time > TYPING_MILLIS }
        val room = rooms[chatRoomId]
        return typing.filter { it.chatRoomId == chatRoomId }.mapNotNull { t ->
            room?.chatMembers?.firstOrNull { it.email.equals(t.memberEmail, true) }
                ?: room?.let { chatMemberRepository.findMember(it.accountKey, t.memberEmail) }
        }
    }

    companion object {
        const val TYPING_MILLIS = 5_000L
    }
}
