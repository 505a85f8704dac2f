/*
 * Fills the local-cache range menu with one item for each of the codes 5, 6 and 7. Each item is
 * labelled with the same code-to-count mapping the button content uses, so its text matches what
 * the button shows for that code.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.sync_range_month_status_title

import org.jetbrains.compose.resources.pluralStringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/**
 * Dropdown menu items content.
 */
internal class CalendarAdvancedViewLocalCacheViewClosure1x2x4(
    private val component: CalendarAdvancedComponent,
    private val showSyncRangeState: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        with(scope) {
            // The fixed list sets both the menu order and the only codes that can be sent to the
            // component.
            listOf(5, 6, 7).forEach { months ->
                val text = when (months) {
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
                // A click passes the code itself, not the displayed count, to
                // updateLocalCacheRange, then writes false to showSyncRangeState to close the
                // menu.
                OxDropdownMenuItem(
                    text = text,
                    onClick = {
                        component.updateLocalCacheRange(months)
                        showSyncRangeState.value = false
                    }
                )
            }
        }
    }
}
