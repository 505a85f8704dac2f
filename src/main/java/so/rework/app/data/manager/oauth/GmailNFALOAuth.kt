/*
 * Runs the Gmail sign-in for an account. It asks the NFAL manager for a landing URL and opens it
 * in an OAuth web view window. When the window reports tokens, it checks them and fills in the
 * account and its receive host auth. authenticate must store the account first, because
 * authenticateAsync reads it back and returns false while it is null. Tokens arrive in the window
 * callback, which launches authenticateAsync on the IO dispatcher in the injected scope. Every
 * outcome is reported through the inherited Callback, and the base class credential is reused
 * across repeated attempts on the same instance.
 */
package so.rework.app.data.manager.oauth

import android.content.Context
import android.text.TextUtils

import androidx.compose.runtime.internal.StabilityInferred

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.adal_auth_failed
import app.rendavan.desktop.desktop.generated.resources.dont_allow_change_email_address
import app.rendavan.desktop.desktop.generated.resources.error_service_unavailable
import app.rendavan.desktop.desktop.generated.resources.oauth_authentication_title

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.api.gsuite.legacy.GmailScopeChecker
import com.ninefolders.hd3.api.gsuite.legacy.GmailUserInfoWorker
import com.ninefolders.hd3.data.authentication.AuthenticationCache
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.exception.NFALBizBlockException
import com.ninefolders.hd3.domain.exception.NFALErrorCode
import com.ninefolders.hd3.domain.exception.NFALException
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.model.nfal.NFALTokenResult
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.HostAuthRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ServerType
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.OAuthWebViewWindowArg

