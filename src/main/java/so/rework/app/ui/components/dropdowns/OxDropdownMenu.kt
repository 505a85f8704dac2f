/*
 * Two themed wrappers around Material 3 DropdownMenu that set the app's menu background and put
 * the items in a padded column. OxDropdownMenu fixes the shape and shadow and can pin a height.
 * The internal default implementation takes all other styling from its caller and caps the height
 * instead.
 */
package so.rework.app.ui.components.dropdowns

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

import so.rework.app.extension.runIf
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Corners and shadow are both fixed at 8 dp. When height is given it sets an exact height, not a
 * maximum, so shorter content leaves empty space. The elvis fallback only satisfies the type
 * checker, since runIf is given height != null as its condition.
 */
@Composable
fun OxDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    height: Dp? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier.runIf(height != null) { height(height ?: Dp.Unspecified) },
        offset = offset,
        shape = RoundedCornerShape(8.dp),
        containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
        shadowElevation = 8.dp,
    ) {
        // contentPadding surrounds all items together, not each item.
        Column(modifier = Modifier.padding(contentPadding), content = content)
    }
}

/**
 * Height is capped at contentMaxHeight, and the given scrollState is passed to the menu so a
 * caller can read or drive its scrolling; when none is passed, one is remembered at this call.
 */
@Composable
internal fun OxDropdownPopupMenuDefaultImpl(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier,
    contentMaxHeight: Dp,
    contentPadding: PaddingValues,
    shape: Shape,
    offset: DpOffset,
    tonalElevation: Dp,
    shadowElevation: Dp,
    scrollState: ScrollState = rememberScrollState(),
    scrollbarVisible: Boolean,
    properties: PopupProperties,
    content: @Composable ColumnScope.() -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier.heightIn(max = contentMaxHeight),
        offset = offset,
        scrollState = scrollState,
        properties = properties,
        shape = shape,
        containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
        tonalElevation = tonalElevation,
        shadowElevation = shadowElevation,
    ) {
        Column(modifier = Modifier.padding(contentPadding), content = content)
    }
}
