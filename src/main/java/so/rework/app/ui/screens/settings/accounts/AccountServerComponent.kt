/*
 * Defines the contract for editing an account's incoming and outgoing server settings. Each
 * direction is an immutable data class held in a StateFlow and replaced whole through its update
 * function. validateInfo reports whether the current values pass checks, and saveServerSettings
 * stores them. A separate group generates an app password and saves it.
 */
package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

interface AccountServerComponent : ErrorBehaviorComponent, ProgressBehaviorComponent {
    val childStack: Value<ChildStack<*, ServerSettingConfig>>

    val accountEmail: StateFlow<String>
    val needSaved: StateFlow<Boolean>

    val incomingState: StateFlow<IncomingSettingState>
    val outgoingState: StateFlow<OutgoingSettingState>

    fun updateIncomingInfo(info: IncomingSettingState)
    fun updateOutgoingInfo(info: OutgoingSettingState)

    /**
     * Returns a result without saving anything; the interface does not force callers to check it
     * before saveServerSettings.
     */
    fun validateInfo(): Boolean

    fun saveServerSettings()

    fun oauthServerSettings()

    fun onRemoveAccount()

    fun openOfficeNEXTSafebox()

    // password generator
    val generatePassword: StateFlow<String>
    val doGenerate: StateFlow<Boolean>
    fun generatorPassword()
    fun saveAppPassword()

    /**
     * Fields are immutable, so an edit makes a copy and passes the new object to
     * updateIncomingInfo.
     */
    data class IncomingSettingState(
        val loginId: String?,
        val password: SecureString,
        val serverAddress: String,
        val port: Int,
        val securityType: SecurityType,
        val autoImapPrefix: Boolean,
        val imapPrefix: String,
    )

    /**
     * Field order differs from IncomingSettingState: password follows serverAddress and port comes
     * last, which matters when building it by position.
     */
    data class OutgoingSettingState(
        val loginId: String?,
        val serverAddress: String,
        val password: SecureString,
        val securityType: SecurityType,
        val port: Int,
    )
}
