/*
 * Lists every entry of component.sensitivityOptions as a dropdown item, in list order. A click
 * first clears showSensitivity to close the menu, then launches the chosen option's work in the
 * given scope. The item whose optionName equals the current sensitivity option's name shows a
 * check icon.
 */
package so.rework.app.ui.screens.compose.component.options

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.check

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal class SensitivityMenu (
  private val component: MessageOptionsComponent,
  private val sensitivity: Int,
  private val scope: kotlinx.coroutines.CoroutineScope,
  private val showSensitivity: MutableState<Boolean>,
  ): @Composable (ColumnScope) -> Unit {
  @Composable
  override fun invoke(columnScope: ColumnScope) {


      // An empty options list yields a menu with no items.
      component.sensitivityOptions.forEach {
        // The flag is cleared before launch, and launch does not wait for its block, so the menu
        // closes however the work ends.
        OxDropdownMenuItem(
          text = it.optionName,
          onClick = {
            showSensitivity.value = false
            scope.launch(block = MessageOptionDialogMessageOptionDialogClosure4x1x1x2x4x1x1(component, it))
          },
          trailingIcon = if (it.optionName == component.getCurrentSensitivity(sensitivity)?.optionName) {
            { Icon(painter = painterResource(Res.drawable.check), contentDescription = null, modifier = Modifier.size(14.dp), tint = Color(0xFF888888)) }
          } else {
            // The current option is matched by optionName, so options with the same name would all
            // show the check.
            null
          }
        )
      }

    
  }
}
