/*
 * Shared layout pieces for settings pages: a scrolling column, label-and-control rows and three
 * kinds of dropdown. The labelled rows split the width between the label and its control. The
 * dropdowns differ in who owns the open state: the caller owns it for SettingDropdownRow, the row
 * itself for SettingChoiceRow, and OxExposedDropdownMenuBox for SettingExposedDropdownMenuBox.
 */
package so.rework.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.dropdowns.OxExposedDropdownMenuBox

/** A scrolling settings page. */
@Composable
fun SettingPageColumn(content: @Composable ColumnScope.() -> Unit) {
    // Padding comes before verticalScroll, so the 16 dp margin stays fixed while the content
    // scrolls inside it.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = content,
    )
}

/** A label on the left and its control on the right. */
@Composable
fun SettingLabeledRow(label: String, content: @Composable () -> Unit) {
    // Equal weights give the label and the control half of the width each, whatever their content.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Box(modifier = Modifier.weight(1f)) { content() }
    }
}

/** A label with a switch. */
@Composable
fun SettingSwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Only the label has a weight, so the switch keeps its own width at the right end.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A labelled exposed dropdown whose anchor and menu are drawn by [content]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingDropdownRow(
    label: String,
    expanded: MutableState<Boolean>,
    content: @Composable ExposedDropdownMenuBoxScope.() -> Unit,
) {
    // The caller owns expanded, so it can close the menu itself, for example after an item is
    // picked.
    SettingLabeledRow(label) {
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { expanded.value = it },
            content = content,
        )
    }
}

/** A label with a button that opens the list of [options] to pick one. */
@Composable
fun <T> SettingChoiceRow(
    label: String,
    options: List<T>,
    selected: T,
    optionName: (T) -> String = { it.toString() },
    onSelect: (T) -> Unit,
) {
    // Remembered per row, so each row's menu opens and closes on its own.
    val expanded = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    SettingLabeledRow(label) {
        Box {
            androidx.compose.material3.OutlinedButton(onClick = { expanded.value = true }) { Text(optionName(selected)) }
            androidx.compose.material3.DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                // Picking an option closes the menu before onSelect runs; the row shows the new
                // choice only once the caller passes it back as selected.
                options.forEach { option ->
                    androidx.compose.material3.DropdownMenuItem(
                        text = { Text(optionName(option)) },
                        onClick = {
                            expanded.value = false
                            onSelect(option)
                        },
                    )
                }
            }
        }
    }
}

/** An [OxExposedDropdownMenuBox] whose entries [menus] draws in the menu's column, given the call that closes the menu. */
@Composable
fun SettingExposedDropdownMenuBox(
    initValue: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    menus: @Composable ColumnScope.(onDismissRequest: () -> Unit) -> Unit,
) {
    // The dismiss call from OxExposedDropdownMenuBox is passed to menus, so an entry can close the
    // menu after it acts.
    OxExposedDropdownMenuBox(modifier = modifier, initValue = initValue) { dismiss -> Column { menus(dismiss) } }
}
