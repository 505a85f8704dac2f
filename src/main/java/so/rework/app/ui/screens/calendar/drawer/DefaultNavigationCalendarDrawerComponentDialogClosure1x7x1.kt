/*
 * Suspend block that ignores its CoroutineScope and closes whatever dialog the component's slot
 * currently holds.
 */
package so.rework.app.ui.screens.calendar.drawer

import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope

/**
 * Dismisses the active dialog.
 */
class DefaultNavigationCalendarDrawerComponentDialogClosure1x7x1(
    private val component: DefaultNavigationCalendarDrawerComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Decompose's dismiss sets the slot configuration to null; an already empty slot stays
        // empty.
        component.dialogNavigation.dismiss()
    }
}
