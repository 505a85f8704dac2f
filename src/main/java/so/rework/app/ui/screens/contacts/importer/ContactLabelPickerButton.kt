/*
 * Renders an outlined button that opens an exposed dropdown of contact labels and reports a picked
 * label through onLabelChange. Labels come from the component's flow when one is given, otherwise
 * from a fixed Loading state. The number of loaded labels sets the menu's height. The local
 * expanded flag is shared by the dropdown box, its dismiss handler and the menu content's onClose
 * callback.
 */
package so.rework.app.ui.screens.contacts.importer

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

@Composable
fun ContactLabelPickerButton(
    modifier: Modifier,
    loadingState: Boolean = false,
    selectedLabel: CompanyContactFolderWithLabel?,
    onLabelChange: (CompanyContactFolderWithLabel) -> Unit,
    component: SelectContactLabelComponent? = null,
) {
    // The button's own onClick does nothing, so the menu opens and closes only through
    // ExposedDropdownMenuBox's onExpandedChange, dismissal, or onClose.
    var expanded by remember { mutableStateOf(false) }
    // With no component there is no flow to collect, so labels stay Loading and the height logic
    // treats the menu as empty.
    val labels by component?.labels?.collectAsState()
        ?: remember {
            mutableStateOf(
                CustomerContactLabelState.Loading
            )
        }

    // Calculate total items: one extra entry plus the labels
    val totalItems = remember(labels) {
        when (val state = labels) {
            is CustomerContactLabelState.Success -> {
                // Success counts one extra row on top of the labels, so three labels give four
                // items.
                val folderItems = 1 + state.items.size
                folderItems
            }

            else -> 0
        }
    }

    // Calculate height based on content: 48dp per item + 4dp spacing between items + 16dp vertical padding
    val calculatedHeight = remember(totalItems) {
        // Zero or one item gets a fixed 68dp instead of the per-item formula.
        if (totalItems <= 1) {
            68.dp
        } else {
            val itemHeight = 48.dp
            val spacing = 4.dp
            val verticalPadding = 16.dp
            val totalSpacing = spacing * (totalItems - 1).coerceAtLeast(0)
            val totalItemHeight = itemHeight * totalItems
            // Four items give 16 + 4×48 + 3×4 = 220dp, while six items give 16 + 288 + 20 = 324dp,
            // which is capped to 290dp.
            val totalHeight = verticalPadding + totalItemHeight + totalSpacing
            // Cap at 290dp
            totalHeight.coerceAtMost(290.dp)
        }
    }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it }
    ) {
        OxOutlinedButton(
            onClick = {},
            modifier = modifier
                .fillMaxWidth()
                .menuAnchor(),
            enabled = !loadingState,
            minHeight = 40.dp
        ) {
            ContactLabelButtonContent(
                selectedLabel = selectedLabel,
                expanded = expanded
            )
        }

        OxDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier =
                Modifier
                    .width(432.dp)
                    .height(calculatedHeight),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
            height = calculatedHeight
        ) {
            ContactLabelMenuContent(
                labels = labels,
                component = component,
                onLabelChange = onLabelChange,
                onClose = { expanded = false }
            )
        }
    }
}
