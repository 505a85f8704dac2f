/*
 * Contract for a screen component that publishes its progress dialog state as a StateFlow and runs
 * work while that dialog may be shown. launchLoading returns a Job, while loading suspends its
 * caller.
 */
package so.rework.app.ui.screens.base.component

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.ProgressDialogState

interface ProgressBehaviorComponent {

    val progressDialog: StateFlow<ProgressDialogState>

    fun updateProgress(state: ProgressDialogState): Boolean

    suspend fun updateProgressState(state: ProgressDialogState)

    fun onCancel()

    /**
     * Implementers with no suspending cancel handling can leave this empty default as it is.
     */
    suspend fun suspendCanceled() {
        // no-op by default
    }

    fun launchLoading(
        title: String? = null,
        subTitle: String? = null,
        delay: Long = 100,
        modal: Boolean = false,
        content: suspend () -> Unit,
    ): Job

    suspend fun loading(
        title: String? = null,
        subTitle: String? = null,
        delay: Long = 100,
        modal: Boolean = false,
        content: suspend () -> Unit,
    )

}
