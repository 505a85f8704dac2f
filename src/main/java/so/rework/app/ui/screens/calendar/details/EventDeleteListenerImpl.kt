/*
 * Links delete progress to the details component. Loading starts through a block run on the main
 * dispatcher, loading end writes Done to the component's progress state, and the deleted signal
 * launches a main-thread block on the component's scope.
 */
package so.rework.app.ui.screens.calendar.details

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.calendar.EventDeleteListener

/** Shows the details dialog's progress while its event is deleted, and closes the dialog once it is gone. */
internal class EventDeleteListenerImpl(
    private val component: DefaultEventDetailsComponent,
) : EventDeleteListener {
    override suspend fun onLoading() {
        withContext(Dispatchers.Main, DefaultEventDetailsComponentProcessDeleteEventDeleteProcessorOnLoadingClosure2x1x1(component))
    }

    override suspend fun onCloseLoading() {
        // Unlike the other two callbacks, this writes the state on whatever thread calls it.
        component._progressDialog.value = ProgressDialogState.Done
    }

    override fun onEventDeleted() {
        // The method does not suspend, so it launches the block and returns before the block runs.
        component.coroutineScope.launch(Dispatchers.Main, block = DefaultEventDetailsComponentProcessDeleteEventDeleteProcessorOnEventDeletedClosure2x1x1(component))
    }
}
