/*
 * Renders the drag-handle drawable as a 24dp icon through one stateless singleton, passed wherever
 * a no-argument composable is expected.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.button_drag_handle
import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsServerRulePickerViewKtClosure3 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The fixed tint overrides the ambient content color, and the null description keeps
        // accessibility services from announcing the icon.
        Icon(
            painterResource(Res.drawable.button_drag_handle),
            null, Modifier.size(24.dp),
            Color(4279310375L),
        )
    }
}
