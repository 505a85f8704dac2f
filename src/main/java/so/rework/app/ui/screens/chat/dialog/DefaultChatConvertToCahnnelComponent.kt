/*
 * Keeps the editable channel name as a flow, seeded from the members, and allows creation only
 * when the trimmed name is long enough.
 */
package so.rework.app.ui.screens.chat.dialog

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.screens.base.BaseComponent

// Turns a direct message into a channel: asks for the channel's name, proposed from its members.
class DefaultChatConvertToCahnnelComponent(
    componentContext: ComponentContext,
    val chatActiveMembers: List<ChatMemberEntity>,
    private val onCreate: (String) -> Unit,
    val onDismiss: () -> Unit,
) : BaseComponent(componentContext) {
    /**
     * A member with a null or blank name is shown by email, so Ann plus one unnamed member gives
     * Ann, then a comma and that member's email.
     */
    private val _channelName = MutableStateFlow(
        chatActiveMembers.joinToString(", ") { it.name?.takeIf { name -> name.isNotBlank() } ?: it.email }
    )
    val channelName: StateFlow<String> = _channelName.asStateFlow()

    /**
     * Worked out again on every read: with MIN_NAME_LENGTH 2, " a " fails and "ab" passes.
     */
    val canCreate: Boolean
        get() = _channelName.value.trim().length >= MIN_NAME_LENGTH

    fun updateChannelName(name: String) {
        _channelName.value = name
    }

    fun onCreateClicked() {
        // A name that is too short does nothing, so onCreate only ever receives a trimmed name of
        // at least two characters.
        if (canCreate) {
            onCreate(_channelName.value.trim())
        }
    }

    companion object {
        const val MIN_NAME_LENGTH = 2
    }
}
