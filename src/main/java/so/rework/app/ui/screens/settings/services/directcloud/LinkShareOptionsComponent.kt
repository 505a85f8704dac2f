/*
 * Declares the link sharing form's contract. It has flows for permission, expiry as a date string
 * and as a day count, visit limit, the optional password, and whether the password shows. It has
 * setters for each, with expiry settable from a string or a Long in milliseconds, plus a nullable
 * selected-date getter and save, sign-out and dismiss actions.
 */
package so.rework.app.ui.screens.settings.services.directcloud

import com.ninefolders.hd3.domain.model.cloudstorage.ShareOptionPermission
import kotlinx.coroutines.flow.StateFlow

interface LinkShareOptionsComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val permission: StateFlow<ShareOptionPermission>
    val expireDate: StateFlow<String?>
    val expireDateDuration: StateFlow<Int>
    val visitLimit: StateFlow<Int>
    val password: StateFlow<String?>
    val showPassword: StateFlow<Boolean>
    fun updatePermission(permission: ShareOptionPermission)
    fun updateExpireDate(date: String)
    fun updateExpireDate(millis: Long)
    fun updateExpireDuration(duration: Int)
    fun updateVisitLimit(limit: Int)
    fun updatePassword(pw: String)
    fun onLogout()
    fun onSave()
    fun getSelectedDateMillis(): Long?
    fun onDismissClicked()
}
