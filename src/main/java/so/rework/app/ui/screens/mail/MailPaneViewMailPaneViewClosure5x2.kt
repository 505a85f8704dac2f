package so.rework.app.ui.screens.mail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Key handler that runs component.onShortcut in a job on scope. A key that arrives while that job
 * is still active is dropped, not queued.
 */
class MailPaneViewMailPaneViewClosure5x2(
    private val scope: CoroutineScope,
    private val shortcutJobState: MutableState<Job?>,
    private val component: MailPaneComponent,
) : suspend (KeyEvent?) -> Unit {
    override suspend fun invoke(event: KeyEvent?) {
        if (event == null) return

        // Handle only one command at a time
        if (shortcutJobState.value?.isCompleted == false) return

        // Run the command in its own job and wait for it to finish
        shortcutJobState.value = scope.launch { component.onShortcut(event) }
        shortcutJobState.value!!.join()
    }
}
