/*
 * Carries the settings page that a new SettingsWindow opens on.
 */
package so.rework.app.ui.windows

import so.rework.app.ui.screens.settings.SettingTabConfig

data class SettingsWindowArg(
    val defaultPage: SettingTabConfig,
)
