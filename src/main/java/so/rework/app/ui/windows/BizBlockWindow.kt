package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState

import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass

import java.awt.Dimension

import kotlinx.coroutines.launch

import so.rework.app.ui.screens.bizblock.BizBlockComponent
import so.rework.app.ui.screens.bizblock.BizBlockView
import so.rework.app.ui.screens.bizblock.DefaultBizBlockComponent

class BizBlockWindow(
    appRouter: AppRouter,
    private val closeSplashScreen: (suspend (Long) -> Unit)?
) : AppWindow<BizBlockComponent>(
    appRouter,
    {
        DefaultBizBlockComponent(
            componentContext = DefaultComponentContext(it),
            appRouter = appRouter,
            windowClass = AppWindowClass.BizBlock
        )
    }
) {

    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        scope.launch {
            closeSplashScreen?.invoke(0)
        }
        delegate.view(
            supportsCommandBar = false,
            commandBarTitle = "",
            useStartButton = false,
            usePrimaryButton = false,
            useSecondaryButton = false,
            useCloseButton = false,
            useBackButton = false,
            enablePrimaryButton = false,
            windowSize = Dimension(0, 0),
            windowState = rememberWindowState(
                position = WindowPosition.Aligned(Alignment.Center),
                width = 480.dp,
                height = 440.dp
            ),
            onClickOnPrimaryButton = {
                rootComponent.confirm()
            },
            onClickOnSecondaryButton = null,
            confirmBack = { false },
            onClickOnBackButton = null,
            content = {
                BizBlockView(rootComponent)
            }
        )
    }
}
