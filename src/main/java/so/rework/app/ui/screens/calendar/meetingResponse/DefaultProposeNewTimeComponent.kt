/*
 * Keeps a proposed start, end and comment for answering a meeting with another time, along with
 * whether that range is usable. Each change to a time recomputes isValid. Sending passes the
 * values on only while the end is after the start.
 */
package so.rework.app.ui.screens.calendar.meetingResponse

import com.arkivanov.decompose.ComponentContext
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.details.MeetingResponseValue

class DefaultProposeNewTimeComponent(
    componentContext: ComponentContext,
    startTime: LocalDateTime,
    endTime: LocalDateTime,
    override val meetingResponseValue: MeetingResponseValue,
    private val proposeNewTimeActionHandler: (ProposeNewTimeComponent.Action) -> Unit,
) : BaseComponent(componentContext), ProposeNewTimeComponent {

    private val _startTime = MutableStateFlow(startTime)
    override val startTime: StateFlow<LocalDateTime> = _startTime.asStateFlow()

    private val _endTime = MutableStateFlow(endTime)
    override val endTime: StateFlow<LocalDateTime> = _endTime.asStateFlow()

    private val _comment = MutableStateFlow("")
    override val comment: StateFlow<String> = _comment.asStateFlow()

    /**
     * Checked against the constructor values, so a range that is invalid at creation starts as
     * invalid.
     */
    private val _isValid = MutableStateFlow(endTime.isAfter(startTime))
    override val isValid: StateFlow<Boolean> = _isValid.asStateFlow()

    /** Moving the start keeps the meeting's length. */
    override fun onStartTimeChanged(time: LocalDateTime) {
        // The length is measured before the start moves: 10:00–11:00 with a new start of 14:00
        // gives an end of 15:00. A negative length leaves the end where it is. A zero length makes
        // the end equal the start, which is not valid.
        val length = Duration.between(_startTime.value, _endTime.value)
        _startTime.value = time
        if (!length.isNegative) _endTime.value = time.plus(length)
        _isValid.value = _endTime.value.isAfter(_startTime.value)
    }

    override fun onEndTimeChanged(time: LocalDateTime) {
        _endTime.value = time
        _isValid.value = _endTime.value.isAfter(_startTime.value)
    }

    override fun onCommentChanged(text: String) {
        _comment.value = text
    }

    override fun onSendClicked() {
        // While the range is invalid, sending does nothing and no action goes out.
        if (!_isValid.value) return
        proposeNewTimeActionHandler(
            ProposeNewTimeComponent.Action.Propose(meetingResponseValue, _startTime.value, _endTime.value, _comment.value)
        )
    }

    override fun onDismissClicked() {
        proposeNewTimeActionHandler(ProposeNewTimeComponent.Action.Dismiss)
    }
}
