/*
 * Holds one composable lambda that draws the toolbar close drawable as a 24dp icon. Passing a null
 * content description leaves the icon without an accessibility label, so it reads as decorative
 * where it is embedded.
 */
package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_close_1

import org.jetbrains.compose.resources.painterResource

internal val ComposableSingletonsEventDaysViewKtClosure: @Composable () -> Unit = {
    Icon(
        painterResource(Res.drawable.toolbar_close_1),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
    )
}
