/*
 * Hosts the contact editor. The factory turns every field of ContactEditWindowArg into a
 * DefaultContactEditComponent tagged AppWindowClass.ContactEdit. view() shows ContactEditView in a
 * centred 640 by 760 dp window whose close request runs setOpen(false) in a coroutine.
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
import app.rendavan.desktop.desktop.generated.resources.new_contact
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.screens.contacts.editor.ContactEditComponent
import so.rework.app.ui.screens.contacts.editor.ContactEditView
import so.rework.app.ui.screens.contacts.editor.DefaultContactEditComponent

/**
 * arg is kept as a property because view() reads arg.newContact for the title after construction.
 */
class ContactEditWindow(
    val arg: ContactEditWindowArg,
    router: AppRouter,
) : AppWindow<ContactEditComponent>(
    router,
    { lifecycle ->
        DefaultContactEditComponent(
            DefaultComponentContext(lifecycle),
            arg.account,
            arg.entryMode,
            arg.contact,
            router,
            arg.newContact,
            arg.editMode,
            AppWindowClass.ContactEdit,
        )
    }
) {
    @Composable
    override fun view() {
        // Coroutines launched from this scope are cancelled once the view leaves composition.
        val scope = rememberCoroutineScope()
        // The title follows arg.newContact: true gives the new_contact string and false gives
        // edit, so the same window class serves both creating and changing a contact.
        delegate.view(
            title = stringResource(if (arg.newContact) Res.string.new_contact else Res.string.edit),
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(640.dp, 760.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            ContactEditView(rootComponent)
        }
    }
}
