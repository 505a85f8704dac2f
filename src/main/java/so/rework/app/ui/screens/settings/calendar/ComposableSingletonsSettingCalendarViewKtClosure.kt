/*
 * Renders one child of the calendar settings. The object is a composable function value that takes
 * a created Decompose child, checks the type of its instance, and passes that instance's component
 * to the General, WorkHours or Advanced view.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child

object ComposableSingletonsSettingCalendarViewKtClosure :
    @Composable (Child.Created<out Any, SettingCalendarComponent.SettingCalendar>) -> Unit {
    @Composable
    override fun invoke(
        it: Child.Created<out Any, SettingCalendarComponent.SettingCalendar>
    ) {
        // A new SettingCalendar subtype needs its own branch here to be shown.
        return when (val instance = it.instance) {
            is SettingCalendarComponent.SettingCalendar.General -> CalendarGeneralView(
                instance.component
            )

            is SettingCalendarComponent.SettingCalendar.WorkHours -> CalendarWorkHoursView(
                instance.component
            )

            is SettingCalendarComponent.SettingCalendar.Advanced -> CalendarAdvancedView(
                instance.component
            )
        }
    }
}
