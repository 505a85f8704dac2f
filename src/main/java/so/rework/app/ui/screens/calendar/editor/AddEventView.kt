package so.rework.app.ui.screens.calendar.editor

import androidx.compose.runtime.Composable

/** The event editor window's content: the editor of its event. */
@Composable
fun EventEditView(
    component: AddEventComponent,
    onCloseRequest: () -> Unit,
) {
    // Hands over to the overload that takes the editor component itself.
    EventEditView(component.eventEditComponent, onCloseRequest)
}
