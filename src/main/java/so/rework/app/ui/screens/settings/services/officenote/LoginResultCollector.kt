/*
 * Turns each login response into stored credentials and a screen outcome on the login component.
 * The progress indicator is hidden first. On success it saves the token (if present) and the
 * entered user id and password, then reports success. On error it clears both stored values and
 * shows an alert or a toast.
 */
package so.rework.app.ui.screens.settings.services.officenote

import com.ninefolders.hd3.domain.model.cloudstorage.BaseResponse
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteLogin
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteToken
import com.rework.foundation.service.officenote.model.OfficeNoteAuth
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultCollector<T>(
    private val component: DefaultOfficeNoteLoginComponent
) : FlowCollector<BaseResponse<OfficeNoteAuth>> {

    override suspend fun emit(value: BaseResponse<OfficeNoteAuth>) {
        component._showProgress.emit(false)

        when(value) {
            is BaseResponse.Success -> {
                // Save auth info
                value.data?.auth?.let { auth ->
                    val officeNoteToken = OfficeNoteToken(
                        expires_in = auth.expires_in.toString(),
                        access_token = auth.access_token,
                        refresh_token = auth.refresh_token
                    )
                    // Runs only when the response carries auth data; otherwise any previously
                    // stored token is left unchanged.
                    component.preferenceRepository.officeNoteToken = officeNoteToken
                }

                // Save preference
                val officeNoteLogin = OfficeNoteLogin(
                    email = component._userId.value,
                    password = component._password.value
                )
                component.preferenceRepository.setOfficeNoteLogin(officeNoteLogin)

                // Login Succeed
                component.loginSuccess()
            }
            is BaseResponse.Error -> {
                val officeNoteToken = null
                // Both the token and the saved login are cleared, so no earlier credentials are
                // kept after a failure.
                component.preferenceRepository.officeNoteToken = officeNoteToken
                component.preferenceRepository.setOfficeNoteLogin(null)

                val errorData = value.data
                // Only the invalid-grant result code leads to the contact-admin alert; every other
                // error shows its message as a toast, with empty text when the message is null.
                if (errorData.resultCode == OfficeNoteAuth.REULST_INVALID_GRANT) {
                    component.showContactAdminAlert()
                } else {
                    component.showToast(value.msg.orEmpty())
                }
            }
        }
    }
}
