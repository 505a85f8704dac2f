// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

import com.ninefolders.hd3.domain.model.chat.ChatItemParentType

interface ChatParent {
    val serverId: String
    val type: ChatItemParentType
}
