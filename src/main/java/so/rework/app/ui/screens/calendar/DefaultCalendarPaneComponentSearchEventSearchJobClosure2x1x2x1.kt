/*
 * Logs each search progress update it receives as a flow collector. It writes only to the Android
 * log and changes no state.
 */
package so.rework.app.ui.screens.calendar

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.screens.calendar.search.SearchProgress

internal object DefaultCalendarPaneComponentSearchEventSearchJobClosure2x1x2x1 : FlowCollector<SearchProgress> {
    override suspend fun emit(progress: SearchProgress) {
        // Error progress is logged at error level together with its throwable, and every other
        // case is a single debug line.
        when (progress) {
            is SearchProgress.LocalSearching -> {
                Log.d(DefaultCalendarPaneComponent.TAG, "Local search in progress...")
            }
            is SearchProgress.OnlineSearching -> {
                Log.d(DefaultCalendarPaneComponent.TAG, "Online search in progress: ${progress.currentMonth}")
            }
            is SearchProgress.Completed -> {
                Log.d(DefaultCalendarPaneComponent.TAG, "Search completed")
            }
            is SearchProgress.Error -> {
                Log.e(DefaultCalendarPaneComponent.TAG, "Search progress error", progress.throwable)
            }
            SearchProgress.Idle -> {
                Log.d(DefaultCalendarPaneComponent.TAG, "Search idle")
            }
        }
    }
}
