/*
 * Turns the status of an archive or junk action into a toast on the mail viewer. Only the
 * multiple-account and not-set errors show a toast, and only the not-set error adds an action.
 * That action is labelled with the settings string.
 */
package so.rework.app.ui.screens.mail.viwer

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.settings

import com.ninefolders.hd3.domain.model.MessageArchiveOrJunkStatus
import com.ninefolders.hd3.domain.model.ToastAction
import com.ninefolders.hd3.domain.model.ToastActionType
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

internal class DefaultMailViewerComponentOnShowArchiveStatusClosure(
    private val result: MessageArchiveOrJunkStatus,
    private val component: DefaultMailViewerComponent,
    private val multiAccountErrorMessage: StringResource,
    private val notSetFolderMessage: StringResource,
    private val action: ToastActionType,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Strings are resolved with the suspend getString, so this must run inside a coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (result) {
            MessageArchiveOrJunkStatus.Success -> Unit
            MessageArchiveOrJunkStatus.ErrorMultipleAccount -> {
                component.updateToastBarState(
                    ToastBarState(
                        ToastBarType.ArchiveOrJunk,
                        getString(multiAccountErrorMessage)
                    )
                )
            }

            // The toast button carries the action type passed to the constructor, and its label
            // comes from the settings resource.
            MessageArchiveOrJunkStatus.ErrorNotSet -> {
                component.updateToastBarState(
                    ToastBarState(
                        ToastBarType.ArchiveOrJunk,
                        getString(notSetFolderMessage),
                        action = ToastAction(getString(Res.string.settings), action)
                    )
                )
            }

            // Success and a missing account both leave the toast state unchanged.
            MessageArchiveOrJunkStatus.ErrorNoAccount -> Unit
        }
    }
}
