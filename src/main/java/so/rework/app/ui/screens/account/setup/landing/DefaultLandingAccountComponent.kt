/*
 * Drives the account-setup landing screen by checking the typed address, running a landing lookup
 * away from the main thread, and turning its result into a SetupData for a navigation callback, a
 * list of app configs to pick from, or an error dialog. The screen calls in through onNext,
 * onManual or onSso; the first two go through landing, which cancels any earlier lookup before
 * starting a new one. A progress dialog covers the whole lookup and is cleared in a finally block.
 * The UI reads StateFlows for the continue button, app config choices and SSO visibility, plus the
 * progress and error dialog values written here.
 */
package so.rework.app.ui.screens.account.setup.landing

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.account_setup_compliance_error_title
import app.rendavan.desktop.desktop.generated.resources.account_setup_duplicate_error_message
import app.rendavan.desktop.desktop.generated.resources.account_setup_duplicate_error_title
import app.rendavan.desktop.desktop.generated.resources.error_app_config_message
import app.rendavan.desktop.desktop.generated.resources.error_enterprise_login_message
import app.rendavan.desktop.desktop.generated.resources.error_network_disconnect
import app.rendavan.desktop.desktop.generated.resources.searching

import com.arkivanov.decompose.ComponentContext
import com.google.common.base.Joiner
import com.ninefolders.hd3.domain.accountsetup.LandingResult
import com.ninefolders.hd3.domain.accountsetup.LandingStatus
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.extension.getEmailDomainList
import com.ninefolders.hd3.domain.manager.AutoDetectResult
import com.ninefolders.hd3.domain.model.AutodiscoverParams
import com.ninefolders.hd3.domain.model.LogResult
import com.ninefolders.hd3.domain.restriction.AppConfigId

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.EmailAddressValidator
import so.rework.app.data.manager.newErrorNow
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.SetupData
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent

/**
 * The constructor's onNext and onManualSetup are navigation callbacks taking SetupData, distinct
 * from the onNext(String, AppConfigId?) override; help actions are forwarded to helpComponent
 * rather than implemented here.
 */
