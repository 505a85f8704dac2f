/*
 * A singleton composable lambda that places a single chevron icon in a caller-provided row, with
 * no text and no state. It lets a row-based button show a dropdown affordance.
 */
package so.rework.app.ui.screens.mail.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource

// Button content showing a dropdown chevron.
internal object ComposableSingletonsEmailToolbarViewKtClosure2 : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // At 16 dp it is drawn smaller than the 24 dp pencil icon used in the new-mail content.
        Icon(
            painter = painterResource(Res.drawable.chevron_down),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
