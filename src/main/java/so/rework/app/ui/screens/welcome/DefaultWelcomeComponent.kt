/*
 * Backs the welcome screen with one state flow that records whether the licence box is ticked.
 * Moving on is allowed only when it is ticked. It then turns the welcome screen off in preferences
 * before handing over to account creation.
 */
package so.rework.app.ui.screens.welcome

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent

class DefaultWelcomeComponent(
    componentContext: ComponentContext,
    private val onCreateAccount: () -> Unit,
) : BaseComponent(componentContext), WelcomeComponent {

    private val _uiState = MutableStateFlow<WelcomeComponent.UiState>(WelcomeComponent.UiState.Success(checkLicense = false))
    override val uiState: StateFlow<WelcomeComponent.UiState> = _uiState.asStateFlow()

    override fun updateChecked(checked: Boolean) {
        _uiState.value = WelcomeComponent.UiState.Success(checkLicense = checked)
    }

    override fun onNext() {
        // Does nothing unless the state is Success with the box ticked; this component never sets
        // Loading or Error. The preference write is skipped when the repository is of another
        // type.
        val state = _uiState.value as? WelcomeComponent.UiState.Success ?: return
        if (!state.checkLicense) return
        (ServiceLocator.preferenceRepository as? PreferenceRepositoryImpl)?.setShowWelcomeScreen(false)
        onCreateAccount()
    }
}
