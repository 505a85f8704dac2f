/*
 * Lays out the chat screen as nested horizontal split panes. ChatPaneView waits for the drawer
 * slot, then wraps everything in a Scaffold with a search bar and snackbar host, and tracks
 * whether the side drawer (wider windows) or the popup drawer (Compact width) is open.
 * ChatRootPaneSplitView splits the list from the detail area and decides, from the width left
 * after the dock, drawer and list, whether the extra pane must float. ChatSubPaneSplitView splits
 * details from the extra pane, animating the divider and minimum widths as the extra pane appears,
 * hides or is maximized, and remembers where the user last dragged the divider.
 * getChatWindowMinimumWidth sums the fixed widths the window must leave room for.
 */
package so.rework.app.ui.screens.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.MarkAsUnread
import androidx.compose.material.icons.filled.Message
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.material3.windowsizeclass.CommonWindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.LocalWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_find_people
import app.rendavan.desktop.desktop.generated.resources.menu_new_chat
import app.rendavan.desktop.desktop.generated.resources.menu_start_chat
import app.rendavan.desktop.desktop.generated.resources.msg_start_chat
import app.rendavan.desktop.desktop.generated.resources.tip_new_chat
import app.rendavan.desktop.desktop.generated.resources.tooltip_start_new_chat
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.preference.ChatPreference
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.splitpane.HorizontalSplitPane
import org.jetbrains.compose.splitpane.rememberSplitPaneState
import so.rework.app.ui.components.base.LoadingView
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.OxDropdownPopupMenuBoxScope
import so.rework.app.ui.screens.chat.detail.ChatDetailComponent
import so.rework.app.ui.screens.chat.list.newMessage.ChatNewMessageAction
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.RendaVanWindowSizes
import so.rework.app.ui.theme.windowSize
import so.rework.app.ui.windows.ChatPaneSplitter

@Composable
fun ChatPaneView(component: ChatPaneComponent) {
    val drawerSlot by component.drawerSlot.subscribeAsState()
    // Until the drawer slot holds a child, only LoadingView is emitted and the rest of the
    // function is skipped; subscribeAsState recomposes it once the slot fills in.
    val drawerComponent = drawerSlot.child?.instance ?: run {
        LoadingView()
        return
    }

    val windowSizeClass = LocalWindowSizeClass.current
    // The side drawer starts open and the popup drawer closed; they are kept apart, so each keeps
    // its value while the width class shows the other one.
    var isDrawerMenuState by remember { mutableStateOf(DrawerValue.Open) }
    var isDrawerPopupMenuState by remember {
        mutableStateOf(DrawerValue.Closed)
    }
    val snackbarHostState = remember { SnackbarHostState() }
    var showToolbar by remember { mutableStateOf(true) }

    val panels by component.panels.subscribeAsState()
    val listComponent = panels.main.instance

    Scaffold(
        topBar = { ChatSearchBar(component, listComponent) },
        snackbarHost = {
            SnackbarHost(snackbarHostState) {
                Snackbar(snackbarData = it)
            }
        },
        containerColor = RendaVanTheme.colorScheme.mainContainerBackground
    ) { innerPadding ->
        val drawerPopupVisible = windowSizeClass.widthSizeClass == CommonWindowWidthSizeClass.Compact
                && isDrawerPopupMenuState == DrawerValue.Open
        // The popup drawer can only show in Compact width and the side drawer only outside it, so
        // at most one of drawerPopupVisible and drawerVisible is true.
        val drawerVisible = windowSizeClass.widthSizeClass != CommonWindowWidthSizeClass.Compact
                && isDrawerMenuState == DrawerValue.Open

        BoxWithConstraints(Modifier.padding(innerPadding)) {
            ChatPaneWithDrawers(
                drawerPopupVisible = drawerPopupVisible,
                drawerVisible = drawerVisible,
                drawerMenuState = isDrawerPopupMenuState,
                onDrawerPopupMenuStateChange = { state ->
                    isDrawerPopupMenuState = state
                },
                onDrawerMenuStateChange = { state ->
                    isDrawerMenuState = state
                },
                windowSizeClass = windowSizeClass,
                listComponent = listComponent,
                drawerPanel = {
                    ChatNavigationDrawerPane(slot = drawerSlot)
                }
            ) {
                // This passes the raw side drawer state without the Compact check; in Compact
                // width it has no effect, because needExtraFloating is then always true.
                ChatRootPaneSplitView(component, isDrawerMenuState == DrawerValue.Open)
            }
        }
    }

    // Runs once on first composition; the minimum leaves out the thread pane (isThreadExpanded is
    // false) and is truncated to Int.
    LaunchedEffect(Unit) {
        component.onRequestWindowMinimumWidth(
            RendaVanTheme.windowSize.getChatWindowMinimumWidth(false).toInt()
        )
    }

    LaunchedEffect(isDrawerPopupMenuState) {
        showToolbar = (isDrawerPopupMenuState == DrawerValue.Closed)
    }
}

