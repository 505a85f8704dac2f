package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.bringToFront
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.manager.AppError

/** Reads the account's incoming and outgoing servers, then shows the IMAP server settings. */
internal class DefaultAccountServerComponentClosure1x2(
    private val component: DefaultAccountServerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both settings are emitted before navigating, so the IMAP page opens with them in place.
        component._incomingState.emit(component.getIncomingSetting(component.accountEntity))
        component._outgoingState.emit(component.getOutgoingSetting(component.accountEntity))
        // bringToFront moves an existing IMAP entry to the top instead of stacking a second one.
        component.navigation.bringToFront(ServerSettingConfig.ImapSettingConfig)
    }
}

/** An OAuth sign-in of the server settings failed: shows the error. */
internal class DefaultAccountServerComponentOAuthAuthenticatorClosure2x1(
    private val component: DefaultAccountServerComponent,
) : suspend (AppError) -> Unit {
    override suspend fun invoke(error: AppError) {
        // Setting the value shows the error dialog; a later error replaces the one shown.
        component._errorDialog.value = error
    }
}

/** Child factory of the server settings stack: each configuration is its own child. */
internal class DefaultAccountServerComponentStackClosure(
    private val component: DefaultAccountServerComponent,
) : (ServerSettingConfig, ComponentContext) -> ServerSettingConfig {
    /**
     * Each configuration gets its own child, built by the component from the given context.
     */
    override fun invoke(config: ServerSettingConfig, componentContext: ComponentContext): ServerSettingConfig =
        component.child(config, componentContext)
}
