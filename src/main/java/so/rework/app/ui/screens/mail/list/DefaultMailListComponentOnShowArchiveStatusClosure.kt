/*
 * Turns the outcome of an archive or junk request into user feedback by posting a toast bar
 * through the component's state store. Success and the no-account case show nothing. The
 * multiple-account error shows only a message, while the missing-folder error also adds a settings
 * action. Messages are resolved from Compose resources with the suspending getString, which is why
 * the work runs as a suspending closure.
 */
package so.rework.app.ui.screens.mail.list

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

/**
 * The message resources and the action type come from the caller, so neither the wording nor the
 * settings action is fixed here.
 */
class DefaultMailListComponentOnShowArchiveStatusClosure(private val result: MessageArchiveOrJunkStatus,
                                                         private val component: DefaultMailListComponent,
                                                         private val multiAccountErrorMessage: StringResource,
                                                         private val notSetFolderMessage: StringResource,
                                                         private val action: ToastActionType,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (result) {
            MessageArchiveOrJunkStatus.Success -> {
                return
            }

            MessageArchiveOrJunkStatus.ErrorMultipleAccount -> {
                component.stateStore.sendToastBar(
                    ToastBarState(
                        type = ToastBarType.ArchiveOrJunk,
                        message = getString(multiAccountErrorMessage)
                    )
                )
            }

            MessageArchiveOrJunkStatus.ErrorNotSet -> {
                component.stateStore.sendToastBar(
                    ToastBarState(
                        type = ToastBarType.ArchiveOrJunk,
                        message = getString(notSetFolderMessage),
                        action = ToastAction(
                            name = getString(Res.string.settings),
                            type = action
                        )
                    )
                )
            }

            MessageArchiveOrJunkStatus.ErrorNoAccount -> {
                return
            }
        }
    }
}
