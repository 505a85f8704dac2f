/*
 * Builds the configuration that the quick agent web page asks for and returns it as JSON through a
 * JavaScript callback, with the page's window object as `this`. It reads the component's current
 * account and its NFAL token, the repository's full account list, and the app state's locale, date
 * and time formats. From these it assembles an AiAgentData.Config. When there is no current
 * account, or any step throws, the callback receives the string "{}" instead of a config.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.AiAgentData
import com.ninefolders.hd3.domain.model.AiAgentUserDirectoryProvider
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.js.JsFunction
import com.teamdev.jxbrowser.js.JsObject
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

internal class QuickAgentWebViewComponentGetConfigClosure(
    private val callback: JsFunction?,
    private val component: QuickAgentWebViewComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a JavaScript callback there is nowhere to send a result, so nothing is computed.
        callback ?: return
        val accountRepo = ServiceLocator.accountRepository

        // Obtain the window object (needed as `this` for the JS callback)
        val frame: Frame? = component.browser.mainFrame()?.getOrNull()
        // This stays null when the browser has no main frame, and the callbacks below are still
        // invoked with it.
        val window = frame?.executeJavaScript<JsObject>("window")

        // Release builds send "prod" as the env value and every other build sends "dev".
        val env = if (ServiceLocator.vendor.isReleaseBuild) "prod" else "dev"

        try {
            val account = component.account
            val hostAuth = account?.let { accountRepo.getOrCreateHostAuthRecv(it) }
            // The token supplies the workspace id and the access token. With no account, or no
            // token, these fall back to 0 and an empty string.
            val nfalToken = hostAuth?.nfalToken

            val allAccounts = accountRepo.getAccounts()
            // Each account becomes a name and email pair, with nulls turned into empty strings,
            // and entries with an empty email are dropped. For example, a@x with no name plus an
            // account with a null email gives just [("", "a@x")].
            val accounts = allAccounts.map { acct ->
                AiAgentData.Account(
                    displayName = acct.displayName ?: "",
                    email = acct.emailAddress ?: ""
                )
            }.filter { it.email.isNotEmpty() }

            // When there is no current account, the page gets an empty JSON object instead of a
            // config.
            if (account == null) {
                callback.invoke<Unit>(window, "{}")
                return
            }

            // The current account is placed first, followed by every other account whose email
            // differs, so it is not listed twice. For example, current b@x among [a@x, b@x, c@x]
            // gives [b@x, a@x, c@x].
            val accountList = mutableListOf<AiAgentData.Account>()
            val myAccount = AiAgentData.Account(
                displayName = account.displayName ?: "",
                email = account.emailAddress
            )
            accountList.add(myAccount)
            accountList.addAll(accounts.filter { it.email != account.emailAddress })

            // The org chart is offered as the user directory when the organization repository has
            // members, and directory search otherwise.
            val aiAgentUserDirectoryProvider =
                if (component.organizationRepository.hasMembers()) {
                    AiAgentUserDirectoryProvider.OrgChart.value
                } else {
                    AiAgentUserDirectoryProvider.DirectorySearch.value
                }

            val locale = component.appStateManager.locale.value

            val config = AiAgentData.Config(
                jwt = account.emailAddress ?: "",
                workspaceId = nfalToken?.workspaceId?.toLong() ?: 0L,
                accessToken = nfalToken?.pAccessToken ?: "",
                env = env,
                account = accountList,
                dateFormat = component.appStateManager.dateFormat.value.format,
                timeFormat = component.appStateManager.timeFormat.value.toFormat(
                    component.appStateManager.locale.value
                ),
                aiAgentUserDirectoryProvider = aiAgentUserDirectoryProvider,
                nineFoldersLocale = locale,
            )

            callback.invoke<Unit>(window, config.toJson())
        } catch (t: Exception) {
            // Any exception is logged, and the page still receives "{}".
            LogTimber.wtf(t)
            callback.invoke<Any?>(window, "{}")
        }
    }
}
