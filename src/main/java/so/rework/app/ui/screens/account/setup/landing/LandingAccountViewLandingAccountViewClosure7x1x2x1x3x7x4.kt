/*
 * Fills the dropdown's column with one OxDropdownMenuItem per AppConfigId, in list order. A click
 * stores that item as the selection, then sets the expanded flag to false.
 */
package so.rework.app.ui.screens.account.setup.landing

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ninefolders.hd3.domain.restriction.AppConfigId
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/**
 * Dropdown entries for the available app configs; picking one selects it
 * and closes the dropdown.
 */
internal class LandingAccountViewLandingAccountViewClosure7x1x2x1x3x7x4(
    private val appConfigIdsState: State<List<AppConfigId>>,
    private val appConfigIdState: MutableState<AppConfigId?>,
    private val dropdownExpandedState: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Reading the list state here recomposes the items when it changes; an empty list yields
        // no entries.
        appConfigIdsState.value.forEach { item ->
            OxDropdownMenuItem(
                text = item.name,
                onClick = {
                    appConfigIdState.value = item
                    dropdownExpandedState.value = false
                }
            )
        }
    }
}
