/*
 * Builds the inside of an exposed dropdown box for choosing a sensitivity: a full-width outlined
 * button anchored to the box, and a dropdown menu below it that matches the anchor's width.
 * SensitivityButtonLabel draws the button's label, and SensitivityMenu lists the choices. Both
 * receive the same showSensitivity state, so one flag drives the chevron's rotation and whether
 * the menu is shown. The coroutine scope is passed only to the menu, which uses it to launch the
 * work for a chosen option.
 */
package so.rework.app.ui.screens.compose.component.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.theme.RendaVanTheme

@OptIn(ExperimentalMaterial3Api::class)
internal class MessageOptionDialogMessageOptionDialogClosure4x1x1x2 (
  private val component: MessageOptionsComponent,
  private val sensitivity: Int,
  private val showSensitivity: MutableState<Boolean>,
  private val scope: CoroutineScope,
): @Composable (ExposedDropdownMenuBoxScope) -> Unit {
  @Composable
  override fun invoke(
    menuBoxScope: ExposedDropdownMenuBoxScope,
  ) {


      // The button label and the menu items are separate composable lambda classes
      OxOutlinedButton(
        {},
        with(menuBoxScope) { Modifier.fillMaxWidth().menuAnchor() },
        true,
        content = SensitivityButtonLabel(component, sensitivity, showSensitivity)
      )
      // exposedDropdownSize and menuAnchor are members of ExposedDropdownMenuBoxScope, so they can
      // only be called inside with(menuBoxScope); this sizes the menu to the anchored button.
      val modifier = with(menuBoxScope) {
        Modifier
          .exposedDropdownSize()
          .background(RendaVanTheme.colorScheme.dropdownMenuBackground)
      }
      // Reading the state here means this composable recomposes whenever the flag changes, so the
      // menu shows or hides with it.
      val expanded = showSensitivity.value
      val offset = DpOffset.Zero
      // remember keeps the same dismiss lambda across recompositions. Clearing the flag closes the
      // menu and also turns the label's chevron back down.
      val onDismiss = remember {
        { showSensitivity.value = false }
      }
      OxDropdownMenu(
        expanded,
        onDismiss,
        modifier,
        offset,
        content = SensitivityMenu(component, sensitivity, scope, showSensitivity)
      )
    
  }
}
