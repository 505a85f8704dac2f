/*
 * Suspend callback that logs the account's email, switches the window style from fixed to free,
 * then replaces the navigation stack with the main pane, waiting 600 ms in total across the two
 * delays.
 */
package so.rework.app.ui.screens

import com.arkivanov.decompose.router.stack.replaceAll
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import so.rework.app.ui.model.AppWindowState

internal class DefaultAppComponentChildClosure5x1(
    private val account: AccountEntity,
    private val receiver: DefaultAppComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogTimber.i("[ReauthDbg][setup] AddAccount onNextComplete(${account.emailAddress}) → replaceAll(AppPaneMain)")
        delay(100L)
        receiver._screenStyle.value = AppWindowState.FixedToFreeScreen
        delay(500L)
        // replaceAll leaves the main pane as the only entry on the stack, so back navigation
        // cannot reach earlier screens.
        receiver.navigation.replaceAll(DefaultAppComponent.Config.AppPaneMain)
        LogTimber.i("[ReauthDbg][setup] AddAccount replaceAll(AppPaneMain) done")
    }
}
