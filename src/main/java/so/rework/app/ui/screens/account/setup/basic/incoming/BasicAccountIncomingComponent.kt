/*
 * Declares the incoming server step of basic setup. The form state holds the login, password,
 * server address, security type, port and IMAP prefix options, and a flag tells whether Next is
 * enabled. Actions go back, continue, or replace the whole state; the progress, error and help
 * behaviors come from the shared interfaces.
 */
package so.rework.app.ui.screens.account.setup.basic.incoming

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.model.ServerType
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

interface BasicAccountIncomingComponent : ProgressBehaviorComponent, ErrorBehaviorComponent, HelpSetupComponent {
    val uiState: StateFlow<UiState>
    val continueEnable: StateFlow<Boolean>
    val onBack: () -> Unit

    fun onNext()
    fun updateState(state: UiState)

    data class UiState(
        val serverType: ServerType,
        val emailAddress: String,
        val loginId: String,
        val password: String,
        val serverAddress: String,
        val securityType: SecurityType,
        val port: Int,
        val imapPrefix: String,
        val autoImapPrefix: Boolean,
    )
}
