/*
 * Suspend block that closes the component's current dialog slot through dialogNavigation when it
 * is invoked with a coroutine scope.
 */
package so.rework.app.ui.screens.calendar.editor

import com.arkivanov.decompose.router.slot.dismiss

import kotlinx.coroutines.CoroutineScope

internal class DefaultEventEditComponentDialogClosure1x5x5(private val component: DefaultEventEditComponent) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.dismiss()
    }
}
