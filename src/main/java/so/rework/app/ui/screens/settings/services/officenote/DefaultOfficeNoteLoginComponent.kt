/*
 * Runs an Office Note sign-in form. Typed user id and password go into state flows, and the login
 * button is enabled once both are non-empty. onLogin requests an access token and wraps each
 * outcome, whether success, rejected credentials, another failure or an exception, in a
 * BaseResponse emitted on loginResult. A collector started in init consumes those results. An
 * OfficeNoteAction event clears the credentials and shows a message dialog that waits for the
 * user.
 */
package so.rework.app.ui.screens.settings.services.officenote

import android.util.Log

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.auth_error_id_pw_description

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.exception.NFALException
import com.ninefolders.hd3.domain.model.cloudstorage.BaseResponse
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.LoginRequest
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.rework.foundation.service.officenote.model.OfficeNoteAuth

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.utils.subscribe

class DefaultOfficeNoteLoginComponent(
    componentContext: ComponentContext,
    val onDismiss: () -> Unit,
    val onLoginSuccess: () -> Unit
) :
    BaseComponent(componentContext),
    OfficeNoteLoginComponent {
    val preferenceRepository = ServiceLocator.preferenceRepository
    val appConfigManager = ServiceLocator.appConfigManager

    val officeNoteManager = ServiceLocator.createOfficeNoteManager(
        ServiceLocator.vendor.officeNoteAuthUrl(),
        ServiceLocator.vendor.officeNoteAPIUrl()
    )

    val _loginRequest = MutableStateFlow<LoginRequest?>(null)
    override val loginRequest: StateFlow<LoginRequest?> = _loginRequest.asStateFlow()

    internal val _userId = MutableStateFlow("")
    override val userId: StateFlow<String> = _userId.asStateFlow()

    internal val _password = MutableStateFlow("")
    override val password: StateFlow<String> = _password.asStateFlow()

    private val _loginEnable = MutableStateFlow(false)
    override val loginEnable = _loginEnable.asStateFlow()

    /**
     * Created with default settings, so it has no replay and no buffer: emit suspends until the
     * collector launched in init takes the value, and a result emitted while nothing collects is
     * lost.
     */
    private val _loginResult = MutableSharedFlow<BaseResponse<OfficeNoteAuth>>()
    val loginResult = _loginResult.asSharedFlow()

    /**
     * onLogin sets this to true at the start of every attempt, before the token request runs.
     */
    internal val _showProgress = MutableStateFlow(false)
    override val showProgress = _showProgress.asStateFlow()

    init {
        // Subscribes to the event first, then starts the result collector, both on coroutineScope.
        watchAppChange()

        coroutineScope.launch {
            // React to each login attempt: hide progress, then finish or report the failure
            loginResult.collect(LoginResultCollector<OfficeNoteAuth>(this@DefaultOfficeNoteLoginComponent))
        }
    }


    private fun watchAppChange() {
        // The handler launches a separate coroutine because showToast suspends until the user
        // responds to the dialog, which would otherwise hold up the subscription.
        subscribe<EventNotification.OfficeNoteAction>(coroutineScope, singleDispatcher) {
            coroutineScope.launch {
                resetCredentials()
                showToast("Office Note authentication failed.\nPlease log in again to the Office Note service.")
            }
        }
    }

    /**
     * Writes both fields directly, without going through checkLoginEnable.
     */
    fun resetCredentials() {
        _userId.value = ""
        _password.value = ""
    }

    /**
     * Each edit stores the value and then recomputes loginEnable in a further coroutine. For
     * example, id "a" with an empty password gives false, and a later password "x" gives true.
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
            _showProgress.emit(true)

            try {
                val loginResponse = officeNoteManager.getAccessToken(_userId.value, _password.value)

                if (loginResponse.success) {
                    _loginResult.emit(BaseResponse.Success(loginResponse))
                } else {
                    // An invalid-grant reply is replaced by a new failed OfficeNoteAuth with the
                    // same code and the fixed message "Invalid id or password". Any other
                    // unsuccessful reply is passed through unchanged with "Login failed".
                    if (loginResponse.resultCode == OfficeNoteAuth.REULST_INVALID_GRANT) {
                        val errorResponse = OfficeNoteAuth(
                            false,
                            null,
                            OfficeNoteAuth.REULST_INVALID_GRANT
                        )

                        _loginResult.emit(BaseResponse.Error(errorResponse, "Invalid id or password"))
                    } else {
                        _loginResult.emit(BaseResponse.Error(loginResponse, "Login failed"))
                    }

                }
            } catch (e: NFALException) {
                // An NFALException is reported as an invalid grant and carries the exception's own
                // msg text.
                val errorResponse = OfficeNoteAuth(
                    false,
                    null,
                    OfficeNoteAuth.REULST_INVALID_GRANT
                )

                _loginResult.emit(BaseResponse.Error(errorResponse, e.msg))
            } catch (e: Exception) {
                // Any other exception is reported with RESULT_CODE_FAIL and the exception's
                // message, which may be null.
                val errorResponse = OfficeNoteAuth(
                    false,
                    null,
                    OfficeNoteAuth.RESULT_CODE_FAIL
                )

                _loginResult.emit(BaseResponse.Error(errorResponse, e.message))
            }
        }
    }


    override fun onDismissClicked() {
        onDismiss()
    }

    private fun checkLoginEnable() {
        coroutineScope.launch {
            // Both fields are read from the public flows. The result is true only when neither
            // string is empty.
            _loginEnable.emit(
                userId.value.isNotEmpty() and
                    password.value.isNotEmpty()
            )
        }
    }

    /**
     * Forwards to the onLoginSuccess callback supplied to the constructor.
     */
    internal fun loginSuccess() {
        onLoginSuccess()
    }

    internal suspend fun showContactAdminAlert() {
        // Shows the localized id/password error text in a dialog with no title and suspends until
        // the user acts on it.
        showUserActionDialogAndWait(
            DialogInfo(
                null,
                StringValue(
                    rawString = getString(Res.string.auth_error_id_pw_description)
                )
            )
        )
    }

    internal suspend fun showToast(msg : String) {
        // Logs the message under the "Login" tag, then shows it in a dialog rather than a
        // transient toast, suspending until the user acts on it.
        Log.d("Login", msg)

        showUserActionDialogAndWait(
            DialogInfo(
                null,
                StringValue(
                    rawString = msg
                )
            )
        )
    }
}
