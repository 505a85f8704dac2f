/*
 * Contract of the safe and blocked senders window of one account: the type shown, its entries as
 * Compose state, and one optional dialog slot. showCreateAccessControl and showUpdateAccessControl
 * pair with createAccessControl and updateAccessControl, which take the address typed in the
 * dialog.
 */
package so.rework.app.ui.screens.settings.accounts.managesender

import androidx.compose.runtime.MutableState
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.Account
import com.rework.foundation.model.mailbox.RendaVanAcl
import com.rework.foundation.model.mailbox.RendaVanAclType

interface ManageSenderComponent : so.rework.app.ui.screens.base.AppWindowComponent {
    val account: Account
    val selectedType: MutableState<RendaVanAclType>
    val aclList: MutableState<List<RendaVanAcl>>
    val dialog: Value<ChildSlot<*, ManageSenderDialogConfig>>
    fun setType(type: RendaVanAclType)
    fun showCreateAccessControl()
    fun createAccessControl(email: String)
    fun showUpdateAccessControl(acl: RendaVanAcl)
    fun updateAccessControl(acl: RendaVanAcl, email: String)
    fun showDeleteAccessControl(acl: RendaVanAcl)
    fun closeDialog()
}
