package so.rework.app.ui.screens.base.view

import androidx.compose.runtime.Composable
import so.rework.app.ui.screens.base.component.EmbeddedEditorComponent

/**
 * Placeholder for the embedded editor; renders nothing.
 */
@Composable
fun EmbeddedEditor(component: EmbeddedEditorComponent) {
    // no-op
}
