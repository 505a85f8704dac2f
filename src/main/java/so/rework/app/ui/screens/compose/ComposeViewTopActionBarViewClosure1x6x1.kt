/*
 * Suspending action that takes a CoroutineScope and only calls the compose component's deleteDraft
 * with the flag set to true.
 */
package so.rework.app.ui.screens.compose

import kotlinx.coroutines.CoroutineScope

internal class ComposeViewTopActionBarViewClosure1x6x1(
    private val component: ComposeComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.deleteDraft(true)
    }
}
