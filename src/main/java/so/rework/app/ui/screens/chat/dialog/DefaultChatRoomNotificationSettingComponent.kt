/*
 * Stores each room's notification level in a process-wide concurrent map, and provides a dialog
 * that edits one room's level. The dialog edits a local copy and writes it to the map only on
 * save, after which it dismisses.
 */
package so.rework.app.ui.screens.chat.dialog

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.screens.base.BaseComponent

enum class ChatRoomNotificationLevel { All, Mentions, Off }

// Notification level of each chat room, for as long as the program runs.
object ChatRoomNotificationSettings {
    private val levels = ConcurrentHashMap<Long, ChatRoomNotificationLevel>()

    /**
     * A room that was never set counts as All.
     */
    fun get(chatRoomId: Long): ChatRoomNotificationLevel = levels[chatRoomId] ?: ChatRoomNotificationLevel.All

    fun set(chatRoomId: Long, level: ChatRoomNotificationLevel) {
        levels[chatRoomId] = level
    }
}

class DefaultChatRoomNotificationSettingComponent(
    componentContext: ComponentContext,
    val chatRoom: ChatRoomEntity,
    val onDismiss: () -> Unit,
) : BaseComponent(componentContext) {
    /**
     * Read once at construction, so later changes to the map do not show up here.
     */
    private val _level = MutableStateFlow(ChatRoomNotificationSettings.get(chatRoom.chatRoomId))
    val level: StateFlow<ChatRoomNotificationLevel> = _level.asStateFlow()

    fun select(level: ChatRoomNotificationLevel) {
        // Selecting only changes the local copy; onSave writes it to the map.
        _level.value = level
    }

    fun onSave() {
        ChatRoomNotificationSettings.set(chatRoom.chatRoomId, _level.value)
        onDismiss()
    }
}
