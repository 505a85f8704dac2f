/*
 * Declares the cloud storage sign-in contract. It has flows for the request, company, user ID,
 * password, whether sign-in is allowed and whether progress shows. It has setters for user ID and
 * password, actions to sign in or dismiss, and the dialog component types.
 */
package so.rework.app.ui.screens.settings.services.directcloud

import com.ninefolders.hd3.domain.model.cloudstorage.BaseResponse
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.CloudStorageLogin
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.LoginRequest
import kotlinx.coroutines.flow.StateFlow

interface CloudStorageLoginComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val loginRequest: StateFlow<LoginRequest?>
    val companyId: StateFlow<String>
    val userId: StateFlow<String>
    val password: StateFlow<String>
    val loginEnable: StateFlow<Boolean>
    val showProgress: StateFlow<Boolean>
    fun updateUserId(id: String)
    fun updatePassword(pw: String)
    fun onLogin()
    fun onDismissClicked()
}
