package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.runtime.MutableState
import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.isSecondary

import so.rework.app.extension.awaitFirstDownEvent

/**
 * Watches every first-down pointer event and shows the popup only for a secondary
 * button press that carries an AWT event.
 */
internal class ChatMessageBottomViewChatMessageBottomViewClosure2x1x1(
    private val showPopup: MutableState<Boolean>
) : suspend (AwaitPointerEventScope) -> Unit {

    /**
     * Loops until the surrounding pointer-input coroutine is cancelled, so invoke never returns on
     * its own.
     */
    private val watch: suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            val state = showPopup
            val event = awaitFirstDownEvent()
            // Every down event overwrites the flag, so a primary press, or one without an AWT
            // event, hides an open popup.
            state.value = event.button.isSecondary && event.awtEventOrNull != null
        }
    }

    override suspend fun invoke(scope: AwaitPointerEventScope) {
        watch(scope)
    }
}
