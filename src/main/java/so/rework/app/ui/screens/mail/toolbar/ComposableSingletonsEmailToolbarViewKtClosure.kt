/*
 * A composable lambda held as a singleton object fills a caller-provided row with a 24 dp icon, an
 * 8 dp gap and a theme-styled label. Holding it as an object means one shared instance, with no
 * state of its own.
 */
package so.rework.app.ui.screens.mail.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.composer_new_mail
import app.rendavan.desktop.desktop.generated.resources.pencil

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

// Button content for composing a new mail: pencil icon followed by the label.
internal object ComposableSingletonsEmailToolbarViewKtClosure : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The null description leaves the icon out of accessibility output, so the text label
        // beside it carries the meaning.
        Icon(
            painter = painterResource(Res.drawable.pencil),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // The content is laid out in a row, so this fixed-width spacer keeps the gap horizontal.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(Res.string.composer_new_mail),
            style = RendaVanTheme.typography.labelMedium
        )
    }
}
