/*
 * Contract between the license-expired screen and its logic: flows for the logout question and a
 * progress overlay, the address and admin check to show, and the user's actions.
 */
package so.rework.app.ui.screens.expired

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.AppWindowComponent

interface ExpiredComponent : AppWindowComponent {
    val showLogout: StateFlow<Boolean>
    val loadingDialog: StateFlow<DialogState<ProgressDialogState>>

    fun getEmailAddress(): String
    fun isAdmin(): Boolean
    fun close()
    fun closeLogoutDialog()
    fun logout()
    fun subscribePlan()
    fun requestFreeConsultation()
    fun moreFunctions()
}
