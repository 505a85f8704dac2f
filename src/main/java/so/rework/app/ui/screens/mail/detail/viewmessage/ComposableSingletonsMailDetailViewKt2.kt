/*
 * Draws the overflow-menu glyph as a composable with a RowScope receiver, so it can only be called
 * inside a Row-based content slot, such as a button's content lambda, and not from an arbitrary
 * layout.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_more
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Overflow (...) button content for the mail detail view.
 *
 * 24 dp 3-dot icon tinted with `iconButtonWithMenuContent`.
 */

@Composable
internal fun RowScope.MoreMenuIcon() {
	    // With contentDescription set to null, screen readers skip this icon, so any accessible
	    // label has to come from the clickable control that wraps it.
	    Icon(
	        painter = painterResource(Res.drawable.toolbar_more),
	        contentDescription = null,
	        modifier = Modifier.size(24.dp),
	        tint = RendaVanTheme.colorScheme.iconButtonWithMenuContent
	    )
	}
