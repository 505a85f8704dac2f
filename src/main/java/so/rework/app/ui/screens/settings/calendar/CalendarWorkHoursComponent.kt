/*
 * Keeps the calendar work hours as an observable list of WorkHour entries. The list is loaded once
 * from the preference repository when the component is built, and updateWorkHour is the only path
 * that changes it afterwards. Views collect workHours and send each edited day back through
 * updateWorkHour, which saves the whole list and then publishes it.
 */
package so.rework.app.ui.screens.settings.calendar

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl
import com.ninefolders.hd3.domain.model.calendar.WorkHour
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent

interface CalendarWorkHoursComponent {
    val workHours: StateFlow<List<WorkHour>>

    fun updateWorkHour(workHour: WorkHour)
}

class DefaultCalendarWorkHoursComponent(
    componentContext: ComponentContext,
) : BaseComponent(componentContext), CalendarWorkHoursComponent {

    private val preferenceRepository = ServiceLocator.preferenceRepository

    private val _workHours = MutableStateFlow(preferenceRepository.getWorkHours())
    override val workHours: StateFlow<List<WorkHour>> = _workHours.asStateFlow()

    override fun updateWorkHour(workHour: WorkHour) {
        // Entries are matched by dayOfWeek alone. With seven days stored and an edited Tuesday
        // passed in, six entries stay and the Tuesday one is swapped. A day absent from the list
        // changes nothing, and every entry sharing that day is replaced.
        val list = _workHours.value.map { if (it.dayOfWeek == workHour.dayOfWeek) workHour else it }
        (preferenceRepository as? PreferenceRepositoryImpl)?.setWorkHours(list)
        // Set after the save attempt: when the repository is not a PreferenceRepositoryImpl, the
        // save is skipped but the flow still changes.
        _workHours.value = list
    }
}
