/*
 * Asks before deleting one contact. It builds a question whose text depends on the open folder,
 * suspends until the user answers, and deletes only on Ok.
 */
package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.move_contact_to_recycle_bin
import app.rendavan.desktop.desktop.generated.resources.permanent_delete_confirmation
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

internal class DefaultContactToolbarComponentShowDeleteContactDialogClosure(
    private val component: DefaultContactToolbarComponent,
    private val contact: Contact,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A folder that is not a labelled company folder casts to null, which falls through to the
        // recycle-bin text.
        val currentCompanyFolder = component.folder as? CompanyContactFolderWithLabel
        // A contact already in the deleted folder is removed for good, others go to the recycle bin
        val dialogInfo = DialogInfo(
            if (currentCompanyFolder?.companyContactFolder == CompanyContactFolderItem.DeleteFolder) {
                StringValue(Res.string.permanent_delete_confirmation)
            } else {
                StringValue(Res.string.move_contact_to_recycle_bin)
            },
            null,
        )
        // Any answer other than Ok leaves the contact as it is.
        if (component.showUserActionDialogAndWait(dialogInfo) == DialogUserAction.Ok) {
            // Runs in the same coroutine, only after the dialog has returned its answer.
            component.deleteInternal(contact)
        }
    }
}
