/*
 * Lays out one clickable row of a recipient suggestion list: a leading part, the content and an
 * optional trailing part, 8 dp apart and vertically centred.
 */
package so.rework.app.ui.components.recipient

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.focusable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * One suggested recipient in a dropdown: its photo, then its name and address, then an optional trailing part.
 */
@Composable
fun OxRecipientDropdownMenuItem(
    leadingIcon: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    trailingIcon: (@Composable () -> Unit)? = null,
    selected: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(8.dp),
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
) {
    // Hover, focus and click all report to one interactionSource, and indication is null, so
    // clicking shows no ripple. Padding comes last, so the selected background and the click area
    // cover the padding too.
    Row(
        modifier = modifier
            .then(if (selected) Modifier.background(Color(0x14000000)) else Modifier)
            .hoverable(interactionSource)
            .focusable(true, interactionSource)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingIcon()
        Box(modifier = contentModifier) { content() }
        // With no trailingIcon, the row holds only two children.
        trailingIcon?.invoke()
    }
}
