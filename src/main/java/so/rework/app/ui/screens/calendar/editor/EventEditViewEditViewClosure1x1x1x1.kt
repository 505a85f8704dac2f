package so.rework.app.ui.screens.calendar.editor

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

// Moves focus to the editor when a new event is being created.
internal class EventEditViewEditViewClosure1x1x1x1(
    private val component: EventEditComponent,
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only new events take focus; opening an existing event leaves focus where it is.
        if (component.isNewEvent) {
            focusRequester.requestFocus()
        }
    }
}
