/*
 * Suspend lambda object that ignores its CoroutineScope argument and only runs the stored
 * showSearchSetupEvent callback.
 */
package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.CoroutineScope

internal class CalendarSearchBarViewCalendarDetailSettingButtonClosure1x1(
    private val showSearchSetupEvent: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        showSearchSetupEvent()
    }
}
