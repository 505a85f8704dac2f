/*
 * Places the quick agent beside the thread and draws it. The split view shows the agent only when
 * the pane enables it and the view mode asks for it. Its width comes from a drag, the pane's saved
 * width or a default fraction, is clamped to the room available, and is written back after
 * dragging pauses. The agent view shows a spinner until its browser has loaded, then shows the
 * browser inside a context menu and reports focus changes.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.windowsizeclass.LocalWindowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import com.teamdev.jxbrowser.view.compose.BrowserView
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import so.rework.app.ui.components.contextmenu.BrowserDetailContextMenuItems
import so.rework.app.ui.components.contextmenu.OxContextMenu
import so.rework.app.ui.model.ViewMode
import so.rework.app.ui.model.globalfocus.FocusedId
import so.rework.app.ui.model.globalfocus.LocalFocusObserver
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.mail.MailPaneComponent
import so.rework.app.ui.screens.mail.QuickAgentAnimationConstants
import so.rework.app.ui.screens.mail.QuickAgentSplitDefaults

/** The quick agent: its page in a browser, with the page's context menu; it takes the focus once it is shown. */
@Composable
fun QuickAgentView(component: QuickAgentComponent, modifier: Modifier = Modifier) {
    val webViewLoaded by component.webViewLoaded.collectAsState()
    val delayShow by component.delayShow.collectAsState()
    val selectionWebItem by component.selectionWebItem.collectAsState()
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    val focusObserver = LocalFocusObserver.current
    // Null until the web component exists and reports the page loaded, so the spinner covers both
    // cases.
    val browser = component.webComponent?.browser.takeIf { webViewLoaded }

    Box(modifier = modifier) {
        if (browser == null) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        } else {
            // Menu actions are launched on the view's scope, so the menu callback returns at once.
            OxContextMenu(
                modifier = Modifier.fillMaxSize(),
                popupContents = {
                    BrowserDetailContextMenuItems(browser, selectionWebItem) { action, param ->
                        scope.launch(block = QuickAgentViewQuickAgentViewClosure1x4x1x1x1(component, action, param))
                    }
                },
            ) {
                // Runs again whenever delayShow changes, using the requester attached to the
                // browser below.
                LaunchedEffect(delayShow, block = QuickAgentViewQuickAgentViewClosure1x4x4x1x3x1(focusRequester))
                BrowserView(
                    windowScope = LocalWindowScope.current,
                    browser = browser,
                    modifier = Modifier.fillMaxSize().focusRequester(focusRequester).onFocusChanged { state ->
                        if (state.isFocused) {
                            focusObserver?.onFocusGained(FocusedId.QuickAgent)
                        } else {
                            focusObserver?.onFocusLost(FocusedId.QuickAgent)
                            // Losing focus is reported to both the observer and the component;
                            // gaining focus is reported only to the observer.
                            component.onFocusLost()
                        }
                    },
                )
            }
        }
    }

    // The dialogs are drawn outside the box, whether or not the browser is ready.
    UserActionDialogView(component)
    UserProgressDialogView(component)
}

/**
 * The reading pane beside the quick agent: when the pane uses the quick agent and is in its view mode, the agent
 * comes in at the right, split from [content] by a handle that sets its width (kept by the pane).
 */
@Composable
fun QuickAgentSplitView(component: MailPaneComponent, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val useQuickAgent by component.useQuickAgent.collectAsState()
    val viewMode by component.viewMode.collectAsState()
    val savedWidth by component.quickAgentViewWidth.collectAsState()
    val density = LocalDensity.current
    // Both QuickAgent and NormalToQuickAgent modes show the agent, and only while useQuickAgent is
    // true.
    val showQuickAgent = useQuickAgent && (viewMode == ViewMode.QuickAgent || viewMode == ViewMode.NormalToQuickAgent)

    BoxWithConstraints(modifier = modifier) {
        // The limit is the smaller of the allowed fraction of the width and what is left after the
        // detail's minimum. It is raised to MinQuickWidth when that is larger, so coerceIn below
        // always gets a minimum no greater than its maximum, even on a narrow pane.
        val maxQuickWidth = max(QuickAgentSplitDefaults.MinQuickWidth, min(maxWidth * QuickAgentSplitDefaults.MaxQuickFraction, maxWidth - QuickAgentSplitDefaults.MinDetailWidth))
        // Null until the user drags the handle; from then on it outranks the saved width.
        var quickWidth by remember { mutableStateOf<Dp?>(null) }
        // Priority order: the dragged width, then the saved width if above zero, then the default
        // fraction of the available width. For example, a saved width of 0 falls through to the
        // fraction. The result is clamped on each composition, so a saved width wider than a
        // shrunk pane is cut to the limit.
        val width = (quickWidth ?: savedWidth.takeIf { it > 0f }?.dp ?: (maxWidth * QuickAgentSplitDefaults.DefaultWidthFraction))
            .coerceIn(QuickAgentSplitDefaults.MinQuickWidth, maxQuickWidth)

        // Persists the dragged width only after dragging pauses for the debounce time, so one drag
        // saves once; the initial null is skipped.
        LaunchedEffect(component) {
            snapshotFlow { quickWidth }
                .debounce(QuickAgentSplitDefaults.PreferenceDebounceMillis)
                .collect { it?.let { dp -> component.updateQuickAgentViewWidth(dp.value) } }
        }

        Row(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.weight(1f).fillMaxHeight()) { content() }
            // The agent fades in after ENTRANCE_ANIMATION_DELAY while its width grows right away;
            // on exit, both animations run together.
            AnimatedVisibility(
                visible = showQuickAgent,
                enter = fadeIn(tween(QuickAgentAnimationConstants.ENTRANCE_ANIMATION_DURATION, QuickAgentAnimationConstants.ENTRANCE_ANIMATION_DELAY)) +
                    expandHorizontally(tween(QuickAgentAnimationConstants.ENTRANCE_ANIMATION_DURATION)),
                exit = fadeOut(tween(QuickAgentAnimationConstants.EXIT_ANIMATION_DURATION)) +
                    shrinkHorizontally(tween(QuickAgentAnimationConstants.EXIT_ANIMATION_DURATION)),
            ) {
                Row(modifier = Modifier.fillMaxHeight()) {
                    // The agent sits to the right of the handle, so the drag delta is subtracted.
                    // Dragging right by 20 px at density 2 turns a 300 dp agent into 290 dp,
                    // clamped to the same range.
                    Box(
                        modifier = Modifier.width(QuickAgentSplitDefaults.HandleWidth).fillMaxHeight().draggable(
                            orientation = Orientation.Horizontal,
                            state = rememberDraggableState { delta ->
                                quickWidth = (width - with(density) { delta.toDp() }).coerceIn(QuickAgentSplitDefaults.MinQuickWidth, maxQuickWidth)
                            },
                        ),
                        contentAlignment = Alignment.Center,
                    ) {
                        VerticalDivider(thickness = QuickAgentSplitDefaults.HandleIndicatorWidth)
                    }
                    // The agent takes the computed width while the content box takes the rest
                    // through its weight.
                    QuickAgentView(component.quickAgentComponent, Modifier.width(width).fillMaxHeight())
                }
            }
        }
    }
}
