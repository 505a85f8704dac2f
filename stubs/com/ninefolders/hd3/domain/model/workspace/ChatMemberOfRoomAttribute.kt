// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.workspace): the members this program calls.
package com.ninefolders.hd3.domain.model.workspace

import com.ninefolders.hd3.domain.model.chat.ChatMemberType
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomType

data class ChatMemberOfRoomAttribute(
    val roomType: ChatRoomType,
    val favorite: Boolean,
    val role: ChatMemberType? = null,
    val accessRole: ChatRoomAccessRole = ChatRoomAccessRole.Private,
    val archive: Boolean = false,
)

fun ChatMemberOfRoomAttribute.createWorkspacePermission(workspaceRole: WorkspaceRole?): WorkspaceRoomPermission {
    val isAdmin = workspaceRole == WorkspaceRole.Owner || workspaceRole == WorkspaceRole.Admin
    val isGuest = workspaceRole == WorkspaceRole.Guest
    val isRoomManager = role == ChatMemberType.Owner || role == ChatMemberType.Manager
    val manages = isAdmin || isRoomManager
    val isChannel = roomType == ChatRoomType.Channel
    val isDirect = roomType == ChatRoomType.OneToOneDM || roomType == ChatRoomType.MultiDM
    val active = !archive

    return WorkspaceRoomPermission(
        canCreate = !isGuest,
        canEdit = isChannel && manages && active,
        canAccessRole = isChannel && manages,
        canFavorite = true,
        canArchive = isChannel && manages && active,
        canArchiveRecoverable = isChannel && manages && archive,
        canNotification = active,
        canInvite = active && !isGuest && (isChannel || roomType == ChatRoomType.MultiDM),
        canToMakeChannel = active && !isGuest && roomType == ChatRoomType.MultiDM,
        changePrivateToPublicChannel = isChannel && manages && active && accessRole == ChatRoomAccessRole.Private,
        changePublicToPrivateChannel = isChannel && manages && active && accessRole == ChatRoomAccessRole.Public,
        canLeave = !isDirect || roomType == ChatRoomType.MultiDM,
        canDelete = isChannel && manages,
    )
}
