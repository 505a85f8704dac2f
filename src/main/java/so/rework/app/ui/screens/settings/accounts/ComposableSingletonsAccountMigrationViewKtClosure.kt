/*
 * Shows the migration_settings string as text in a slot that receives a RowScope. The string is
 * read through stringResource from the generated resources, so it follows the current locale.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.migration_settings

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

internal object ComposableSingletonsAccountMigrationViewKtClosure : @Composable (RowScope) -> Unit {
	/**
	 * rowScope is never read, so no row-only modifiers such as weight are applied.
	 */
	@Composable
	override fun invoke(rowScope: RowScope) {
		// The bare Modifier adds no size or padding.
		Text(
			text = stringResource(Res.string.migration_settings), modifier = Modifier, style = RendaVanTheme.typography.dropdownItem
		)
	}
}
