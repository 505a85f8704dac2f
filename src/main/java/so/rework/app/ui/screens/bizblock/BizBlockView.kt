/*
 * Shows a full-screen notice for a blocked business login. It has a fixed title, a message chosen
 * from the component's blocked status, and an OK button that hands the confirmation back to the
 * component.
 */
package so.rework.app.ui.screens.bizblock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.biz_login_failed_title
import app.rendavan.desktop.desktop.generated.resources.ok
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun BizBlockView(component: BizBlockComponent) {
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(Res.string.biz_login_failed_title),
            style = RendaVanTheme.typography.titleMedium,
        )
        // weight(1f) gives the message all the spare column height, which pushes the OK button to
        // the bottom edge.
        Text(
            text = stringResource(BizBlockMessages.bizMessageRes(component.blockedStatus)),
            style = RendaVanTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f),
        )
        // Nothing here closes the screen; what follows OK is decided by confirm().
        TextButton(onClick = { component.confirm() }) {
            Text(stringResource(Res.string.ok))
        }
    }
}
