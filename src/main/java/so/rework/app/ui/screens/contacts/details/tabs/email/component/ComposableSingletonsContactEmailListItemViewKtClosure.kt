/*
 * Draws a 16 dp attachment icon from the generated drawable resources. It is built as a singleton
 * object that implements a composable no-argument function, so callers share one instance.
 */
package so.rework.app.ui.screens.contacts.details.tabs.email.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.accessory_attachment
import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsContactEmailListItemViewKtClosure : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // contentDescription is null, so accessibility services treat the icon as decorative and
        // announce nothing for it.
        Icon(
            painter = painterResource(Res.drawable.accessory_attachment),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
