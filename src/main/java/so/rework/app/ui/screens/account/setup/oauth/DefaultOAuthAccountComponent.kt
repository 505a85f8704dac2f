/*
 * Runs the OAuth step of account setup: it picks an OAuth provider from the auto-detected server
 * type, starts authentication at once, and turns the provider's callbacks into UI state and
 * dialogs. The component passes itself to the provider as OAuthBase.Callback, so the provider's
 * results come back through showSuccess and the show* error methods. Success fills in the account
 * and sets tokenSuccess, and most failure paths clear it and emit Error. onNext reads tokenSuccess
 * to choose between retrying authentication and launching the proceed step. The provider is
 * destroyed together with the component's lifecycle.
 */
package so.rework.app.ui.screens.account.setup.oauth

import androidx.compose.ui.graphics.Color

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.alert_circle_1
import app.rendavan.desktop.desktop.generated.resources.biz_login_failed_title
import app.rendavan.desktop.desktop.generated.resources.error_enroll_failed
import app.rendavan.desktop.desktop.generated.resources.gmail_scope_error
import app.rendavan.desktop.desktop.generated.resources.google_workspace_authentication
import app.rendavan.desktop.desktop.generated.resources.help
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_info
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.retry_again
import app.rendavan.desktop.desktop.generated.resources.unauthorized
import app.rendavan.desktop.desktop.generated.resources.unauthorized_message_desc

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.device.EasDevice
import com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.restriction.AppConfig

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AppError
import so.rework.app.data.manager.oauth.BaseImapOAuth
import so.rework.app.data.manager.oauth.GmailNFALOAuth
import so.rework.app.data.manager.oauth.OAuthBase
import so.rework.app.data.manager.oauth.Office365OAuth
import so.rework.app.extension.toServerType
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.ErrorDialogState
import so.rework.app.ui.model.ServerType
import so.rework.app.ui.model.SetupData
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.screens.bizblock.BizBlockMessages
import so.rework.app.ui.windows.AppRouter

/**
 * Screen component for the OAuth setup step, and also the callback target of the provider it
 * creates; help actions come from the delegated helpComponent.
 */
