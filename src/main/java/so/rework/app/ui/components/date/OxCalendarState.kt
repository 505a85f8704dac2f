/*
 * Holds the Compose-observable state for a calendar picker that moves between day, month and year
 * views, each with its own displayed date. Navigation calls branch on the current view type:
 * day-like views page by month through dayViewDate, the month view pages by year through
 * monthViewDate, and the year view pages through twelve-year blocks via yearViewDate. nextStep
 * zooms out from day to month to year, while setYear and setYearMonth zoom back in. The string
 * methods also refresh the previous/next enabled flags, so the UI must call them before reading
 * those flags.
 */
package so.rework.app.ui.components.date

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.toYearMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import java.time.Year
import java.time.YearMonth
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

@Stable
class OxCalendarState(
  initialDate: LocalDate = LocalDate.now(),
  pickerMode: CalendarViewType = CalendarViewType.Day,
  expandMode: Boolean = false,
  visibleToday: Boolean = true,
) {
  private val preferenceRepository = ServiceLocator.preferenceRepository

  private var _expandMode by mutableStateOf(expandMode)
  val expandMode: Boolean
    get() = _expandMode

  /**
   * Starts expanded; changeExpanded toggles this only when expandMode is true, otherwise it stays
   * true.
   */
  private var _expanded by mutableStateOf(true)
  val expanded: Boolean
    get() = _expanded

  private var _defaultDate by mutableStateOf(initialDate)
  val defaultDate: LocalDate
    get() = _defaultDate

  private var _pickMode by mutableStateOf(pickerMode)
  val pickerMode: CalendarViewType
    get() = _pickMode

  /**
   * viewType is the view currently shown and changes as the user zooms; pickerMode records which
   * detail view applyToday and setYearMonth return to.
   */
  private var _viewType by mutableStateOf(pickerMode)
  val viewType: CalendarViewType
    get() = _viewType

  private var _visibleToday by mutableStateOf(visibleToday)
  val visibleToday: Boolean
    get() = _visibleToday

  /**
   * Initialized from defaultDate, so at construction it equals initialDate.
   */
  private var _dayViewDate by mutableStateOf(defaultDate)
  val dayViewDate: LocalDate
    get() = _dayViewDate

  private var fixedWeekNumberOfMonth by mutableStateOf(true)

  private var _dayPreviousEnabled by mutableStateOf(true)
  val dayPreviousEnabled: Boolean
    get() = _dayPreviousEnabled
  private var _dayNextEnabled by mutableStateOf(true)
  val dayNextEnabled: Boolean
    get() = _dayNextEnabled

  private var _startDayOfWeek by mutableStateOf(DayOfWeek.SUNDAY)
  val startDayOfWeek: DayOfWeek
    get() = _startDayOfWeek

  private var _monthViewDate by mutableStateOf(defaultDate.toYearMonth())
  val monthViewDate: YearMonth
    get() = _monthViewDate

  private var _monthPreviousEnabled by mutableStateOf(true)
  val monthPreviousEnabled: Boolean
    get() = _monthPreviousEnabled
  private var _monthNextEnabled by mutableStateOf(true)
  val monthNextEnabled: Boolean
    get() = _monthNextEnabled

  // Years 1900..2100 split into pages of 12 years each
  val yearRange = (1900..2100).groupBy { (it - 1900) / 12 }
  private var _yearPreviousEnabled by mutableStateOf(true)
  val yearPreviousEnabled: Boolean
    get() = _yearPreviousEnabled
  private var _yearNextEnabled by mutableStateOf(true)
  val yearNextEnabled: Boolean
    get() = _yearNextEnabled
  private var _yearViewDate by mutableStateOf(Year.of(defaultDate.year))
  val yearViewDate: Year
    get() = _yearViewDate


  /**
   * Replaces the SUNDAY default with the stored preference; updateStartDayOfWeek can change it
   * again later.
   */
  init {
    _startDayOfWeek = preferenceRepository.firstDayOfWeek.toDayOfWeek()
  }

  /**
   * Built anew on every read, so a changed week start or first-week preference takes effect
   * without recreating the state.
   */
  val weekFields: WeekFields
    get() {
      return WeekFields.of(startDayOfWeek, preferenceRepository.firstWeekNumber.value)
    }

  fun changeExpanded() {
    if (expandMode) {
      _expanded = !expanded
    }
  }

  /**
   * Only the view dates move to today; defaultDate, the picked date, is left unchanged.
   */
  fun applyToday() {
    if (pickerMode == CalendarViewType.Day) {
      _dayViewDate = LocalDate.now()
      _viewType = CalendarViewType.Day
    } else {
      _monthViewDate = LocalDate.now().toYearMonth()
      _viewType = CalendarViewType.Month
    }
  }

  /**
   * Aligns the day and month views with the picked date but leaves yearViewDate and viewType
   * unchanged.
   */
  fun applyDate(date: LocalDate) {
    _defaultDate = date
    _dayViewDate = date
    _monthViewDate = date.toYearMonth()
  }

  fun nextStep() {
    when (viewType) {
      CalendarViewType.Day -> showMonthView()
      CalendarViewType.Week, CalendarViewType.FullWeek, CalendarViewType.Schedule -> showMonthView()
      CalendarViewType.Month -> showYearView()
      CalendarViewType.Year -> {}
    }
  }

  fun navigationNext() {
    when (viewType) {
      CalendarViewType.Day -> showNextMonth()
      CalendarViewType.Week, CalendarViewType.FullWeek, CalendarViewType.Schedule -> showNextMonth()
      CalendarViewType.Month -> showNextYear()
      CalendarViewType.Year -> showNextYearRange()
    }
  }

  fun navigationPrevious() {
    when (viewType) {
      CalendarViewType.Day -> showPreviousMonth()
      CalendarViewType.Week, CalendarViewType.FullWeek, CalendarViewType.Schedule -> showPreviousMonth()
      CalendarViewType.Month -> showPreviousYear()
      CalendarViewType.Year -> showPreviousYearRange()
    }
  }

  /**
   * Side effect: previous is disabled when dayViewDate falls in January 1900, and next when it
   * falls in December 2100. Korean and Japanese locales add a year suffix character before the
   * month name.
   */
  fun currentYearMonthString(): String {
    _dayPreviousEnabled =
      !(dayViewDate.year == 1900 && dayViewDate.month == Month.JANUARY)
    _dayNextEnabled =
      !(dayViewDate.year == 2100 && dayViewDate.month == Month.DECEMBER)

    val locale = ServiceLocator.appStateManager.locale.value
    val localeData = Locale(locale)
    val monthString = dayViewDate.month.getDisplayName(TextStyle.FULL, localeData)
    return when (locale) {
      "ko" -> {
        "${dayViewDate.year}${"년"}, $monthString"
      }

      "ja" -> {
        "${dayViewDate.year}${"年"}, $monthString"
      }

      else -> {
        "${dayViewDate.year}, $monthString"
      }
    }
  }

  private fun showPreviousMonth() {
    _dayViewDate = dayViewDate.minusMonths(1)
  }

  private fun showNextMonth() {
    _dayViewDate = dayViewDate.plusMonths(1)
  }

  fun updateStartDayOfWeek(dayOfWeek: DayOfWeek) {
    _startDayOfWeek = dayOfWeek
  }

  fun visibleWeekNumber(): Int {
    return 6
  }

  fun fixedWeekNumberHeight(fixed: Boolean) {
    fixedWeekNumberOfMonth = fixed
  }

  /**
   * Column offset (0..6) of day 1 relative to the first day of the week. Example: a month starting
   * on Wednesday (3) with weeks starting Sunday (7) gives (3 - 7 + 7) % 7 = 3.
   */
  private fun firstDayOfThisMonth(): Int {
    return (dayViewDate.toYearMonth()
      .atDay(1).dayOfWeek.value - startDayOfWeek.value + 7) % 7
  }

  /**
   * Maps a grid cell to a date; cells before day 1 or past month end fall into neighbouring
   * months. With offset 3, week 0, column 0 gives -3, three days before day 1, and column 3 gives
   * day 1 itself.
   */
  fun dateOfMonth(week: Int, dayOfWeek: Int): LocalDate {
    val dayOfMonth = (week * 7) + dayOfWeek - firstDayOfThisMonth()
    return dayViewDate.toYearMonth().atDay(1).plusDays(dayOfMonth.toLong())
  }

  private fun showMonthView() {
    _monthViewDate = dayViewDate.toYearMonth()
    _viewType = CalendarViewType.Month
  }

  /**
   * Side effect: disables previous at year 1900 and next at 2100.
   */
  fun monthViewYearString(): String {
    val year = monthViewDate.year
    _monthPreviousEnabled = !(year == 1900)
    _monthNextEnabled = !(year == 2100)
    return monthViewDate.year.toString()
  }

  private fun showNextYear() {
    _monthViewDate = monthViewDate.plusYears(1)
  }

  private fun showPreviousYear() {
    _monthViewDate = monthViewDate.minusYears(1)
  }

  private fun showYearView() {
    _yearViewDate = Year.of(monthViewDate.year)
    _viewType = CalendarViewType.Year
  }

  /**
   * Zooms into the first day of the chosen month; only a Week picker returns to Week, any other
   * picker mode lands in Day.
   */
  fun setYearMonth(yearMonth: YearMonth) {
    _dayViewDate = yearMonth.atDay(1)
    _viewType =
      if (pickerMode == CalendarViewType.Week) CalendarViewType.Week else CalendarViewType.Day
  }

  /**
   * Example: year 2024 gives index (2024 - 1900) / 12 = 10, the page 2020..2031. yearRange has 17
   * pages (0..16), so next is enabled below 16. Returns " - " when the index has no page.
   */
  fun yearViewRangeString(): String {
    val range = getYearRange()
    if (range.second.isEmpty())
      return " - "

    val index = (yearViewDate.value - 1900) / 12
    _yearPreviousEnabled = index > 0
    _yearNextEnabled = index < (yearRange.size - 1)

    return "${range.second.first()} - ${range.second.last()}"
  }

  /**
   * The yearRange property already produces a JVM getter named getYearRange, so this function
   * needs a different JVM name.
   */
  @JvmName("getYearRange_2")
  fun getYearRange(): Pair<Int, List<Int>> {
    val temp = (yearViewDate.value - 1900) / 12
    return Pair(temp, yearRange[temp] ?: emptyList())
  }

  /**
   * Adding 12 to the page's first year lands on the first year of the next page, e.g. 2020 becomes
   * 2032, index 11.
   */
  private fun showNextYearRange() {
    getYearRange().apply {
      if (second.isNotEmpty()) {
        _yearViewDate = Year.of(second[0] + 12)
      }
    }
  }

  /**
   * Subtracting 12 from the page's first year lands on the previous page, e.g. 2020 becomes 2008,
   * index 9.
   */
  private fun showPreviousYearRange() {
    getYearRange().apply {
      if (second.isNotEmpty()) {
        _yearViewDate = Year.of(second[0] - 12)
      }
    }
  }

  /**
   * Keeps the month and swaps only the year, then returns to the month view.
   */
  fun setYear(year: Int) {
    _monthViewDate = _monthViewDate.withYear(year)
    _viewType = CalendarViewType.Month
  }

  /**
   * Changing pickerMode here also changes where applyToday and setYearMonth go afterwards.
   */
  fun setViewType(viewType: CalendarViewType) {
    _pickMode = viewType
    _viewType = viewType
  }
}

private const val YearStartRange = 1900

private const val YearEndRange = 2100

private const val MaxVisibleYear = 12

/**
 * Creates an [OxCalendarState] once and keeps it across recompositions.
 */
@Composable
fun rememberOxCalendarState(
    initialDate: LocalDate = LocalDate.now(),
    pickerMode: CalendarViewType = CalendarViewType.Day,
    expandMode: Boolean = false,
    visibleToday: Boolean = true
): OxCalendarState {
    // remember has no keys, so later changes to these arguments do not rebuild the state.
    return remember {
        OxCalendarState(
            initialDate,
            pickerMode,
            expandMode,
            visibleToday
        )
    }
}
