package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_property_sensitivity
import org.jetbrains.compose.resources.painterResource

/**
 * Sensitivity icon for the mail detail view.
 *
 * 24 dp sensitivity glyph with the default tint.
 */

@Composable
internal fun SensitivityIcon() {
	    // No tint is passed, so the glyph takes LocalContentColor from its caller. The null
	    // contentDescription leaves it unlabeled for accessibility services.
	    Icon(painter = painterResource(Res.drawable.ic_property_sensitivity), contentDescription = null, modifier = Modifier.size(24.dp))
	}
