package so.rework.app.ui.dropdrop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/** Whether something is being dragged over a drop area, and where. */
class DragState {
    /**
     * These are snapshot state, so composables reading them recompose while a drag moves.
     */
    var dragging by mutableStateOf(false)
    var dragPosition by mutableStateOf(Offset.Zero)
}
