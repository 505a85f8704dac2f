/*
 * Composable lambda that draws the server settings form for one ServerSettingConfig and passes the
 * component on to the chosen view.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class AccountServerViewAccountServerViewClosure3x1x1(
    private val child: ServerSettingConfig,
    private val component: AccountServerComponent
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Loading and Exchange configs draw nothing, while OfficeNext and GoogleWorkspace share
        // the OAuth form, which also gets the config itself.
        when (child) {
            is ServerSettingConfig.Loading -> {}
            is ServerSettingConfig.ExchangeSettingConfig -> {}
            is ServerSettingConfig.ImapSettingConfig -> ImapSettingView(component)
            is ServerSettingConfig.OfficeNextConfig,
            ServerSettingConfig.GoogleWorkspaceSettingConfig -> OAuthServerSettingView(component, child)
        }
    }
}
