/*
 * Builds the language and region settings screen as a padded, scrollable column with one wrapping
 * row inside it. The component's language, date format and time format flows are read as Compose
 * state. Remembered open/closed flags for the date and time format menus sit beside them. All of
 * these go to a separate closure object, which lays out the row's items, so this function only
 * gathers state and sets spacing.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.column.OxScrollableColumn

@Composable
fun GeneralLanguageRegionView(component: GeneralLanguageRegionComponent) {
    val language = component.language.collectAsState().value

    // remember keeps each menu flag across recompositions; without it every recomposition would
    // reset the menus to closed.
    val showDateFormat = remember { mutableStateOf(false) }
    // Unlike language, which is read once as a plain value, the format options are passed on as
    // State objects so the closure reads their current value itself.
    val dateFormatOption = component.dateFormatOption.collectAsState()
    val showTimeFormat = remember { mutableStateOf(false) }
    val timeFormatOption = component.timeFormatOption.collectAsState()

    OxScrollableColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // maxItemsInEachRow = 2 wraps the items into rows of at most two, spaced 8dp apart
        // horizontally and 4dp vertically.
        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            maxItemsInEachRow = 2,
            content = GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1(
                component,
                language,
                showDateFormat,
                dateFormatOption,
                showTimeFormat,
                timeFormatOption
            )
        )
    }
}
