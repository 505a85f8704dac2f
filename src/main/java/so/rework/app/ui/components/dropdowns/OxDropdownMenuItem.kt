/*
 * Menu items, colours and a separator in the app's dropdown style. The text overload builds a one-
 * or two-line label and passes it to the slot overload. The slot overload adds a fixed width or
 * height when asked, a hand cursor when enabled and extra space after the leading icon, then calls
 * Material's DropdownMenuItem. The row overload takes free row content without icons. All items
 * default to the same colours and padding, and DropDownOption pairs a value with the name shown
 * for it.
 */
package so.rework.app.ui.components.dropdowns

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import so.rework.app.extension.handOnHover
import so.rework.app.extension.runIf
import so.rework.app.ui.theme.RendaVanTheme

/**
 * 12 dp at the sides and none above or below, the default for every item overload.
 */
private val OxMenuItemPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)

/**
 * Pairs a value with the label shown for it; as a data class, two options are equal only when both
 * value and name match.
 */
data class DropDownOption<T>(
    val value: T,
    val optionName: String,
)

/**
 * One colour serves the text and both icons, so they always match; the disabled text colour comes
 * from the theme, while the other disabled colours keep Material's defaults.
 */
@Composable
fun MenuDefaults.toOxMenuItemColors(
    textColor: Color = RendaVanTheme.colorScheme.font262626,
): MenuItemColors = itemColors(
    textColor = textColor,
    leadingIconColor = textColor,
    trailingIconColor = textColor,
    disabledTextColor = RendaVanTheme.colorScheme.textButtonDisabledContent,
)

/**
 * The label is an explicit Text, so its colour is picked here from enabled rather than left to the
 * item colours. Both lines are cut to one line with an ellipsis, and a secondary text that is
 * empty but not null still takes up a line.
 */
@Composable
fun OxDropdownMenuItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    secondaryText: String? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: MenuItemColors = MenuDefaults.toOxMenuItemColors(),
    contentPadding: PaddingValues = OxMenuItemPadding,
) {
    OxDropdownMenuItem(
        text = {
            Column {
                Text(
                    text = text,
                    style = RendaVanTheme.typography.dropdownItem,
                    color = if (enabled) colors.textColor else colors.disabledTextColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (secondaryText != null) {
                    Text(
                        text = secondaryText,
                        style = RendaVanTheme.typography.bodySmall,
                        color = RendaVanTheme.colorScheme.secondaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        },
        onClick = onClick,
        modifier = modifier,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding,
    )
}

@Composable
fun OxDropdownMenuItem(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: MenuItemColors = MenuDefaults.toOxMenuItemColors(),
    contentPadding: PaddingValues = OxMenuItemPadding,
    iconSpacing: Dp = 12.dp,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
) {
    // Width and height are added only when specified, and the hand cursor only while enabled, so a
    // disabled item keeps the normal pointer.
    DropdownMenuItem(
        text = text,
        onClick = onClick,
        modifier = modifier
            .runIf(width != Dp.Unspecified) { width(width) }
            .runIf(height != Dp.Unspecified) { height(height) }
            .runIf(enabled) { handOnHover() },
        leadingIcon = leadingIcon?.let { icon ->
            {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    icon()
                    // The spacer adds only the part of iconSpacing above 12 dp: 20 dp gives an 8
                    // dp spacer, while 12 dp or less gives none, so a smaller value cannot bring
                    // the text closer.
                    Spacer(Modifier.width((iconSpacing - 12.dp).coerceAtLeast(0.dp)))
                }
            }
        },
        trailingIcon = trailingIcon,
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding,
    )
}

@Composable
fun OxDropdownMenuItem(
    content: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: MenuItemColors = MenuDefaults.toOxMenuItemColors(),
    contentPadding: PaddingValues = OxMenuItemPadding,
) {
    // The caller's content is laid out in a vertically centred row inside the text slot; this
    // overload has no icon slots or size options.
    DropdownMenuItem(
        text = { Row(verticalAlignment = Alignment.CenterVertically, content = content) },
        onClick = onClick,
        modifier = modifier.runIf(enabled) { handOnHover() },
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding,
    )
}

@Composable
fun OxDropdownMenuSeparatorItem(modifier: Modifier = Modifier) {
    // A 1 dp line with 4 dp above and below, drawn as a plain divider rather than an item, so it
    // cannot be clicked.
    HorizontalDivider(
        modifier = modifier.padding(vertical = 4.dp),
        thickness = 1.dp,
        color = RendaVanTheme.colorScheme.separatorDefault,
    )
}
