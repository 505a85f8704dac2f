package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import org.jetbrains.compose.resources.painterResource

// Button content: a chevron-down icon centered vertically in the row.
internal val ThreadDetailViewLambda4: @Composable RowScope.() -> Unit = {
  Icon(
    painter = painterResource(Res.drawable.chevron_down),
    contentDescription = null,
    modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
  )
}
