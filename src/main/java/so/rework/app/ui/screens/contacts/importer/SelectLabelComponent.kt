/*
 * Declares a dialog contract for picking one label color to share, with a loading flag and a save
 * action.
 */
package so.rework.app.ui.screens.contacts.importer

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

interface SelectLabelComponent : DialogComponent, UserActionDialogComponent {
    val contactLabel: StateFlow<Int>
    /**
     * Unlike the other flows here, a SharedFlow need not hold a current value.
     */
    val labels: SharedFlow<CustomerContactLabelState>
    fun setSharedContactLabel(color: Int)
    val loadingState: StateFlow<Boolean>
    fun onSave()
}
