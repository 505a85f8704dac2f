/*
 * Renders the dialog's button row as a RowScope lambda built from constructor-captured values, so
 * the caller decides where in the Row it runs. The update click launches an update check on the
 * given coroutine scope and writes the outcome into the shared updateUnavailable state. That write
 * recomposes the row, swapping the spacer for an error message.
 */
package so.rework.app.officemailgate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.exit_app
import app.rendavan.desktop.desktop.generated.resources.gate_update_unavailable
import app.rendavan.desktop.desktop.generated.resources.update

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.theme.RendaVanTheme

// Footer row of the blocking gate dialog: an update action for forced updates, otherwise an exit action.
internal class GateDialogsGateBlockingDialogClosure1x1x2x1x2(
  private val isForceUpdate: Boolean,
  private val applicationScope: ApplicationScope,
  private val updateUnavailable: MutableState<Boolean>,
  private val coroutineScope: CoroutineScope,
) {
  /**
   * The weight modifiers below compile only because the returned lambda has RowScope as its
   * receiver.
   */
  operator fun invoke(): @Composable RowScope.() -> Unit =
    {
      if (isForceUpdate) {
        // Reading value here subscribes this composable to the state, so the click handler's write
        // triggers recomposition.
        if (updateUnavailable.value) {
          Text(
            text = stringResource(Res.string.gate_update_unavailable),
            color = RendaVanTheme.colorScheme.dialogErrorIconTint,
            style = RendaVanTheme.typography.alertDialogText,
            modifier = Modifier
              .weight(weight = 1f)
              .padding(end = 8.dp),
          )
        } else {
          // Filling the same weight-1 slot keeps the button pushed to the end whether or not the
          // message is shown.
          Spacer(modifier = Modifier.weight(weight = 1f))
        }

        OxPrimaryButton(
          text = stringResource(Res.string.update),
          onClick = {
            coroutineScope.launch {
              val triggered = ServiceLocator.appUpdateChecker.updateCheck()
              // A false result sets the flag and shows the message; a later true result clears it
              // again.
              updateUnavailable.value = !triggered
            }
          },
        )
      } else {
        Spacer(modifier = Modifier.weight(weight = 1f))

        // Keyed on applicationScope, the same exit lambda survives recompositions and is rebuilt
        // only when the scope instance changes.
        val onExit = remember(applicationScope) {
          { applicationScope.exitApplication() }
        }
        OxPrimaryButton(
          text = stringResource(Res.string.exit_app),
          onClick = onExit,
        )
      }
    }
}
