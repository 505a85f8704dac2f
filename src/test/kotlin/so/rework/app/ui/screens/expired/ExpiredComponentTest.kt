/*
 * Saves an IMAP account, builds the expired-window component on the main dispatcher, and checks
 * three things: the address the component reports matches the repository's default account,
 * close() raises the log-out question, and closeLogoutDialog() lowers it again.
 */
package so.rework.app.ui.screens.expired

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.windows.PreviewAppRouter

/** The expired window as ExpiredWindow creates it (the start choosing it is StartWindowTest's). */
class ExpiredComponentTest {

    @Test
    fun closingWithASignedInAccountAsksToLogOutAndTheQuestionCanBeDismissed(): Unit = runBlocking {
        // The account is stored before the component is built so that a signed-in address exists.
        // The expected value comes from getDefaultAccount() rather than from E1, because the
        // shared repository may already hold other accounts.
        ServiceLocator.accountRepository.saveAccount(
            AccountEntity(emailAddress = "expired.e1@example.test", displayName = "E1", protocolType = AccountProtocolType.IMAP)
        )
        val component = withContext(Dispatchers.Main) {
            DefaultExpiredComponent(DefaultComponentContext(LifecycleRegistry()), PreviewAppRouter(), AppWindowClass.Expired)
        }
        assertEquals(ServiceLocator.accountRepository.getDefaultAccount()?.emailAddress, component.getEmailAddress())
        withContext(Dispatchers.Main) { component.close() }
        // first { it } suspends until showLogout emits true. The timeout turns a dialog that never
        // shows into a failure instead of a hang.
        withTimeout(10_000) { component.showLogout.first { it } }
        withContext(Dispatchers.Main) { component.closeLogoutDialog() }
        withTimeout(10_000) { component.showLogout.first { !it } }
    }
}
