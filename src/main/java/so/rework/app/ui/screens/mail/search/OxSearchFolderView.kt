/*
 * Draws the folder picker of the mail search bar: a button that opens a dropdown menu listing
 * folders and favorites. A single remembered boolean, folderExpanded, controls the menu. The
 * button sets it to true, the dropdown box's change callback copies whatever value it reports, and
 * the menu's dismiss callback sets it to false. The same state object is also handed to the button
 * content and the menu content composables.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import so.rework.app.ui.components.buttons.OxButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.screens.base.view.OxSearchBarColors
import so.rework.app.ui.screens.base.view.OxSearchBarDefaults

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OxSearchFolderView(
    folderList: List<NavigationFolder>?,
    favoriteList: List<NavigationFolder>?,
    onSelectFolder: (NavigationFolder) -> Unit,
    selectedFolderName: String?,
    colors: OxSearchBarColors = OxSearchBarDefaults.colors()
) {
    val density = LocalDensity.current
    // Survives recomposition and starts as false, so the menu is closed on first display.
    val folderExpanded = remember { mutableStateOf(false) }
    val folderPickerWidth = remember { mutableStateOf(90.dp) }
    ExposedDropdownMenuBox(
        expanded = folderExpanded.value,
        onExpandedChange = { folderExpanded.value = it },
        modifier = Modifier
            .wrapContentWidth()
            .height(OxSearchBarDefaults.containerHeight)
            // Track the measured width of the folder picker
            .onGloballyPositioned {
                folderPickerWidth.value = with(density) { it.size.width.toDp() }
            }
    ) {
        val dividerColor = OxSearchBarDefaults.colors().dividerColor
        val roundedCorner = 6.dp
        val dividerWidth = 1.dp
        // Order matters here. The clip comes before drawBehind, so the fill follows the rounded
        // start corners. The 1dp padding then insets the button on the start, top and bottom
        // sides, leaving the divider colour visible as a frame on those three sides. The end side
        // has no padding, so no frame shows there.
        val modifier = Modifier
            .widthIn(OxSearchBarDefaults.folderPickerMinWidth, OxSearchBarDefaults.folderPickerMaxWidth)
            .height(OxSearchBarDefaults.containerHeight)
            .menuAnchor()
            .clip(RoundedCornerShape(roundedCorner, Dp.Hairline, Dp.Hairline, roundedCorner))
            .drawBehind { drawRoundRect(color = dividerColor) }
            .padding(start = dividerWidth, top = dividerWidth, bottom = dividerWidth)
        val dropdownButtonContainerColors = ButtonDefaults.buttonColors(
            containerColor = colors.buttonColor,
            contentColor = colors.iconTintColor
        )
        val contentPadding = PaddingValues(start = 16.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
        // Uses the same 6dp start corners as the clip, with square end corners, so the button's
        // own shape lines up with the clipped frame.
        val shape = RoundedCornerShape(roundedCorner, 0.dp, 0.dp, roundedCorner)
        // A click only opens the menu; closing is left to the dismiss callback below.
        OxButton(
            onClick = { folderExpanded.value = true },
            modifier = modifier,
            shape = shape,
            colors = dropdownButtonContainerColors,
            contentPadding = contentPadding
        ) {
            OxSearchFolderButtonContent(selectedFolderName, folderExpanded)
        }
        // Dismissing the menu, for example by tapping outside it, resets the shared state to
        // false.
        OxDropdownMenu(folderExpanded.value, { folderExpanded.value = false }) {
            OxSearchFolderMenuContent(folderList, favoriteList, onSelectFolder, folderExpanded)
        }
    }
}
