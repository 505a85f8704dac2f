/*
 * Supplies the down-chevron counterpart of the up-chevron icon, with the same size and no
 * receiver, so a caller can swap one for the other without changing layout.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import org.jetbrains.compose.resources.painterResource

/**
 * Chevron-down icon for the mail detail view.
 *
 * 24 dp arrow pointing down, default tint.
 */

@Composable
internal fun ChevronDownIcon() {
	    // Leaves tint at the Icon default and contentDescription null, so the color comes from the
	    // enclosing content and accessibility services treat the icon as decorative.
	    Icon(
	        painter = painterResource(Res.drawable.chevron_down),
	        contentDescription = null,
	        modifier = Modifier.size(24.dp)
	    )
	}
