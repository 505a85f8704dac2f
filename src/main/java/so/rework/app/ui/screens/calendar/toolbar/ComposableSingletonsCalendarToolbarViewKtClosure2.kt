/*
 * Supplies row content for a new-event action: a 24dp add icon, an 8dp gap, then the localized
 * new-event label in labelMedium style.
 */
package so.rework.app.ui.screens.calendar.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add
import app.rendavan.desktop.desktop.generated.resources.new_event
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Must be invoked inside a RowScope, where the Spacer's width sets the horizontal gap between the
 * icon and the text.
 */
internal val ComposableSingletonsCalendarToolbarViewKtClosure2: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.add),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = stringResource(Res.string.new_event),
        style = RendaVanTheme.typography.labelMedium,
    )
}
