/*
 * Draws one tab per page and marks the tab whose page equals the selected one. Clicking a tab
 * passes its page back to the caller, who holds the selection state.
 */
package so.rework.app.ui.screens.settings

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.tabs.OxTab
import so.rework.app.ui.components.tabs.OxTabRow

@Composable
fun SettingTabRow(
    list: List<SettingPage>,
    selected: SettingPage?,
    onTabSelected: (SettingPage) -> Unit,
) {
    OxTabRow(
        fixedSize = false,
        selectedPos = list.indexOfFirst { selected == it }.coerceAtLeast(0)
    ) {
        list.forEachIndexed { index, page ->
            val selectedTab = selected == page
            OxTab(
                title = stringResource(page.screen.stringRes),
                selected = selectedTab,
                onClick = { onTabSelected(page) }
            )
        }
    }
}
