/*
 * Screen states: loading, syncing, success or error, as singletons.
 */
package so.rework.app.ui.model

sealed interface UiState {
    data object Loading : UiState

    data object Syncing : UiState

    data object Success : UiState

    data object Error : UiState
}
