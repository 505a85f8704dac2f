package so.rework.app.ui.screens.compose.component.options

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource

import so.rework.app.ui.theme.RendaVanTheme

internal class SensitivityButtonLabel (
  private val component: MessageOptionsComponent,
  private val sensitivity: Int,
  private val showSensitivity: MutableState<Boolean>
): Function3<RowScope, Composer, Int, Unit> {
  @Composable
  @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
  override fun invoke(
    rowScope:
    RowScope, composer: Composer,
    changed: Int
  ) {
    var dirty: Int = changed
    if ((changed and 14) == 0) {
      dirty = dirty or (if (composer.changed(rowScope)) 4 else 2)
    }
    if (dirty and 91 == 18 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
          -929377680, dirty, -1,
          "so.rework.app.ui.screens.compose.component.options.MessageOptionDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MessageOptionDialog.kt:89)"
        )
      }

      Text(
        modifier = with(rowScope) { Modifier.weight(1f) },
        text = component.getCurrentSensitivity(sensitivity)?.optionName ?: "",
        style = RendaVanTheme.typography.dropdownItem,
      )
      Icon(
        painter = painterResource(Res.drawable.chevron_down),
        contentDescription = null,
        modifier = Modifier
          .rotate(if (showSensitivity.value) 180f else 0f)
          .size(24.dp),
        tint = Color(0xFF90969F)
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