@Composable
fun ChatRootPaneSplitView(component: ChatPaneComponent, drawerVisible: Boolean) {

    val density = LocalDensity.current
    val windowSizeClass = LocalWindowSizeClass.current
    val panels by component.panels.subscribeAsState()

    // main is read without a null check, while details and extra may be null and are passed on to
    // ChatRootDetailPane as they are.
    val listComponent = panels.main.instance
    val detailsComponent = panels.details?.instance
    val extraComponent = panels.extra?.instance

    // Starting at 0% leaves the list pane at its minSize, chatListViewMinWidth, and gives the rest
    // to the detail side until the divider is dragged.
    val mainSplitPaneState = rememberSplitPaneState(
        initialPositionPercentage = 0.0f,
        moveEnabled = true
    )

    // Mirrors the list pane's current width, reported through onListViewWidthChange, so
    // needExtraFloating is recomputed when the main divider moves.
    var listViewWidth by remember { mutableStateOf(RendaVanTheme.windowSize.chatListViewMinWidth) }

    val needExtraFloating by remember(windowSizeClass, drawerVisible, listViewWidth) {
        derivedStateOf {
            if (windowSizeClass.widthSizeClass == CommonWindowWidthSizeClass.Compact) {
                // always floating
                true
            } else {
                val designWindowWidth = RendaVanTheme.windowSize
                val subPanelMinWidth = designWindowWidth.chatMessageViewMinWidth +
                        designWindowWidth.chatCommentViewMinWidth
                val windowWidth = windowSizeClass.size.width
                // The same 64dp left dock is counted in getChatWindowMinimumWidth, so the two
                // values must change together.
                val drawerWidth = 64.dp
                val drawerSidePanelWidth = if (drawerVisible) {
                    designWindowWidth.chatDrawerViewMinWidth
                } else {
                    0.dp
                }

                // Say the window is 1200dp, the drawer panel 240dp and the list 320dp: 1200 − (64
                // + 240 + 320) = 576dp; if the message and comment minimums sum to 600dp the extra
                // pane floats, while a 1300dp window leaves 676dp and the pane docks.
                val subPanelWidth = windowWidth - (drawerWidth + drawerSidePanelWidth + listViewWidth)
                subPanelWidth < subPanelMinWidth
            }
        }
    }

    HorizontalSplitPane(
        modifier = Modifier
            .background(RendaVanTheme.colorScheme.mainContainerBackground),
        splitPaneState = mainSplitPaneState
    ) {
        first(minSize = RendaVanTheme.windowSize.chatListViewMinWidth) {
            ChatRootListPane(
                listComponent = listComponent,
                density = density,
                onListViewWidthChange = { listViewWidth = it }
            )
        }
        splitter { ChatPaneSplitter(width = 4.dp) }
        // The detail side never shrinks below the message view's minimum, so dragging the main
        // divider stops there.
        second(minSize = RendaVanTheme.windowSize.chatMessageViewMinWidth) {

            ChatRootDetailPane(
                detailsComponent = detailsComponent,
                extraComponent = extraComponent,
                component = component,
                isExtraFloating = needExtraFloating
            )
        }
    }
}

