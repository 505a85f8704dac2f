/*
 * Draws the inside of the local-cache range button: a one-line label derived from
 * localCacheRangeState, then a chevron whose rotation follows showSyncRangeState. Both states are
 * read during composition, so changing either one recomposes this row with the new label or
 * chevron direction.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import app.rendavan.desktop.desktop.generated.resources.sync_range_month_status_title

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource

import so.rework.app.ui.theme.RendaVanTheme

/**
 * Button content: label text + chevron.
 */
internal class CalendarAdvancedViewLocalCacheViewClosure1x2x2(
    private val localCacheRangeState: State<Int>,
    private val showSyncRangeState: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The scope is needed because weight below is a RowScope modifier.
        with(scope) {
            // Codes 5, 6 and 7 pick counts 1, 3 and 6 of the plural resource, each passed as both
            // quantity and format argument. For example, a value of 6 selects the plural form for
            // 3 and formats 3 into it. Any other value gives an empty label.
            val label = when (localCacheRangeState.value) {
                5 -> pluralStringResource(
                    Res.plurals.sync_range_month_status_title,
                    1,
                    1
                )
                6 -> pluralStringResource(
                    Res.plurals.sync_range_month_status_title,
                    3,
                    3
                )
                7 -> pluralStringResource(
                    Res.plurals.sync_range_month_status_title,
                    6,
                    6
                )
                else -> ""
            }
            // Weight 1f lets the label take the width left after the spacer and icon, so a long
            // label is cut with an ellipsis instead of pushing the chevron out of the row.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = RendaVanTheme.typography.dropdownItem,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The icon is decorative with no content description, and it turns 180 degrees while
            // showSyncRangeState is true.
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .rotate(if (showSyncRangeState.value) 180f else 0f)
                    .size(24.dp),
                tint = Color(0xFF90969F)
            )
        }
    }
}
