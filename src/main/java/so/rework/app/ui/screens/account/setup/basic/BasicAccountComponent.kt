/*
 * Declares the basic email-and-password setup step. It exposes the form state and whether Next is
 * allowed, plus actions to continue, switch to manual setup and replace the form. The progress,
 * error and help behaviors come from the shared interfaces.
 */
package so.rework.app.ui.screens.account.setup.basic

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.ServerType
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

interface BasicAccountComponent : ProgressBehaviorComponent, ErrorBehaviorComponent, HelpSetupComponent {
    val uiState: StateFlow<UiState>
    val continueEnable: StateFlow<Boolean>
    val onBack: (() -> Unit)?

    fun onNext()
    fun onManual()
    fun updateState(state: UiState, checkValid: Boolean)

    data class UiState(
        val serverType: ServerType,
        val deviceId: String,
        val emailAddress: String,
        val loginId: String,
        val password: String,
    )
}
