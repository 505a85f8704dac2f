package so.rework.app.ui.screens.mail.toolbar

import kotlinx.coroutines.flow.FlowCollector

import so.rework.app.ui.model.UiState

// Mirrors the UI state into the component's syncing flag.
internal class DefaultEmailToolbarComponentSyncingCollector(
    private val component: DefaultEmailToolbarComponent
) : FlowCollector<UiState> {

    override suspend fun emit(value: UiState) {
        // Every state other than Syncing sets the flag to false.
        component._isSyncing.emit(value == UiState.Syncing)
    }
}
