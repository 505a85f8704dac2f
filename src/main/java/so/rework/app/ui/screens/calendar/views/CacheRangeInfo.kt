/*
 * Describes how a requested QueryRange splits into cached and missing parts.
 */
package so.rework.app.ui.screens.calendar.views

data class CacheRangeInfo(
    val cachedRanges: List<QueryRange>,
    val missingRanges: List<QueryRange>,
    val totalRequestedRange: QueryRange
) {
    val isFullyCached: Boolean
        get() = missingRanges.isEmpty()

    val cacheHitRatio: Double
        get() = if (totalRequestedRange.durationMillis == 0L) 1.0
        else cachedRanges.sumOf { it.durationMillis }.toDouble() / totalRequestedRange.durationMillis

    val needsQuery: Boolean
        get() = missingRanges.isNotEmpty()
}
