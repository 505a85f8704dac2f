/*
 * Keeps four prebuilt composable lambdas that draw icons. Three show the toolbar_resync drawable
 * at 24dp and one shows menu_check at 16dp. Each passes Color.Unspecified so the drawable keeps
 * its own colors, and a null content description so it is treated as decorative.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.menu_check
import app.rendavan.desktop.desktop.generated.resources.toolbar_resync

import org.jetbrains.compose.resources.painterResource

/**
 * The values are set up on first access to the object and then reused by every reference.
 */
internal object ComposableSingletonsAccountMailboxViewKt {
	/**
	 * Color.Unspecified applies no color filter, unlike Icon's default tint from
	 * LocalContentColor.
	 */
	internal val lambda_1: @Composable () -> Unit = {
		Icon(painter = painterResource(Res.drawable.toolbar_resync), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified)
	}

	/**
	 * Draws the same 24dp resync icon as lambda_1.
	 */
	internal val lambda_2: @Composable () -> Unit = {
		Icon(painter = painterResource(Res.drawable.toolbar_resync), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified)
	}

	/**
	 * Also the 24dp resync icon, so editing it leaves lambda_1 and lambda_2 unchanged.
	 */
	internal val lambda_3: @Composable () -> Unit = {
		Icon(painter = painterResource(Res.drawable.toolbar_resync), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified)
	}

	/**
	 * The only icon here not sized 24dp.
	 */
	internal val lambda_4: @Composable () -> Unit = {
		Icon(painter = painterResource(Res.drawable.menu_check), contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Unspecified)
	}
}
