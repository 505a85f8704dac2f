package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.migration_settings

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

internal object ComposableSingletonsAccountMigrationViewKtClosure : Function3<RowScope, Composer, Int, kotlin.Unit> {
	@Composable
	override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
		sourceInformation(
			composer,
			"C" + 118 + "@" + 4494 + "L" + 45 + "," + 119 + "@" + 4581 + "L" + 10 + "," +
					119 + "@" + 4592 + "L" + 12 + "," + 116 + "@" + 4428 + "L" + 190 + ":AccountMigrationView.kt#74upqt"
		)
		if (((changed and 81) != 16 || !composer.skipping)) {
			if (isTraceInProgress()) {
				traceEventStart(
					-119263815, changed, -1, "so.rework.app.ui.screens.settings.accounts.ComposableSingletons${'$'}AccountMigrationViewKt.lambda-1.<anonymous> (AccountMigrationView.kt:116)"
				)
			}
			Text(
				text = stringResource(Res.string.migration_settings, composer, 0), modifier = Modifier, style = RendaVanTheme.typography.dropdownItem, composer = composer, 48, 0, 65532
			)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	}
}
