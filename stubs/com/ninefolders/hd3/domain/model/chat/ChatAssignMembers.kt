// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members of a room as the chat server reports them.
package com.ninefolders.hd3.domain.model.chat

import com.ninefolders.hd3.domain.entity.ChatMemberEntity

data class ChatAssignMembers(
    val chatMembers: List<ChatMemberEntity> = emptyList(),
    val chatMemberLastMessageIds: List<ChatMemberLastMessageIdOfRoom> = emptyList(),
)
