/*
 * Builds the item list of the font size dropdown from the multipliers the component supplies. Each
 * multiplier is formatted with decimalFormat and inserted into the formatted_font_size resource to
 * make the item label. On click, a coroutine on the given scope builds that same text again and
 * hands it to the component, then closes the menu through the shared showFontSize flag.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.formatted_font_size

import java.text.DecimalFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal class EmailComposeViewStationeryViewClosure1x4x4(
    private val component: EmailComposeComponent,
    private val decimalFormat: DecimalFormat,
    private val coroutineScope: CoroutineScope,
    private val showFontSize: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // One item per value, in the order getFontEntryValues returns them; an empty list yields
        // an empty menu.
        component.getFontEntryValues().forEach { fontSizeMultiplier ->
            OxDropdownMenuItem(
                text = stringResource(
                    resource = Res.string.formatted_font_size,
                    decimalFormat.format(fontSizeMultiplier)
                ),
                onClick = {
                    // The formatted label is resolved outside composition, hence the coroutine
                    coroutineScope.launch {
                        // The component receives the formatted label text, not the raw multiplier:
                        // for a multiplier of 1.5, whatever decimalFormat makes of 1.5 is placed
                        // into the resource string, and that string is what is passed.
                        component.updateFontSize(
                            getString(
                                Res.string.formatted_font_size,
                                decimalFormat.format(fontSizeMultiplier)
                            )
                        )
                        // The menu closes only after updateFontSize returns inside the coroutine,
                        // so it stays open while that call runs.
                        showFontSize.value = false
                    }
                }
            )
        }
    }
}
