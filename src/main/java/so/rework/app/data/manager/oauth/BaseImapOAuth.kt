/*
 * Runs an OAuth sign-in for an IMAP/SMTP account. It fetches a landing URL, opens it in a web-view
 * window through the router, and when that window hands back a token, it continues on the IO
 * dispatcher. There it checks the token through the subclass's getUserInfo and guards the
 * account's email address. It then fills the receive and send host-auth records with bearer
 * settings, registers the account with the NFAL manager when the license allows, and stores the
 * token in a credential. The account field set by authenticate is read later by authenticateAsync,
 * and the inherited credential is reused across runs. Outcomes are reported through the callback,
 * not through exceptions.
 */
package so.rework.app.data.manager.oauth

import android.net.Uri
import android.text.TextUtils
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.adal_auth_failed
import app.rendavan.desktop.desktop.generated.resources.dont_allow_change_email_address
import app.rendavan.desktop.desktop.generated.resources.error_service_unavailable
import app.rendavan.desktop.desktop.generated.resources.oauth_authentication_title
import app.rendavan.desktop.desktop.generated.resources.rendavan_autodetect_failed
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.accountsetup.LandingParam
import com.ninefolders.hd3.domain.accountsetup.LandingResult
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.exception.NFALBizBlockException
import com.ninefolders.hd3.domain.exception.NFALErrorCode
import com.ninefolders.hd3.domain.exception.NFALException
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.nfal.NFALTokenResult
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import com.ninefolders.hd3.domain.restriction.AppConfigId
import so.rework.app.ui.model.ServerType
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.OAuthWebViewWindowArg
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

/**
 * Subclasses supply only getUserInfo. Param carries the server-type string that ends up on the
 * account, and getAuthParam supplies the receive and send server settings.
 */
