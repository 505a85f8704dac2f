/*
 * Holds a dialog window's title text, size in dp and resizable flag.
 */
package so.rework.app.ui.model

import androidx.compose.ui.unit.DpSize

data class DialogWindowOption(
    val title: String,
    val size: DpSize,
    val resizable: Boolean
)
