package so.rework.app.ui.screens.chat.member

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity

// Puts the room's members and the members chosen before into the picker.
internal suspend fun syncMembers(
    existChatMembers: List<ChatMemberEntity>,
    newChatMembers: List<ChatMemberEntity>,
    component: DefaultChatMemberInviteComponent,
) {
    // Falls back to the room's active members when none are passed; with no room either, the
    // existing members are left as they are.
    val exist = existChatMembers.ifEmpty {
        component.chatRoom?.chatActiveMembers.orEmpty()
    }
    if (exist.isNotEmpty()) {
        component.updateExistMembers(exist)
    }
    newChatMembers.forEach { member ->
        if (!component.contains(member)) {
            component.onSelected(member)
        }
    }
}

// A direct message turns into a new conversation with the members; any other room gets them invited.
internal fun inviteToRoom(chatRoom: ChatRoomEntity, component: DefaultChatMemberInviteComponent) {
    // With nobody chosen the dialog just closes.
    if (component.newMembers.value.isEmpty()) {
        component.onDismissClicked()
        return
    }
    if (chatRoom.roomType.isDirectMessage()) {
        component.createOrEnterDirectMessage()
    } else {
        component.inviteMembers()
    }
}
