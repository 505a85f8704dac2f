/*
 * Draws a close icon from the generated toolbar_close_1 drawable at a fixed 24 dp size. The
 * composable is wrapped as a single stateless object, so one shared instance can fill any slot
 * that expects a no-argument composable.
 */
package so.rework.app.ui.screens.calendar.views.month

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_close_1

import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsEventMonthViewKtClosure : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val modifier = Modifier.size(24.dp)
        // The null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            painter = painterResource(Res.drawable.toolbar_close_1),
            contentDescription = null,
            modifier = modifier
        )
    }
}
