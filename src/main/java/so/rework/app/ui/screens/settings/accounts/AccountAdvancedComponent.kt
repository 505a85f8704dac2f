/*
 * Declares the state and actions the account's advanced page uses: whether forwarding is on, the
 * forwarding addresses, whether a copy is kept, and a dialog slot for adding or editing an
 * address, plus progress, error and user action dialog behaviour.
 */
package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow

interface AccountAdvancedComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val enabledForwarding: StateFlow<Boolean>
    val forwardingAddressList: StateFlow<List<String>>
    val forwardingKeep: StateFlow<Boolean>
    val showSaveButton: StateFlow<Boolean>
    /**
     * Holds the open address dialog's ForwardingConfig, or no child when the dialog is closed.
     */
    val dialog: Value<ChildSlot<*, ForwardingConfig>>
    fun showServerRulePicker()
    fun showManageSenders()
    fun updateForwardingEnable(isEnabled: Boolean)
    fun addForwardEmail()
    fun editForwardEmail(email: String)
    fun deleteForwardEmail(email: String)
    fun createForwardingAddress(address: String)
    fun updateForwardingAddress(origin: String, address: String)
    fun closeForwardInputDialog()
    fun updateForwardingKeep(isEnabled: Boolean)
    fun saveForwardingSettings()
}
