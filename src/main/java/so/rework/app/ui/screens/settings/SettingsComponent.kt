/*
 * Defines the contract for a settings window built on Decompose. It exposes the list of tabs, the
 * selected tab and a child stack whose active child is one SettingTab. updateTabIndex changes the
 * selected tab, and changeScreenPage takes a SettingTabConfig to change the page. Each SettingTab
 * variant wraps the component behind its page.
 */
package so.rework.app.ui.screens.settings

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.settings.accounts.SettingAccountComponent
import so.rework.app.ui.screens.settings.ai.SettingAiComponent
import so.rework.app.ui.screens.settings.ai.SettingAiPreviewComponent
import so.rework.app.ui.screens.settings.calendar.SettingCalendarComponent
import so.rework.app.ui.screens.settings.email.SettingEmailComponent
import so.rework.app.ui.screens.settings.general.SettingGeneralComponent
import so.rework.app.ui.screens.settings.services.SettingServiceComponent

interface SettingsComponent : AppWindowComponent {

    val tabs: StateFlow<List<Settings>>

    val childStack: Value<ChildStack<*, SettingTab>>

    /**
     * Holds a Settings value rather than an integer position, despite its name; updateTabIndex
     * takes the same type.
     */
    val selectedTabIdx: StateFlow<Settings>

    fun updateTabIndex(idx: Settings)

    fun changeScreenPage(page: SettingTabConfig)

    /**
     * Sealed, so a when expression over the active child must handle all seven variants, and each
     * variant carries exactly one page component.
     */
    sealed class SettingTab {
        class AccountTab(val component: SettingAccountComponent) : SettingTab()
        class EmailTab(val component: SettingEmailComponent) : SettingTab()
        class CalendarTab(val component: SettingCalendarComponent) : SettingTab()
        class ServiceTab(val component: SettingServiceComponent) : SettingTab()
        class GeneralTab(val component: SettingGeneralComponent) : SettingTab()
        class AiTab(val component: SettingAiComponent) : SettingTab()
        class AiPreviewTab(val component: SettingAiPreviewComponent) : SettingTab()
    }
}
