/*
 * Re-authenticates an account that is already stored, by choosing an OAuth handler from the
 * account's server type and running it on the IO dispatcher with this object as the handler's
 * callback. The handler reports back through the callback methods. proceedNext opens a loading
 * step that validates and saves the account. Most show* error methods wrap the failure in an
 * AppError and pass it to onError. showSuccess calls onSuccess. The account is looked up once, on
 * first access, and that result is shared by processOAuth, proceedNext and setupData.
 */
package so.rework.app.ui.screens.mail

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_enroll_failed
import app.rendavan.desktop.desktop.generated.resources.loading_verify_account
import app.rendavan.desktop.desktop.generated.resources.unauthorized
import app.rendavan.desktop.desktop.generated.resources.unauthorized_message_desc
import app.rendavan.desktop.desktop.generated.resources.verifying_your_account

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.data.interactor.account.EditAccountInteractor
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.restriction.AppConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AppError
import so.rework.app.data.manager.oauth.BaseImapOAuth
import so.rework.app.data.manager.oauth.GmailNFALOAuth
import so.rework.app.data.manager.oauth.OAuthBase
import so.rework.app.data.manager.oauth.Office365OAuth
import so.rework.app.ui.model.SetupData
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.windows.AppRouter

/**
 * Authenticates an **existing** account against a fresh OAuth token.
 *
 * Picks the OAuth handler from the account's server type and reports failures through
 * [onError] and a completed sign-in through [onSuccess].
 */
