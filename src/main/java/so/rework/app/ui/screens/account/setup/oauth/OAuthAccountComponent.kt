/*
 * Declares the contract for the OAuth account setup screen. It offers a state flow for the UI to
 * observe and actions to advance or go back. It also inherits the error, progress, help and
 * user-action dialog behaviours.
 */
package so.rework.app.ui.screens.account.setup.oauth

import com.ninefolders.hd3.domain.model.virtual.Person

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.model.ServerType
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface OAuthAccountComponent : ErrorBehaviorComponent, ProgressBehaviorComponent, HelpSetupComponent,
    UserActionDialogComponent {
    val uiState: StateFlow<UiState>

    fun onNext()
    val onBack: () -> Unit

    sealed interface UiState {

        data object Loading : UiState

        data object Error : UiState

        /**
         * Only this state carries data: the server type, the person and the device identifiers.
         */
        class Success(
            val serverType: ServerType,
            val person: Person,
            val deviceType: String,
            val deviceId: String,
        ) : UiState
    }
}