class DefaultLandingAccountComponent(
    componentContext: ComponentContext,
    val onManualSetup: (SetupData) -> Unit,
    val onNext: (SetupData) -> Unit,
    private val helpComponent: HelpSetupComponent,
) : BaseComponent(componentContext), LandingAccountComponent, HelpSetupComponent {
    /**
     * The lookup started by landing; it is replaced on every new request, and the earlier one is
     * cancelled first.
     */
    private var job: Job? = null

    /**
     * Starts false, so continue stays disabled until checkEmailField reports a valid address.
     */
    private val _continueEnable: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val continueEnable: StateFlow<Boolean> = _continueEnable.asStateFlow()

    /**
     * Empty until a lookup returns SelectAppConfig; a successful master setup empties it again
     * when the stored app config id is the default.
     */
    private val _appConfigIds: MutableStateFlow<List<AppConfigId>> = MutableStateFlow(emptyList())
    override val appConfigIds: StateFlow<List<AppConfigId>> = _appConfigIds.asStateFlow()

    /**
     * A getter, so each read fetches the current value from helpComponent.
     */
    override val onMoreInformation: () -> Unit
        get() = helpComponent.onMoreInformation
    override val onReportProblem: suspend () -> LogResult
        get() = helpComponent.onReportProblem

    private val _ssoVisible = MutableStateFlow(true)
    override val ssoVisible: StateFlow<Boolean> = _ssoVisible.asStateFlow()

    private val appConfigManager = ServiceLocator.appConfigManager
    private val restrictionManager = ServiceLocator.appRestrictionManager
    private val accountRepository = ServiceLocator.accountRepository
    private val preferenceRepository = ServiceLocator.preferenceRepository
    private val emailValidator = EmailAddressValidator()

    init {
        // SSO shows only on a release build with no accounts yet; with one existing account it is
        // hidden.
        _ssoVisible.value = ServiceLocator.vendor.isReleaseBuild && accountRepository.accountCount == 0
    }

    override fun onNext(emailAddress: String, appConfigId: AppConfigId?) {
        landing(emailAddress.trim(), appConfigId, false)
    }

    /**
     * Skips the landing lookup entirely: an empty account, an empty address, server type 11 and no
     * URLs go straight to the navigation callback, since a single SetupData argument resolves to
     * the constructor property.
     */
    override fun onSso() {
        val newAccount = accountRepository.createEmptyAccount()
        val setupData = SetupData("", AutoDetectResult(11, null, null), newAccount, null, false)
        onNext(setupData)
    }

    /**
     * Each exit path either navigates, emits app config choices, or shows an error dialog;
     * forceServerType, when not null, wins over the server type in the result.
     */
    private suspend fun landingInternal(emailAddress: String, appConfigId: AppConfigId?, manualSetup: Boolean, forceServerType: Int? = null) {
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.searching))
        try {
            val landingHandler = restrictionManager.createLandingHandler()
            // Only the handler call runs on the IO dispatcher; account creation and flow updates
            // below resume in the caller's context.
            val result = withContext(Dispatchers.IO) {
                landingHandler.landingResult(appConfigId, manualSetup, emailAddress)
            }

            when (result) {
                is LandingResult.Failed -> {
                    showErrorDialog(result.status, emailAddress)
                }

                is LandingResult.Success -> {
                    val serverType = forceServerType ?: result.serverType
                    val appConfig = appConfigManager.appConfig
                    // A non-master result builds an empty account and lets restrictionManager
                    // configure it with a receive host auth and an auth type derived from
                    // serverType; a master result creates the account from the app config and
                    // stores the found address on the host auth.
                    val newAccount: AccountEntity?
                    if (!result.masterSetup) {
                        // Other account
                        newAccount = accountRepository.createEmptyAccount()
                        val hostAuth = accountRepository.getOrCreateHostAuthRecv(newAccount)
                        val nflAuthType = AutodiscoverParams.toNFALType(serverType)
                        restrictionManager.setupOtherAccount(appConfig, newAccount, hostAuth, nflAuthType)
                    } else {
                        if (preferenceRepository.appConfigId == AppConfigId.default) {
                            _appConfigIds.emit(emptyList())
                        }

                        // Master account
                        newAccount = restrictionManager.createAccount(appConfig)
                        val hostAuth = accountRepository.getOrCreateHostAuthRecv(newAccount)
                        hostAuth.tempEmailAddress = result.emailAddress
                    }
                    // The account takes the address from the result, while SetupData below keeps
                    // the address as typed.
                    newAccount.senderName = result.emailAddress
                    newAccount.emailAddress = result.emailAddress

                    val setupData = SetupData(
                        emailAddress,
                        AutoDetectResult(
                            serverType,
                            result.serverUrl,
                            result.authorityUrl,
                            result.isUseAutoConfig,
                            result.recvHostAuth,
                            result.sentHostAuth
                        ),
                        newAccount,
                        result.compliance,
                        result.masterSetup,
                    )

                    // manualSetup is true only on the onManual path, which picks the manual-setup
                    // callback.
                    if (manualSetup) {
                        onManualSetup(setupData)
                    } else {
                        onNext(setupData)
                    }
                }

                LandingResult.UserSelectiveAuthentication -> {
                    throw NPDebug.notImplmented()
                }

                is LandingResult.SelectAppConfig -> {
                    // The choices are shown even when a status comes with them; a non-null status
                    // adds an error dialog on top.
                    _appConfigIds.emit(result.appConfigIds)
                    result.status?.also {
                        showErrorDialog(it, emailAddress)
                    }
                }
            }
        } finally {
            // Runs on success, failure, exception and cancellation alike, so a cancelled lookup
            // never leaves the spinner up.
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    /**
     * Each branch replaces the current error dialog; a status with no branch here sets none.
     */
    private suspend fun showErrorDialog(status: LandingStatus, emailAddress: String) {
        when (status) {
            LandingStatus.FailedAutoDetect -> {
                _errorDialog.value = newErrorNow(null, StringValue(Res.string.account_setup_compliance_error_title), StringValue(Res.string.error_network_disconnect))
            }

            LandingStatus.FailedDuplicateAccount -> {
                _errorDialog.value = newErrorNow(null, StringValue(Res.string.account_setup_duplicate_error_title),
                    StringValue(rawString = String.format(getString(Res.string.account_setup_duplicate_error_message), emailAddress)))
            }

            LandingStatus.FailedDisallowDomain -> {
                // The title string is formatted with the address, and the allowed secondary
                // domains are appended, joined by commas: domains a.com and b.com add
                // "a.com,b.com".
                var errorString = String.format(getString(Res.string.account_setup_compliance_error_title), emailAddress)
                val appConfig = appConfigManager.appConfig
                val domains = getEmailDomainList(appConfig.secondaryEmailDomains)
                val domainNames = Joiner.on(",").join(domains)

                errorString +=
                    domainNames.trimIndent()
                _errorDialog.value = newErrorNow(
                    null,
                    StringValue(Res.string.account_setup_compliance_error_title),
                    StringValue(rawString = errorString)
                )
            }

            LandingStatus.FailedConfigUrl -> {
                _errorDialog.value = newErrorNow(null, StringValue(Res.string.account_setup_compliance_error_title),
                    StringValue(rawString = String.format(getString(Res.string.error_enterprise_login_message), emailAddress)))
            }

            LandingStatus.FailedCompliance -> {
                _errorDialog.value = newErrorNow(null, StringValue(Res.string.account_setup_compliance_error_title),
                    StringValue(Res.string.error_app_config_message))
            }
        }
    }

    /**
     * An invalid address is dropped without feedback, and the address is passed untrimmed, unlike
     * onNext.
     */
    override fun onManual(emailAddress: String) {
        if (emailValidator.isValid(emailAddress)) {
            landing(emailAddress, null, true)
        }
    }

    private fun landing(emailAddress: String, appConfigId: AppConfigId?, manualSetup: Boolean, forceServerType: Int? = null) {
        // Cancelling first keeps a slower, older lookup from navigating or showing a dialog after
        // a newer request.
        job?.cancel()
        job = coroutineScope.launch {
            landingInternal(emailAddress, appConfigId, manualSetup, forceServerType)
        }
    }

    /**
     * Each keystroke launches its own coroutine; the flow keeps only the latest validity value.
     */
    override fun checkEmailField(emailAddress: String) {
        coroutineScope.launch {
            _continueEnable.emit(emailValidator.isValid(emailAddress))
        }
    }
}
