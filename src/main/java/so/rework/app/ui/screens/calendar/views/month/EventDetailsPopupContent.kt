/*
 * Shows an event's details as the body of a popup column. When a details component is present, it
 * requests focus and shows EventDetailsView, whose dismiss callback sets clickEvent to false.
 */
package so.rework.app.ui.screens.calendar.views.month

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import so.rework.app.ui.screens.calendar.details.EventDetailsComponent
import so.rework.app.ui.screens.calendar.details.EventDetailsView

internal class EventMonthViewEventBackgroundAndTextViewClosure5x3(
    private val detailsComponent: EventDetailsComponent?,
    private val focusRequester: FocusRequester,
    private val clickEvent: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(popupMenuScope: ColumnScope) {
        // With no details component, nothing is drawn and focus is not requested.
        if (detailsComponent == null) return
        focusRequester.requestFocus()

        // remember keeps one dismiss lambda across recompositions, so EventDetailsView gets the
        // same callback instance each time.
        EventDetailsView(
            component = detailsComponent,
            onDismissEventDetails = remember { { clickEvent.value = false } }
        )
    }
}
