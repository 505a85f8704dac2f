/*
 * Hosts the event editor. The factory builds DefaultAddEventComponent from the web view engine,
 * EventEditWindowArg and router. view() shows EventEditView for that component's nested
 * eventEditComponent in a centred 760 by 800 dp window.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.edit
import app.rendavan.desktop.desktop.generated.resources.new_event
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.screens.calendar.editor.DefaultAddEventComponent
import so.rework.app.ui.screens.calendar.editor.EventEditView

class EventEditWindow(
    webViewEngine: WebViewEngine,
    val arg: EventEditWindowArg,
    router: AppRouter,
) : AppWindow<DefaultAddEventComponent>(
    router,
    { lifecycle ->
        DefaultAddEventComponent(DefaultComponentContext(lifecycle), webViewEngine, arg, router, AppWindowClass.EventEdit)
    }
) {
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        // The title is edit only when arg.eventId is above zero and arg.duplicate is false. For
        // example, eventId 42 with duplicate true gives new_event, and so does eventId 0.
        delegate.view(
            title = stringResource(if (arg.eventId > 0 && !arg.duplicate) Res.string.edit else Res.string.new_event),
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(760.dp, 800.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            // The editor receives its own close callback, which launches the same setOpen(false)
            // as the window close button, so both paths end the same way.
            EventEditView(rootComponent.eventEditComponent, onCloseRequest = { scope.launch { rootComponent.setOpen(false) } })
        }
    }
}
