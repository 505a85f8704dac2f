/*
 * Deferred step that, once run, asks the component to empty the customer-contact recycle bin; it
 * shows no confirmation itself.
 */
package so.rework.app.ui.screens.contacts.toolbar

import kotlinx.coroutines.CoroutineScope

internal class DefaultContactToolbarComponentConfirmEmptyTrashClosure1x1(
    private val component: DefaultContactToolbarComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.emptyCustomerContactTrash()
    }
}
