/*
 * Suspending action run on text edits: it asks the component's mention controller for the keyword
 * at the cursor, searches members for it, and pushes the result into the picker state.
 */
package so.rework.app.ui.screens.chat.detail.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.chat.detail.compose.mention.ChatMentionPickerState

// Looks up the mention keyword at the cursor and refreshes the picker's member list.
internal class ChatComposeViewChatComposeViewClosure9x1x4x1x1(
    private val component: ChatComposeComponent,
    private val newValue: TextFieldValue,
    private val mentionPickerState: MutableState<ChatMentionPickerState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val keyword =
            component.mentionController.getMentionKeyword(
                newValue.annotatedString,
                newValue.selection
            )
        // A null keyword falls through to an empty list, so the picker is emptied instead of
        // keeping stale members.
        val members = keyword?.let {
            // Only the first element of the keyword pair is searched.
            component.mentionController.searchMentionMembers(it.first as String)
        } ?: emptyList()
        // The current picker object is updated in place rather than replaced in the holder.
        mentionPickerState.value.updateMembers(members)
    }
}
