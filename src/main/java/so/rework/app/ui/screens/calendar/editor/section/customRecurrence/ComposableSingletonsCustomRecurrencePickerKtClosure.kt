/*
 * Holds a reusable composable lambda that draws the toolbar refresh drawable as a 20 dp icon for
 * the custom recurrence picker.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_refresh
import org.jetbrains.compose.resources.painterResource

/**
 * A top-level val is initialized once, so every caller shares this one lambda instance.
 */
internal val ComposableSingletonsCustomRecurrencePickerKtClosure: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.ic_toolbar_refresh),
        contentDescription = null,
        modifier = Modifier.size(20.dp),
    )
}
