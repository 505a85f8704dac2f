/*
 * Navigation keys: an account page by account id and screen, or none; and a forwarding address to
 * add, or to change by email.
 */
package so.rework.app.ui.screens.settings.accounts

import so.rework.app.ui.screens.settings.SettingScreen

internal sealed class Config {
    data object Empty : Config()
    data class AccountConfig(val accountId: Long, val screen: SettingScreen) : Config()
}

sealed class ForwardingConfig {
    data object Create : ForwardingConfig()
    data class Update(val email: String) : ForwardingConfig()
}
