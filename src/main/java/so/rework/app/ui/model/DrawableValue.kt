/*
 * Bundles a drawable resource with an optional tint and description, both defaulting to null.
 */
package so.rework.app.ui.model

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

data class DrawableValue(
    val resource: DrawableResource,
    val tint: Color? = null,
    val contentDescription: String? = null,
)
