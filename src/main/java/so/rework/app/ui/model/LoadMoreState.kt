/*
 * Two load-more counters, count and tryCount, both starting at zero.
 */
package so.rework.app.ui.model

data class LoadMoreState(
    val count: Int = 0,
    val tryCount: Int = 0,
)
