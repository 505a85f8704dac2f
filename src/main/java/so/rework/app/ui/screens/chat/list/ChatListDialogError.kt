/*
 * An exception whose message is the text of its code.
 */
package so.rework.app.ui.screens.chat.list

class ChatListDialogError(val code: Code) : Exception(code.message) {
    enum class Code(val message: String) {
        NotFoundChatRoom("The chat room could not be found."),
    }
}
