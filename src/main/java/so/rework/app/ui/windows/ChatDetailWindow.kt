/*
 * Window showing one chat, with an optional second pane beside it. The root component publishes a
 * main panel and an optional details panel. The view turns the presence of a details panel into a
 * split position animated between 100% and 60%. It animates the first pane's minimum width when
 * the detail panel is hidden, and sizes the window from the two pane minimums.
 */
package so.rework.app.ui.windows

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.AppWindowClass
import java.awt.Dimension
import kotlinx.coroutines.launch
import org.jetbrains.compose.splitpane.ExperimentalSplitPaneApi
import org.jetbrains.compose.splitpane.rememberSplitPaneState
import so.rework.app.ui.appDisplayTitle
import so.rework.app.ui.screens.chat.ChatDetailsConfig
import so.rework.app.ui.screens.chat.detail.ChatDetailComponent
import so.rework.app.ui.screens.chat.detail.ChatDetailWindowComponent
import so.rework.app.ui.screens.chat.detail.DefaultChatDetailWindowComponent
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize

/**
 * Theme minimum widths: 400 dp for the message pane and 320 dp for the extra pane, which the
 * sizing functions below add or subtract.
 */
private val messagePaneWidth = RendaVanTheme.windowSize.chatMessageViewMinWidth
private val extraPaneWidth = RendaVanTheme.windowSize.chatCommentViewMinWidth

/**
 * Width is 400, or 720 with the extra pane, always at height 480; calculateWindowMinSize(true)
 * gives Dimension(720, 480).
 */
internal fun calculateWindowMinSize(extraVisible: Boolean): Dimension {
    val width = if (extraVisible) messagePaneWidth + extraPaneWidth else messagePaneWidth
    return Dimension(width.value.toInt(), 480)
}

/**
 * Adds the extra pane width when the pane is shown and subtracts it when hidden, then clamps to
 * the minimum. At 640 by 720 dp this gives 960 by 720 when shown, while 640 - 320 = 320 is raised
 * to 400 when hidden.
 */
internal fun calculateWindowSize(size: DpSize, extraVisible: Boolean): Dimension {
    val minSize = calculateWindowMinSize(extraVisible)
    val width = if (extraVisible) size.width + extraPaneWidth else size.width - extraPaneWidth
    return Dimension(maxOf(width.value.toInt(), minSize.width), maxOf(size.height.value.toInt(), minSize.height))
}

class ChatDetailWindow(
    router: AppRouter,
    val account: AccountEntity,
    val argument: ChatDetailsConfig,
) : AppWindow<ChatDetailWindowComponent>(
    router,
    { lifecycle ->
        DefaultChatDetailWindowComponent(
            router,
            DefaultComponentContext(lifecycle),
            AppWindowClass.ChatDetail,
            account,
            argument,
        )
    }
) {
    @OptIn(ExperimentalSplitPaneApi::class)
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        val panels by rootComponent.panels.subscribeAsState()
        // The main panel must be a ChatDetailComponent or the cast throws; the details panel is
        // optional and becomes null if it is absent or of another type.
        val detailComponent = panels.main.instance as ChatDetailComponent
        val extraComponent = panels.details?.instance as? ChatDetailComponent

        // Remembered so one state object survives recomposition, but reassigned on every pass to
        // follow whether a details panel exists.
        val extraVisible = remember { mutableStateOf(false) }
        extraVisible.value = extraComponent != null
        val isDetailPanelHidden = remember { mutableStateOf(false) }

        val windowState = rememberWindowState(
            position = WindowPosition(Alignment.Center),
            size = DpSize(messagePaneWidth + 240.dp, 720.dp),
        )
        val messageWidth = remember { mutableStateOf(windowState.size.width) }

        val splitPaneState = rememberSplitPaneState(initialPositionPercentage = 1f)
        // Animates toward 0.6 when the extra pane is visible and back to 1 when it is not. The
        // effect is keyed on the animated value, so it relaunches on every frame of the animation.
        val animatedPositionPercentage = animateFloatAsState(if (extraVisible.value) 0.6f else 1f)
        LaunchedEffect(animatedPositionPercentage.value, ChatDetailWindowViewClosure(splitPaneState, animatedPositionPercentage))

        val firstPaneMinWidth = remember { mutableStateOf(messagePaneWidth) }
        // Moves toward 0 dp while the detail panel is hidden and back to the message pane width
        // otherwise; the result reaches the content through firstPaneMinWidth.
        val animatedFirstPaneMinWidth = animateDpAsState(if (isDetailPanelHidden.value) 0.dp else messagePaneWidth)
        LaunchedEffect(animatedFirstPaneMinWidth.value, ChatDetailWindowViewClosure2x1(animatedFirstPaneMinWidth, firstPaneMinWidth))

        val extraMinWidth = remember { mutableStateOf(extraPaneWidth) }

        // Launched when the detail panel is hidden with no extra panel, and cancelled if that
        // condition stops holding.
        if (isDetailPanelHidden.value && extraComponent == null) {
            LaunchedEffect(Unit, ChatDetailWindowViewClosure6x1(this))
        }

        // The minimum window size passed here is always the single-pane one, 400 by 480.
        delegate.view(
            title = appDisplayTitle(),
            windowState = windowState,
            minimumWindowSize = calculateWindowMinSize(false),
            onCloseRequest = { scope.launch(block = ChatDetailWindowViewClosure3x1(this)) },
            onPrepare = ChatDetailWindowViewClosure4(extraVisible, windowState, messageWidth),
            onWindowKeyEvent = ChatDetailWindowViewClosure5,
        ) {
            ChatDetailWindowViewClosure6x2(
                splitPaneState,
                firstPaneMinWidth,
                detailComponent,
                extraComponent,
                isDetailPanelHidden,
                extraMinWidth,
            ).invoke()
        }
    }
}
