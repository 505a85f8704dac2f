/*
 * Contract of the server settings form for an account migration: each field is a flow with its own
 * update method, and saveEnable tells whether onSave may proceed.
 */
package so.rework.app.ui.screens.settings.accounts.migration

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

interface AccountMigrationServerSettingComponent : ProgressBehaviorComponent, ErrorBehaviorComponent {
    val emailAddress: StateFlow<String>
    val password: StateFlow<String>
    val serverAddress: StateFlow<String>
    val securityType: StateFlow<SecurityType>
    val port: StateFlow<Int>
    val saveEnable: StateFlow<Boolean>

    fun updateEmailAddress(value: String)
    fun updatePassword(value: String)
    fun updateServerAddress(value: String)
    fun updateSecurityType(value: SecurityType)
    fun updatePort(value: Int)
    fun onSave()
}
