/*
 * Suspending action that empties the mention picker held in a Compose state holder, ignoring the
 * scope it receives.
 */
package so.rework.app.ui.screens.chat.detail.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.chat.detail.compose.mention.ChatMentionPickerState

internal class ChatComposeViewChatComposeViewClosure9x1x4x6x1(
    private val state: MutableState<ChatMentionPickerState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing acts on whatever picker object the holder currently contains.
        state.value.clear()
    }
}
