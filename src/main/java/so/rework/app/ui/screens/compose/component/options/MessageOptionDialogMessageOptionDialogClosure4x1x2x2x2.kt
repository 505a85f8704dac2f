/*
 * Draws the label row of the reply-to dropdown button: the current option's name, then a chevron.
 * The name comes from component.getCurrentReplyTo(replyTo), and a null result gives empty text.
 * The chevron's rotation follows showReply, the same flag that governs the menu.
 */
package so.rework.app.ui.screens.compose.component.options

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import org.jetbrains.compose.resources.painterResource

import so.rework.app.ui.theme.RendaVanTheme

internal class MessageOptionDialogMessageOptionDialogClosure4x1x2x2x2 (
  private val component: MessageOptionsComponent,
  private val replyTo: String,
  private val showReply: MutableState<Boolean>
): @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(
    rowScope: RowScope,
  ) {


      // weight(1f) is a RowScope modifier, so the text takes all the width the icon leaves and
      // pushes the chevron to the row's end.
      Text(
        modifier = with(rowScope) { Modifier.weight(1f) },
        text = component.getCurrentReplyTo(replyTo)?.optionName ?: "",
        style = RendaVanTheme.typography.dropdownItem,
      )
      // The rotation is read from state, so the icon redraws when the menu opens or closes. For
      // example, true gives 180f (pointing up) and false gives 0f.
      Icon(
        painter = painterResource(Res.drawable.chevron_down),
        contentDescription = null,
        modifier = Modifier
          .rotate(if (showReply.value) 180f else 0f)
          .size(24.dp),
        tint = Color(0xFF90969F)
      )
    
  }
}
