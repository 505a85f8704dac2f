package so.rework.app.ui.screens.base.view.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.jvm.functions.Function3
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
) : Function3<OxEventPopupMenuBoxScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        OxEventPopupMenuBox: OxEventPopupMenuBoxScope,
        composer: Composer,
        changed: Int
    ) {
      sourceInformation(composer,
          "C152@5800L1126,147@5526L1400,183@7378L443,175@6952L869:ScheduleSendDialogView.kt#cin3lc")
      var dirty = changed
      if (changed and 0xe == 0) {
        dirty = dirty or if (composer.changed(OxEventPopupMenuBox)) 4 else 2
      }
      // Skip recomposition when the scope is unchanged and the composer allows skipping
      if (dirty and 0x5b == 18 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(-867772776, dirty, -1,
              "so.rework.app.ui.screens.base.view.dialog.ScheduleSendDialogView.view.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ScheduleSendDialogView.kt:147)")
        }
        val modifier = with(OxEventPopupMenuBox) {
          with(rowScope) { Modifier.weight(1.0f) }.menuAnchor(MenuAnchorType.PrimaryEditable)
        }
        OxOutlinedButton({ view.setShowDatePicker(true) }, modifier,
            content = rememberComposableLambda(1637396562, true,
                ScheduleSendDialogViewViewClosure3x1x1x2x2(dateFormatter, currentDate))
                as (@Composable RowScope.() -> Unit))
        OxEventPopupMenuBox.OxEventDetailHorizontalPopupMenu(showPicker.value, {
          view.setShowDatePicker(false)
        }, null, null, false, RoundedCornerShape(16.dp), Color.White,
            content = rememberComposableLambda(1436841169, true,
                ScheduleSendDialogViewViewClosure3x1x1x2x4(calendarState, view, onEnablePositive))
                as (@Composable ColumnScope.() -> Unit))
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
    }
  }
