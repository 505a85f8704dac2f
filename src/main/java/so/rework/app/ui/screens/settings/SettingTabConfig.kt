/*
 * Gives each settings tab the page it opens on. ServiceConfig passes no page, so its page stays
 * null.
 */
package so.rework.app.ui.screens.settings

sealed class SettingTabConfig(val page: SettingPage? = null) {
    class AccountConfig(page: SettingPage = SettingPage(SettingScreen.AccountInfo)) :
        SettingTabConfig(page)

    class ServiceConfig : SettingTabConfig()

    class CalendarConfig : SettingTabConfig(SettingPage(SettingScreen.CalendarGeneral))

    class EmailConfig : SettingTabConfig(SettingPage(SettingScreen.EmailGeneral))

    class GeneralConfig : SettingTabConfig(SettingPage(SettingScreen.GeneralLanguageRegion))

    class AiConfig : SettingTabConfig(SettingPage(SettingScreen.AiGeneral))

    class AiPreviewConfig : SettingTabConfig(SettingPage(SettingScreen.AiPreview))

    /**
     * asPage throws NullPointerException on a ServiceConfig; call it only on configs that carry a
     * page.
     */
    fun asPage(): SettingPage {
        return page!!
    }
}
