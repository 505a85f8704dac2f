/*
 * Renders a font-size picker inside an exposed dropdown box: an outlined button shows the current
 * size, and a dropdown below it lists the choices. The open/closed flag lives in one shared
 * `showFontSize` state. The button, the dismiss callback and the menu content all read or write
 * that same state. Rendering of the button label and of the menu entries is handed to two helper
 * closures.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import java.text.DecimalFormat

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

/**
 * The constructor captures the values once, so each recomposition of `invoke` reads the same size
 * text, shared state, component, formatter and scope.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class EmailComposeViewStationeryViewClosure1x4(
    private val fontSize: String,
    private val showFontSize: MutableState<Boolean>,
    private val component: EmailComposeComponent,
    private val df: DecimalFormat,
    private val coroutineScope: CoroutineScope,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(exposedDropdownMenuBoxScope: ExposedDropdownMenuBoxScope) {
        with(exposedDropdownMenuBoxScope) {
            // The button's own click does nothing; `menuAnchor` ties it to the enclosing box as
            // the element the menu attaches to.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor()
            ) {
                EmailComposeViewStationeryViewClosure1x4x2(fontSize, showFontSize)(this)
            }

            // The menu is visible only while `showFontSize` is true, and dismissing it resets that
            // flag to false. The remembered lambda keeps one callback instance across
            // recompositions.
            OxDropdownMenu(
                expanded = showFontSize.value,
                onDismissRequest = remember { { showFontSize.value = false } },
                modifier = Modifier
                    .exposedDropdownSize()
            ) {
                // The entries get the same `showFontSize` state, so they share the open/closed
                // flag with the button and the dismiss callback.
                EmailComposeViewStationeryViewClosure1x4x4(component, df, coroutineScope, showFontSize)(this)
            }
        }
    }
}
