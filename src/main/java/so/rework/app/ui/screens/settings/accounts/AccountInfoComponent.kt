/*
 * Defines the account profile screen's contract: description, color and sender name are read as
 * StateFlows and written through matching setters. It holds separate signatures for new messages
 * and for replies and forwards, with a ChildSlot that hosts the signature picker. A second
 * ChildSlot and state flows cover the vacation responder.
 */
package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.Vacation
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.mail.signature.SignaturePickerComponent
import so.rework.app.ui.screens.mail.vacation.VacationResponderComponent

interface AccountInfoComponent : ProgressBehaviorComponent {
    val description: StateFlow<String>
    /**
     * Read as a nullable Int but written through setAccountColor as a String, so the two sides use
     * different forms.
     */
    val accountColor: StateFlow<Int?>
    val senderName: StateFlow<String>

    fun updateDescription(description: String)

    fun setAccountColor(color: String)

    fun setSenderName(senderName: String)

    val signatures: StateFlow<List<SignatureItem>>

    val signatureNew: StateFlow<SignatureItem>
    val signatureRepliesForwards: StateFlow<SignatureItem>

    /**
     * The SignatureUsage argument tells the implementation which usage the chosen item is for.
     */
    fun updateSignature(type: SignatureUsage, signature: SignatureItem)

    val signatureDialog: Value<ChildSlot<*, SignaturePickerComponent>>

    fun showSignaturePicker()

    val isGmail: StateFlow<Boolean>

    // vacation
    val showVacation: StateFlow<Boolean>

    val loadingVacation: StateFlow<Boolean>

    val vacationDialog: Value<ChildSlot<*, VacationResponderComponent>>

    val vacationInfo: StateFlow<Vacation?>

    fun showVacationPicker()

    fun changeVacationState(enable: Boolean)
}
