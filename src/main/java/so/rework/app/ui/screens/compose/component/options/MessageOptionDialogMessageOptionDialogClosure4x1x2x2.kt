/*
 * Draws the reply part of a message options dialog as a composable lambda that receives an
 * ExposedDropdownMenuBoxScope. An outlined button anchors a dropdown that stays open while
 * showReply is true. The button's content and the menu's items come from sibling closures that
 * share the same component, replyTo and showReply state.
 */
package so.rework.app.ui.screens.compose.component.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.theme.RendaVanTheme

// Reply dropdown: outlined anchor button and the menu shown while showReply is set.
internal class MessageOptionDialogMessageOptionDialogClosure4x1x2x2(
  private val component: MessageOptionsComponent,
  private val replyTo: String,
  private val showReply: MutableState<Boolean>,
  private val scope: CoroutineScope,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

  @Composable
  override fun invoke(boxScope: ExposedDropdownMenuBoxScope) {
    OxOutlinedButton(
      onClick = {},
      modifier = with(boxScope) {
        // menuAnchor exists only on the box scope, which is why with(boxScope) is needed; it ties
        // the menu's position to this button.
        Modifier.fillMaxWidth().menuAnchor()
      },
      enabled = true,
      content = MessageOptionDialogMessageOptionDialogClosure4x1x2x2x2(component, replyTo, showReply),
    )
    val backgroundModifier = with(boxScope) {
      // Matches the menu width to the anchor before the background is applied.
      Modifier.exposedDropdownSize()
    }.background(RendaVanTheme.colorScheme.dropdownMenuBackground)
    // Reading the state during composition makes this function recompose whenever showReply
    // changes.
    val expanded = showReply.value
    val offset = DpOffset.Zero
    // remember keeps one callback instance across recompositions; clearing showReply closes the
    // menu on the next pass.
    val onDismissRequest = remember { { showReply.value = false } }
    OxDropdownMenu(
      expanded = expanded,
      onDismissRequest = onDismissRequest,
      modifier = backgroundModifier,
      offset = offset,
      content = MessageOptionDialogMessageOptionDialogClosure4x1x2x2x4(component, replyTo, scope, showReply),
    )
  }
}
