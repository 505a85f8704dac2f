// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

import com.ninefolders.hd3.domain.model.workspace.WorkspaceChatItemPermission

data class ChatMessageInThread(
    val chatRoomId: Long,
    val parentChatRoomId: Long,
    val rawId: Long,
    val serverId: String?,
    val edited: Boolean,
    val message: ChatMessage,
    val bottomSheetStyle: ChatBottomSheetStyle,
    val commentStyle: ChatCommentStyle,
    val itemStyle: ChatItemStyle,
    val fileList: ChatFileList,
    val reaction: ChatReactionInput?,
    val chatReply: ChatReply?,
    val accountId: Long,
    val permission: WorkspaceChatItemPermission,
)
