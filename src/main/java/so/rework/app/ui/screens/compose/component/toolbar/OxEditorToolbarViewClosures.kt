/*
 * Composes the editor toolbar's entries. Each entry becomes either one of the special views for
 * color, size or style, a divider, or a text button with an optional icon. One closure emits every
 * entry in order so that OxEditorToolbarView can measure them, and the other lists the entries
 * from a given index onward in a dropdown. All plain buttons and menu rows send their command
 * through EditorToolbarComponent.onAction with an empty Bundle.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource

/** One toolbar entry; each call emits exactly one root node so the toolbar can measure it. */
@Composable
private fun EditorToolbarItem(item: ToolbarAction, component: EditorToolbarComponent) {
    when (item.command) {
        EffectAction.Command.TEXT_COLOR -> Box { FontColorItemView(item, component) }
        EffectAction.Command.BG_COLOR -> Box { BackgroundColorItemView(item, component) }
        EffectAction.Command.TEXT_SIZE -> Box { FontSizeItemView(component) }
        EffectAction.Command.FONT_STYLE -> Box { FontStyleItemView(component) }
        EffectAction.Command.DIVIDER -> Box(
            Modifier.padding(horizontal = 4.dp).width(1.dp).height(20.dp).background(Color(0x33000000))
        )
        // The button's word beside its icon: the stand-in art is a plain shape that does not tell the commands apart.
        else -> TextButton(
            onClick = { component.onAction(item.command, Bundle()) },
            modifier = Modifier.height(32.dp).focusProperties { canFocus = false },
            contentPadding = PaddingValues(horizontal = 4.dp),
        ) {
            // A selected entry shows tintIconRes when it has one and falls back to iconRes
            // otherwise. Together with the tint below, this marks toggles that are on.
            val icon = (if (item.selected) item.tintIconRes ?: item.iconRes else item.iconRes)
            val tint = if (item.selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
            // An entry with no icon shows as text only.
            if (icon != null) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = item.command.getDisplayName(),
                    tint = tint,
                    modifier = Modifier.size(20.dp),
                )
            }
            Text(item.command.getDisplayName(), color = tint, fontSize = 12.sp, maxLines = 1)
        }
    }
}

/** All toolbar entries, laid out (and cut to fit) by [OxEditorToolbarView]. */
internal class OxEditorToolbarViewOxEditorToolbarViewMeasurableItemsClosure1x1(
    private val items: List<ToolbarAction>,
    private val component: EditorToolbarComponent,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every entry is emitted in list order, dividers included, so the measured children line
        // up one-to-one with items.
        items.forEach { EditorToolbarItem(it, component) }
    }
}

/** The entries that did not fit, offered in the overflow menu. */
internal class OxEditorToolbarViewOxEditorToolbarViewOverflowItemClosure1x1x2x4(
    private val toolbarItems: List<ToolbarAction>,
    private val goneCountDelegate: MutableState<Int>,
    private val component: EditorToolbarComponent,
    private val isExpandedDelegate: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Entries before index goneCountDelegate.value are skipped and the rest are listed, with
        // dividers removed. Example: with 10 entries and a value of 6, entries 6 to 9 appear. If
        // the value is at least the size of the list, the menu is empty.
        toolbarItems.drop(goneCountDelegate.value)
            .filter { it.command != EffectAction.Command.DIVIDER }
            .forEach { item ->
                DropdownMenuItem(
                    text = { Text(item.command.getDisplayName()) },
                    leadingIcon = item.iconRes?.let { res ->
                        { Icon(painter = painterResource(res), contentDescription = item.command.getDisplayName()) }
                    },
                    onClick = {
                        isExpandedDelegate.value = false
                        component.onAction(item.command, Bundle())
                    },
                )
            }
    }
}
