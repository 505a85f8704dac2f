/*
 * Renders the date format selector inside an exposed dropdown box. The anchor button shows the
 * current option's display name on one line, followed by a chevron that points up while
 * showDateFormat is true. The menu is visible while that flag is true and lists every
 * DateFormatOption except System. Choosing one passes it to component.updateDateFormat and then
 * clears the flag. Dismissing also just clears the flag, so showDateFormat is the one state that
 * the button, the menu and the items all read or write.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import com.ninefolders.hd3.domain.model.DateFormatOption
import org.jetbrains.compose.resources.painterResource
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

/** Anchor button and dropdown menu of the date format selector. */
internal class GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x4(
    private val dateFormatOption: State<DateFormatOption>,
    private val showDateFormat: MutableState<Boolean>,
    private val component: GeneralLanguageRegionComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // with(scope) brings menuAnchor and exposedDropdownSize into reach, since they exist only
        // as extensions on ExposedDropdownMenuBoxScope.
        with(scope) {
            OxOutlinedButton(
                {},
                Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
            ) {
                // weight(1f) lets the text take all the width the spacer and icon leave over, so a
                // long display name is cut with an ellipsis instead of pushing the chevron out.
                Text(
                    text = dateFormatOption.value.toDisplayName(),
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = RendaVanTheme.typography.dropdownItem,
                )
                // Keeps an 8 dp gap between the text and the chevron.
                Spacer(modifier = Modifier.width(8.dp))
                // The rotation reads showDateFormat on each recomposition: 0 degrees when closed,
                // 180 when open, so the chevron flips as the menu opens.
                Icon(
                    painter = painterResource(Res.drawable.chevron_down),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(if (showDateFormat.value) 180f else 0f)
                        .size(24.dp),
                    tint = Color(0xFF90969F)
                )
            }

            // The remembered dismiss lambda stays the same instance across recompositions, and
            // exposedDropdownSize sizes the menu to the anchor's width.
            OxDropdownMenu(
                showDateFormat.value,
                remember { { showDateFormat.value = false } },
                Modifier
                    .exposedDropdownSize(),
            ) {
                // Items appear in the enum's declaration order, skipping only System.
                DateFormatOption.entries.forEach { dateFormat ->
                    // The system option is not listed as a selectable entry
                    if (dateFormat != DateFormatOption.System) {
                        // On click, the new format goes to the component first and only then is
                        // the flag cleared, which closes the menu.
                        OxDropdownMenuItem(
                            text = dateFormat.toDisplayName(),
                            onClick = {
                                component.updateDateFormat(dateFormat)
                                showDateFormat.value = false
                            },
                        )
                    }
                }
            }
        }
    }
}
