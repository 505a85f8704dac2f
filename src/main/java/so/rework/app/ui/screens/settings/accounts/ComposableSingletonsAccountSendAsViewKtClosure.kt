package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_more

import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsAccountSendAsViewKtClosure : Function2<Composer, Int, kotlin.Unit> {
	@Composable
	override fun invoke(composer: Composer, changed: Int) {
		sourceInformation(
			composer,
			"C" + 237 + "@" + 9714 + "L" + 42 + "," + 235 +
					"@" + 9617 + "L" + 212 + ":AccountSendAsView.kt#74upqt"
		)
		if (((changed and 11) != 2 || !composer.skipping)) {
			if (isTraceInProgress()) {
				traceEventStart(
					2085580167, changed, -1, "so.rework.app.ui.screens.settings.accounts.ComposableSingletons${'$'}AccountSendAsViewKt.lambda-1.<anonymous> (AccountSendAsView.kt:235)"
				)
			}
			Icon(
				painter = painterResource(Res.drawable.toolbar_more, composer, 0), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified, composer, 440, 8
			)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	}
}
