/*
 * Shows the welcome screen by collecting the component's UI state and switching between a loading
 * view and the loaded content. The full-bounds background image is emitted first, before the
 * state-dependent content. In the loaded state, a license checkbox toggles the component's checked
 * value, and the get-started button stays disabled until it is checked; pressing it calls onNext.
 */
package so.rework.app.ui.screens.welcome

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.get_started
import app.rendavan.desktop.desktop.generated.resources.welcome_background
import app.rendavan.desktop.desktop.generated.resources.welcome_checkbox
import app.rendavan.desktop.desktop.generated.resources.welcome_icon
import app.rendavan.desktop.desktop.generated.resources.welcome_summary
import app.rendavan.desktop.desktop.generated.resources.welcome_title
import com.ninefolders.hd3.domain.debug.NPDebug
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.base.LoadingView
import so.rework.app.ui.components.buttons.OxCheckboxWithText
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.scaffold.OxAccountSetupScaffold

@Composable
fun WelcomeView(component: WelcomeComponent) {
    // Collecting the state flow makes each new state value trigger recomposition, so switching
    // from loading to success needs no extra wiring.
    val uiState by component.uiState.collectAsState()

    Image(
        painterResource(Res.drawable.welcome_background),
        null,
        contentScale = ContentScale.FillBounds,
    )

    // uiState is a delegated property, so the compiler cannot smart-cast it, which is why the
    // Success branch casts explicitly.
    when (uiState) {
        // The welcome screen never reaches an error state.
        is WelcomeComponent.UiState.Error -> throw NPDebug.shouldNotBeHere()
        is WelcomeComponent.UiState.Loading -> LoadingView()
        is WelcomeComponent.UiState.Success -> WelcomeView(component, uiState as WelcomeComponent.UiState.Success)
    }
}

/**
 * The checkbox ignores the value its callback receives and sends the negation of the checkLicense
 * captured at composition, so a checked box sends false.
 */
@Composable
private fun WelcomeView(component: WelcomeComponent, state: WelcomeComponent.UiState.Success) {
    OxAccountSetupScaffold(
        title = stringResource(Res.string.welcome_title),
        icon = Res.drawable.welcome_icon,
        summary = stringResource(Res.string.welcome_summary),
        footerArea = {
            val label = stringResource(Res.string.get_started)
            OxPrimaryButton(
                text = label,
                onClick = { component.onNext() },
                enabled = state.checkLicense
            )
        },
        primaryAction = {
            OxCheckboxWithText(
                modifier = Modifier,
                checked = state.checkLicense,
                onCheckedChange = { component.updateChecked(!state.checkLicense) },
                text = stringResource(Res.string.welcome_checkbox)
            )
        }
    )
}

/**
 * Renders the screen against a preview component instead of a live one.
 */
@Composable
fun RootContentPreview() {
    WelcomeView(component = PreviewWelcomeComponent())
}
