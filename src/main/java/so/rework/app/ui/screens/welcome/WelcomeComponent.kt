/*
 * Contract for the welcome screen: one state flow, a setter for the licence tick box, and a next
 * action.
 */
package so.rework.app.ui.screens.welcome

import kotlinx.coroutines.flow.StateFlow

interface WelcomeComponent {
    val uiState: StateFlow<UiState>

    fun onNext()
    fun updateChecked(checked: Boolean)

    sealed interface UiState {
        data object Loading : UiState
        data object Error : UiState
        data class Success(val checkLicense: Boolean) : UiState
    }
}
