/*
 * Describes what a list shows when it has no items: a title, an icon, an optional summary, a title
 * size and whether a syncing state appears.
 */
package so.rework.app.ui.model

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class ListEmptyState(
    val title: StringResource,
    val icon: DrawableResource,
    val showSyncing: Boolean = true,
    val summary: StringResource? = null,
    val titleSize: TextUnit = 22.sp
)
