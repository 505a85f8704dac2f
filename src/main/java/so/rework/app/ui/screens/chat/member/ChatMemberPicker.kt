/*
 * Member picker layout: a search field, optional tabs that switch between newly chosen and
 * existing members, the list of those members, an organization chart pane when expanded, and
 * Cancel and OK buttons. The search text lives in local state and is forwarded to the component on
 * each change, while the member lists come from the component's flows. OK is enabled only once at
 * least one new member is chosen.
 */
package so.rework.app.ui.screens.chat.member

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.contacts.picker.organizationchart.DefaultOrganizationChartPickerComponent
import so.rework.app.ui.screens.contacts.picker.organizationchart.OrganizationChartPickerView

@Composable
fun ChatMemberPicker(
    component: ChatMemberPickerComponent,
    expanded: Boolean,
    changeExpandedState: (Boolean) -> Unit,
    title: String,
    showExistMembers: Boolean = true,
    onCreateClicked: () -> Unit,
    onDismiss: () -> Unit,
) {
    val newMembers by component.newMembers.collectAsState()
    val existMembers by component.existMembers.collectAsState()
    // The keyword and tab survive recomposition but are lost when the picker leaves composition.
    var keyword by remember { mutableStateOf("") }
    var tab by remember { mutableStateOf(ChatCreateuserPickerTab.NEW) }
    // Scope for the suspending onSelected call; it is cancelled when the picker leaves
    // composition.
    val scope = rememberCoroutineScope()

    Column(modifier = Modifier.fillMaxSize().padding(12.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = title, modifier = Modifier.weight(1f))
            // The button only asks the caller to flip expanded, since the caller owns that state.
            TextButton(onClick = { changeExpandedState(!expanded) }) {
                Text(if (expanded) "<" else ">")
            }
        }
        Row(modifier = Modifier.weight(1f).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                OutlinedTextField(
                    value = keyword,
                    onValueChange = {
                        keyword = it
                        component.onSearchChanged(it)
                    },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Without existing members, the tabs are hidden and the new members are always
                // shown.
                if (showExistMembers) {
                    // The tab index is the enum ordinal, so the tabs follow the enum's entry
                    // order.
                    TabRow(selectedTabIndex = tab.ordinal) {
                        ChatCreateuserPickerTab.entries.forEach { entry ->
                            Tab(selected = tab == entry, onClick = { tab = entry }, text = { Text(entry.title()) })
                        }
                    }
                }
                val shown = if (showExistMembers && tab == ChatCreateuserPickerTab.EXISTS) existMembers else newMembers
                LazyColumn(modifier = Modifier.weight(1f)) {
                    // Emails are the item keys, so they must be unique within the shown list.
                    items(shown, key = { it.email }) { member ->
                        ChatMemberPickerRow(member, checked = true) { checked ->
                            if (checked) {
                                // onSelected suspends, so it runs in the picker's scope, while
                                // unselecting is a plain call.
                                scope.launch { component.onSelected(member) }
                            } else {
                                component.onUnSelected(member)
                            }
                        }
                    }
                }
            }
            // When expanded, the chart pane takes the same weight as the member column, so each
            // gets half the width.
            if (expanded) {
                Box(modifier = Modifier.weight(1f)) {
                    (component.sourcePickerComponent as? DefaultOrganizationChartPickerComponent)?.let {
                        OrganizationChartPickerView(it)
                    } ?: ComposableSingletonsChatMemberPickerKtClosure()
                }
            }
        }
        HorizontalDivider()
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text("Cancel") }
            // OK stays disabled until at least one new member is chosen.
            TextButton(onClick = onCreateClicked, enabled = newMembers.isNotEmpty()) { Text("OK") }
        }
    }
}

@Composable
private fun ChatMemberPickerRow(
    member: ChatMemberEntity,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Tapping the row or the checkbox reports the same toggled value, so the whole row acts as the
    // control.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Column {
            Text(member.name ?: member.email)
            Text(member.email)
        }
    }
}