@StabilityInferred(parameters = 0)
class GmailNFALOAuth(
    factory: DomainFactory,
    private val appRouter: AppRouter,
    private val scope: CoroutineScope,
    callback: OAuthBase.Callback,
    settingMode: Boolean,
) : OAuthBase(factory, callback, settingMode) {

    /**
     * Set by authenticate; authenticateAsync stops with false while this is still null.
     */
    private var account: AccountEntity? = null
    private val context: Context = domainFactory.context
    private val accountRepository: AccountRepository = domainFactory.accountRepository
    private val hostAuthRepository: HostAuthRepository = domainFactory.hostAuthRepository
    private val nfalManager: NFALManager = factory.getNFALManager()

    override suspend fun authenticate(account: AccountEntity) {
        this.account = account
        authenticateInternal(account.emailAddress)
    }

    override fun destroy() {

    }

    private suspend fun authenticateInternal(emailAddress: String) {
        LogTimber.i("oauth [gmail] settingMode:%b, email:%s ", settingsMode, emailAddress)
        try {
            // Requests the web landing URL without an existing token. A null result is turned into
            // an exception so that it ends in the catch below.
            val result = nfalManager.getLandingUrl(
                nfalType = NFALType.Gmail,
                mailAddress = emailAddress,
                accessToken = null,
                authType = "web"
            ) ?: throw NPDebug.shouldNotBeHere()

            // Swaps the fixed English language parameter for the current app locale, so with
            // locale "de" the text "hl=en" becomes "hl=de". A URL without that text is left
            // unchanged.
            val newUrl = result.replace("hl=en", "hl=${ServiceLocator.appStateManager.locale.value}")
            val arg = OAuthWebViewWindowArg(
                url = newUrl,
                title = Res.string.oauth_authentication_title,
                serverType = ServerType.Google,
                callback = { accessToken, refreshToken, expiresOn, allowScope ->
                    scope.launch(Dispatchers.IO) {
                        // A missing expiry is passed on as 0, which later gives an expiration
                        // equal to the time the tokens are stored.
                        authenticateAsync(
                            accessToken?.toSecureString(),
                            refreshToken?.toSecureString(),
                            expiresOn ?: 0L,
                            allowScope,
                        )
                    }
                }
            )
            appRouter.showOAuth(arg)
        } catch (e: Exception) {
            // Any failure while getting the URL or opening the window is shown as a generic
            // service-unavailable message, and nothing is rethrown to the caller of authenticate.
            val message = getString(Res.string.error_service_unavailable)
            callback.showError(message)
        }
    }

    /**
     * Checks the tokens returned by the web view and, on success, updates the account, its receive
     * auth and the credential. It returns true only when it reaches proceedNext. The checks run in
     * order: user info, granted scope, stored account, matching address, then registration. Each
     * failure reports through the callback and returns false.
     */
    suspend fun authenticateAsync(
        accessToken: SecureString?,
        refreshToken: SecureString?,
        expirationTime: Long,
        allowScope: String?,
    ) : Boolean {
        val worker = GmailUserInfoWorker(context, domainFactory.photoManager)
        callback.showLoadingStatus()
        // Fetches the profile with the access token. displayName, emailAddress and photoKey are
        // read from the worker afterwards, so this call must come first.
        if (!worker.getUserInfo(accessToken)) {
            val message = getString(Res.string.adal_auth_failed)
            callback.showError(message)
            return false
        }

        val scopeChecker = GmailScopeChecker(context, allowScope)
        if (!scopeChecker.checkScope()) {
            // Show gmail scope error dialog.
            callback.showGmailScopeErrorDialog()
            return false
        }

        val account = this.account ?: return false

        val displayName = worker.displayName
        val emailAddress = worker.emailAddress
        LogTimber.i("validate(): %s, allowScoped[%s]", emailAddress, allowScope)
        val unableToChangeAccount = !settingsMode && !emailAddress.equals(account.emailAddress, true)
        if (unableToChangeAccount) {
            LogTimber.i("account is unable to be changed.", emailAddress, allowScope)
        }

        if (!unableToChangeAccount && (!settingsMode || emailAddress.equals(account.emailAddress, true))) {

            // Only an unsaved account gets the base setup, so a saved account keeps its flags.
            if (!account.isSaved) {
                setupOAuth(account, "Gmail", 3)
            }

            // A profile photo fills only an empty photoKey; an existing one is never overwritten.
            if (!TextUtils.isEmpty(worker.photoKey) && !TextUtils.isEmpty(emailAddress)) {
                if (TextUtils.isEmpty(account.photoKey)) {
                    account.photoKey = worker.photoKey
                }
            }

            val recvAuth = accountRepository.getOrCreateHostAuthRecv(account)

            // Reuses the credential from an earlier attempt on this instance; otherwise it takes
            // the one belonging to the receive auth.
            val cred = credential ?: hostAuthRepository.getOrCreateCredential(recvAuth)
            credential = cred

            val providerId = "NFAL"
            AuthenticationCache.getInstance(domainFactory).refreshToken(account)
            account.emailAddress = emailAddress

            account.serverType = "Gmail"
            // A positive lookback is kept; zero or a negative value becomes 3.
            if (account.syncLookback <= 0) {
                account.syncLookback = 3
            }
            // Runs after setupOAuth, so it replaces the interval of 5 set there.
            account.syncInterval = 15

            recvAuth.setConnection("gmail", "imap.gmail.com", 993, 5)
            recvAuth.flags = recvAuth.flags or 0x20
            recvAuth.type = "Bearer"
            recvAuth.setLogin(emailAddress, "".toSecureString())

            // Success is shown before registration, so a registration failure below can still end
            // the flow with false after this.
            callback.showSuccess(emailAddress, displayName)

            try {
                // Registration runs only when the license manager allows silent registration. A
                // null token becomes an ErrorRegister exception, which the handlers below report.
                if (domainFactory.licenseManager.canRegisterAccountSilentMode()) {
                    val token = accountRegister(account)
                        ?: throw NFALException(NFALErrorCode.ErrorRegister, null, null, null, null)
                    recvAuth.nfalToken = token.toToken()
                    account.nfalValue = token.value
                }
            } catch (e: NFALBizBlockException) {
                e.printStackTrace()
                LogTimber.wtf(e)
                callback.showBizLoginBlock(e.bizStatus)
                return false
            } catch (e: NFALException) {
                e.printStackTrace()
                LogTimber.wtf(e)
                if (e.isBizBlock) {
                    val nfalError = e.responseCode
                    val status = WorkspaceActivate.bizStatusOf(nfalError?.code)

                    callback.showBizLoginBlock(status ?: WorkspaceActivate.BizContractExpired)
                } else if (e.isAccessDenied) {
                    callback.showAccessDenied()
                } else if (e.isExpired) {
                    callback.showExpired()
                } else {
                    callback.showErrorDialog(e.toMessagingException())
                }
                return false
            }

            // Tokens are written only after registration succeeds or is skipped. The credential id
            // is then linked to the receive auth.
            populateHostAuthWithResults(
                context,
                cred,
                providerId,
                accessToken,
                refreshToken,
                expirationTime,
            )
            recvAuth.credentialKey = cred.id
            callback.proceedNext()
            return true
        } else {
            val message = getString(Res.string.dont_allow_change_email_address)
            callback.showError(message)
        }

        return false
    }

    private fun accountRegister(account: AccountEntity): NFALTokenResult? {
        return nfalManager.registerNFAL(account)
    }
}
