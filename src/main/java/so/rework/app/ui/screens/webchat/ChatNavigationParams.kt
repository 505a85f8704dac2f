/*
 * Holds a chat room's type, numeric id and an optional message id, which defaults to null.
 */
package so.rework.app.ui.screens.webchat

data class ChatNavigationParams(
    val roomType: String,
    val roomId: Long,
    val messageId: String? = null
) {
    companion object {
        const val DEFAULT_ROOM_TYPE = "channel"
    }
}
