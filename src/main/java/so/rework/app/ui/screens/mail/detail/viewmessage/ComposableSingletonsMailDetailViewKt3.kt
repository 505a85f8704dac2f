package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_accessory_maximize
import org.jetbrains.compose.resources.painterResource

/**
 * Maximize button content for the mail detail view.
 *
 * 24 dp square maximize icon with the default tint.
 */

@Composable
internal fun RowScope.MaximizeIcon() {
	    // The RowScope receiver means this can only be called inside Row content, such as a
	    // button's content lambda. Tint follows LocalContentColor.
	    Icon(
	        painter = painterResource(Res.drawable.ic_accessory_maximize),
	        contentDescription = null,
	        modifier = Modifier.size(24.dp)
	    )
	}
