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
import app.rendavan.desktop.desktop.generated.resources.menu_check
import app.rendavan.desktop.desktop.generated.resources.toolbar_resync

import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsAccountMailboxViewKt {
	internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
		1318600253, false
	) { composer: Composer, changed: Int ->
		sourceInformation(composer, "C136@5711L44,134@5622L199:AccountMailboxView.kt#74upqt")
		if (((changed and 11) != 2 || !composer.skipping)) {
			if (isTraceInProgress()) {
				traceEventStart(
					1318600253, changed, -1, "so.rework.app.ui.screens.settings.accounts.ComposableSingletons${'$'}AccountMailboxViewKt.lambda-1.<anonymous> (AccountMailboxView.kt:134)"
				)
			}
			Icon(
				painter = painterResource(Res.drawable.toolbar_resync, composer, 0), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified, composer, 440, 8
			)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	} as Function2<Composer, Int, Unit>

	internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-728910426, false
	) { composer: Composer, changed: Int ->
		sourceInformation(composer, "C174@7227L44,172@7138L199:AccountMailboxView.kt#74upqt")
		if (((changed and 11) != 2 || !composer.skipping)) {
			if (isTraceInProgress()) {
				traceEventStart(
					-728910426, changed, -1, "so.rework.app.ui.screens.settings.accounts.ComposableSingletons${'$'}AccountMailboxViewKt.lambda-2.<anonymous> (AccountMailboxView.kt:172)"
				)
			}
			Icon(
				painter = painterResource(Res.drawable.toolbar_resync, composer, 0), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified, composer, 440, 8
			)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	} as Function2<Composer, Int, Unit>

	internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-1402977211, false
	) { composer: Composer, changed: Int ->
		sourceInformation(composer, "C214@8759L44,212@8670L199:AccountMailboxView.kt#74upqt")
		if (((changed and 11) != 2 || !composer.skipping)) {
			if (isTraceInProgress()) {
				traceEventStart(
					-1402977211, changed, -1, "so.rework.app.ui.screens.settings.accounts.ComposableSingletons${'$'}AccountMailboxViewKt.lambda-3.<anonymous> (AccountMailboxView.kt:212)"
				)
			}
			Icon(
				painter = painterResource(Res.drawable.toolbar_resync, composer, 0), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified, composer, 440, 8
			)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	} as Function2<Composer, Int, Unit>

	internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
		-1899088327, false
	) { composer: Composer, changed: Int ->
		sourceInformation(composer, "C275@11319L40,273@11198L259:AccountMailboxView.kt#74upqt")
		if (((changed and 11) != 2 || !composer.skipping)) {
			if (isTraceInProgress()) {
				traceEventStart(
					-1899088327, changed, -1, "so.rework.app.ui.screens.settings.accounts.ComposableSingletons${'$'}AccountMailboxViewKt.lambda-4.<anonymous> (AccountMailboxView.kt:273)"
				)
			}
			Icon(
				painter = painterResource(Res.drawable.menu_check, composer, 0), contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Unspecified, composer, 440, 8
			)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	} as Function2<Composer, Int, Unit>
}
