/*
 * Holds Compose state for a time picker: the selected time, the editable text shown for it, and a
 * list of candidate times built from a start point and a step length. Text is formatted and parsed
 * with a pattern taken from the app's time-format option and locale, read at each call. The public
 * setters write state and then usually rebuild the list. currentInputProcess parses typed text,
 * falls back to defaultTime when it is rejected, and commits the result through selectedTime.
 */
package so.rework.app.ui.components.date

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.TimeFormatOption
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.data.ServiceLocator

@Stable
class OxTimeState(
    initialTime: LocalTime = LocalTime.now(),
    showRangeView: Boolean = false,
    rangeType: RangeType = RangeType.NoRange,
    rangeTime: RangeTime = RangeTime.Min_30,
    val inputLimitInList: Boolean = false
) {
    private val appStateChangeManager: AppStateManager = ServiceLocator.appStateManager

    /**
     * Read through .value only, never collected, so a format change does not reformat inputTime
     * until the next update.
     */
    private val timeFormatOption: StateFlow<TimeFormatOption> = appStateChangeManager.timeFormat

    /**
     * Start of the list in Range mode and the fallback for rejected input; applyTime and
     * selectedTime leave it unchanged.
     */
    private var _defaultTime = mutableStateOf(initialTime)

    private val _time = mutableStateOf(initialTime)

    private var _showRangeView = mutableStateOf(showRangeView)

    /**
     * updateEnabledRange keeps this in step with _rangeType, but changeViewType changes only
     * _rangeType.
     */
    private var _enableRange = mutableStateOf(rangeType == RangeType.Range) // default: false

    private var _timeList = mutableStateOf<List<LocalTime>>(emptyList())

    private var _inputTime = mutableStateOf("")

    private var _rangeType = mutableStateOf(rangeType) // default : No Range

    private var _rangeTime = mutableStateOf(rangeTime)

    /**
     * Must stay below all property initializers, because updateText and refreshTimeList read the
     * manager, format option, rangeTime and defaultTime.
     */
    init {
        updateText(initialTime)
        refreshTimeList(rangeType)
    }

    val time: LocalTime
        get() = _time.value

    var defaultTime: LocalTime
        get() = _defaultTime.value
        set(time) {
            _defaultTime.value = time
        }

    val showRangeView: Boolean
        get() = _showRangeView.value

    val enableRange: Boolean
        get() = _enableRange.value

    val timeList : List<LocalTime>
        get() = _timeList.value

    val inputTime: String
        get() = _inputTime.value

    val rangeType: RangeType
        get() = _rangeType.value

    val rangeTime: RangeTime
        get() = _rangeTime.value

    /**
     * The list is rebuilt from defaultTime, not from the applied time, so a Range list does not
     * shift here.
     */
    fun applyTime(dateTime: LocalTime) {
        _time.value = dateTime
        updateText(dateTime)
        refreshTimeList(rangeType)
    }

    /**
     * Generates a list of LocalTime objects with intervals defined by the given RangeTime.
     *
     * If startDateTime is null, uses current date at midnight as the base.
     *
     * @param startDateTime The starting time to extend from, or null to use midnight of today.
     * @return List of LocalTime spaced by the nominal duration of [rangeTime].
     */
    private fun generateMinuteIntervals(startDateTime: LocalTime?): List<LocalTime> {
        // 1. Get the starting point (use midnight if none provided)
        val startTime = if (startDateTime == null) {
            val now = LocalDateTime.of(LocalDate.now(), LocalTime.of(0, 0))
            now
        } else {
            // The takeWhile below stops at the first value on the next day: with a 30-minute step
            // from 22:00 the list is 22:00, 22:30, 23:00, 23:30, and from midnight it has 48
            // entries.
            LocalDateTime.of(LocalDate.now(), startDateTime)
        }

        // 2. Create the interval duration
        val intervalDuration = Duration.ofMinutes(rangeTime.min)

        // 3. Generate the sequence until midnight
        return generateSequence(startTime) { lastTime ->
            lastTime.plus(intervalDuration)
        }
            .takeWhile { timeGenerated ->
                timeGenerated.toLocalDate().isBefore(LocalDate.now().plusDays(1))
            }
            .toList()
            .map { it.toLocalTime() }
    }

    /**
     * Stores raw text only; nothing is parsed or committed until currentInputProcess.
     */
    fun updateInputTime(timeStr: String) {
        _inputTime.value = timeStr
    }

    fun changeViewType(range: RangeType) {
        _rangeType.value = range
        refreshTimeList(range)
    }

    fun updateEnabledRange(enableRange: Boolean) {
        _enableRange.value = enableRange
        _rangeType.value = if (enableRange) RangeType.Range else RangeType.NoRange
        refreshTimeList(_rangeType.value)
    }

    /**
     * NoRange lists the whole day from midnight, while Range lists from defaultTime to the end of
     * the day.
     */
    private fun refreshTimeList(range: RangeType) {
        val list = when (range) {
            RangeType.NoRange -> generateMinuteIntervals(null)
            RangeType.Range -> generateMinuteIntervals(defaultTime)
        }

        _timeList.value = list
    }

    /**
     * Unlike applyTime, this does not rebuild the list.
     */
    fun selectedTime(time: LocalTime) {
        updateText(time)
        _time.value = time
    }

    private fun updateText(time: LocalTime) {
        _inputTime.value = time.format(DateTimeFormatter.ofPattern(timeFormatOption.value.toFormat(appStateChangeManager.locale.value)))
    }

    /**
     * Checks run in order: unparsable text, then a Range time earlier than defaultTime, then, with
     * inputLimitInList, a time not exactly in the list; each gives defaultTime. For example, with
     * a list stepping 30 minutes from 09:00, a typed 09:15 becomes 09:00.
     */
    fun currentInputProcess() {
        val formatFormat = DateTimeFormatter.ofPattern(timeFormatOption.value.toFormat(appStateChangeManager.locale.value))

        val time = try {
            val time = LocalTime.parse(_inputTime.value, formatFormat)
            if (rangeType == RangeType.Range && time.isBefore(defaultTime)) {
                defaultTime
            } else {
                if (inputLimitInList && timeList.contains(time).not()) {
                    defaultTime
                } else {
                    time
                }
            }
        } catch (e: Exception) {
            defaultTime
        }

        // update new time!
        selectedTime(time)
    }

    /**
     * In Range mode, appends the span from defaultTime: from 09:00, a time of 09:45 gives "(45m)",
     * 10:30 gives 90/60 = "(1.5h)" and 11:00 gives "(2h)". An earlier time yields negative minutes
     * and takes the minutes branch.
     */
    fun displayTime(time: LocalTime): String {
        val timeStr = time.format(DateTimeFormatter.ofPattern(timeFormatOption.value.toFormat(appStateChangeManager.locale.value)))
        if (rangeType == RangeType.Range) {
            val start = defaultTime
            val end = time

            val min = ChronoUnit.MINUTES.between(start, end)
            if (min < 60) {
                return "$timeStr (${min}m)"
            } else {
                val temp: Float = min / 60F
                return "$timeStr (${temp.removeTrailingZeros()}h)"
            }
        }

        return timeStr
    }

    /**
     * Strips only a dot followed by zeros at the end, so "2.0" becomes "2" and "1.5" is kept.
     */
    private fun Float.removeTrailingZeros(): String {
        return this.toString().replace(Regex("\\.0*$"), "").ifEmpty { "0" }
    }
}

/**
 * remember has no keys, so argument changes after the first composition do not recreate the state.
 */
@Composable
fun rememberOxTimeState(
    initialTime: LocalTime = LocalTime.now(),
    showRangeView: Boolean = false,
    rangeType: RangeType = RangeType.NoRange,
    rangeTime: RangeTime = RangeTime.Min_30,
    inputLimitInList: Boolean = false
): OxTimeState {
    return remember {
        OxTimeState(
            initialTime,
            showRangeView,
            rangeType,
            rangeTime,
            inputLimitInList
        )
    }
}
