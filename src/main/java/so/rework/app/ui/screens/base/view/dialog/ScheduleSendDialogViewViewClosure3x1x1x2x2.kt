/*
 * Renders the date button's label by formatting the shared date state with the given formatter.
 * Because the state's value is read during composition, any change to the chosen date relabels the
 * button.
 */
package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The date button's label: the chosen send date. */
internal class ScheduleSendDialogViewViewClosure3x1x1x2x2(
    private val dateFormatter: DateTimeFormatter,
    private val currentDate: State<LocalDate>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(currentDate.value.format(dateFormatter))
    }
}
