/*
 * Closes the dialog held in the component's dialog slot navigation when run as a suspend block.
 */
package so.rework.app.ui.screens.calendar.views

import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarViewComponentDialogClosure1x2x1(
    private val component: DefaultCalendarViewComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.dismiss()
    }
}
