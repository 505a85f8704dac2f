// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity

data class ChatRoomIdentity(
    val account: AccountEntity,
    val chatRoom: ChatRoomEntity,
) {
    val accountId: Long
        get() = account.id

    val chatRoomId: Long
        get() = chatRoom.chatRoomId
}
