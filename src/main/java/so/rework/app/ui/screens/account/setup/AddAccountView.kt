/*
 * Shows the account setup flow of an add-account window, adding nothing.
 */
package so.rework.app.ui.screens.account.setup

import androidx.compose.runtime.Composable

@Composable
fun AddAccountView(component: AddAccountComponent) {
    AccountSetupView(component.accountSetupComponent)
}
