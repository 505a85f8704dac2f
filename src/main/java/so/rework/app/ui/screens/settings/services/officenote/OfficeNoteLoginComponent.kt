/*
 * Declares what a sign-in screen binds to: user ID and password flows fed back through the update
 * methods, flags for button enablement and progress, and the login request that results.
 */
package so.rework.app.ui.screens.settings.services.officenote

import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.LoginRequest
import kotlinx.coroutines.flow.StateFlow

interface OfficeNoteLoginComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val loginEnable: StateFlow<Boolean>
    val showProgress: StateFlow<Boolean>
    val loginRequest: StateFlow<LoginRequest?>
    val userId: StateFlow<String>
    val password: StateFlow<String>
    fun updateUserId(id: String)
    fun updatePassword(pw: String)
    fun onLogin()
    fun onDismissClicked()
}
