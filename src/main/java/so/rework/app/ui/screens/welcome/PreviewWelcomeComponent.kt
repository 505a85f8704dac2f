/*
 * Keeps WelcomeComponent state in memory: ticking the box replaces the state as the real component
 * does, but onNext does nothing, so no preference is written and no navigation happens.
 */
package so.rework.app.ui.screens.welcome

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PreviewWelcomeComponent : WelcomeComponent {
    private val state = MutableStateFlow<WelcomeComponent.UiState>(WelcomeComponent.UiState.Success(checkLicense = false))
    override val uiState: StateFlow<WelcomeComponent.UiState> = state

    override fun onNext() = Unit

    override fun updateChecked(checked: Boolean) {
        state.value = WelcomeComponent.UiState.Success(checked)
    }
}
