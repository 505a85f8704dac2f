/*
 * Fills a row-scoped slot with a plus icon, an 8dp gap and the add-new-rule label, all from one
 * stateless singleton.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add_new_rule
import app.rendavan.desktop.desktop.generated.resources.ic_plus
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.theme.RendaVanTheme

internal object ComposableSingletonsServerRulePickerViewKtClosure4 : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // With no tint or modifier given, the icon takes the ambient content color and default
        // size from its container.
        Icon(painterResource(Res.drawable.ic_plus), null,)
        Spacer(Modifier.width(8.dp),)
        // The label is resolved from string resources and uses the theme's labelLarge style.
        Text(
            stringResource(Res.string.add_new_rule),
            style = RendaVanTheme.typography.labelLarge,
        )
    }
}
