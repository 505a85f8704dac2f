/*
 * Declares what the signature picker needs from its component. The signatures arrive as a
 * `StateFlow`, and the dialog slot holds the menu configuration that the picker view turns into
 * delete, rename or set-as-default confirmations. Those confirmations call `onDeleteSignature`,
 * `onRenameSignature` and `onSetAsDefault`, and their cancel buttons call `dismissDialog`.
 */
package so.rework.app.ui.screens.mail.signature

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import so.rework.app.ui.screens.mail.signature.DefaultSignaturePickerComponent.SignatureMenuConfig

interface SignaturePickerComponent {
    val signatures: kotlinx.coroutines.flow.StateFlow<List<SignatureItem>>
    val dialog: Value<ChildSlot<*, SignatureMenuConfig>>

    fun getAccountEmail(): String
    fun getSignatureValues(): Map<SignatureUsage, SignatureItem>
    fun onDismissClicked()
    fun onCreateSignature()
    fun onEditSignature(signatureItem: SignatureItem)
    fun onDuplicateSignature(signatureItem: SignatureItem)
    fun showDeleteDialog(signatureItem: SignatureItem)
    /**
     * Takes only the id, which is what the delete confirmation passes from its menu's signature
     * item.
     */
    fun onDeleteSignature(id: Long)
    fun showRenameDialog(signatureItem: SignatureItem)
    fun onRenameSignature(id: Long, title: String)
    fun showSetAsDefaultDialog(signatureItem: SignatureItem)
    fun refreshAll()
    fun onSetAsDefault(signatureItem: SignatureItem, setNewMessage: Boolean, setRepliesForwards: Boolean)
    fun dismissDialog()
    fun onRefresh(signatureItem: SignatureItem)
    fun onClearDefault(signatureItem: SignatureItem)
}
