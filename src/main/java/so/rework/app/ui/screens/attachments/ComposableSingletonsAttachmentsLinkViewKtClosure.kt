package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_more
import org.jetbrains.compose.resources.painterResource

/**
 * Holds one composable lambda that draws the toolbar's "more" icon at 24dp, labelled "cloud link
 * options" for accessibility. Because it is a top-level value, every use shares the same lambda
 * instance.
 */
internal val ComposableSingletonsAttachmentsLinkViewKtClosure: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.toolbar_more),
        contentDescription = "cloud link options",
        modifier = Modifier.size(24.dp),
    )
}
