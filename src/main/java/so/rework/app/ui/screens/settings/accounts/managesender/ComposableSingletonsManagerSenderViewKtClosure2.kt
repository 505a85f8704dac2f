package so.rework.app.ui.screens.settings.accounts.managesender

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.remove
import org.jetbrains.compose.resources.painterResource

// Remove icon used by the manage sender view.
internal val ComposableSingletonsManagerSenderViewKtClosure2: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.remove),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
    )
}
