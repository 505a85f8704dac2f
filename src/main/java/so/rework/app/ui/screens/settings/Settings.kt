/*
 * Lists the top-level settings sections and their data. Each section has a title, an icon, a tab
 * config and a useTint flag. The config gives the page a section opens on. Each config object is
 * made once, when its constant is created, so every use of a section shares that one object. Ai
 * and AiPreview have the same title and icon and differ only in their config. The declaration
 * order sets the order of entries.
 */
package so.rework.app.ui.screens.settings

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.settings_tab_accounts
import app.rendavan.desktop.desktop.generated.resources.settings_tab_ai
import app.rendavan.desktop.desktop.generated.resources.settings_tab_calendar
import app.rendavan.desktop.desktop.generated.resources.settings_tab_email
import app.rendavan.desktop.desktop.generated.resources.settings_tab_general
import app.rendavan.desktop.desktop.generated.resources.settings_tab_services
import app.rendavan.desktop.desktop.generated.resources.tab_accounts
import app.rendavan.desktop.desktop.generated.resources.tab_calendar
import app.rendavan.desktop.desktop.generated.resources.tab_email
import app.rendavan.desktop.desktop.generated.resources.tab_general
import app.rendavan.desktop.desktop.generated.resources.tab_services
import app.rendavan.desktop.desktop.generated.resources.toolbar_rendavan_ai

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

enum class Settings(
    val title: StringResource,
    val icon: DrawableResource,
    val config: SettingTabConfig,
    val useTint: Boolean = true
) {
    Account(Res.string.settings_tab_accounts, Res.drawable.tab_accounts, SettingTabConfig.AccountConfig()),
    Email(Res.string.settings_tab_email, Res.drawable.tab_email, SettingTabConfig.EmailConfig()),
    Calendar(Res.string.settings_tab_calendar, Res.drawable.tab_calendar, SettingTabConfig.CalendarConfig()),
    Service(Res.string.settings_tab_services, Res.drawable.tab_services, SettingTabConfig.ServiceConfig()),
    Ai(Res.string.settings_tab_ai, Res.drawable.toolbar_rendavan_ai, SettingTabConfig.AiConfig(), false),
    AiPreview(Res.string.settings_tab_ai, Res.drawable.toolbar_rendavan_ai, SettingTabConfig.AiPreviewConfig(), false),
    General(Res.string.settings_tab_general, Res.drawable.tab_general, SettingTabConfig.GeneralConfig());


    companion object {
        /**
         * entries holds all seven sections in declaration order, including Service and both AI
         * sections.
         */
        val defaultSettings = entries
        /**
         * This list holds the same sections in the same order, but without Service. It must be
         * kept in step by hand when sections are added.
         */
        val defaultSettingsWithoutService = listOf(Account, Email, Calendar, Ai, AiPreview, General)
    }

}
