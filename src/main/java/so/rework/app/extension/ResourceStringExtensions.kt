/*
 * Turns a ChatErrorType into user-facing text in two steps. First it picks a compiled string
 * resource, then it resolves that resource for the current locale inside composition.
 * ChatErrorType.stringResource does only the mapping and can be called anywhere, while message
 * wraps it and must run in a composable. Several error kinds share one resource, so different
 * failures can show the same text.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_chat_connection_message
import app.rendavan.desktop.desktop.generated.resources.error_chat_create_room_message
import app.rendavan.desktop.desktop.generated.resources.error_chat_direct_message_member_over
import app.rendavan.desktop.desktop.generated.resources.error_chat_enter_room_message
import app.rendavan.desktop.desktop.generated.resources.error_chat_favorite
import app.rendavan.desktop.desktop.generated.resources.error_chat_favorite_order
import app.rendavan.desktop.desktop.generated.resources.error_chat_invite_member
import app.rendavan.desktop.desktop.generated.resources.error_chat_leave_member
import app.rendavan.desktop.desktop.generated.resources.error_chat_notification_config
import app.rendavan.desktop.desktop.generated.resources.error_chat_private_access_role
import app.rendavan.desktop.desktop.generated.resources.error_chat_public_access_role
import app.rendavan.desktop.desktop.generated.resources.error_chat_room_not_found
import app.rendavan.desktop.desktop.generated.resources.error_chat_save_room_message
import app.rendavan.desktop.desktop.generated.resources.error_chat_archive
import app.rendavan.desktop.desktop.generated.resources.error_chat_unarchive
import app.rendavan.desktop.desktop.generated.resources.error_chat_delete_room
import app.rendavan.desktop.desktop.generated.resources.error_chat_convert_to_private_channel
import app.rendavan.desktop.desktop.generated.resources.error_delete_chat_message
import app.rendavan.desktop.desktop.generated.resources.error_open_chat_message
import app.rendavan.desktop.desktop.generated.resources.error_send_chat_message
import app.rendavan.desktop.desktop.generated.resources.error_network_disconnected
import app.rendavan.desktop.desktop.generated.resources.error_duplicate_channel_name
import app.rendavan.desktop.desktop.generated.resources.not_found_event
import com.ninefolders.hd3.domain.model.chat.ChatErrorType
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Must be called from a composable, because the compose stringResource lookup takes the locale
 * from composition and resolves the text again when the locale changes.
 */
@Composable
fun ChatErrorType.message(): String {
    // The inner call is the mapping extension below on this receiver and returns a StringResource.
    // The outer call is the compose lookup, which turns that resource into the localized String.
    return stringResource(stringResource())
}

/**
 * The when is returned as an expression with no else branch, so it must name every ChatErrorType
 * case. Adding a case to ChatErrorType therefore fails to compile until that case gets a resource
 * here. This function is not composable, so code outside composition can use it to hold a resource
 * and resolve it later.
 */
fun ChatErrorType.stringResource(): StringResource {
    return when(this) {
        ChatErrorType.ErrorChatRoomNotExist -> Res.string.error_chat_room_not_found
        ChatErrorType.ErrorCreateRoom -> Res.string.error_chat_create_room_message
        ChatErrorType.ErrorConnection -> Res.string.error_chat_connection_message
        ChatErrorType.ErrorOpenChat -> Res.string.error_open_chat_message
        ChatErrorType.ErrorSendMessage -> Res.string.error_send_chat_message
        ChatErrorType.ErrorNetworkDisconnected -> Res.string.error_network_disconnected
        ChatErrorType.ErrorDeleteMessage -> Res.string.error_delete_chat_message
        // ErrorOpenComment has no resource of its own and shows the same text as ErrorConnection.
        ChatErrorType.ErrorOpenComment -> Res.string.error_chat_connection_message
        ChatErrorType.ErrorEnterRoom -> Res.string.error_chat_enter_room_message
        // ErrorViewEvent maps to not_found_event, a resource that lacks the error prefix the other
        // mappings use.
        ChatErrorType.ErrorViewEvent -> Res.string.not_found_event
        ChatErrorType.ErrorNotificationConfig -> Res.string.error_chat_notification_config
        ChatErrorType.ErrorSaveRoom -> Res.string.error_chat_save_room_message
        ChatErrorType.ErrorDirectMessageMemberOver -> Res.string.error_chat_direct_message_member_over
        ChatErrorType.ErrorDuplicateRoomName -> Res.string.error_duplicate_channel_name
        ChatErrorType.ErrorFavoriteOrder -> Res.string.error_chat_favorite_order
        ChatErrorType.ErrorFavorite -> Res.string.error_chat_favorite
        ChatErrorType.ErrorPublicAccessRole -> Res.string.error_chat_public_access_role
        ChatErrorType.ErrorPrivateAccessRole -> Res.string.error_chat_private_access_role
        ChatErrorType.ErrorInviteMember -> Res.string.error_chat_invite_member
        // ErrorRemoveMember is shown with the error_chat_leave_member text.
        ChatErrorType.ErrorRemoveMember -> Res.string.error_chat_leave_member
        ChatErrorType.ErrorArchive -> Res.string.error_chat_archive
        ChatErrorType.ErrorUnarchive -> Res.string.error_chat_unarchive
        ChatErrorType.ErrorDeleteRoom -> Res.string.error_chat_delete_room
        ChatErrorType.ErrorConvertToPrivateChannel -> Res.string.error_chat_convert_to_private_channel
    }
}
