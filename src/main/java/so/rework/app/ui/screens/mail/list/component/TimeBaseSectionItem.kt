/*
 * Assigns a mail to a list section by comparing its dateMs with the current time taken from now. A
 * fixed clock can be passed in place of DateTime.now().
 */
package so.rework.app.ui.screens.mail.list.component

import com.ninefolders.hd3.domain.model.virtual.SectionSource
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

class TimeBaseSectionItem<T : SectionSource>(
    private val now: () -> DateTime = { DateTime.now() },
) : SectionItem<T> {

    override fun calculateSection(targetValue: T): Section {
        val current = now()
        val today = current.withTimeAtStartOfDay()
        val time = targetValue.dateMs
        val date = DateTime(time)
        val weekStart = today.withDayOfWeek(DateTimeConstants.MONDAY)
        val monthStart = today.withDayOfMonth(1)
        // Checks run top down and the first match wins, so overlapping ranges resolve to the more
        // recent one. On a Monday, weekStart is today, so Sunday mail counts as Yesterday and not
        // ThisWeek. Future dates count as Today. Mail older than last month gets its month when it
        // falls in this year, and its year otherwise.
        return when {
            !date.isBefore(today) -> IdSection(SectionId.Today)
            !date.isBefore(today.minusDays(1)) -> IdSection(SectionId.Yesterday)
            !date.isBefore(weekStart) -> IdSection(SectionId.ThisWeek)
            !date.isBefore(weekStart.minusWeeks(1)) -> IdSection(SectionId.LatestWeek)
            !date.isBefore(monthStart) -> IdSection(SectionId.ThisMonth)
            !date.isBefore(monthStart.minusMonths(1)) -> IdSection(SectionId.LastMonth)
            date.year == current.year -> IntSection(date.monthOfYear, time)
            else -> IntSection(date.year, time)
        }
    }
}
