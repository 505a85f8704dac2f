/*
 * Holds two composable lambdas that each draw a 16 dp chevron-right icon from the app's drawable
 * resources. The icon has no content description, so accessibility services treat it as
 * decorative.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_right
import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsMailContextMenuItemsKt {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter =
                painterResource(Res.drawable.chevron_right),
            contentDescription =
                null,
            modifier =
                Modifier.size(16.dp),
        )
    }

    /**
     * Its content is the same as lambda_1, but it is a separate value.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painter =
                painterResource(Res.drawable.chevron_right),
            contentDescription =
                null,
            modifier =
                Modifier.size(16.dp),
        )
    }
}