class EditOAuthAuthenticator(
    private val appRouter: AppRouter,
    private val coroutineScope: CoroutineScope,
    private val currentAccount: Account,
    private val progressBehaviorComponent: ProgressBehaviorComponent,
    /** reads the existing account. */
    internal val accountRepository: AccountRepository,
    internal val editAccountInteractor: EditAccountInteractor,
    internal val validateInteractor: AccountSetupValidateInteractor,
    internal val onError: suspend (AppError) -> Unit,
    private val onSuccess: () -> Unit = {},
) : OAuthBase.Callback {

    /** Lazily resolves the existing account; null only if the id is unknown (handled in processOAuth). */
    override val account: AccountEntity? by lazy { accountRepository.getAccount(currentAccount.id) }

    override var restriction: AppConfig? = null
        private set

    /**
     * Starts (re)authentication for the existing account by picking the right OAuth handler from the
     * server type.
     */
    // Every step is logged with the "[ReauthDbg]" tag.
    suspend fun processOAuth() {
        LogTimber.i("[ReauthDbg] processOAuth start (accountId=${currentAccount.id})")
        // Reading the lazy property runs the repository lookup only on the first access. Later
        // reads reuse the cached result, and a null result is cached too.
        val account = this.account
        // An unknown account id ends the attempt quietly: no handler is created and onError is not
        // called, so the caller sees a normal return.
        if (account == null) {
            LogTimber.wtf("[ReauthDbg] processOAuth abort: account is null (id=${currentAccount.id})")
            return
        }

        try {
            // Fetched before branching because the Office365 test needs the receive host auth. The
            // same value serves the log call and the when below.
            val hostAuthRecv = accountRepository.getOrCreateHostAuthRecv(account)
            LogTimber.i(
                "[ReauthDbg] serverType=%s isRendaVan=%b isOffice365=%b isGmail=%b",
                account.serverType, account.isRendaVanServer,
                account.isOffice365Server(hostAuthRecv), account.isGmailProtocolType,
            )
            // Branches are tested in order and the first match wins. For example, an account that
            // satisfies both isOffice365Server and isGmailProtocolType gets the Office365 handler.
            val oauth: OAuthBase = when {
                // Tested before the generic RendaVan branch below.
                account.serverType == "RendaVanPassZero" -> {
                    LogTimber.i("[ReauthDbg] branch=RendaVanPassZero")
                    // Differs from the generic RendaVan branch only in the NFALType and the extra
                    // trailing argument.
                    BaseImapOAuth.createRendaVan(
                        ServiceLocator as com.ninefolders.hd3.domain.DomainFactory,
                        appRouter,
                        coroutineScope,
                        this,
                        true,
                        NFALType.RendaVanPassZero,
                        11,
                    )
                }

                account.isRendaVanServer -> {
                    LogTimber.i("[ReauthDbg] branch=RendaVan")
                    BaseImapOAuth.createRendaVan(
                        ServiceLocator as com.ninefolders.hd3.domain.DomainFactory,
                        appRouter,
                        coroutineScope,
                        this,
                        true,
                        NFALType.RendaVan,
                    )
                }

                account.isOffice365Server(hostAuthRecv) -> {
                    LogTimber.i("[ReauthDbg] branch=Office365")
                    // setupData.autoDetect goes through the setupData getter, which calls
                    // requireNotNull(account). The account was checked non-null above, so that
                    // call cannot throw here.
                    Office365OAuth(
                        ServiceLocator as com.ninefolders.hd3.domain.DomainFactory,
                        setupData.autoDetect,
                        this,
                        true,
                        coroutineScope,
                        true,
                    )
                }

                account.isGmailProtocolType -> {
                    LogTimber.i("[ReauthDbg] branch=Gmail")
                    GmailNFALOAuth(
                        ServiceLocator as com.ninefolders.hd3.domain.DomainFactory,
                        appRouter,
                        coroutineScope,
                        this,
                        true,
                    )
                }

                else -> {
                    // Reached by any account that matches none of the four tests. The thrown
                    // exception is then logged and rethrown by the catch below.
                    LogTimber.wtf("[ReauthDbg] no oauth branch matched (serverType=${account.serverType}) → shouldNotBeHere")
                    throw NPDebug.shouldNotBeHere()
                }
            }
            LogTimber.i("[ReauthDbg] calling authenticate()...")
            // The block is built from the chosen handler and the account. processOAuth suspends
            // until the block finishes on Dispatchers.IO. Outcomes arrive through the callback
            // methods rather than as a return value.
            withContext(Dispatchers.IO, EditOAuthAuthenticatorProcessOAuthClosure2(oauth, account))
            LogTimber.i("[ReauthDbg] authenticate() returned")
        } catch (t: Throwable) {
            // Every failure, including the no-branch case, is rethrown after logging, so the
            // caller must handle it. onError is not called from this path.
            LogTimber.wtf(t, "[ReauthDbg] processOAuth failed")
            throw t
        }
    }

    // ─── OAuthBase.Callback ──────────

    override fun showLoadingStatus() {
        LogTimber.i("[ReauthDbg] showLoadingStatus (no-op)")
    }

    override fun proceedAutoDiscoverNext() {
    }

    /** Token-acquisition phase complete → proceed to validating and saving the account. */
    override fun proceedNext() {
        // Uses the same cached lookup as processOAuth. A null result aborts without showing
        // progress or reporting an error.
        val account = this.account
        if (account == null) {
            LogTimber.wtf("[ReauthDbg] proceedNext abort: account null (id=${currentAccount.id})")
            return
        }
        LogTimber.i("[ReauthDbg] proceedNext() start (accountId=${account.id}) → validate(Incoming) + save")
        // proceedNext returns at once. The launched coroutine loads both strings and passes a
        // closure holding the account and this authenticator to progressBehaviorComponent.loading
        // as its content.
        coroutineScope.launch {
            val message = getString(Res.string.verifying_your_account)
            progressBehaviorComponent.loading(
                title = getString(Res.string.loading_verify_account),
                subTitle = message,
                content = EditOAuthAuthenticatorProceedNextClosure1x1(account, this@EditOAuthAuthenticator),
            )
        }
    }

    override fun showBrokerPermissionsSetting() {
    }

    // A new SetupData is built on every read. requireNotNull throws IllegalArgumentException if
    // the account lookup returned null.
    override val setupData: SetupData
        get() = SetupData(currentAccount.emailAddress, null, requireNotNull(account), null, false)

    override fun finishOAuthView() {
    }

    override fun showGmailScopeErrorDialog() {
    }

    override fun showAccessDenied() {
        // The error callbacks are not suspend functions, so each one launches a coroutine to call
        // the suspend onError and returns before the error is reported.
        coroutineScope.launch {
            onError(
                AppError(
                    title = StringValue(Res.string.unauthorized),
                    message = StringValue(Res.string.unauthorized_message_desc),
                ),
            )
        }
    }

    override fun showErrorDialog(error: MessagingException?) {
        // The closure receives the error as given, which may be null.
        coroutineScope.launch(block = EditOAuthAuthenticatorShowErrorDialogClosure(error, this))
    }

    override fun showEnrollFailed(upn: String?, primaryUser: String?) {
        coroutineScope.launch {
            val title = StringValue(Res.string.unauthorized)
            // A null upn or primaryUser is replaced with an empty string. The values are passed
            // primaryUser first and upn second, so primaryUser = null with upn = "a@b" supplies ""
            // and "a@b".
            val message = getString(
                Res.string.error_enroll_failed, primaryUser.orEmpty(), upn.orEmpty(),
            )
            onError(AppError(title = title, message = StringValue(rawString = message)))
        }
    }

    override fun showError() {
        LogTimber.w("[ReauthDbg] showError() no-arg called (empty impl — no dialog, loading NOT reset)")
    }

    // The title is always the unauthorized resource. The handler's text is used as a raw string,
    // with no resource lookup.
    override fun showError(message: String) {
        coroutineScope.launch {
            onError(
                AppError(
                    title = StringValue(Res.string.unauthorized),
                    message = StringValue(rawString = message),
                ),
            )
        }
    }

    override fun showSuccess(emailAddress: String?, displayName: String?) {
        LogTimber.i("[ReauthDbg] showSuccess (emailSet=${!emailAddress.isNullOrEmpty()}) → onSuccess()")
        // onSuccess runs synchronously on the calling thread and does nothing unless one was
        // supplied. The email address and display name are only used for the log line.
        onSuccess()
    }

    override fun showExpired() {
        // Expiry goes to the router instead of being reported through onError.
        appRouter.showExpired()
    }

    override fun showBizLoginBlock(status: WorkspaceActivate) {
        // No login dialog is shown here; the runtime channel handles the block.
        LogTimber.d("[BizBlock] settings-mode reauth biz → defer to runtime channel (no login dialog)")
    }
}
