/*
 * Lays out the pane's body as a focusable row of side drawer, message list and thread. After the
 * row come two animated layers for the popup drawer, which share one visibility flag. The drawer
 * flags arrive as plain values, while the children, drawer slot and focus requester arrive as
 * State and are read during composition.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.router.slot.ChildSlot
import com.ninefolders.hd3.domain.model.ReadingPane
import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentSplitView
import so.rework.app.ui.screens.mail.detail.threads.ThreadDetailView
import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawer
import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawerComponent
import so.rework.app.ui.screens.mail.list.MailListView

// The pane's body: side drawer (wide windows) or popup drawer (compact ones), the list and the thread.
internal class MailPaneViewMailPaneViewClosure7x3x1(
    private val isPopupMenuVisible: Boolean,
    private val isMenuVisible: Boolean,
    private val isFolderPopupMenuState: MutableState<DrawerValue>,
    private val drawerSlot: State<ChildSlot<*, NavigationMailDrawerComponent>>,
    private val focusRequester: MutableState<FocusRequester>,
    private val component: MailPaneComponent,
    private val children: State<MailPaneComponent.Children>,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val contents = children.value
        // The requester is attached before focusable so the row itself can take focus when the
        // pane requests it.
        Row(modifier = Modifier.fillMaxSize().focusRequester(focusRequester.value).focusable()) {
            if (isMenuVisible) {
                // The drawer is fixed at 240 dp, and it gets a null component when the slot has no
                // child.
                NavigationMailDrawer(Modifier.width(240.dp).fillMaxHeight(), drawerSlot.value.child?.instance, {})
                VerticalDivider()
            }
            val list = contents.listChild?.instance
            val details = contents.detailsChild?.instance
            // The list hides only when the reading pane is NoSplit and a thread is open; for
            // example, NoSplit with no thread still shows the list alone.
            val showList = contents.readingPane != ReadingPane.NoSplit || details == null
            if (showList && list != null) {
                // With a thread open, the list takes 0.4 of the width and the thread 0.6. Alone,
                // the list takes all of it. A thread shown without the list fills the row as the
                // only weighted child.
                Box(modifier = Modifier.weight(if (details != null) 0.4f else 1f).fillMaxHeight()) {
                    MailListView(list, component.searchState.collectAsState().value)
                }
            }
            if (details != null) {
                if (showList) VerticalDivider()
                Box(modifier = Modifier.weight(0.6f).fillMaxHeight()) {
                    QuickAgentSplitView(component) { ThreadDetailView(details) }
                }
            }
        }
        // Both layers are emitted after the row inside the caller's box, so they draw above it
        // whenever the popup flag is set.
        AnimatedVisibility(visible = isPopupMenuVisible, content = MailPaneViewMailPaneViewClosure7x3x1x1x2(isFolderPopupMenuState))
        AnimatedVisibility(visible = isPopupMenuVisible, content = MailPaneViewMailPaneViewClosure7x3x1x1x3x1(drawerSlot, isFolderPopupMenuState))
    }
}
