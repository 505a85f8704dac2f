/*
 * Renders a date button and its picker popup as a composable lambda that takes the popup box
 * scope. Clicking the button asks the view to show the date picker, and the popup opens while
 * showPicker holds true. The button label and the popup body are drawn by two other closure
 * classes, which receive the formatter, the date, the calendar state and the callback.
 */
package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.screens.calendar.details.OxEventPopupMenuBoxScope

internal class ScheduleSendDialogViewViewClosure3x1x1x2(
    private val rowScope: RowScope,
    private val view: ScheduleSendDialogView,
    private val dateFormatter: DateTimeFormatter,
    private val currentDate: State<LocalDate>,
    private val showPicker: State<Boolean>,
    private val calendarState: OxCalendarState,
    private val onEnablePositive: State<(Boolean) -> Unit>
) : @Composable (OxEventPopupMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(OxEventPopupMenuBox: OxEventPopupMenuBoxScope) {
        val modifier = with(OxEventPopupMenuBox) {
          // The weight needs rowScope and menuAnchor needs the popup box scope, so both receivers
          // are nested here to build one modifier for the button that anchors the popup.
          with(rowScope) { Modifier.weight(1.0f) }.menuAnchor(MenuAnchorType.PrimaryEditable)
        }
        OxOutlinedButton({ view.setShowDatePicker(true) }, modifier) {
            ScheduleSendDialogViewViewClosure3x1x1x2x2(dateFormatter, currentDate).invoke(this)
        }
        // Reading showPicker.value here makes the popup recompose when the view changes the flag;
        // dismissing it clears the flag.
        OxEventPopupMenuBox.OxEventDetailHorizontalPopupMenu(showPicker.value, {
          view.setShowDatePicker(false)
        }, null, null, false, RoundedCornerShape(16.dp), Color.White) {
            ScheduleSendDialogViewViewClosure3x1x1x2x4(calendarState, view, onEnablePositive).invoke(this)
        }
    }
  }
