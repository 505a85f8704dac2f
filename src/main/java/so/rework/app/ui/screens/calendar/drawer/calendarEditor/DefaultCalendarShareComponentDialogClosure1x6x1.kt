/*
 * A suspend block that holds the contacts picked at construction time and, when run, hands them to
 * the component's invite method.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.contacts.picker.PickerContact

// Closes the picker dialog, then invites the picked contacts.
internal class DefaultCalendarShareComponentDialogClosure1x6x1(
    private val component: DefaultCalendarShareComponent,
    private val selectedContactList: List<PickerContact>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.dismiss()
        // Runs only after dismiss has been requested, so the dialog slot is closed before the
        // invite starts.
        component.inviteSharedUser(selectedContactList)
    }
}
