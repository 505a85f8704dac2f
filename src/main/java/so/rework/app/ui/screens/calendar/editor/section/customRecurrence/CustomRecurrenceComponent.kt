/*
 * Holds the draft of a custom recurrence for the event editor's dialog. The draft is parsed from
 * the given rrule, start time and zone into one StateFlow that the picker collects, and each edit
 * replaces it with a copy. Confirming turns the draft into an rrule string for the owner's
 * callback; removing and dismissing only call the other callbacks.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence

import com.arkivanov.decompose.ComponentContext

import java.time.LocalDateTime

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent

interface CustomRecurrenceComponent : DialogComponent {
    val recurrence: StateFlow<CustomRecurrence>
    val frequencies: List<CustomRecurrenceFrequency>
    fun setRecurrence(newRecurrence: CustomRecurrence)
    fun setStartTime(newStartTime: LocalDateTime)
    fun reset()
    fun onDone()
    fun removeRecurrence()
}

class DefaultCustomRecurrenceComponent(
    componentContext: ComponentContext,
    private val startTime: LocalDateTime,
    private val rrule: String?,
    private val zoneId: String,
    private val onApply: (start: LocalDateTime, rrule: String) -> Unit,
    private val onRemove: () -> Unit,
    private val onDismiss: () -> Unit,
) : BaseComponent(componentContext), CustomRecurrenceComponent {

    /**
     * Parsed once at creation; reset parses the same constructor arguments again, so it also
     * undoes a changed start time.
     */
    private val _recurrence = MutableStateFlow(CustomRecurrence.fromRrule(rrule, startTime, zoneId))
    override val recurrence: StateFlow<CustomRecurrence> = _recurrence.asStateFlow()

    /**
     * A getter, not a stored list: each read rebuilds the choices from the draft's current start
     * time.
     */
    override val frequencies: List<CustomRecurrenceFrequency>
        get() = CustomRecurrenceFrequency.entries(_recurrence.value.startTime)

    override fun setRecurrence(newRecurrence: CustomRecurrence) {
        // An interval below one is raised to one, so 0 or -3 is stored as 1; every other field is
        // kept as given.
        _recurrence.value = newRecurrence.copy(interval = newRecurrence.interval.coerceAtLeast(1))
    }

    override fun setStartTime(newStartTime: LocalDateTime) {
        _recurrence.value = _recurrence.value.copy(startTime = newStartTime)
    }

    override fun reset() {
        _recurrence.value = CustomRecurrence.fromRrule(rrule, startTime, zoneId)
    }

    override fun onDone() {
        val value = _recurrence.value
        onApply(value.startTime, value.toRrule(zoneId))
    }

    override fun removeRecurrence() {
        onRemove()
    }

    override fun onDismissClicked() {
        onDismiss()
    }
}
