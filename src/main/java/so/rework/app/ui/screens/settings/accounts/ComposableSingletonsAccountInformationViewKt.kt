package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.pencil

import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsAccountInformationViewKt {
	internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-1568773284, false, ComposableSingletonsAccountInformationViewKtClosure
	) as Function2<Composer, Int, Unit>

	internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-1266144109, false, ComposableSingletonsAccountInformationViewKtClosure2
	) as Function2<Composer, Int, Unit>

	internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-1928528411, false, ComposableSingletonsAccountInformationViewKtClosure3
	) as Function2<Composer, Int, Unit>

	internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-1528956461, false, ComposableSingletonsAccountInformationViewKtClosure4
	) as Function2<Composer, Int, Unit>

	internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
		1534871882, false, ComposableSingletonsAccountInformationViewKtClosure5
	) as Function2<Composer, Int, Unit>

	// Pencil icon
	internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
		638717468, false
	) { composer: Composer, changed: Int ->
		sourceInformation(composer, "C542@23679L36,540@23582L256:AccountInformationView.kt#74upqt")
		if (((changed and 11) != 2 || !composer.skipping)) {
			if (isTraceInProgress()) {
				traceEventStart(
					638717468, changed, -1, "so.rework.app.ui.screens.settings.accounts.ComposableSingletons${'$'}AccountInformationViewKt.lambda-6.<anonymous> (AccountInformationView.kt:540)"
				)
			}
			Icon(
				painter = painterResource(Res.drawable.pencil, composer, 0), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color(0xFF6B7280), composer, 3512, 0
			)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	} as Function2<Composer, Int, Unit>
}
