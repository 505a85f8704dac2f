/*
 * Lays out two chat panes side by side in a resizable horizontal split pane, packaged as a
 * composable lambda object. The caller owns the split position and both minimum widths, and both
 * pane contents get the same hidden flag and optional extra component.
 */
package so.rework.app.ui.windows

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import org.jetbrains.compose.splitpane.HorizontalSplitPane
import org.jetbrains.compose.splitpane.SplitPaneState
import so.rework.app.ui.screens.chat.detail.ChatDetailComponent
import so.rework.app.ui.theme.RendaVanTheme

// Horizontal split between the detail chat and the optional extra chat.
internal class ChatDetailWindowViewClosure6x2(
    private val splitPaneState: SplitPaneState,
    private val firstPaneMinWidth: MutableState<Dp>,
    private val detailComponent: ChatDetailComponent,
    private val extraComponent: ChatDetailComponent?,
    private val isDetailPanelHidden: MutableState<Boolean>,
    private val extraMinWidth: MutableState<Dp>,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // Because the caller holds splitPaneState, this lambda never resets the divider position
        // when it recomposes.
        HorizontalSplitPane(
            modifier = Modifier
                .background(color = RendaVanTheme.colorScheme.mainContainerBackground),
            splitPaneState = splitPaneState,
        ) {
            // Reading the minimum width through .value during composition means a change to it
            // recomposes and resizes the first pane.
            first(
                minSize = firstPaneMinWidth.value,
                content = ChatDetailWindowViewClosure6x2x1x1(
                    detailComponent,
                    extraComponent,
                    isDetailPanelHidden,
                ),
            )

            splitter {
                // The splitter is told only whether an extra chat exists; a null extraComponent
                // passes false.
                ChatPaneSplitter(extraComponent != null)
            }

            // Both panes receive the same isDetailPanelHidden state object, so a change made
            // through one is seen by the other.
            second(
                minSize = extraMinWidth.value,
                content = ChatDetailWindowViewClosure6x2x1x3(
                    extraComponent,
                    isDetailPanelHidden,
                ),
            )
        }
    }
}
