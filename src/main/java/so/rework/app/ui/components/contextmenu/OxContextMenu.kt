/*
 * Opens a dropdown at the point of a right-click and fills it with OxContextMenuElement entries;
 * nested lists become submenus that open on hover. A pointer loop on the wrapping Box records the
 * press position. That position, kept in state, both opens and places the menu, and setting it
 * back to null closes the menu. A click on any text entry and the dismiss request both clear it,
 * and nested menus reuse the same dismissal.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ai_fuction
import app.rendavan.desktop.desktop.generated.resources.ox_chevron_right

import org.jetbrains.compose.resources.painterResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.OxDropdownMenuSeparatorItem
import so.rework.app.ui.components.dropdowns.toOxMenuItemColors

/**
 * Shows [popupContents] as a menu where [content] is right-clicked.
 */
@Composable
fun OxContextMenu(
    modifier: Modifier = Modifier,
    popupContents: @Composable () -> List<OxContextMenuElement>,
    onShowPopup: (() -> Unit)? = null,
    content: @Composable () -> Unit = ComposableSingletonsOxContextMenuKt.lambda_1,
) {
    // null means the menu is closed; a non-null value is the click point in the Box's own pixels.
    var popupOffset by remember { mutableStateOf<Offset?>(null) }
    // The Box's height in pixels, kept current for the offset calculation below.
    var height by remember { mutableStateOf(0) }
    val density = LocalDensity.current

    Box(
        modifier = modifier.onSizeChanged { height = it.height }.pointerInput(Unit) {
            // pointerInput(Unit) never restarts on recomposition, so this one loop lives as long
            // as the Box. Events are read without being consumed, so the content still receives
            // them.
            awaitPointerEventScope {
                while (true) {
                    val event = awaitPointerEvent()
                    // Only a press with the secondary button down counts; moves, releases and left
                    // clicks are ignored. The position of the first pointer change is taken as the
                    // click point.
                    if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
                        popupOffset = event.changes.first().position
                    }
                }
            }
        },
    ) {
        content()

        // Copying to a local val lets the smart cast to non-null hold for the rest of the block.
        val offset = popupOffset
        if (offset != null) {
            // Keyed on the offset, so OxContextMenuContextMenuClosure2x2x1 runs with onShowPopup
            // again whenever the menu opens or a right-click moves it.
            LaunchedEffect(offset) {
                OxContextMenuContextMenuClosure2x2x1(onShowPopup).invoke(this)
            }
            // The element list is rebuilt on each composition while the menu is open. An empty
            // list keeps the menu closed even though an offset is stored.
            val elements = popupContents()
            // For example, a click at (40, 30) px in a Box 100 px high gives a y of 30 − 100 = −70
            // px. Both values are then converted to dp with the current density.
            OxDropdownMenu(
                expanded = elements.isNotEmpty(),
                onDismissRequest = { popupOffset = null },
                modifier = Modifier.pointerInput(Unit, OxContextMenuOxShowPopupClosure1x2x1),
                // The menu opens under the content: lift it to where the click was.
                offset = with(density) { DpOffset(offset.x.toDp(), (offset.y - height).toDp()) },
            ) {
                // This lambda clears popupOffset, so choosing a text entry at any depth closes the
                // whole menu.
                OxContextMenuEntries(elements) { popupOffset = null }
            }
        }
    }
}

/**
 * Renders each element by its kind. A text entry's click dismisses first and then runs its own
 * action, and its colors fall back to the menu defaults when null.
 */
@Composable
internal fun OxContextMenuEntries(elements: List<OxContextMenuElement>, onDismiss: () -> Unit) {
    elements.forEach { element ->
        when (element) {
            is OxContextMenuElement.ContextTextEntry -> OxDropdownMenuItem(
                text = element.text,
                onClick = {
                    onDismiss()
                    element.onClick()
                },
                colors = element.colors ?: MenuDefaults.toOxMenuItemColors(),
            )

            is OxContextMenuElement.ContextListEntry -> OxContextChildMenuEntry(element, onDismiss)

            OxContextMenuElement.ContextSeparator -> OxDropdownMenuSeparatorItem()
        }
    }
}

/**
 * The item and its submenu each track hover, and the submenu stays open while either one is marked
 * hovered.
 */
@Composable
private fun OxContextChildMenuEntry(element: OxContextMenuElement.ContextListEntry, onDismiss: () -> Unit) {
    val parentInteraction = remember { MutableInteractionSource() }
    val childInteraction = remember { MutableInteractionSource() }
    val parentHovered by parentInteraction.collectIsHoveredAsState()
    val childHovered by childInteraction.collectIsHoveredAsState()
    // Separate flags mirror the raw hover states. Turning them off is handled apart from the raw
    // signal, and a click or a dismissal can set them directly.
    val isParentHovered = remember { mutableStateOf(false) }
    val isChildHovered = remember { mutableStateOf(false) }

    // Hover sets the flag at once. When hover ends, the reset is left to
    // OxContextMenuOxContextChildMenuEntryClosure1x3x1, run in the effect's scope. A new hover
    // change cancels that effect before it finishes.
    LaunchedEffect(parentHovered) {
        if (parentHovered) isParentHovered.value = true
        else OxContextMenuOxContextChildMenuEntryClosure1x3x1(isParentHovered).invoke(this)
    }
    LaunchedEffect(childHovered) {
        if (childHovered) isChildHovered.value = true
        else OxContextMenuOxContextChildMenuEntryClosure1x6x1(isChildHovered).invoke(this)
    }

    Box {
        // A click on the item also opens the submenu, which covers the case where no hover was
        // seen.
        OxDropdownMenuItem(
            text = element.label,
            onClick = { isParentHovered.value = true },
            modifier = Modifier.hoverable(parentInteraction),
            leadingIcon = element.leading,
            trailingIcon = element.trailing ?: {
                Icon(
                    painter = painterResource(Res.drawable.ox_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
            },
        )
        // Dismissing clears both flags. The submenu is shifted 200 dp right and 36 dp up from its
        // default placement.
        OxDropdownMenu(
            expanded = isParentHovered.value || isChildHovered.value,
            onDismissRequest = {
                isParentHovered.value = false
                isChildHovered.value = false
            },
            modifier = Modifier.hoverable(childInteraction),
            offset = DpOffset(200.dp, (-36).dp),
        ) {
            // Children receive the top menu's onDismiss unchanged.
            OxContextMenuEntries(element.children, onDismiss)
        }
    }
}

/**
 * A 16 dp icon with no content description, followed by a zero-width spacer.
 */
@Composable
internal fun applyAiIcon() {
    Icon(
        painter = painterResource(Res.drawable.ai_fuction),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
    )
    Spacer(Modifier.width(0.dp))
}

/** Keeps the pointer events on the open menu from reaching what lies under it. */
@Suppress("FunctionName")
internal fun OxContextMenuOxShowPopupClosure1x2x1x1(): suspend AwaitPointerEventScope.() -> Unit = {
    while (true) {
        // The loop ends only when the pointer-input coroutine is cancelled. Consuming each change
        // marks it as handled for every handler that runs after this one.
        awaitPointerEvent().changes.forEach { it.consume() }
    }
}
