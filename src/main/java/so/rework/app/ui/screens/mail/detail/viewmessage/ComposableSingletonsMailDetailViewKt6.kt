/*
 * Provides the close glyph as a composable with no receiver, whose color comes from the theme
 * color scheme's search-bar tint rather than the local content color, so it follows the active
 * RendaVanTheme.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_close
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Close (X) icon for the mail detail view.
 *
 * 24 dp X glyph tinted with `searchBarIconTint`.
 */

@Composable
internal fun CloseIcon() {
	    // contentDescription is null, so the icon is silent to accessibility services and any
	    // close label has to be supplied by the clickable element around it.
	    Icon(
	        painter = painterResource(Res.drawable.ic_toolbar_close),
	        contentDescription = null,
	        modifier = Modifier.size(24.dp),
	        tint = RendaVanTheme.colorScheme.searchBarIconTint
	    )
	}
