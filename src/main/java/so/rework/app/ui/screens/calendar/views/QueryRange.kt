/*
 * Describes a half-open millisecond span tied to a month index and a priority, with tests for
 * overlap, containment and adjacency, and a merge into one covering span.
 */
package so.rework.app.ui.screens.calendar.views

import kotlin.math.max
import kotlin.math.min

data class QueryRange(
    val startMillis: Long,
    val endMillis: Long,
    val focusMonthIndex: String,  // 关联的月份索引
    val priority: Int = QueryPriority.CURRENT_MONTH  // 优先级
) {
    fun overlaps(other: QueryRange): Boolean {
        // Spans that only touch, e.g. 0..100 and 100..200, do not overlap; isConsecutive covers
        // that case.
        return startMillis < other.endMillis && endMillis > other.startMillis
    }

    fun contains(other: QueryRange): Boolean {
        return startMillis <= other.startMillis && endMillis >= other.endMillis
    }

    fun isConsecutive(other: QueryRange): Boolean {
        return endMillis == other.startMillis || other.endMillis == startMillis
    }

    /**
     * The result covers both spans even across a gap between them; on equal priority this range's
     * month index is kept.
     */
    fun merge(other: QueryRange): QueryRange {
        return QueryRange(
            startMillis = min(startMillis, other.startMillis),
            endMillis = max(endMillis, other.endMillis),
            focusMonthIndex = if (priority <= other.priority) focusMonthIndex else other.focusMonthIndex,
            priority = minOf(priority, other.priority)
        )
    }

    val durationMillis: Long get() = endMillis - startMillis

    companion object {
        fun fromMonth(
            monthIndex: String,
            startMillis: Long,
            endMillis: Long,
            priority: Int = QueryPriority.CURRENT_MONTH
        ): QueryRange {
            return QueryRange(startMillis, endMillis, monthIndex, priority)
        }
    }
}
