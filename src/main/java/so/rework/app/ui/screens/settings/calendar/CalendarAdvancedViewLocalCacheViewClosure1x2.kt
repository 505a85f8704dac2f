/*
 * Lays out the local cache range selector inside an exposed dropdown box. An outlined button
 * serves as the anchor, and a dropdown menu opens whenever the shared showSyncRangeDelegate flag
 * is true. The same flag object goes to the button content, to the menu content and to the dismiss
 * handler, so the button and the menu always agree on whether it is open. The range state is only
 * passed on to the button content for display.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

/** Anchor button and dropdown menu of the local cache range selector. */
@OptIn(ExperimentalMaterial3Api::class)
internal class CalendarAdvancedViewLocalCacheViewClosure1x2(
    private val localCacheRangeDelegate: State<Int>,
    private val showSyncRangeDelegate: MutableState<Boolean>,
    private val component: CalendarAdvancedComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // menuAnchor and exposedDropdownSize are members of ExposedDropdownMenuBoxScope, hence the
        // with block.
        with(scope) {
            // The button's own onClick does nothing. menuAnchor marks it as the box's anchor, and
            // exposedDropdownSize on the menu below matches the menu to this anchor's width.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                content = CalendarAdvancedViewLocalCacheViewClosure1x2x2(localCacheRangeDelegate, showSyncRangeDelegate),
            )

            // Dropdown Menu
            OxDropdownMenu(
                expanded = showSyncRangeDelegate.value,
                onDismissRequest = { showSyncRangeDelegate.value = false },
                modifier = Modifier.exposedDropdownSize(),
                content = CalendarAdvancedViewLocalCacheViewClosure1x2x4(component, showSyncRangeDelegate),
            )
        }
    }
}
