/*
 * Shared layouts for contact lists: a full-size surface box with an optional fixed-colour border,
 * and an empty-state column holding a message, an optional icon and an action slot. In picker mode
 * the empty view uses smaller padding and a smaller icon, and the message can be placed above or
 * below the icon.
 */
package so.rework.app.ui.screens.contacts.list.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun ContactListContainer(
    modifier: Modifier = Modifier,
    showBorder: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier comes first in the chain, so any size or offset it sets also limits
    // where the border is drawn.
    val bordered = if (showBorder) modifier.border(1.dp, Color(0xFFE0E0E0)) else modifier
    Box(bordered.fillMaxSize().background(MaterialTheme.colorScheme.surface), content = content)
}

@Composable
fun ContactEmptyView(
    message: String? = null,
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    iconTint: Color = Color.Unspecified,
    textByTop: Boolean = false,
    isPickerMode: Boolean = false,
    isCustomer: Boolean = false,
    action: @Composable () -> Unit = ComposableSingletonsListViewKt.lambda_1,
) {
    // Picker mode uses 8dp padding and a 48dp icon; otherwise the padding is 24dp and the icon
    // 72dp.
    Box(modifier.fillMaxSize().padding(if (isPickerMode) 8.dp else 24.dp), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val text: @Composable () -> Unit = {
                Text(
                    text = message ?: if (isCustomer) "No shared contacts" else "No contacts",
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color(0xFF888888),
                    textAlign = TextAlign.Center,
                )
            }
            // The text is built once and placed in exactly one of two positions, above or below
            // the icon, depending on textByTop.
            if (textByTop) text()
            if (icon != null) {
                Image(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(if (isPickerMode) 48.dp else 72.dp),
                    colorFilter = if (iconTint != Color.Unspecified) ColorFilter.tint(iconTint) else null,
                )
            }
            if (!textByTop) text()
            action()
        }
    }
}
