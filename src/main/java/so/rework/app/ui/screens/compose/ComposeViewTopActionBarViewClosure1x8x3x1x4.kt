/*
 * Composable content for a dropdown column that builds three menu items from the component's
 * priority state. The current priority is read as Compose state, so the marker icon moves when it
 * changes. Every click updates the priority and then sets both the submenu flag and the outer menu
 * flag to false, which collapses the nested menus together.
 */
package so.rework.app.ui.screens.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.priority_high
import app.rendavan.desktop.desktop.generated.resources.priority_low
import app.rendavan.desktop.desktop.generated.resources.priority_normal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/** Priority submenu: sets the message priority to 1 (high), 2 (normal) or 3 (low) and closes the menus. */
internal class ComposeViewTopActionBarViewClosure1x8x3x1x4(
    private val component: ComposeComponent,
    private val coroutineScope: CoroutineScope,
    private val subexpandedState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {

        // The value is compared with the strings "1", "2" and "3"; any other value leaves every
        // item without the trailing marker icon.
        val priorityValue by component.priority.collectAsState()
        // The call inside launch runs later, so both menu flags are cleared before the priority
        // change for this item takes effect.
        OxDropdownMenuItem(
            text = stringResource(Res.string.priority_high),
            onClick = {
                coroutineScope.launch { component.setPriority("1") }
                subexpandedState.value = false
                expandedState.value = false
            },
            trailingIcon = if (priorityValue == "1") { { ComposableSingletonsComposeViewKtClosure3() } } else null,
        )
        // Unlike the other two items, this one calls setPriority directly inside the click
        // handler.
        OxDropdownMenuItem(
            text = stringResource(Res.string.priority_normal),
            onClick = {
                component.setPriority("2")
                subexpandedState.value = false
                expandedState.value = false
            },
            trailingIcon = if (priorityValue == "2") { { ComposableSingletonsComposeViewKtClosure3() } } else null,
        )
        // This item launches its update the same way as the first item.
        OxDropdownMenuItem(
            text = stringResource(Res.string.priority_low),
            onClick = {
                coroutineScope.launch { component.setPriority("3") }
                subexpandedState.value = false
                expandedState.value = false
            },
            trailingIcon = if (priorityValue == "3") { { ComposableSingletonsComposeViewKtClosure3() } } else null,
        )
    }
}
