/*
 * Lays out the map service selector inside an exposed dropdown box, in the same shape as the local
 * cache selector. An outlined button shows the selected service and serves as the anchor, and a
 * dropdown menu lists every service. Both parts get the same showMapServicesDelegate object: the
 * button reads it to turn its chevron, and the menu both shows itself from it and clears it. The
 * component is used only by the menu content.
 */
package so.rework.app.ui.screens.settings.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ninefolders.hd3.domain.model.calendar.MapService
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

/** Anchor button and dropdown menu of the map service selector. */
@OptIn(ExperimentalMaterial3Api::class)
internal class CalendarAdvancedViewMapViewClosure1x2(
    private val mapServiceDelegate: State<MapService>,
    private val showMapServicesDelegate: MutableState<Boolean>,
    private val component: CalendarAdvancedComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // The empty onClick leaves the button with no action of its own. menuAnchor ties it to
            // the enclosing box as the anchor for the menu.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                content = CalendarAdvancedMapServiceButtonContent(mapServiceDelegate, showMapServicesDelegate),
            )
            // Dismissing the menu only clears the flag and leaves the selected service as it was.
            // Choosing an item in the menu content updates the component before it clears the same
            // flag.
            OxDropdownMenu(
                expanded = showMapServicesDelegate.value,
                onDismissRequest = { showMapServicesDelegate.value = false },
                modifier = Modifier.exposedDropdownSize(),
                content = CalendarAdvancedMapServiceMenuContent(component, showMapServicesDelegate),
            )
        }
    }
}
