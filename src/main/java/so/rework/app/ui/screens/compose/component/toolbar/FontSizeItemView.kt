/*
 * Renders a toolbar control that shows the editor's current font size and lets the user pick a new
 * one from a dropdown. The label reads the size from the component's fontSize state, so it
 * recomposes whenever that value changes. The local isExpanded flag drives the anchor button, the
 * chevron rotation and the menu together. Choosing an entry packs the size into a Bundle, hands it
 * to the component's onAction as a TEXT_SIZE command and closes the menu. The label itself only
 * changes once fontSize is updated.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import java.text.DecimalFormat
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import app.rendavan.desktop.desktop.generated.resources.formatted_font_size
import so.rework.app.ui.components.buttons.OxButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FontSizeItemView(
    component: EditorToolbarComponent
) {
    // Held with remember, so the open state survives recomposition but belongs to this instance
    // only; it starts closed.
    var isExpanded by remember { mutableStateOf(false) }
    // Collected as Compose state so that each new value of fontSize re-renders the label.
    val fontSize = component.fontSize.collectAsState()
    // The pattern "#" prints no fractional digits and rounds half-even, so 14.0 gives "14", 12.5
    // gives "12" and 13.5 gives "14". Both the label and every menu entry use it, so fractional
    // sizes show rounded.
    val textFormat = DecimalFormat("#")

    // Every expand request from the box flips the current flag instead of taking the requested
    // value.
    ExposedDropdownMenuBox(
        expanded = isExpanded,
        onExpandedChange = { isExpanded = !isExpanded }
    ) {
        // The button's own onClick does nothing; menuAnchor makes it the box's anchor, so clicking
        // it opens and closes the menu. canFocus = false keeps it out of focus traversal.
        OxButton(
            onClick = { },
            modifier = Modifier
                .wrapContentWidth()
                .height(32.dp)
                .menuAnchor()
                .focusProperties { canFocus = false },
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = RendaVanTheme.colorScheme.composeToolbarIconTint,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = RendaVanTheme.colorScheme.composeToolbarIconTint,
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp,
                hoveredElevation = 0.dp,
                disabledElevation = 0.dp,
            ),
            contentPadding = PaddingValues(4.dp)
        ) {
            Text(
                text = stringResource(Res.string.formatted_font_size, textFormat.format(fontSize.value)),
                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                style = RendaVanTheme.typography.labelMedium
            )
            Spacer(modifier = Modifier.width(2.dp))
            // The chevron has no content description and turns 180 degrees while the menu is open.
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .rotate(
                        if (isExpanded) {
                            180f
                        } else {
                            0f
                        }
                    )
            )
        }
        // exposedDropdownSize(false) lets the menu size to its items rather than match the
        // anchor's width. Dismissing the menu closes it without sending any command.
        OxDropdownMenu(
            expanded = isExpanded,
            onDismissRequest = {
                isExpanded = false
            },
            modifier = Modifier.exposedDropdownSize(false),
        ) {
            // Adds one entry per value in fontEntryValues, in that order. Each value is converted
            // to Float, so the shown label and the sent size come from the same number.
            component.fontEntryValues.forEach {
                val editorFontLabel = it.toFloat()
                OxDropdownMenuItem(
                    text = stringResource(Res.string.formatted_font_size, textFormat.format(editorFontLabel)),
                    onClick = {
                        val args = Bundle().apply {
                            // The chosen size travels under the "text_size" key, and the menu
                            // closes only after onAction returns.
                            putFloat("text_size", editorFontLabel)
                        }
                        component.onAction(
                            EffectAction.Command.TEXT_SIZE,
                            args
                        )
                        isExpanded = false

                    },
                    modifier = Modifier
                        .height(28.dp)
                        .padding(vertical = 2.dp, horizontal = 0.dp),
                )
            }
        }
    }

}