abstract class BaseImapOAuth(
    factory: DomainFactory,
    private val appRouter: AppRouter,
    callback: Callback,
    private val serverType: NFALType,
    private val param: Param,
    private val getAuthParam: GetAuthParam,
    private val scope: CoroutineScope,
    settingMode: Boolean) : OAuthBase(factory, callback, settingMode) {
    companion object {
        /**
         * Derives the REST endpoint by appending the path segments api and user to the RendaVan
         * service URL, so a service URL S becomes S/api/user. Passing 11 as autodiscoverServerType
         * selects the RendaVanPassZero server type. Any other value, including the default 10,
         * selects RendaVan.
         */
        fun createRendaVan(
            factory: DomainFactory,
            appRouter: AppRouter,
            scope: CoroutineScope,
            callback: Callback,
            settingMode: Boolean,
            serverType: NFALType,
            autodiscoverServerType: Int = 10
        ): OAuthBase {
            // Any failure while building the URL or the objects, including a malformed URL
            // rejected by java.net.URL, is replaced by the exception from
            // NPDebug.shouldNotBeHere().
            try {
                val url = factory.vendor.nfalUrl(factory.preferenceRepository)
                val rendavanUrl = factory.vendor.rendaVanServiceUrl(url)
                val builder = Uri.parse(rendavanUrl).buildUpon()
                val restApiUrl = builder
                    .appendPath("api")
                    .appendPath("user")
                    .build().toString()

                val mServerType = if (autodiscoverServerType == 11) {
                    "RendaVanPassZero"
                } else {
                    "RendaVan"
                }

                val param = Param(mServerType, URL(restApiUrl))
                val getAuthParam = RendaVanGetAuthParam(callback, settingMode, factory)
                return RendaVanOAuth(
                    factory, appRouter, callback, serverType, param, getAuthParam,
                    scope, settingMode)
            } catch (e: Exception) {
                throw NPDebug.shouldNotBeHere()
            }
        }
    }

    private val context = factory.context
    private val accountRepository = factory.accountRepository
    private val hostAuthRepository = factory.hostAuthRepository
    private val nfalManager = factory.getNFALManager()
    /**
     * Set by authenticate and read by authenticateAsync, which returns false while it is still
     * null. authenticate must therefore run first.
     */
    private var account: AccountEntity? = null

    override suspend fun authenticate(account: AccountEntity) {
        this.account = account
        return authenticateInternal(account.emailAddress)
    }

    /**
     * Releases nothing. The coroutine launched from the OAuth window callback lives in the
     * injected scope, not in this object.
     */
    override fun destroy() {

    }

    /**
     * Failures before the window opens are all handled in the outer catch. This covers a thrown
     * error from getLandingUrl as well as a null URL. In both cases they are logged and shown as a
     * service-unavailable toast, and no callback method is invoked.
     */
    private suspend fun authenticateInternal(emailAddress: String?) {
        LogTimber.i("oauth settingMode:%b, email:%s ", settingsMode, emailAddress)
        try {
            LogTimber.i("[ReauthDbg] authenticateInternal: fetching landing url (serverType=$serverType)")
            val url = try {
                nfalManager.getLandingUrl(serverType, emailAddress, null, "")
            } catch (e: Exception) {
                LogTimber.wtf(e, "[ReauthDbg] getLandingUrl failed")
                throw e
            } ?: throw NPDebug.shouldNotBeHere()

            LogTimber.i("[ReauthDbg] landing url obtained (len=${url.length}) → showOAuth")
            appRouter.showOAuth(
                OAuthWebViewWindowArg(
                    url = url,
                    title = Res.string.oauth_authentication_title,
                    serverType = ServerType.RendaVan,
                    callback = { accessToken, secretToken, expireOn, issuerCert ->
                        LogTimber.i("oauth has finished. (accessToken:%b)", !accessToken.isNullOrEmpty())
                        // Handle the result on the IO dispatcher.
                        scope.launch(Dispatchers.IO) {
                            authenticateAsync(accessToken?.toSecureString(), expireOn ?: 0L)
                        }
                    },
                    onBizBlock = { bizStatus ->
                        LogTimber.i("[ReauthDbg][oauth] SSO biz block status=$bizStatus → showBizLoginBlock")
                        callback.showBizLoginBlock(bizStatus)
                    },
                ),
            )
        } catch (e: Exception) {
            LogTimber.wtf(e)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    getString(Res.string.error_service_unavailable),
                    null,
                ),
            )
        }
    }

    /**
     * Returns true only after the account and both host-auth records are populated and proceedNext
     * has been called. Every false path first reports to the callback, except the one where no
     * account was set. PassZero failures are the other exception: applyAppConfigForPassZero has
     * already shown their error.
     */
    suspend fun authenticateAsync(accessToken: SecureString?, expirationTime: Long): Boolean {
        if (accessToken.isNullOrEmpty()) {
            callback.showError(getString(Res.string.adal_auth_failed))
            return false
        }

        val userInfo = getUserInfo(accessToken)
        // The loading status is shown only after the user-info lookup, and it is shown whether or
        // not that lookup succeeded.
        callback.showLoadingStatus()

        if (userInfo == null) {
            LogTimber.i("validate() failed")
            callback.showError(getString(Res.string.adal_auth_failed))
            return false
        }

        val account = this.account ?: return false
        var dontAllowChangedAccountAddress = false

        val emailAddress = userInfo.email

        // PassZero 로그인(설정 모드가 아닐 때)에서는 자격 증명을 구성하기 전에 AppConfig를 적용한다.
        if (!settingsMode && param.serverType == "RendaVanPassZero") {
            if (!applyAppConfigForPassZero(emailAddress, account)) {
                return false
            }
        }

        val displayName = userInfo.name

        LogTimber.i("validate(): %s", emailAddress)

        // Both host-auth records are fetched or created before the auth parameters are known. They
        // are only modified on the success branch below.
        val recvAuth = accountRepository.getOrCreateHostAuthRecv(account)
        val smtpAuth = accountRepository.getOrCreateHostAuthSend(account)

        val result = getAuthParam.createAuthParam(emailAddress)

        // A null result from createAuthParam means the server settings could not be determined,
        // and the user sees the autodetect-failed error.
        if (result != null) {
            // 계정을 추가할 때 이메일 주소를 인식하고, 처리한다.
            if (!settingsMode) {
                // When adding an account with no address yet, the address from user info is
                // adopted. The mismatch check below then passes automatically.
                if (account.emailAddress.isNullOrEmpty() && emailAddress.isNotEmpty()) {
                    account.emailAddress = emailAddress
                }
            }

            // 계정이 변경이 되었으면 안된다.
            if (!settingsMode && !emailAddress.equals(account.emailAddress, true)) {
                LogTimber.i("account is unable to be changed. %s", emailAddress)
                dontAllowChangedAccountAddress = true
            }

            // In setting mode the flag is never set, so the address must match explicitly. Outside
            // setting mode the flag alone decides.
            if (!dontAllowChangedAccountAddress && (!settingsMode || emailAddress.equals(account.emailAddress, true))) {
                // AccessToken으로 인해서 Saved 등의 정보가 변경이 되면 안됨.
                if (!account.isSaved) {
                    // setupOAuth runs only for unsaved accounts, so re-authenticating a saved
                    // account leaves its earlier setup untouched.
                    setupOAuth(account, param.serverType, 1)
                }

                if (!TextUtils.isEmpty(userInfo.photoKey) && !TextUtils.isEmpty(emailAddress)) {
                    val originKey = account.photoKey
                    // An existing photo key is kept. The one from user info fills only an empty
                    // slot.
                    if (TextUtils.isEmpty(originKey)) {
                        account.photoKey = userInfo.photoKey
                    }
                }

                val paramRecvAuth = result.recvAuth
                val paramSmtpAuth = result.smtpAuth

                // The credential from a previous run is reused. Otherwise one is obtained from the
                // receive host-auth record, and it is kept on this object for the next run.
                var credential = this.credential

                if (credential == null) {
                    credential = hostAuthRepository.getOrCreateCredential(recvAuth)
                }

                this.credential = credential

                val resourceId = "NFAL"

                // update account
                account.emailAddress = emailAddress
                account.serverType = param.serverType

                account.syncLookback = 3
                account.syncInterval = 15


                // recv
                recvAuth.setConnection(
                    "imap",
                    paramRecvAuth.address,
                    paramRecvAuth.port,
                    paramRecvAuth.flags or 4
                )
                recvAuth.flags = recvAuth.flags or 0x20
                recvAuth.type = "Bearer"

                recvAuth.setLogin(emailAddress, "".toSecureString())

                // smtp
                smtpAuth.setConnection(
                    "smtp",
                    paramSmtpAuth.address,
                    paramSmtpAuth.port,
                    paramSmtpAuth.flags or 4
                )
                smtpAuth.flags = smtpAuth.flags or 0x20
                smtpAuth.type = "Bearer"

                smtpAuth.setLogin(emailAddress, "".toSecureString())

                // Success is reported before registration, so a registration failure below can
                // still end the run with false after this call.
                callback.showSuccess(emailAddress, displayName)

                try {
                    val licenseManager = domainFactory.licenseManager
                    val canRegisterAccount = licenseManager.canRegisterAccountSilentMode()


                    // When the license check denies silent registration, the steps are skipped and
                    // no NFAL token is stored. The run still continues to the credential step.
                    if (canRegisterAccount) {
                        // A null registration result is turned into an ErrorRegister
                        // NFALException. That exception is then handled by the NFALException
                        // branch below.
                        val nfalToken = accountRegister(account) ?: throw NFALException(
                            NFALErrorCode.ErrorRegister, null, null, null, null
                        )


                        recvAuth.nfalToken = nfalToken.toToken()
                        account.nfalValue = nfalToken.value
                    }
                } catch (e: NFALBizBlockException) {
                    e.printStackTrace()
                    LogTimber.wtf(e)
                    callback.showBizLoginBlock(e.bizStatus)
                    return false
                } catch (e: NFALException) {
                    e.printStackTrace()
                    LogTimber.wtf(e)
                    // Only the first matching condition is reported. A business block whose
                    // response code maps to no status, or has no code, is shown as
                    // BizContractExpired.
                    when {
                        e.isBizBlock -> {
                            val bizStatus = WorkspaceActivate.bizStatusOf(e.responseCode?.code)
                                ?: WorkspaceActivate.BizContractExpired
                            callback.showBizLoginBlock(bizStatus)
                        }

                        e.isAccessDenied -> {
                            callback.showAccessDenied()
                        }

                        e.isExpired -> {
                            callback.showExpired()
                        }

                        else -> {
                            callback.showErrorDialog(e.toMessagingException())
                        }
                    }
                    return false
                }

                // The access token and expiry are written into the credential before both
                // host-auth records are linked to it through credential.id.
                populateHostAuthWithResults(
                    context, credential, resourceId, accessToken, "".toSecureString(), expirationTime
                )

                recvAuth.credentialKey = credential.id
                smtpAuth.credentialKey = credential.id

                callback.proceedNext()
                return true
            } else {
                callback.showError(getString(Res.string.dont_allow_change_email_address))
            }
        } else {
            callback.showError(getString(Res.string.rendavan_autodetect_failed))
        }
        return false
    }

    /**
     * PassZero 계정의 AppConfig를 Landing 처리로 받아 계정에 적용한다.
     *
     * @return 성공 여부. 실패 시 사용자에게 에러를 안내하고 false.
     */
    private suspend fun applyAppConfigForPassZero(
        emailAddress: String?,
        account: AccountEntity,
    ): Boolean {
        // Each failure shows the auth-failed error here before returning false, so the caller only
        // needs to stop. Thrown errors are caught and handled the same way.
        return try {
            val handler = domainFactory.appRestrictionManager.createLandingHandler()
            var result = handler.landing(
                LandingParam(
                    passZero = false,
                    email = emailAddress,
                    appConfigId = AppConfigId.default,
                ),
            )
            // When the server asks for a choice, the first offered config is used, or the default
            // one if the list is empty. Landing is then run a second time with that choice.
            if (result is LandingResult.SelectAppConfig) {
                val first = result.appConfigIds.firstOrNull() ?: AppConfigId.default
                result = handler.landing(
                    LandingParam(passZero = false, email = emailAddress, appConfigId = first),
                )
            }
            if (result !is LandingResult.Success) {
                LogTimber.i("PassZero appConfig failed: %s", result)
                callback.showError(getString(Res.string.adal_auth_failed))
                return false
            }
            val appConfigManager = domainFactory.appConfigManager
            // After a successful landing, the config now held by the manager is applied to this
            // account.
            val restriction = appConfigManager.appConfig
            appConfigManager.applyAppConfig(restriction, account)
            true
        } catch (e: Exception) {
            LogTimber.wtf(e, "PassZero appConfig failed")
            callback.showError(getString(Res.string.adal_auth_failed))
            false
        }
    }

    @Throws(NFALException::class)
    private fun accountRegister(account: AccountEntity): NFALTokenResult? {
        // May throw NFALException, including the business-block variant, which the registration
        // block in authenticateAsync handles.
        return nfalManager.registerNFAL(account)
    }


    /**
     * Returning null makes authenticateAsync report the auth-failed error. A non-null result must
     * supply the email, name and photo key that are used to populate the account.
     */
    abstract suspend fun getUserInfo(accessToken: SecureString?): UserInfo?
}
