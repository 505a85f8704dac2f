/*
 * Hosts the settings screen. DefaultSettingsComponent is built with the router, web view engine,
 * the argument's defaultPage and AppWindowClass.Settings. view() shows SettingsView in a centred
 * 960 by 720 dp window. changeScreenPage lets a caller switch the page of a window that is already
 * open, so defaultPage only sets the starting page.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.settings
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.platform.OxViewConfiguration
import so.rework.app.ui.screens.settings.DefaultSettingsComponent
import so.rework.app.ui.screens.settings.SettingTabConfig
import so.rework.app.ui.screens.settings.SettingsComponent
import so.rework.app.ui.screens.settings.SettingsView

class SettingsWindow(
    appRouter: AppRouter,
    webViewEngine: WebViewEngine,
    val argument: SettingsWindowArg,
) : AppWindow<SettingsComponent>(
    appRouter,
    { lifecycle ->
        DefaultSettingsComponent(DefaultComponentContext(lifecycle), appRouter, webViewEngine, argument.defaultPage, AppWindowClass.Settings)
    }
) {
    // Forwards to the root component; the window adds no state of its own.
    fun changeScreenPage(page: SettingTabConfig) = rootComponent.changeScreenPage(page)

    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        // The title comes from the settings string resource, and everything in the content lambda
        // sees OxViewConfiguration as LocalViewConfiguration.
        delegate.view(
            title = stringResource(Res.string.settings),
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(960.dp, 720.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            // Quicker taps: the pages' clickable texts wait the double-tap timeout before a single tap counts.
            CompositionLocalProvider(LocalViewConfiguration provides OxViewConfiguration()) {
                SettingsView(rootComponent)
            }
        }
    }
}
