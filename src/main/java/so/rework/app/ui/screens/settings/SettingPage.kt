/*
 * Defines the settings pages and groups them into ordered lists, one list per settings area. Each
 * list holds the pages of one area in the order they are shown. A page is equal to another when
 * both its screen and its argument match, because it is a data class. That equality is what the
 * tab row uses to find the selected tab. Most pages are built without an argument.
 */
package so.rework.app.ui.screens.settings

data class SettingPage(val screen: SettingScreen, val argument: SettingBundle? = null) {
    companion object {
        /**
         * This is lazy because it is declared before accounts, and companion properties are set up
         * in the order they are written. Read eagerly, it would see accounts as null at that
         * point. first throws NoSuchElementException if no AccountMailBox page is in the list.
         */
        val archiveOrJunkPage by lazy {
            accounts.first { it.screen == SettingScreen.AccountMailBox }
        }

        val accounts = listOf(
            SettingPage(SettingScreen.AccountInfo),
            SettingPage(SettingScreen.AccountMailBox),
            SettingPage(SettingScreen.AccountSendAs),
            SettingPage(SettingScreen.AccountServer),
            SettingPage(SettingScreen.AccountAdvanced)
        )

        val emails = listOf(
            SettingPage(SettingScreen.EmailGeneral),
            SettingPage(SettingScreen.EmailCompose),
            SettingPage(SettingScreen.EmailSendMessage),
            SettingPage(SettingScreen.EmailRepliesForwards),
            SettingPage(SettingScreen.EmailAdvanced)
        )

        val calendar = listOf(
            SettingPage(SettingScreen.CalendarGeneral),
            SettingPage(SettingScreen.CalendarWorkHours),
            SettingPage(SettingScreen.CalendarAdvanced)
        )

        val ai = listOf(
            SettingPage(SettingScreen.AiGeneral),
            SettingPage(SettingScreen.AiLabs),
        )


        /**
         * This list holds only the AiGeneral page, not an AiPreview page.
         */
        val aiPreview = listOf(SettingPage(SettingScreen.AiGeneral))

        val general = listOf(
            SettingPage(SettingScreen.GeneralLanguageRegion),
            SettingPage(SettingScreen.GeneralUpdate),
            SettingPage(SettingScreen.GeneralLabs),
            SettingPage(SettingScreen.GeneralAbout)
        )

    }
}
