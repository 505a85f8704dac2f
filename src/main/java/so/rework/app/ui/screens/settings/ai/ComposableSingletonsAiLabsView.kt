/*
 * Holds two composable lambdas that each draw the same 16 dp check icon. Because they live in an
 * object, each lambda is a single instance that callers reuse rather than re-create on every
 * composition.
 */
package so.rework.app.ui.screens.settings.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.menu_check
import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsAiLabsView {
    /**
     * A null content description tells accessibility services to treat the icon as decorative.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.menu_check),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }

    val lambda2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.menu_check),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
