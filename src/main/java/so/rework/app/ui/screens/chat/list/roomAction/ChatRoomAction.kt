package so.rework.app.ui.screens.chat.list.roomAction

import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.workspace.ChatMemberOfRoomAttribute
import com.ninefolders.hd3.domain.model.workspace.createWorkspacePermission

import so.rework.app.data.ServiceLocator

enum class ChatRoomAction {
    Edit,
    FavoriteAdd,
    FavoriteRemove,
    Archive,
    UnArchive,
    Notification,
    Invite,
    MakeChannel,
    ChangeAccessRole,
    ChangeToPublicChannel,
    ChangeToPrivateChannel,
    Leave,
    Delete,
    MemberList,
    Separator,
    ;

    companion object {
        fun createActions(
            memberOfRoomAttribute: ChatMemberOfRoomAttribute,
            filter: ChatRoomActionFilter,
            favorite: Boolean
        ): List<ChatRoomAction> {
            val workspaceRepository by lazy { ServiceLocator.workspaceRepository }
            val permission = memberOfRoomAttribute.createWorkspacePermission(workspaceRepository.workspaceRole)

            return filter.getAllowedActions().filter { action ->
                when(action) {
                    Edit -> true
                    FavoriteAdd -> permission.canFavorite && !favorite
                    FavoriteRemove -> permission.canFavorite && favorite
                    Archive -> permission.canArchive && !memberOfRoomAttribute.archive
                    UnArchive -> permission.canArchiveRecoverable && memberOfRoomAttribute.archive
                    Notification -> permission.canNotification
                    Invite -> permission.canInvite
                    MakeChannel -> permission.canToMakeChannel
                    ChangeAccessRole -> permission.canAccessRole
                    ChangeToPublicChannel -> permission.changePrivateToPublicChannel && memberOfRoomAttribute.accessRole == ChatRoomAccessRole.Private
                    ChangeToPrivateChannel -> permission.changePublicToPrivateChannel && memberOfRoomAttribute.accessRole == ChatRoomAccessRole.Public
                    Leave -> permission.canLeave
                    Delete -> permission.canDelete
                    Separator -> true
                    MemberList -> false
                }
            }
        }
    }
}
