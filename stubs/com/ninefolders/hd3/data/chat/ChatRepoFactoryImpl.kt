// Stand-in for the maker's core library (com.ninefolders.hd3.data.chat): hands the chat service the item store of a room or a thread.
package com.ninefolders.hd3.data.chat

import android.content.Context
import com.ninefolders.hd3.data.chat.repo.ChatFileRepositoryImpl
import com.ninefolders.hd3.data.chat.repo.adapter.ChatCommentRepoAdapter
import com.ninefolders.hd3.data.chat.repo.adapter.ChatItemRepoAdapter
import com.ninefolders.hd3.data.chat.repo.adapter.ChatMessageRepoAdapter
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.model.chat.ChatItemParentType
import com.ninefolders.hd3.domain.repository.ChatLinkPreviewRepository
import com.ninefolders.hd3.domain.repository.ChatMemberRepository

class ChatRepoFactoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    val fileRepository: ChatFileRepositoryImpl,
    val chatMemberRepository: ChatMemberRepository,
    val linkPreviewRepository: ChatLinkPreviewRepository,
    val messageRepository: ChatMessageRepoAdapter,
    val commentRepository: ChatCommentRepoAdapter,
    private val appChangeNotifier: AppChangeNotifier,
) {
    /** The store of a room's messages (no parent or the room) or of a thread's comments (a message parent). */
    fun itemRepository(parent: ChatParent?): ChatItemRepoAdapter<*> =
        if (parent == null || parent.type == ChatItemParentType.Room) messageRepository else commentRepository

    fun deleteRoom(chatRoomId: Long) {
        messageRepository.deleteRoom(chatRoomId)
        commentRepository.deleteRoom(chatRoomId)
        fileRepository.deleteRoom(chatRoomId)
    }
}
