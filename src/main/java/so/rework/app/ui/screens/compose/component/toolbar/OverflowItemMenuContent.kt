/*
 * Draws the editor toolbar's overflow entry: a compact button anchored inside an
 * ExposedDropdownMenuBox, plus the dropdown menu it opens. Whether the menu is open lives in the
 * shared isExpandedDelegate state. The enclosing box flips that state, and this menu's dismissal
 * clears it. The toolbar items, the gone-count state and the component pass through unchanged to
 * the closure that builds the menu contents.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.more_options
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.theme.RendaVanTheme

internal class OverflowItemMenuContent(
    private val isExpandedDelegate: MutableState<Boolean>,
    private val toolbarItems: List<ToolbarAction>,
    private val goneCountDelegate: MutableState<Int>,
    private val component: EditorToolbarComponent,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    /**
     * Runs with the dropdown box scope as receiver, so menuAnchor is available to the button.
     */
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) = with(scope) {
        // The click handler is empty because menuAnchor routes clicks to the box's
        // onExpandedChange. The disabled colours match the enabled ones, so the button looks the
        // same in either state.
        OxButton(
            onClick = { },
            modifier = Modifier
                .height(32.dp)
                .menuAnchor()
                .focusProperties { canFocus = false },
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = RendaVanTheme.colorScheme.composeToolbarIconTint,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = RendaVanTheme.colorScheme.composeToolbarIconTint
            ),
            elevation = ButtonDefaults.buttonElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
            contentPadding = PaddingValues(4.dp)
        ) {
            ComposableSingletonsOxEditorToolbarViewKtClosure(this)
            Text(stringResource(Res.string.more_options), fontSize = 12.sp, maxLines = 1)
        }
        // The menu shows while the shared flag is true, and dismissing it sets the flag false. The
        // dismiss lambda is remembered, so it is built once and keeps writing to the delegate from
        // the first composition.
        OxDropdownMenu(
            expanded = isExpandedDelegate.value,
            onDismissRequest = remember { { isExpandedDelegate.value = false } },
            modifier = Modifier,
            content = OxEditorToolbarViewOxEditorToolbarViewOverflowItemClosure1x1x2x4(
                toolbarItems,
                goneCountDelegate,
                component,
                isExpandedDelegate
            )
        )
    }
}
