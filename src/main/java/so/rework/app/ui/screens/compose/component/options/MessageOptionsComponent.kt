/*
 * Backs the message-options dialog. State flows hold the current choices, plain lists hold the
 * menu entries, suspend setters change the choices, and lookups map a value to its menu entry.
 */
package so.rework.app.ui.screens.compose.component.options

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.components.dropdowns.DropDownOption

interface MessageOptionsComponent {
    val sensitivity: StateFlow<Int>
    val sensitivityOptions: List<DropDownOption<Int>>
    val replyTo: StateFlow<String>
    val replyToOptions: List<DropDownOption<String>>
    val isDeliveryChecked: StateFlow<Boolean>
    val isReadReceiptChecked: StateFlow<Boolean>

    suspend fun setSensitivity(sensitivity: Int)
    fun getCurrentSensitivity(value: Int): DropDownOption<Int>
    suspend fun setReplyTo(value: String)
    /**
     * Unlike the sensitivity lookup, this one may return null.
     */
    fun getCurrentReplyTo(replyTo: String): DropDownOption<String>?
    suspend fun setDeliveryCheck(enable: Boolean)
    suspend fun setReadReceiptCheck(enable: Boolean)
    fun onDismissClicked()
}
