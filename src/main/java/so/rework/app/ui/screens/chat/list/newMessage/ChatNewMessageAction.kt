package so.rework.app.ui.screens.chat.list.newMessage

/**
 * Each subclass is a slot configuration that selects which dialog opens.
 */
sealed class ChatNewMessageAction {

    /**
     * This action represents the user's intention to initiate a new direct message.
     */
    data object DirectMessage : ChatNewMessageAction()

    /**
     * This action represents the user's request to browse available chat channels.
     */
    data object BrowseChannel : ChatNewMessageAction()
}
