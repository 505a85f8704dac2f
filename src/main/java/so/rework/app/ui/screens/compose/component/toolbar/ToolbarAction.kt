/*
 * Describes one toolbar entry. selectedToolbar only changes selected on entries whose toggleAction
 * is true, and the view shows tintIconRes while an entry is selected.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class ToolbarAction(
    val command: EffectAction.Command,
    val iconRes: DrawableResource?,
    val tintIconRes: DrawableResource?,
    val strRes: StringResource?,
    val toggleAction: Boolean,
    val selected: Boolean = false,
    val value: String? = null,
)
