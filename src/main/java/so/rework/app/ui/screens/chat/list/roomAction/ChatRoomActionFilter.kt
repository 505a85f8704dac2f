/*
 * Chooses the candidate actions for a menu; createActions then narrows this list by permissions
 * and room state.
 */
package so.rework.app.ui.screens.chat.list.roomAction

enum class ChatRoomActionFilter {
    All,
    Settings,
    ListMenu,
    DetailMenu,
    ;

    fun getAllowedActions(): List<ChatRoomAction> {
        val allEntries = ChatRoomAction.entries

        // All returns every enum entry in declaration order, including MemberList, which
        // createActions drops anyway.
        if (this == All) return allEntries.toList()

        // Settings, ListMenu and DetailMenu all get this same fixed list, which leaves out
        // MakeChannel, ChangeAccessRole and MemberList and places three Separators.
        return listOf(
            ChatRoomAction.Edit,
            ChatRoomAction.Invite,
            ChatRoomAction.Notification,
            ChatRoomAction.Separator,
            ChatRoomAction.FavoriteAdd,
            ChatRoomAction.FavoriteRemove,
            ChatRoomAction.Archive,
            ChatRoomAction.UnArchive,
            ChatRoomAction.ChangeToPublicChannel,
            ChatRoomAction.ChangeToPrivateChannel,
            ChatRoomAction.Separator,
            ChatRoomAction.Leave,
            ChatRoomAction.Separator,
            ChatRoomAction.Delete
        )
    }
}
