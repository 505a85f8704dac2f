/*
 * Draws the accessory_attachment drawable as a 16 dp decorative icon tinted with Icon's default
 * content color.
 */
package so.rework.app.ui.screens.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.accessory_attachment
import org.jetbrains.compose.resources.painterResource

@Suppress("ktlint:standard:function-naming", "ktlint:standard:class-naming")
internal object ComposableSingletonsComposeViewKtClosure12 : @Composable () -> Unit {
    @Composable
    override operator fun invoke(
    ) {
        // A null contentDescription makes accessibility services treat the icon as decorative and
        // skip it, so any meaning has to come from nearby text.
        Icon(
            painter = painterResource(Res.drawable.accessory_attachment),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}
