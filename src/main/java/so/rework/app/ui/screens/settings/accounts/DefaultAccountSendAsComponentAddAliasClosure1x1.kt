/*
 * A suspend function object that builds a send-as dialog configuration from the component's
 * current account and activates it in the component's dialog slot.
 */
package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.router.slot.activate
import kotlinx.coroutines.CoroutineScope

internal class DefaultAccountSendAsComponentAddAliasClosure1x1(
    private val component: DefaultAccountSendAsComponent,
    private val supported: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first argument is the negation of supported, so a supported value of true passes
        // false; the last argument is null.
        val config = AccountSendAsComponent.SendMailAsConfig(
            supported.not(),
            component.account,
            null
        )
        component.dialogNavigation.activate(config)
    }
}