class DefaultOAuthAccountComponent(
    componentContext: ComponentContext,
    override val setupData: SetupData,
    private val appRouter: AppRouter,
    override val onBack: () -> Unit,
    internal val onNext: suspend (AccountEntity, PolicyEntity?) -> Unit,
    helpComponent: HelpSetupComponent,
) : BaseComponent(componentContext), OAuthAccountComponent, OAuthBase.Callback,
    HelpSetupComponent by helpComponent {
    /**
     * Holds the latest proceed step, so a repeated proceedNext cancels the earlier run before
     * starting a new one.
     */
    private var job: Job? = null

    private val oauth: OAuthBase

    /**
     * Set to true only in showSuccess and cleared by most error callbacks; onNext uses it to
     * decide between authenticating again and moving on.
     */
    private var tokenSuccess = false

    init {
        // Server type 1 or 8 selects Office365OAuth, 3 selects GmailNFALOAuth, 10 selects the
        // RendaVan IMAP OAuth, and 11 selects RendaVanPassZero, which also gets 11 passed in. Any
        // other value, including a missing autoDetect, throws, so setupData must carry one of
        // these types.
        oauth = when (setupData.autoDetect?.serverType) {
            1, 8 -> {
                Office365OAuth(
                    ServiceLocator,
                    setupData.autoDetect,
                    this,
                    true,
                    coroutineScope,
                    false,
                )
            }

            3 -> {
                GmailNFALOAuth(
                    ServiceLocator,
                    appRouter,
                    coroutineScope,
                    this,
                    false,
                )
            }

            10 -> {
                BaseImapOAuth.createRendaVan(
                    ServiceLocator, appRouter, coroutineScope, this,
                    false, NFALType.RendaVan,
                )
            }

            11 -> {
                BaseImapOAuth.createRendaVan(
                    ServiceLocator, appRouter, coroutineScope, this,
                    false, NFALType.RendaVanPassZero, 11
                )
            }

            else -> throw NPDebug.shouldNotBeHere()
        }
    }

    /**
     * Starts in Loading, because authentication begins as soon as the component is built.
     */
    private val _uiState = MutableStateFlow<OAuthAccountComponent.UiState>(OAuthAccountComponent.UiState.Loading)
    override val uiState: StateFlow<OAuthAccountComponent.UiState> = _uiState.asStateFlow()

    internal var isFinished = false

    private val accountRepository = ServiceLocator.accountRepository

    /**
     * Reuses the account carried in setupData when there is one; otherwise a new empty account
     * from the repository is filled in by the callbacks below.
     */
    override val account: AccountEntity = setupData.account ?: accountRepository.createEmptyAccount()

    internal val validateInteractor = AccountSetupValidateInteractor(ServiceLocator)

    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager))

    override var restriction: AppConfig? = null
        private set

    /**
     * Kotlin runs initializers in declaration order, so this block comes after account and
     * _uiState, which the authentication start and its callbacks rely on.
     */
    init {
        // Start authentication right away with the address entered during setup
        coroutineScope.launch(Dispatchers.IO) {
            // The address is written to the account before authenticate is called, so the provider
            // starts from the address typed during setup.
            account.emailAddress = setupData.emailAddress
            oauth.authenticate(account)
        }

        // Releases the provider's resources when the component's lifecycle ends.
        lifecycle.doOnDestroy {
            oauth.destroy()
        }
    }

    override fun showLoadingStatus() {
        _uiState.value = OAuthAccountComponent.UiState.Loading
    }

    /**
     * Called by the provider once a token is obtained; null values become empty strings before
     * they are stored on the account.
     */
    override fun showSuccess(emailAddress: String?, displayName: String?) {
        tokenSuccess = true
        account.emailAddress = emailAddress.orEmpty()
        account.displayName = displayName.orEmpty()

        // With no receive host auth or device type, the type falls back to "Desktop".
        val deviceType = account.hostAuthRecv?.deviceType ?: "Desktop"
        // A null or blank temporary id, for example "", falls through to the device id that
        // EasDevice derives from the app context.
        val deviceId = account.hostAuthRecv?.tempDeviceId.takeUnless { it.isNullOrBlank() }
            ?: run {
                EasDevice.get(ServiceLocator).getDeviceId(ServiceLocator.context)
            }

        // Without auto-detect data, the success screen shows the server as Office365.
        val serverType = setupData.autoDetect?.serverType?.toServerType() ?: ServerType.Office365
        val person = Person(displayName, emailAddress.orEmpty(), false)

        _uiState.value =
            OAuthAccountComponent.UiState.Success(serverType, person, deviceType, deviceId)
    }

    override fun showExpired() {
        appRouter.showExpired()
    }

    /**
     * Shows a one-button dialog with the block reason for the given status, then always returns to
     * the previous screen once it closes.
     */
    override fun showBizLoginBlock(status: WorkspaceActivate) {
        tokenSuccess = false

        coroutineScope.launch {
            _uiState.emit(OAuthAccountComponent.UiState.Error)

            showUserActionDialogAndWait(
                DialogInfo(
                    title = StringValue(rawString = getString(Res.string.biz_login_failed_title)),
                    message = StringValue(rawString = getString(BizBlockMessages.bizMessageRes(status))),
                    icon = DrawableValue(
                        Res.drawable.alert_circle_1,
                        Color(0xFFFD4C45)
                    ),
                    positive = Res.string.ok,
                    negative = null
                )
            )

            onBack()
        }
    }

    override fun proceedAutoDiscoverNext() {

    }

    /**
     * Runs the next-step work on singleDispatcher through the closure class, which receives this
     * component to act on.
     */
    override fun proceedNext() {
        job?.cancel()
        job = coroutineScope.launch(singleDispatcher, block = DefaultOAuthAccountComponentProceedNextClosure(this))
    }

    /**
     * Gives the Next button two roles: while no token has succeeded, it shows Loading and restarts
     * authentication off the main thread; otherwise it moves on.
     */
    override fun onNext() {
        LogTimber.i("[ReauthDbg][setup] OAuth '다음' clicked. tokenSuccess=$tokenSuccess (${account.emailAddress})")
        if (!tokenSuccess) {
            showLoadingStatus()
            coroutineScope.launch(Dispatchers.IO) {
                oauth.authenticate(account)
            }
            return
        } else {
            proceedNext()
        }
    }

    override fun finishOAuthView() {

    }

    /**
     * Puts the screen into Error and asks the user either to open help or to try again.
     */
    override fun showGmailScopeErrorDialog() {
        tokenSuccess = false
        coroutineScope.launch {
            _uiState.emit(OAuthAccountComponent.UiState.Error)

            val result = showUserActionDialogAndWait(
                DialogInfo(
                    title = StringValue(rawString = getString(Res.string.google_workspace_authentication)),
                    message = StringValue(rawString = getString(Res.string.gmail_scope_error)),
                    icon = DrawableValue(
                        Res.drawable.ic_toolbar_info,
                        Color(0xFF007AFF)
                    ),
                    natural = Res.string.help,
                    positive = Res.string.retry_again,
                )
            )

            // Neutral opens the help page in the browser. Ok calls onNext, which restarts
            // authentication because tokenSuccess was just cleared. Any other result leaves the
            // screen in Error.
            when (result) {
                DialogUserAction.Neutral -> {
                    openUrlInBrowserUseCase("https://help.example/desktop/installations/install_for_desktop/google")
                }

                DialogUserAction.Ok -> {
                    onNext()
                }

                else -> {}
            }
        }
    }

    /**
     * Shows the generic unauthorized dialog after switching to Error.
     */
    override fun showAccessDenied() {
        tokenSuccess = false
        coroutineScope.launch {
            _uiState.emit(OAuthAccountComponent.UiState.Error)

            _errorDialog.emit(
                AppError(
                    message = StringValue(Res.string.unauthorized),
                    description = StringValue(Res.string.unauthorized_message_desc)
                )
            )
        }
    }

    /**
     * Converts a MessagingException into the shared error-dialog format after switching to Error.
     */
    override fun showErrorDialog(error: MessagingException?) {
        tokenSuccess = false
        coroutineScope.launch {
            _uiState.emit(OAuthAccountComponent.UiState.Error)

            // A null error still leaves the screen in Error, but no dialog is shown.
            error ?: return@launch

            // Shadows the parameter with the AppError built from the exception's dialog state.
            val error = ErrorDialogState.createState(error)
                .toError()
            _errorDialog.emit(error)
        }
    }

    /**
     * Leaves tokenSuccess as it is, unlike the other failure callbacks. The message is formatted
     * with primaryUser first and upn second, with nulls shown as empty text.
     */
    override fun showEnrollFailed(upn: String?, primaryUser: String?) {
        coroutineScope.launch {
            _uiState.emit(OAuthAccountComponent.UiState.Error)

            _errorDialog.emit(
                AppError(
                    message = StringValue(Res.string.unauthorized),
                    description = StringValue(rawString = getString(Res.string.error_enroll_failed, primaryUser.orEmpty(), upn.orEmpty()))
                )
            )
        }
    }

    /**
     * Switches to Error with no dialog.
     */
    override fun showError() {
        tokenSuccess = false

        coroutineScope.launch {
            _uiState.emit(OAuthAccountComponent.UiState.Error)
        }
    }

    /**
     * Shows the caller's raw message as the description under the unauthorized title.
     */
    override fun showError(message: String) {
        tokenSuccess = false

        coroutineScope.launch {
            _uiState.emit(OAuthAccountComponent.UiState.Error)
            _errorDialog.emit(
                AppError(
                    message = StringValue(Res.string.unauthorized),
                    description = StringValue(rawString = message)
                )
            )
        }
    }

    /**
     * Only switches the screen to Error; no dialog is shown and tokenSuccess is not changed.
     */
    override fun showBrokerPermissionsSetting() {
        coroutineScope.launch {
            _uiState.emit(OAuthAccountComponent.UiState.Error)
        }
    }
}
