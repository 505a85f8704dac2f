/*
 * Logs the current chat room id to standard output when the Compose disposable effect holding it
 * is disposed.
 */
package so.rework.app.ui.screens.chat.detail

import androidx.compose.runtime.DisposableEffectResult

class ChatDetailViewChatDetailViewLambdaInlinedOnDisposeClosure12x1(
    private val component: ChatDetailComponent,
): DisposableEffectResult {
    override fun dispose() {
        println("onDispose -> ${component.chatRoom.value.chatRoomId}")
    }
}
