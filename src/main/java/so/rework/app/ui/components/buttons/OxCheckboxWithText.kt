/*
 * Pairs a checkbox with a label in one row that toggles as a whole. A click on the row calls
 * onCheckedChange with the opposite of checked, and the box reports its own new value through the
 * same callback. The caller owns checked and must write the new value back before the box changes.
 */
package so.rework.app.ui.components.buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import so.rework.app.extension.handOnHover
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun OxCheckboxWithText(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    text: String,
    enabled: Boolean = true,
) {
    // handOnHover is applied even when the row is disabled; clickable(enabled) then ignores the
    // clicks.
    Row(
        modifier = modifier
            .handOnHover()
            .clickable(enabled = enabled) { onCheckedChange(!checked) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Only the checked color is overridden, with the theme's primaryHighlight; the rest come
        // from the Material defaults.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            colors = CheckboxDefaults.colors(checkedColor = RendaVanTheme.colorScheme.primaryHighlight),
        )
        Text(text = text, style = RendaVanTheme.typography.bodyMedium)
    }
}
