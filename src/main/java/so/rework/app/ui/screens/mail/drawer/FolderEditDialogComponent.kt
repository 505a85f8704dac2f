/*
 * Contract for the folder name dialog: the account and folder it acts on, the isEditable flag, and
 * onConfirm with the typed name.
 */
package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import so.rework.app.ui.screens.base.component.DialogComponent

interface FolderEditDialogComponent : DialogComponent {
    val account: Account
    val isEditable: Boolean
    val folder: Folder

    fun onConfirm(name: String)
}
