/*
 * Fills a dropdown with one item per LoggingLevel entry, in declaration order, given a dismiss
 * callback. Reading loggingLevel.value marks the selected entry with a check icon and recomposes
 * when that state changes, and clicking any entry stores that level on the component, then
 * dismisses.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import com.ninefolders.hd3.domain.logging.LoggingLevel
import so.rework.app.extension.toUiString
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal class GeneralLabsViewLoggingSettingViewClosure1x1(
    private val loggingLevel: State<LoggingLevel>,
    private val component: GeneralLabsComponent
) : @Composable (() -> Unit) -> Unit {
    @Composable
    override fun invoke(
        it: () -> Unit
    ) {
        // Holding the callback in updated state lets click handlers call the newest dismiss lambda
        // after recomposition.
        val dismissRs = rememberUpdatedState(it)

        for (level in LoggingLevel.entries) {
            val title = level.toUiString()
            // Only the currently selected level gets a leading check mark
            val leadingIcon: (@Composable (() -> Unit))? =
                if (level == loggingLevel.value) {
                    { Icon(imageVector = Icons.Default.Check, contentDescription = null) }
                } else null
            // The level is stored before dismissal runs.
            val onClick = {
                component.setLoggingLevel(level)
                dismissRs.value()
            }
            OxDropdownMenuItem(
                text = title,
                onClick = onClick,
                leadingIcon = leadingIcon
            )
        }
    }
}
