/*
 * Opens a contact detail window. The factory builds a DefaultContactDetailComponent from the
 * argument and the window's lifecycle, and view() draws ContactDetailView for that component
 * inside a centred 640 by 760 dp window. changeArgument lets the same window be pointed at another
 * argument.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import so.rework.app.ui.appDisplayTitle
import so.rework.app.ui.screens.contacts.details.ContactDetailComponent
import so.rework.app.ui.screens.contacts.details.ContactDetailView
import so.rework.app.ui.screens.contacts.details.DefaultContactDetailComponent

class ContactDetailsWindow(
    argument: ContactDetailWindowArg,
    appRouter: AppRouter,
) : AppWindow<ContactDetailComponent>(
    appRouter,
    { lifecycle ->
        DefaultContactDetailComponent(DefaultComponentContext(lifecycle), argument.account, null, argument.entryMode, argument.contact, appRouter)
    }
) {
    fun changeArgument(argument: ContactDetailWindowArg) = rootComponent.changeArgument(argument)

    @Composable
    override fun view() {
        // The remembered scope is cancelled when this view leaves composition, so a close request
        // launched in it stops with the view.
        val scope = rememberCoroutineScope()
        delegate.view(
            title = appDisplayTitle(),
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(640.dp, 760.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            ContactDetailView(rootComponent)
        }
    }
}
