/*
 * Builds and shows one desktop Compose window for an app component, and hands its teardown to the
 * app router. The view composable collects the UI scale, current screen, open flag and locale from
 * flows. It turns the scale and the window size into extra composition locals and passes them,
 * with the window settings, to AppWindowDelegateViewClosure inside a dark IntUi theme. Once the
 * component reports closed, or exitApplication is set, no window is composed and a one-shot effect
 * asks the router to exit this window. The companion factory builds the component first and takes
 * the app state manager from ServiceLocator.
 */
package so.rework.app.ui.windows.delegate

import androidx.compose.material3.windowsizeclass.LocalWindowSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.rememberWindowState

import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.repository.PreferenceRepository

import java.awt.Dimension
import java.awt.Window

import javax.swing.JFrame

import org.jetbrains.jewel.foundation.GlobalColors
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.intui.standalone.theme.IntUiTheme
import org.jetbrains.jewel.intui.standalone.theme.dark
import org.jetbrains.jewel.intui.standalone.theme.darkThemeDefinition
import org.jetbrains.jewel.intui.standalone.theme.default
import org.jetbrains.jewel.intui.window.decoratedWindow
import org.jetbrains.jewel.intui.window.styling.dark
import org.jetbrains.jewel.intui.window.styling.defaults
import org.jetbrains.jewel.intui.window.styling.light
import org.jetbrains.jewel.ui.ComponentStyling
import org.jetbrains.jewel.window.styling.TitleBarMetrics
import org.jetbrains.jewel.window.styling.TitleBarStyle

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.AppWindow

/**
 * The router and window are internal so the module's key handler can check whether this window is
 * the active one before Cmd/Ctrl+W closes it.
 */
class AppWindowDelegate<T : AppWindowComponent>(
    internal val lifecycle: LifecycleRegistry,
    val rootComponent: T,
    internal val appRouter: AppRouter,
    internal val appWindow: AppWindow<*>,
    private val appStateManager: AppStateManager,
) {
    /**
     * Same object as rootComponent, typed as the base class so the view reads only the shared
     * flows.
     */
    internal val appWindowComponent: AppWindowComponent = rootComponent
    /**
     * Read from the global service locator when the delegate is constructed, so the locator must
     * be ready before any delegate exists.
     */
    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository

    @Composable
    fun view(
        isToolbarOverlay: Boolean = false,
        title: String,
        exitApplication: Boolean = false,
        alwaysOnTop: Boolean = false,
        resizable: Boolean = true,
        visible: Boolean = true,
        undecorated: Boolean = false,
        transparent: Boolean = false,
        minimumWindowSize: Dimension? = RendaVanTheme.windowSize.minimumWindow,
        windowState: WindowState = rememberWindowState(),
        onCloseRequest: () -> Unit,
        onPrepare: (@Composable Window.() -> Unit)? = null,
        onWindowTitle: (@Composable FrameWindowScope.() -> Unit)? = {
            SimpleTitle()
        },
        onWindowKeyEvent: (KeyEvent) -> Boolean,
        content: @Composable FrameWindowScope.() -> Unit,
    ) {
        // A value of -1 means no custom scale, and the inherited density is kept.
        val scale by preferenceRepository.scaleUiFlow.collectAsState()
        val currentPane by appWindowComponent.currentScreen.collectAsState()

        // Rebuilt on every recomposition, and it may stay empty when neither the scale nor the
        // size is available.
        val compositionValues = mutableListOf<ProvidedValue<*>>()
        // For example, a scale of 1.5 yields Density(1.5, fontScale = 1), so dp sizes grow by half
        // and the font scale is pinned at 1.
        if (scale != -1f) {
            compositionValues.add(
                LocalDensity provides Density(
                    scale,
                    fontScale = 1f,
                )
            )
        }
        // The window size class can only be calculated once the window size is known.
        if (!windowState.size.isUnspecified) {
            // The current pane is also passed, so switching screens recomputes the size class even
            // when the window size is unchanged.
            compositionValues.add(
                LocalWindowSizeClass provides calculateWindowSizeClass(
                    windowState,
                    currentPane,
                )
            )
        }

        val isOpen by appWindowComponent.isOpen.collectAsState()

        // Reading the locale recomposes the window when the application locale changes.
        appStateManager.locale.collectAsState().value

        // Both a closed component and exitApplication take the else branch, so the window is
        // removed from composition.
        if (isOpen && !exitApplication) {
            IntUiTheme(
                theme = JewelTheme.darkThemeDefinition(
                    colors = GlobalColors.dark(
                        panelBackground = RendaVanTheme.colorScheme.mainContainerBackground,
                    ),
                ),
                styling = ComponentStyling.default().decoratedWindow(
                    titleBarStyle = if (isToolbarOverlay) {
                        // Overlay toolbars get a dark title bar 56 dp tall.
                        TitleBarStyle.dark(
                            metrics = TitleBarMetrics.defaults(56.dp),
                        )
                    } else {
                        // Without an overlay, the default light title bar style is used.
                        TitleBarStyle.light()
                    },
                ),
                swingCompatMode = false,
            ) {
                // The arguments are positional and must match the closure constructor's order.
                // This delegate is passed along so the closure can reach the router and window.
                AppWindowDelegateViewClosure(
                    onCloseRequest,
                    windowState,
                    visible,
                    title,
                    resizable,
                    alwaysOnTop,
                    this@AppWindowDelegate,
                    onWindowKeyEvent,
                    onPrepare,
                    onWindowTitle,
                    minimumWindowSize,
                    compositionValues,
                    isToolbarOverlay,
                    content,
                ).invoke()
            }
        } else LaunchedEffect(true) {
            // Keyed on the constant true, so this runs once each time the branch is entered, not
            // on every recomposition.
            appRouter.exit(appWindow)
        }
    }

    @Composable
    fun BringToFrontEffect(window: JFrame) {
        // The State object itself is kept because the effect closure needs it as well as the
        // current value.
        val bringToFrontWindowState = appWindowComponent.bringToFrontWindow.collectAsState()
        val bringToFrontWindow by bringToFrontWindowState
        // The effect restarts whenever the value changes. The closure holds the State rather than
        // a snapshot, so it reads the latest value and the target JFrame.
        LaunchedEffect(bringToFrontWindow, block = AppWindowDelegateBringToFrontEffectClosure(bringToFrontWindowState, window))
    }

    companion object {
        fun <T : AppWindowComponent> create(
            lifecycle: LifecycleRegistry,
            appRouter: AppRouter,
            appWindow: AppWindow<T>,
            factory: () -> T,
        ): AppWindowDelegate<T> {
            // The factory runs exactly once, here, and the resulting component becomes both
            // rootComponent and appWindowComponent.
            val component = factory()
            return AppWindowDelegate(
                lifecycle = lifecycle,
                rootComponent = component,
                appRouter = appRouter,
                appWindow = appWindow,
                appStateManager = ServiceLocator.appStateManager,
            )
        }
    }
}
