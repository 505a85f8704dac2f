/*
 * Which sender dialog is open: adding an entry of a type, or changing an existing entry.
 */
package so.rework.app.ui.screens.settings.accounts.managesender

import com.rework.foundation.model.mailbox.RendaVanAcl
import com.rework.foundation.model.mailbox.RendaVanAclType

sealed class ManageSenderDialogConfig {
    data class Create(val type: RendaVanAclType) : ManageSenderDialogConfig()
    data class Update(val acl: RendaVanAcl) : ManageSenderDialogConfig()
}
