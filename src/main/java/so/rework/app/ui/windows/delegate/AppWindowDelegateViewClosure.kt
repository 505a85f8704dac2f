/*
 * Renders an app window as a decorated window and prepares the environment its content needs. The
 * closure keeps the window settings it was built with; when invoked as a composable it opens the
 * window and routes key previews through a handler built from the delegate, the close callback and
 * the key callback. Inside the window scope it starts lifecycle, bring-to-front, minimum-size and
 * size-change effects. It then appends localized menu labels, the menu representation, render API,
 * window scope and focus observer to the caller's compositionValues list and provides every entry
 * around content.
 */
package so.rework.app.ui.windows.delegate

import androidx.compose.foundation.LocalContextMenuRepresentation
import androidx.compose.material3.windowsizeclass.LocalGraphicsApi
import androidx.compose.material3.windowsizeclass.LocalWindowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.remember
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalLocalization
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.window.WindowState
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.copy
import app.rendavan.desktop.desktop.generated.resources.cut
import app.rendavan.desktop.desktop.generated.resources.paste
import app.rendavan.desktop.desktop.generated.resources.select_all
import java.awt.Dimension
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.jewel.window.DecoratedWindow
import org.jetbrains.jewel.window.DecoratedWindowScope
import so.rework.app.extension.collectAsEffect
import so.rework.app.ui.model.globalfocus.LocalFocusObserver
import so.rework.app.ui.utils.OxContextMenuRepresentation

/**
 * Window content of [AppWindowDelegate]: a decorated window that wires the lifecycle and side effects,
 * then provides the app's composition locals around [content].
 */
internal class AppWindowDelegateViewClosure(
    private val onCloseRequest: () -> Unit,
    private val windowState: WindowState,
    private val visible: Boolean,
    private val title: String,
    private val resizable: Boolean,
    private val alwaysOnTop: Boolean,
    private val appWindowDelegate: AppWindowDelegate<*>,
    private val onWindowKeyEvent: (event: KeyEvent) -> Boolean,
    private val onPrepare: (@Composable (ComposeWindow) -> Unit)?,
    private val onWindowTitle: (@Composable DecoratedWindowScope.() -> Unit)?,
    private val minimumWindowSize: Dimension?,
    private val compositionValues: MutableList<ProvidedValue<*>>,
    private val isToolbarOverlay: Boolean,
    private val content: @Composable DecoratedWindowScope.() -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        DecoratedWindow(
            onCloseRequest = onCloseRequest,
            state = windowState,
            visible = visible,
            title = title,
            resizable = resizable,
            alwaysOnTop = alwaysOnTop,
            onPreviewKeyEvent = AppWindowDelegateViewClosure1x1(appWindowDelegate, onCloseRequest, onWindowKeyEvent),
        ) {
            // Feeds the delegate's lifecycle with this window's state and window info, before any
            // optional hooks run.
            OxLifecycleController(appWindowDelegate.lifecycle, windowState, LocalWindowInfo.current)
            // Optional hook that gets the underlying ComposeWindow; it is skipped when onPrepare
            // is null.
            onPrepare?.invoke(window)
            appWindowDelegate.BringToFrontEffect(window)
            // Only custom title content is drawn here; when onWindowTitle is null nothing is added
            // to the title area.
            onWindowTitle?.invoke(this)

            // Restarts whenever the minimum window size changes
            LaunchedEffect(minimumWindowSize, AppWindowDelegateViewClosure1x2x1(this, minimumWindowSize))

            // Keyed on the window scope, so the size-change callback is rebuilt only when that
            // scope instance changes.
            val onWindowSizeChange = remember(this) { AppWindowDelegateViewClosure1x2x2x1(this) }
            // Collects the root component's windowSizeChange stream as an effect and passes each
            // emitted value to the callback above.
            appWindowDelegate.rootComponent.windowSizeChange.collectAsEffect(block = onWindowSizeChange)

            // The four labels are read in this composable scope because stringResource is
            // composable and must be called during composition.
            val copy = stringResource(Res.string.copy)
            val cut = stringResource(Res.string.cut)
            val paste = stringResource(Res.string.paste)
            val selectAll = stringResource(Res.string.select_all)
            compositionValues.add(
                LocalLocalization provides AppWindowDelegateViewClosure1x2x3(copy, cut, paste, selectAll)
            )
            // Appended after the localization entry and before render API, window scope and focus
            // observer, all into the list passed by the caller.
            compositionValues.add(LocalContextMenuRepresentation provides OxContextMenuRepresentation())
            compositionValues.add(LocalGraphicsApi provides window.renderApi)
            compositionValues.add(LocalWindowScope provides this)
            compositionValues.add(LocalFocusObserver provides appWindowDelegate.appWindowComponent.focusObserver)

            // Spreads every collected entry, including any the caller already put in the list, as
            // composition locals around content.
            CompositionLocalProvider(
                *compositionValues.toTypedArray(),
                content = AppWindowDelegateViewClosure1x2x4(isToolbarOverlay, this, content)
            )
        }
    }
}
