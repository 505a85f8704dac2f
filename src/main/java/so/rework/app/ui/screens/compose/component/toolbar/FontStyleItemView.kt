/*
 * Renders a toolbar dropdown for choosing the composer's font style. The current style comes from
 * the component's fontStyle state flow and is shown through formatFontStyle on a flat, pill-shaped
 * anchor button, while a local flag tracks whether the menu is open. Picking an entry sends a
 * FONT_STYLE command with the style's value in a Bundle and closes the menu. The choice is never
 * stored here, so the label changes only once the component's flow emits the new style.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import android.os.Bundle
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import so.rework.app.ui.components.buttons.OxButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.compose.component.editor.ComposerFontStyle
import so.rework.app.ui.screens.compose.component.editor.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun FontStyleItemView(component: EditorToolbarComponent) {
  // collectAsState recomposes this view on each emission, so the label always reflects the
  // component's value rather than the last click.
  val selectedFontStyle by component.fontStyle.collectAsState()
  // remember keeps the open flag across recompositions, and it starts closed.
  var isExpanded by remember { mutableStateOf(false) }

  // onExpandedChange flips the flag, so clicking the anchor opens a closed menu and closes an open
  // one; outside taps go through onDismissRequest instead.
  ExposedDropdownMenuBox(
    expanded = isExpanded,
    onExpandedChange = { isExpanded = !isExpanded }
  ) {
    // onClick is empty because menuAnchor lets the box handle clicks on the button. Disabled
    // colours equal the enabled ones, and canFocus = false keeps the button out of focus
    // traversal.
    OxButton(
      onClick = { },
      colors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = RendaVanTheme.colorScheme.composeToolbarIconTint,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = RendaVanTheme.colorScheme.composeToolbarIconTint,
      ),
      elevation = ButtonDefaults.buttonElevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        focusedElevation = 0.dp,
        hoveredElevation = 0.dp,
        disabledElevation = 0.dp
      ),
      contentPadding = PaddingValues(4.dp),
      shape = RoundedCornerShape(50),
      modifier = Modifier
        .wrapContentWidth()
        .height(32.dp)
        .defaultMinSize(minWidth = 58.dp)
        .menuAnchor()
        .focusProperties { canFocus = false },
    ) {
      // The label's 82dp minimum outweighs the button's 58dp one: 4 + 82 + 2 + 16 + 4 gives at
      // least 108dp of content width.
      Text(
        text = component.formatFontStyle(selectedFontStyle),
        modifier = Modifier.align(Alignment.CenterVertically)
          .defaultMinSize(minWidth = 82.dp)
          .wrapContentWidth(),
        style = RendaVanTheme.typography.labelMedium,
      )
      Spacer(modifier = Modifier.width(2.dp))
      // A null contentDescription leaves the chevron unannounced; it turns 180 degrees while the
      // menu is open.
      Icon(
        painter = painterResource(Res.drawable.chevron_down),
        contentDescription = null,
        modifier = Modifier.size(16.dp)
          .align(Alignment.CenterVertically)
          .rotate(if (isExpanded) 180f else 0f)
      )
    }

    // Passing false to exposedDropdownSize lets the menu size to its items instead of matching the
    // anchor's width.
    OxDropdownMenu(
      expanded = isExpanded,
      onDismissRequest = { isExpanded = false },
      modifier = Modifier.exposedDropdownSize(false)
    ) {
      ComposerFontStyle.entries.forEachIndexed { index, fontStyle ->
        OxDropdownMenuItem(
          text = fontStyle.toDisplayName(),
          onClick = {
            val bundle = Bundle().apply {
              // The raw value, not the display name, travels under "font_style" to onAction.
              putString("font_style", fontStyle.value)
            }
            component.onAction(EffectAction.Command.FONT_STYLE, bundle)
            isExpanded = false
          },
          modifier = Modifier
            .height(28.dp)
            .padding(vertical = 2.dp)
        )
      }
    }
  }
}
