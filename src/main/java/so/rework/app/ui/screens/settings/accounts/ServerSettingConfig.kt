/*
 * A sealed set of server-setting variants lets a when over it be exhaustive; only OfficeNextConfig
 * carries data, its isCompliance flag.
 */
package so.rework.app.ui.screens.settings.accounts

sealed interface ServerSettingConfig {
    data object Loading : ServerSettingConfig

    data object ImapSettingConfig : ServerSettingConfig

    data class OfficeNextConfig(val isCompliance: Boolean) : ServerSettingConfig

    data object ExchangeSettingConfig : ServerSettingConfig

    data object GoogleWorkspaceSettingConfig : ServerSettingConfig
}
