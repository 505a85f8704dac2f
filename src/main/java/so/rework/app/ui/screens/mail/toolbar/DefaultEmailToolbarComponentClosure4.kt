/*
 * A suspend closure collects the UI state flow until its scope is cancelled, handing each state to
 * the collector that updates the toolbar's syncing flag.
 */
package so.rework.app.ui.screens.mail.toolbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.model.UiState

internal class DefaultEmailToolbarComponentClosure4(
    private val uiState: StateFlow<UiState>,
    private val component: DefaultEmailToolbarComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        uiState.collect(DefaultEmailToolbarComponentSyncingCollector(component = component))
    }
}
