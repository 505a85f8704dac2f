/*
 * Composable column content that shows the event details view for a present details component,
 * first requesting focus and passing a dismiss callback that sets clickEvent to false.
 */
package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import so.rework.app.ui.screens.calendar.details.EventDetailsComponent
import so.rework.app.ui.screens.calendar.details.EventDetailsView

internal class EventDaysViewAllDayBackgroundAndTextViewClosure5x5(
    private val detailsComponent: EventDetailsComponent?,
    private val focusRequester: FocusRequester,
    private val clickEvent: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope): Unit = with(scope) {
        // When detailsComponent is null nothing is composed and focus is not requested.
        detailsComponent?.also { component ->
            focusRequester.requestFocus()
            // remember keeps one dismiss lambda across recompositions, so EventDetailsView
            // receives the same callback instance each time.
            val onDismissEventDetails = remember { { clickEvent.value = false } }
            EventDetailsView(
                component = component,
                onDismissEventDetails = onDismissEventDetails,
            )
        }
    }
}
