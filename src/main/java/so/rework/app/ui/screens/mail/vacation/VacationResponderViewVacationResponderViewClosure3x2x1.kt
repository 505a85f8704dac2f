/*
 * Loads a saved vacation into the responder's editing state. Its start and end epoch millis become
 * local date-times in the system zone, and each is split into date and time for the picker states.
 * The save flag is then recomputed.
 */
package so.rework.app.ui.screens.mail.vacation

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.status.OofState

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.components.date.OxTimeState
import so.rework.app.ui.model.Vacation

internal class VacationResponderViewVacationResponderViewClosure3x2x1(
    private val vacation: Vacation,
    private val startDateState: OxCalendarState,
    private val startTimeState: OxTimeState,
    private val endDateState: OxCalendarState,
    private val endTimeState: OxTimeState,
    private val displayStartDate: MutableState<LocalDateTime>,
    private val displayEndDate: MutableState<LocalDateTime>,
    private val isSaveEnabled: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        displayStartDate.value = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(vacation.startTime), ZoneId.systemDefault()
        )
        displayEndDate.value = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(vacation.endTime), ZoneId.systemDefault()
        )

        // These reads use the display values assigned just above, so the conversions must come
        // first.
        startDateState.applyDate(displayStartDate.value.toLocalDate())
        startTimeState.applyTime(displayStartDate.value.toLocalTime())
        endDateState.applyDate(displayEndDate.value.toLocalDate())
        endTimeState.applyTime(displayEndDate.value.toLocalTime())

        // && binds tighter than ||, so a disabled responder can always be saved. Otherwise subject
        // and internal reply must both be non-blank; for example, subject "Away" with a reply of
        // only spaces gives false.
        isSaveEnabled.value = vacation.oofState == OofState.DISABLED.value ||
            !vacation.subject.isNullOrBlank() && !vacation.internalReplyMessage.isNullOrBlank()
    }
}
