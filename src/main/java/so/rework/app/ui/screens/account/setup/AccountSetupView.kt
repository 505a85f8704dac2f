/*
 * Renders the account setup navigation stack with a fade between screens. Each active child is
 * handed to the closure object that picks the matching screen view.
 */
package so.rework.app.ui.screens.account.setup

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.fade
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation

@Composable
fun AccountSetupView(
    component: AccountSetupComponent,
) {
    Children(
        stack = component.stack,
        animation = stackAnimation(fade()),
    ) { child ->
        ComposableSingletonsAccountSetupViewKtClosure(child)
    }
}
