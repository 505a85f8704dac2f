/*
 * Renders the root application stack by picking a view for each child type, and dismisses the
 * splash screen when a child other than the loading screen appears.
 */
package so.rework.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.arkivanov.decompose.extensions.compose.stack.Children
import so.rework.app.ui.components.base.LoadingView
import so.rework.app.ui.screens.account.setup.AccountSetupView
import so.rework.app.ui.screens.welcome.WelcomeView
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun AppScreen(
    component: AppComponent,
    dissmissSplash: suspend () -> Unit
) {
    Children(
        stack = component.stack,
        modifier = Modifier.fillMaxSize()
            .background(RendaVanTheme.colorScheme.mainContainerBackground)
            .onPreviewKeyEvent { false },
    ) {
        when (val child = it.instance) {
            is AppComponent.Child.Loading -> LoadingView()
            is AppComponent.Child.Welcome -> WelcomeView(child.component)
            is AppComponent.Child.AccountSetup -> AccountSetupView(child.component)
            is AppComponent.Child.AppPaneMain -> AppMainView(child.component)
        }

        // Hide the splash once something other than the loading screen is shown
        if (it.instance !is AppComponent.Child.Loading) {
            // Because it is keyed on Unit, the effect runs once when this child's content enters
            // composition, and each later non-loading child that enters composition runs it again.
            LaunchedEffect(Unit) {
                dissmissSplash()
            }
        }
    }
}
