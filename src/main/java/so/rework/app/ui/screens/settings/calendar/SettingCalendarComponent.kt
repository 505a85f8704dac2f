/*
 * Declares the calendar settings section as tabs over a Decompose child stack and supplies the
 * page for each tab. DefaultSettingCalendarComponent passes SettingPage.calendar and an optional
 * starting page to BaseSettingPagesComponent and implements only createPage. That method turns a
 * SettingScreen into one of three SettingCalendar wrappers, each holding a freshly built page
 * component on the context it is given. Views read childStack and pick the page by the wrapper's
 * type.
 */
package so.rework.app.ui.screens.settings.calendar

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.settings.BaseSettingPagesComponent
import so.rework.app.ui.screens.settings.SettingPage
import so.rework.app.ui.screens.settings.SettingScreen

interface SettingCalendarComponent {
    val settingTabs: StateFlow<List<SettingPage>>
    val selectedTabIdx: StateFlow<SettingPage>
    val childStack: Value<ChildStack<*, SettingCalendar>>

    fun updateTabIndex(idx: SettingPage)

    /**
     * Sealed, so a when over the active child can cover General, WorkHours and Advanced without an
     * else branch.
     */
    sealed class SettingCalendar {
        class General(val component: CalendarGeneralComponent) : SettingCalendar()
        class WorkHours(val component: CalendarWorkHoursComponent) : SettingCalendar()
        class Advanced(val component: CalendarAdvancedComponent) : SettingCalendar()
    }
}

class DefaultSettingCalendarComponent(
    componentContext: ComponentContext,
    defaultPage: SettingPage? = null,
) : BaseSettingPagesComponent<SettingCalendarComponent.SettingCalendar>(componentContext, SettingPage.calendar, defaultPage),
    SettingCalendarComponent {

    /**
     * Any screen other than CalendarWorkHours and CalendarAdvanced, including screens of other
     * sections, yields the General page, so createPage never fails for an unexpected screen.
     */
    override fun createPage(screen: SettingScreen, componentContext: ComponentContext): SettingCalendarComponent.SettingCalendar =
        when (screen) {
            SettingScreen.CalendarWorkHours -> SettingCalendarComponent.SettingCalendar.WorkHours(DefaultCalendarWorkHoursComponent(componentContext))
            SettingScreen.CalendarAdvanced -> SettingCalendarComponent.SettingCalendar.Advanced(DefaultCalendarAdvancedComponent(componentContext))
            else -> SettingCalendarComponent.SettingCalendar.General(DefaultCalendarGeneralComponent(componentContext))
        }
}
