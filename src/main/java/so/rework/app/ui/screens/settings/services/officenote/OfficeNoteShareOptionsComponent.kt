/*
 * Declares what a sharing-options screen binds to: an expiry date string and a duration in days,
 * each set through update methods, plus save, sign-out and dismiss actions.
 */
package so.rework.app.ui.screens.settings.services.officenote

import kotlinx.coroutines.flow.StateFlow

interface OfficeNoteShareOptionsComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val expireDate: StateFlow<String?>
    val expireDateDuration: StateFlow<Int>
    fun updateExpireDate(date: String)
    fun updateExpireDate(millis: Long)
    fun updateExpireDuration(duration: Int)
    fun onLogout()
    fun onSave()
    fun getSelectedDateMillis(): Long?
    fun onDismissClicked()
}
