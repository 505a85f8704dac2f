/*
 * Declares the observable state and user actions of a form for adding or editing an alias address.
 * A UI reads each field as a read-only StateFlow and sends user input back through the matching
 * update function, with separate calls for saving and for dismissing.
 */
package so.rework.app.ui.screens.settings.accounts.alias

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.model.ShowUiProgress

interface AddAliasComponent {
    val isErrorAlert: StateFlow<Boolean>
    val isShowProgress: StateFlow<ShowUiProgress>
    val isExternal: StateFlow<Boolean>
    val isEdit: StateFlow<Boolean>

    val name: StateFlow<String>
    val domain: StateFlow<String>
    val emailAddress: StateFlow<String>
    val password: StateFlow<String>
    val serverAddress: StateFlow<String>
    val port: StateFlow<Int>
    val securityType: StateFlow<SecurityType>
    /**
     * replyTo can be null here, while updateReplyTo accepts only a non-null String.
     */
    val replyTo: StateFlow<String?>
    val isEnabled: StateFlow<Boolean>

    fun changeExternalInput()
    fun updateName(name: String)
    fun updateEmailAddress(emailAddress: String)
    fun updatePassword(password: String)
    fun updateServerAddress(serverAddress: String)
    fun updatePort(port: Int)
    fun updateSecurityType(securityType: SecurityType)
    fun updateReplyTo(replyTo: String)
    fun saveAlias()
    fun onDismissErrorDialog()
    fun onDismissClicked()
}