@Composable
fun ChatSubPaneSplitView(
    detailsComponent: ChatDetailComponent,
    extraComponent: ChatDetailComponent?,
    preference: ChatPreference,
    needExtraFloating: Boolean
) {

    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    // A new instance is built whenever the extra component appears or disappears or the floating
    // decision flips; the derived values and effects below key on this instance, so a new one
    // restarts them.
    val extraVisibleState: ThreadVisibleState by remember(extraComponent, needExtraFloating) {
        mutableStateOf(
            ThreadVisibleState(
                extraComponent != null,
                needExtraFloating
            )
        )
    }
    // Starts at the message view's minimum and is updated by ChatSubDetailsPane through
    // onDetailsWidthChange.
    var detailsWidth by remember { mutableStateOf(RendaVanTheme.windowSize.chatMessageViewMinWidth) }
    val maximize = extraVisibleState.maximize
    val detailsHidden by remember(extraVisibleState, maximize) {
        derivedStateOf {
            // Details are hidden only when maximize is set and the extra content is visible,
            // whether docked or floating.
            extraVisibleState.isPaneVisible && extraVisibleState.maximize ||
                    extraVisibleState.isFloatingVisible && extraVisibleState.maximize
        }
    }

    val detailsMinWidth by remember(detailsHidden) {
        derivedStateOf {
            // A zero minimum lets the divider animation collapse the details pane fully;
            // animateDpAsState below eases between the two values with the state's own
            // animationSpec.
            if (detailsHidden) 0.dp else RendaVanTheme.windowSize.chatMessageViewMinWidth
        }
    }

    val animatedDetailsMinWidth by animateDpAsState(
        detailsMinWidth,
        animationSpec = extraVisibleState.animationSpec(),
    )

    // animate min panel
    val extraMinWidth by remember(extraVisibleState) {
        derivedStateOf {
            // Unlike the details minimum, this one is animated with snap(), so the extra pane gets
            // its minimum at once when it docks or is maximized and loses it at once when hidden.
            if (extraVisibleState.isPaneVisible || extraVisibleState.isMaximize) {
                RendaVanTheme.windowSize.chatCommentViewMinWidth
            } else {
                0.dp
            }
        }
    }

    val animatedExtraMinWidth by animateDpAsState(
        targetValue = extraMinWidth,
        animationSpec = snap()
    )

    val isVisible = extraVisibleState.isPaneVisible
    // Last divider position the user left the extra pane at; the starting 1f gives the extra pane
    // no width.
    var extraSlotPositionPercentage by remember { mutableStateOf(1f) }

    val positionPercentage by remember(extraVisibleState, isVisible) {
        derivedStateOf {
            when {
                // While the pane is docked the remembered position is used; otherwise 1f pushes
                // the divider fully right so the extra pane gets no space.
                extraVisibleState.isPaneVisible -> {
                    extraSlotPositionPercentage
                }

                else -> {
                    1f
                }
            }
        }
    }
    // When details are hidden the divider animates to 0f, giving the extra pane the full width;
    // otherwise it animates back to the remembered position.
    val animatedPositionPercentageTargetValue = if (detailsHidden) 0.0f else extraSlotPositionPercentage
    val animatedPositionPercentage by animateFloatAsState(
        targetValue = animatedPositionPercentageTargetValue,
        animationSpec = extraVisibleState.animationSpec()
    )

    val splitPaneState = rememberSplitPaneState(
        initialPositionPercentage = positionPercentage,
        moveEnabled = true
    )

    // Each animation frame moves the divider, but only while the extra pane is docked or
    // maximized; otherwise the position set by the next effect is left alone.
    LaunchedEffect(animatedPositionPercentage) {
        when {
            extraVisibleState.isPaneVisible || extraVisibleState.isMaximize -> {
                splitPaneState.positionPercentage = animatedPositionPercentage
            }

            else -> {
                // skip.
            }
        }
    }

    // Jumps the divider to positionPercentage whenever visibility changes; on maximize this puts
    // it at the remembered position, from where the animation above carries it to 0f.
    LaunchedEffect(positionPercentage, extraVisibleState, extraVisibleState.isMaximize) {
        splitPaneState.positionPercentage = positionPercentage
    }

    LaunchedEffect(splitPaneState.positionPercentage) {
        // Positions written by the animation are ignored: only once the animated value has reached
        // its target is a change of divider position treated as a user drag.
        val animating = animatedPositionPercentage != animatedPositionPercentageTargetValue
        if (!animating) {
            when {
                // Example: dragging to 0.6 stores 0.6; hiding the pane then moves the divider to
                // 1f, which is not stored, so showing the pane again restores 0.6.
                splitPaneState.positionPercentage.let { 0f < it && it < 1f } -> {
                    // not include min, max
                    extraSlotPositionPercentage = splitPaneState.positionPercentage
                }

                else -> {}
            }
        }
    }

    HorizontalSplitPane(
        modifier = Modifier
            .background(RendaVanTheme.colorScheme.mainContainerBackground),
        splitPaneState = splitPaneState,
    ) {
        first(minSize = animatedDetailsMinWidth) {
            ChatSubDetailsPane(
                density = density,
                detailsComponent = detailsComponent,
                extraComponent = extraComponent,
                detailsHidden = detailsHidden,
                threadVisibleState = extraVisibleState,
                detailsWidth = detailsWidth,
                onDetailsWidthChange = { detailsWidth = it }
            )
        }
        splitter {
            // The divider can be dragged only while the extra pane is docked and not maximized.
            ChatPaneSplitter(
                resizable = extraVisibleState.isPaneVisible && !extraVisibleState.maximize,
                width = 4.dp
            )
        }
        second(minSize = animatedExtraMinWidth) {
            // The coroutine scope comes from rememberCoroutineScope, so work ChatSubExtraPane
            // launches in it is cancelled when this split view leaves the composition.
            ChatSubExtraPane(
                extraComponent = extraComponent,
                threadVisibleState = extraVisibleState,
                coroutineScope = coroutineScope
            )
        }
    }
}

/**
 * Adds the 64dp dock, the list and message minimums and one 4dp divider, plus the comment minimum
 * and a second divider when the thread is expanded. Say list 300dp and message 400dp: 64 + 300 +
 * 400 + 4 = 768; with a 320dp comment pane, 768 + 320 + 4 = 1092.
 */
private fun RendaVanWindowSizes.getChatWindowMinimumWidth(isThreadExpanded: Boolean): Float {
    val baseWidth = chatListViewMinWidth
    val compositionWidth = chatMessageViewMinWidth
    val leftDockWidth = 64.dp
    val detailsDivider = 4.dp
    var result = leftDockWidth + baseWidth + compositionWidth + detailsDivider
    if (isThreadExpanded) {
        result += (chatCommentViewMinWidth + detailsDivider)
    }

    // value is the dp count, not pixels; the caller truncates it with toInt().
    return result.value
}
