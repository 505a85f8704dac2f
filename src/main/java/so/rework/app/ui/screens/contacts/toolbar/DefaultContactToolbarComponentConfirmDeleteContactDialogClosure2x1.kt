/*
 * Deferred step that, when run, hands the held list of people to the component's multi-delete
 * dialog and does nothing else with them.
 */
package so.rework.app.ui.screens.contacts.toolbar

import com.ninefolders.hd3.domain.model.virtual.People
import kotlinx.coroutines.CoroutineScope

internal class DefaultContactToolbarComponentConfirmDeleteContactDialogClosure2x1(
    private val component: DefaultContactToolbarComponent,
    private val people: List<People>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.showDeleteMultiPeopleDialog(people)
    }
}
