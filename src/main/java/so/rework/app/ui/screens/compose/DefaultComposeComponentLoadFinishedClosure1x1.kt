/*
 * Polls `createForm()` after a delay, storing each result and a copy of it on the component.
 */
package so.rework.app.ui.screens.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Fetch the form after a 500ms delay, retrying while it is still missing.
 */
internal class DefaultComposeComponentLoadFinishedClosure1x1(
    private val component: DefaultComposeComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var attempts = 0
        val maxTries = 3

        while (true) {
            delay(500)

            val result = component.createForm()
            component.currentForm = result
            component.initUiForm = result?.copy()
            // With `attempts` starting at 0, a null result retries for attempts 0 through 3; the
            // fifth call returns even if null, so at most five calls and about 2.5 seconds.
            if (attempts <= maxTries) {
                attempts++
                if (result == null) {
                    continue
                }
            }
            return
        }
    }
}
