package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_up
import org.jetbrains.compose.resources.painterResource

/**
 * Chevron-up button content for the mail detail view.
 *
 * 24 dp arrow pointing up, vertically centered in the button row.
 */

@Composable
internal fun RowScope.ExpandChevronIcon() {
	    // Modifier.align(Alignment.CenterVertically) exists only inside RowScope, hence the
	    // receiver. It centers the 24 dp icon when the row is taller than the icon.
	    Icon(
	        painter = painterResource(Res.drawable.chevron_up),
	        contentDescription = null,
	        modifier = Modifier.size(24.dp).align(Alignment.CenterVertically)
	    )
	}
