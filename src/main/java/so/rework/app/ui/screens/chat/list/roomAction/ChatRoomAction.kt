/*
 * Defines the actions a chat room menu can offer, decides which of them apply to one member's view
 * of a room, and maps each action to its display title. createActions starts from the candidate
 * list that a ChatRoomActionFilter supplies. It builds a permission object from the member's room
 * attribute and the workspace role held by the ServiceLocator's workspace repository. It then
 * keeps only the actions whose permission and room state match. toTitle is a composable because it
 * reads string resources, so it can only be called during composition.
 */
package so.rework.app.ui.screens.chat.list.roomAction

import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.workspace.ChatMemberOfRoomAttribute
import com.ninefolders.hd3.domain.model.workspace.createWorkspacePermission

import so.rework.app.data.ServiceLocator
import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_add_members
import app.rendavan.desktop.desktop.generated.resources.chat_members
import app.rendavan.desktop.desktop.generated.resources.chat_room_action_details
import app.rendavan.desktop.desktop.generated.resources.chat_room_add_favorites
import app.rendavan.desktop.desktop.generated.resources.chat_room_archive
import app.rendavan.desktop.desktop.generated.resources.chat_room_change_to_access_role
import app.rendavan.desktop.desktop.generated.resources.chat_room_change_to_private_channel
import app.rendavan.desktop.desktop.generated.resources.chat_room_change_to_public_channel
import app.rendavan.desktop.desktop.generated.resources.chat_room_convert_to_channel
import app.rendavan.desktop.desktop.generated.resources.chat_room_delete
import app.rendavan.desktop.desktop.generated.resources.chat_room_leave
import app.rendavan.desktop.desktop.generated.resources.chat_room_notification
import app.rendavan.desktop.desktop.generated.resources.chat_room_remove_favorites
import app.rendavan.desktop.desktop.generated.resources.chat_room_unarchive
import org.jetbrains.compose.resources.stringResource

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
    /**
     * createActions never returns this entry, whatever the filter, but toTitle still gives it a
     * title.
     */
    MemberList,
    /**
     * Not a real action but a divider marker; createActions always keeps it and toTitle gives it
     * an empty string.
     */
    Separator,
    ;

    companion object {
        /**
         * The result keeps the filter's order and repeated entries, so Separators can end up next
         * to each other or at either end when the actions between them are dropped. For example,
         * with favorite = true and canFavorite set, FavoriteRemove is kept and FavoriteAdd is
         * dropped.
         */
        fun createActions(
            memberOfRoomAttribute: ChatMemberOfRoomAttribute,
            filter: ChatRoomActionFilter,
            favorite: Boolean
        ): List<ChatRoomAction> {
            // The workspace repository is read only once, on the next line, so the lazy delegate
            // just delays the lookup until then.
            val workspaceRepository by lazy { ServiceLocator.workspaceRepository }
            // The permission depends on both the room attribute and the current workspace role, so
            // the same room can give different menus in different workspaces.
            val permission = memberOfRoomAttribute.createWorkspacePermission(workspaceRepository.workspaceRole)

            return filter.getAllowedActions().filter { action ->
                when(action) {
                    Edit -> true
                    // When canFavorite is true, exactly one of FavoriteAdd and FavoriteRemove
                    // survives, chosen by the favorite argument; when it is false, neither does.
                    FavoriteAdd -> permission.canFavorite && !favorite
                    FavoriteRemove -> permission.canFavorite && favorite
                    // Archive and UnArchive depend on the room's archive flag, and each checks its
                    // own permission, so an archived room without canArchiveRecoverable shows
                    // neither.
                    Archive -> permission.canArchive && !memberOfRoomAttribute.archive
                    UnArchive -> permission.canArchiveRecoverable && memberOfRoomAttribute.archive
                    Notification -> permission.canNotification
                    Invite -> permission.canInvite
                    MakeChannel -> permission.canToMakeChannel
                    ChangeAccessRole -> permission.canAccessRole
                    // Only the switch to the opposite access role is offered. A room whose
                    // accessRole is neither Private nor Public gets neither change option.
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

/**
 * Each action maps to one string resource. Separator has none and returns an empty string.
 */
@Composable
fun ChatRoomAction.toTitle(): String {
    return when (this) {
        ChatRoomAction.Archive -> {
            stringResource(Res.string.chat_room_archive)
        }

        ChatRoomAction.UnArchive  -> {
            stringResource(Res.string.chat_room_unarchive)
        }

        ChatRoomAction.Leave -> {
            stringResource(Res.string.chat_room_leave)
        }

        ChatRoomAction.Delete -> {
            stringResource(Res.string.chat_room_delete)
        }

        ChatRoomAction.Edit    -> {
            stringResource(Res.string.chat_room_action_details)
        }

        ChatRoomAction.FavoriteAdd -> {
            stringResource(Res.string.chat_room_add_favorites)
        }

        ChatRoomAction.FavoriteRemove -> {
            stringResource(Res.string.chat_room_remove_favorites)
        }

        ChatRoomAction.Notification -> {
            stringResource(Res.string.chat_room_notification)
        }

        ChatRoomAction.Invite -> {
            stringResource(Res.string.chat_add_members)
        }

        ChatRoomAction.MakeChannel -> {
            stringResource(Res.string.chat_room_convert_to_channel)
        }

        ChatRoomAction.ChangeAccessRole -> {
            stringResource(Res.string.chat_room_change_to_access_role)
        }

        ChatRoomAction.ChangeToPublicChannel -> {
            stringResource(Res.string.chat_room_change_to_public_channel)
        }

        ChatRoomAction.ChangeToPrivateChannel -> {
            stringResource(Res.string.chat_room_change_to_private_channel)
        }

        ChatRoomAction.MemberList -> {
            stringResource(Res.string.chat_members)
        }

        ChatRoomAction.Separator -> {
            ""
        }
    }
}
