/*
 * Defines the vacation auto-reply editor: the UI reads the vacation and isGmail flows, sends edits
 * through updateState, and passes the end-date toggle to both onSave and onEndDateEnableChanged.
 */
package so.rework.app.ui.screens.mail.vacation

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.model.Vacation
import so.rework.app.ui.screens.base.component.EmbeddedEditorComponent
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

interface VacationResponderComponent: ErrorBehaviorComponent, ProgressBehaviorComponent, EmbeddedEditorComponent {
    val vacation: StateFlow<Vacation>
    val onDismissed: (Vacation) -> Unit
    val isGmail: StateFlow<Boolean>

    fun updateState(vacation: Vacation)
    fun onSave(enableEndDate: Boolean)
    fun onEndDateEnableChanged(enableEndDate: Boolean)
}
