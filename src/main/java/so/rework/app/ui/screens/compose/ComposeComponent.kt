/*
 * Defines the contract for a mail compose screen. It merges the attachment-action, window,
 * user-action-dialog and attachment roles into one interface and adds compose state and actions.
 * Most observable state is exposed as StateFlow, so a UI can read the current value and collect
 * later changes. Recipients live in three chip text field states, and editing is split between an
 * editor component and a toolbar component. Contact search, draft saving and deletion, image moves
 * and the schedule-send dialog are suspend functions, so they must be called from a coroutine.
 */
package so.rework.app.ui.screens.compose

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.AccountSendMailAs
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ScheduleSendPermission
import com.ninefolders.hd3.domain.model.virtual.SignatureItem

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.data.manager.AppError
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.dropdrop.DropTarget
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.attachments.AttachmentComponent
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.compose.component.editor.EditorComponent
import so.rework.app.ui.screens.compose.component.toolbar.EditorToolbarComponent

/**
 * Extends AttachmentComponent and also exposes attachmentComponent as a property, so attachment
 * members can be reached either on this object or through that property.
 */
interface ComposeComponent : AttachmentActionComponent, AppWindowComponent,
    UserActionDialogComponent, AttachmentComponent {
    val attachmentComponent: AttachmentComponent
    val scheduleSendPermission: StateFlow<ScheduleSendPermission>
    val supportDirectCloud: StateFlow<Boolean>
    val allSendMailAsList: StateFlow<List<AccountSendMailAs>>
    val composeType: StateFlow<ComposeType>
    val draftSavedTime: StateFlow<String>
    /**
     * Overrides an isOpen member declared by a parent interface and fixes its type here as
     * StateFlow<Boolean>.
     */
    override val isOpen: StateFlow<Boolean>
    val accounts: StateFlow<List<Account>>
    val currentAccount: StateFlow<Account>
    val accountSendMailAs: StateFlow<AccountSendMailAs>

    val fromAddress: StateFlow<String>
    val isShowBcc: StateFlow<Boolean>
    val isShowIndividualRecipient: StateFlow<Boolean>
    val enableIndividualRecipient: StateFlow<Boolean>
    val loadingDialog: StateFlow<DialogState<ProgressDialogState>>

    val signatures: StateFlow<List<SignatureItem>>

    val sendMailDialog: StateFlow<AppError>

    val toChipTextFieldState: OxChipTextFieldState<AddressChip>
    val ccChipTextFieldState: OxChipTextFieldState<AddressChip>
    val bccChipTextFieldState: OxChipTextFieldState<AddressChip>
    /**
     * Writable directly, and updateSubject gives a second way to change it, so implementations
     * must keep both paths consistent.
     */
    var subject: String
    /**
     * Declared var, unlike editorToolbarComponent, so the editor can be replaced after creation;
     * anyone holding an earlier reference keeps the old instance.
     */
    var editorComponent: EditorComponent
    val editorToolbarComponent: EditorToolbarComponent
    val supportOfficeNote: StateFlow<Boolean>
    val priority: StateFlow<String>
    val sensitivity: StateFlow<Int>
    val replyTo: StateFlow<String>
    val isDeliveryChecked: StateFlow<Boolean>
    val isReadReceiptChecked: StateFlow<Boolean>
    /**
     * A Decompose Value rather than a StateFlow, so it is observed differently from the other
     * state; the ChildSlot holds at most one DialogComponent.
     */
    val dialog: Value<ChildSlot<*, DialogComponent>>
    val uiReady: StateFlow<Boolean>

    suspend fun moveImageToMessageBody(attachment: Attachment)

    fun showInputBcc()
    fun showRecipientPicker(type: RecipientType)

    /**
     * The nullable result means callers must handle null separately from an empty list.
     */
    suspend fun searchContact(filter: String): List<EmailAddressWithPhoto>?
    fun sendMail()
    suspend fun saveDraft(showToast: Boolean)
    fun updateSubject(subject: String)
    fun dismissErrorDialog()

    suspend fun deleteDraft(showConfirm: Boolean)

    fun isSameDraftId(draftId: Long): Boolean
    fun hasDraft(): Boolean
    fun isChange(): Boolean
    fun onSignature(signatureItem: SignatureItem)
    fun showOfficeNote()
    fun setPriority(priority: String)
    fun onAccountSendMailAsChange(accountSendMailAs: AccountSendMailAs)
    fun showMessageOptionDialog()
    suspend fun showScheduleSendDialog()
    /**
     * The list is untyped (List<*>), so implementations must check the type of each element
     * themselves.
     */
    fun onFileDrop(fileName: List<*>, dropTarget: DropTarget): Boolean
    /**
     * There is one typing method for each recipient field, matching the To, Cc and Bcc chip states
     * above.
     */
    fun typingTo(address: String)
    fun typingCc(address: String)
    fun typingBcc(address: String)
    fun onAddressClick(address: Address)
    fun updateIndividualRecipient(value: Boolean)
    fun onEditorUp()
    fun onEditorDown()
}
