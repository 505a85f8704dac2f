package so.rework.app.ui.screens.calendar.meetingResponse

import java.time.LocalDateTime
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.details.MeetingResponseValue

/** Lets the user propose another time for a meeting while answering it. */
interface ProposeNewTimeComponent : DialogComponent {
    val meetingResponseValue: MeetingResponseValue
    val startTime: StateFlow<LocalDateTime>
    val endTime: StateFlow<LocalDateTime>
    val comment: StateFlow<String>
    /** True when the proposed end is after the proposed start. */
    val isValid: StateFlow<Boolean>

    fun onStartTimeChanged(time: LocalDateTime)
    fun onEndTimeChanged(time: LocalDateTime)
    fun onCommentChanged(text: String)
    fun onSendClicked()

    /**
     * DefaultProposeNewTimeComponent emits Propose only while isValid is true.
     */
    sealed interface Action {
        data class Propose(
            val meetingResponseValue: MeetingResponseValue,
            val startTime: LocalDateTime,
            val endTime: LocalDateTime,
            val comment: String,
        ) : Action
        data object Dismiss : Action
    }
}
