/*
 * Drives a cloud storage login form: company id, user id and password live in state flows, and
 * login is enabled only when all three are non-empty. onLogin builds a request from the app's JSON
 * configuration plus the typed credentials and emits the outcome as a BaseResponse into a shared
 * flow. A collector started in init turns that outcome into saved credentials and the success
 * callback, or into message dialogs or the contact-admin alert, and then clears the progress flag.
 * A LogoutCloudStorage event received through the subscription set up first in init triggers a
 * cloud storage logout.
 */
package so.rework.app.ui.screens.settings.services.directcloud

import android.util.Log
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.plz_contact_admin_directcloud
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.exception.NFALException
import com.ninefolders.hd3.domain.manager.DirectCloudManager
import com.ninefolders.hd3.domain.model.cloudstorage.AccountType
import com.ninefolders.hd3.domain.model.cloudstorage.BaseResponse
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.ResultCode
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.CloudStorageLogin
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.LoginRequest
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.restriction.AppConfigManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import org.json.JSONException
import org.json.JSONObject
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.utils.subscribe

/**
 * onLoginSuccess is invoked only after a successful result has saved credentials and its message
 * dialog call has returned; onDismiss is invoked only from onDismissClicked.
 */
class DefaultCloudStorageLoginComponent(
    componentContext: ComponentContext,
    val cloudStorageType: CloudType,
    val onDismiss: () -> Unit,
    val onLoginSuccess: () -> Unit
) : BaseComponent(componentContext), CloudStorageLoginComponent {

    val _loginRequest = MutableStateFlow<LoginRequest?>(null)
    override val loginRequest: StateFlow<LoginRequest?> = _loginRequest.asStateFlow()
    private val _companyId = MutableStateFlow("")
    override val companyId: StateFlow<String> = _companyId.asStateFlow()
    private val _userId = MutableStateFlow("")
    override val userId: StateFlow<String> = _userId.asStateFlow()
    private val _password = MutableStateFlow("")
    override val password: StateFlow<String> = _password.asStateFlow()
    private val _loginEnable = MutableStateFlow(false)
    override val loginEnable: StateFlow<Boolean> = _loginEnable.asStateFlow()
    /**
     * With no replay, a value emitted while nothing collects is dropped, so results count only
     * once the collector launched in init is running.
     */
    private val _loginResult = MutableSharedFlow<BaseResponse<CloudStorageLogin?>>()
    val loginResult: SharedFlow<BaseResponse<CloudStorageLogin?>> = _loginResult.asSharedFlow()
    private val _showProgress = MutableStateFlow(false)
    override val showProgress: StateFlow<Boolean> = _showProgress.asStateFlow()
    /**
     * All three dependencies are taken from ServiceLocator once, when the component is
     * constructed.
     */
    val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    val cloudStorageManager: DirectCloudManager = ServiceLocator.cloudStorageManager
    val appConfigManager: AppConfigManager = ServiceLocator.appConfigManager

    init {
        // The logout subscription is registered before the two coroutines below are launched.
        watchAppChange()
        coroutineScope.launch {
            val appConfig = appConfigManager.appConfig
            // A missing or blank configuration leaves companyId empty, which keeps loginEnable
            // false for the whole session.
            if (!appConfig.appDirectCloudConfigurations.isNullOrEmpty()) {
                try {
                    val jsonObject = JSONObject(appConfig.appDirectCloudConfigurations)
                    // optString yields an empty string when the key is absent, with the same
                    // effect as no configuration.
                    _companyId.emit(jsonObject.optString("CompanyID"))
                } catch (e: JSONException) {
                    // Malformed JSON is only printed; companyId keeps its empty value.
                    e.printStackTrace()
                }
            }
        }
        coroutineScope.launch {
            // The collector handles results one at a time for as long as the component's scope is
            // alive, so each dialog call is awaited before the next result is handled.
            loginResult.collect(object : FlowCollector<BaseResponse<CloudStorageLogin?>> {
                override suspend fun emit(value: BaseResponse<CloudStorageLogin?>) {
                    when (value) {
                        is BaseResponse.Success -> {
                            val loginData = value.data
                            val success = loginData.success
                            val resultCode = loginData.resultCode
                            when (resultCode) {
                                ResultCode.Success -> {
                                    // A Success code with success false still counts as a failure
                                    // and only shows "Login failed".
                                    if (success) {
                                        ServiceLocator.appLogging.d { "login() Successful!" }
                                        val tokenInfo = loginData.tokenInfo
                                        if (tokenInfo != null) {
                                            val token = tokenInfo.token ?: ""
                                            val refreshToken = tokenInfo.refreshToken ?: ""
                                            // expireIn is converted to Long for storage.
                                            val tokenExpireIn = tokenInfo.expireIn.toLong()
                                            val userId = _userId.value
                                            // companyId and displayName are stored empty, and the
                                            // user id comes from the form field, not from the
                                            // response.
                                            preferenceRepository.saveCloudCredentials(
                                                token = token,
                                                refreshToken = refreshToken,
                                                tokenExpireIn = tokenExpireIn,
                                                companyId = "",
                                                userId = userId,
                                                displayName = "",
                                                type = AccountType.DirectCloud.type
                                            )
                                            // The dialog call is awaited before loginSuccess, so
                                            // the callback runs only after it returns.
                                            showToast("Login Success!")
                                            loginSuccess()
                                        } else {
                                            ServiceLocator.appLogging.e { "login() .token is null" }
                                            showToast("tokens are null")
                                            _showProgress.emit(false)
                                        }
                                    } else {
                                        ServiceLocator.appLogging.e { "failed to login() " }
                                        showToast("Login failed")
                                    }
                                }
                                // Account-level rejections show the server's own message text
                                // unchanged.
                                ResultCode.NFAL_AUTHENTICATE_PASSWORD_NOT_CHANGED,
                                ResultCode.NFAL_AUTHENTICATE_PASSWORD_EXPIRED,
                                ResultCode.NFAL_AUTHENTICATE_IS_NOT_TRIAL,
                                ResultCode.NFAL_AUTHENTICATE_IS_NOT_ACTIVE,
                                ResultCode.NFAL_AUTHENTICATE_ACCOUNT_BLOCK,
                                ResultCode.NFAL_AUTHENTICATE_ACCOUNT_LOCKED,
                                ResultCode.NFAL_AUTHENTICATE_ACCOUNT_PASSWORD_ERROR,
                                ResultCode.NFAL_AUTHENTICATE_ACCOUNT_NOT_EXIST -> {
                                    showToast(loginData.message)
                                }
                                // Configuration-level rejections get the localized contact-admin
                                // alert instead of the server message, which is only logged.
                                ResultCode.NFAL_AUTHENTICATE_COMPANY_SERVICEKEY_NOT_FOUND,
                                ResultCode.NFAL_AUTHENTICATE_MANAGEMENT_GROUP_ACCOUNT_NOT_FOUND -> {
                                    showContactAdminAlert()
                                    ServiceLocator.appLogging.e { loginData.message }
                                }
                                else -> {
                                    ServiceLocator.appLogging.e { "login() Failed!" }
                                    showToast(loginData.message)
                                }
                            }
                            // Every Success outcome reaches this line, so progress is cleared on
                            // each path.
                            _showProgress.emit(false)
                        }

                        is BaseResponse.Error -> {
                            ServiceLocator.appLogging.e { "not login because error" }
                            showToast("Login failed, Please contact admin")
                            _showProgress.emit(false)
                            // The extra alert needs multerApp to be true and the data to report a
                            // missing service key; null data fails the == true check and skips it.
                            if (multerApp) {
                                val loginData = value.data
                                if (loginData?.isNotHaveServiceKey() == true) {
                                    showContactAdminAlert()
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private fun watchAppChange() {
        // Each event launches a new coroutine that calls logoutCloudStorage with this component.
        subscribe<EventNotification.LogoutCloudStorage>(coroutineScope, singleDispatcher) {
            coroutineScope.launch {
                logoutCloudStorage(this@DefaultCloudStorageLoginComponent)
            }
        }
    }

    /**
     * Values are set directly without calling checkLoginEnable, so loginEnable keeps its previous
     * value until the next update call.
     */
    fun resetCredentials() {
        _userId.value = ""
        _password.value = ""
    }

    /**
     * Each call launches its own coroutine, which stores the id and then recomputes loginEnable
     * from the new value.
     */
    override fun updateUserId(id: String) {
        coroutineScope.launch {
            _userId.emit(id)
            checkLoginEnable()
        }
    }
    override fun updatePassword(pw: String) {
        coroutineScope.launch {
            _password.emit(pw)
            checkLoginEnable()
        }
    }

    override fun onLogin() {
        coroutineScope.launch {
            // Progress is shown before the configuration is read, so every exit path below emits a
            // result the collector uses to hide it again.
            _showProgress.emit(true)
            try {
                val appConfig = appConfigManager.appConfig
                // Malformed configuration JSON throws here and is caught by the general handler
                // below, which emits an Error with RESULT_CODE_LOGIN_FAIL.
                val jsonObject = JSONObject(appConfig.appDirectCloudConfigurations)
                val companyId = jsonObject.optString("CompanyID")
                val serviceKey = jsonObject.optString("ServiceKey")
                // For example, a configuration holding only CompanyID yields an empty serviceKey,
                // so an Error with REULST_CODE_NOT_HAS_SERVICE_KEY is emitted and no network call
                // is made.
                if (companyId.isEmpty() || serviceKey.isEmpty()) {
                    _loginResult.emit(BaseResponse.Error(CloudStorageLogin(false, CloudStorageLogin.REULST_CODE_NOT_HAS_SERVICE_KEY), "Missing CompanyID or ServiceKey"))
                    return@launch
                }
                // The company id fills both application_id and company_id, and the service key is
                // sent as shardKey.
                val loginRequest = LoginRequest(
                    application_id = companyId,
                    shardKey = serviceKey,
                    company_id = companyId,
                    user_id = _userId.value,
                    password = _password.value
                )
                val loginResponse = cloudStorageManager.login(loginRequest)

                // Responses go to the Error path only when success is false and the code is
                // Success or NotHasServiceKey; all other failures, such as ACCOUNT_LOCKED with
                // success false, go out as Success so the collector can pick a message by result
                // code.
                if (loginResponse.success || loginResponse.resultCode !in listOf(ResultCode.Success, ResultCode.NotHasServiceKey)) {
                    _loginResult.emit(BaseResponse.Success(loginResponse))
                } else {
                    _loginResult.emit(BaseResponse.Error(loginResponse, "Login failed"))
                }
            } catch (e: NFALException) {
                // Handle NFAL exception
                _loginResult.emit(BaseResponse.Error(CloudStorageLogin(false, CloudStorageLogin.RESULT_CODE_LOGIN_FAIL), e.msg))
            } catch (e: Exception) {
                // Handle general exception
                _loginResult.emit(BaseResponse.Error(CloudStorageLogin(false, CloudStorageLogin.RESULT_CODE_LOGIN_FAIL), e.message))
            }
        }
    }

    override fun onDismissClicked() {
        onDismiss.invoke()
    }

    /**
     * Login is enabled only when company id, user id and password are all non-empty; for example,
     * a filled user id and password with no configured CompanyID keeps it false.
     */
    private fun checkLoginEnable() {
        coroutineScope.launch {
            _loginEnable.emit(
                _companyId.value.isNotEmpty() && userId.value.isNotEmpty() && password.value.isNotEmpty()
            )
        }
    }

    private fun loginSuccess() {
        onLoginSuccess.invoke()
    }

    /**
     * The message is logged under the "Login" tag and shown as a dialog with no title.
     */
    private suspend fun showToast(msg: String) {
        Log.d("Login", msg)
        showUserActionDialogAndWait(DialogInfo(null, StringValue(null, null, msg)))
    }

    private suspend fun showContactAdminAlert() {
        // The alert text is loaded from string resources at call time, which is why this function
        // suspends.
        showUserActionDialogAndWait(DialogInfo(null, StringValue(null, null, getString(Res.string.plz_contact_admin_directcloud))))
    }

}
