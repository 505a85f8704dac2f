package so.rework.app.ui.windows

import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.WindowScope
import so.rework.app.ui.screens.expired.ExpiredComponent

@Composable
private fun WindowScope.AppWindowTitleBar(
    component: ExpiredComponent
) {
    WindowDraggableArea {
    }
}
