/*
 * Declares an abstract scope for dropdown panels, where subclasses supply the anchor and sizing
 * modifiers and the concrete popup composable fixes default styling and forwards everything to a
 * shared implementation. A caller tags its field with menuAnchor, sizes the panel with
 * exposedDropdownSize, then shows it through OxDropdownPopup, which keeps no state of its own
 * because scroll position lives in the passed ScrollState.
 */
package so.rework.app.ui.components.dropdowns

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

/**
 * Scope for themed, scrollable dropdown menu panels. [OxDropdownPopup]
 * delegates rendering to the default popup implementation.
 */
abstract class OxDropdownPopupMenuBoxScope {
    /**
     * Left abstract, so each subclass decides how the modified element is tied to the popup.
     */
    abstract fun Modifier.menuAnchor(): Modifier

    /**
     * Sizes the popup panel to the width of the anchor field when
     * [matchTextFieldWidth] is true.
     */
    abstract fun Modifier.exposedDropdownSize(matchTextFieldWidth: Boolean = true): Modifier

    /**
     * Defaults give a 280dp maximum content height, 8dp vertical padding and corners, and a
     * focusable popup. The scroll state is remembered per call site unless a caller supplies one.
     */
    @Composable
    fun OxDropdownPopup(
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        modifier: Modifier = Modifier,
        contentMaxHeight: Dp = 280.dp,
        contentPadding: PaddingValues = PaddingValues(vertical = 8.dp),
        shape: Shape = RoundedCornerShape(8.dp),
        tonalElevation: Dp = 0.dp,
        shadowElevation: Dp = 8.dp,
        offset: DpOffset = DpOffset.Zero,
        scrollState: ScrollState = rememberScrollState(),
        scrollbarVisible: Boolean = true,
        properties: PopupProperties = PopupProperties(focusable = true),
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // Arguments go by position, so their order must match the callee's parameter list.
        // contentMaxHeight and the two elevations share the Dp type and would swap silently
        // without a compile error.
        OxDropdownPopupMenuDefaultImpl(
            expanded,
            onDismissRequest,
            modifier,
            contentMaxHeight,
            contentPadding,
            shape,
            offset,
            tonalElevation,
            shadowElevation,
            scrollState,
            scrollbarVisible,
            properties,
            content,
        )
    }
}
