/*
 * Suspending action that dismisses the active child of the component's dialog slot and does
 * nothing else; the scope argument is ignored.
 */
package so.rework.app.ui.screens.contacts.toolbar

import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope

internal class DefaultContactToolbarComponentDialogClosure1x3x1(
    private val component: DefaultContactToolbarComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.dismiss()
    }
}
