/*
 * Draws the extra chat detail pane as the right half of the split when an extra component exists;
 * with null, nothing is drawn.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import so.rework.app.ui.screens.chat.detail.ChatDetailComponent
import so.rework.app.ui.screens.chat.detail.ChatDetailLayoutState
import so.rework.app.ui.screens.chat.detail.ChatDetailView

internal class ChatDetailWindowViewClosure6x2x1x3(
    private val extraComponent: ChatDetailComponent?,
    private val isDetailPanelHidden: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (extraComponent != null) {
            // The back callback stores its Boolean argument in isDetailPanelHidden, so any content
            // gated on that state recomposes and shows or hides.
            ChatDetailView(
                component = extraComponent,
                state = ChatDetailLayoutState.SplitRight,
                onNavigateBack = { isDetailPanelHidden.value = it },
            )
        }
    }
}
