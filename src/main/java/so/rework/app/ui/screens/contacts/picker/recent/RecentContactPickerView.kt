/*
 * Renders a picker over recent contacts by collecting five state flows from the component, so any
 * change recomposes the view. If the shown list is empty, a placeholder appears; otherwise the
 * contacts are listed with checkboxes. Ticking a checkbox and clicking a row both call
 * component.onCheckItem, so the component owns the checked set and this view only reflects it.
 */
package so.rework.app.ui.screens.contacts.picker.recent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.enter_search_keyword
import app.rendavan.desktop.desktop.generated.resources.no_search
import app.rendavan.desktop.desktop.generated.resources.no_search_title

import so.rework.app.ui.components.column.OxScrollableLazyColumn
import so.rework.app.ui.screens.contacts.list.component.ContactEmptyView
import so.rework.app.ui.screens.contacts.list.component.ContactListContainer

@Composable
fun RecentContactPickerView(component: DefaultRecentContactPickerComponent) {
    val contactList by component.viewContactList.collectAsState()
    val keyword by component.keyword.collectAsState()
    val checkedItems by component.checkedItems.collectAsState()
    val disabledEmails by component.disabledEmails.collectAsState()
    val selectedEmailAddresses by component.selectedEmailAddresses.collectAsState()

    ContactListContainer(Modifier, false) {
        if (contactList.isEmpty()) {
            // An empty keyword shows the prompt to enter one, while a non-empty keyword with no
            // matches shows the no-result title.
            ContactEmptyView(
                message = if (keyword.isEmpty()) stringResource(Res.string.enter_search_keyword) else stringResource(
                    Res.string.no_search_title
                ),
                icon = painterResource(Res.drawable.no_search),
                iconTint = Color(0xFFAAAAAA),
                textByTop = true
            )
        } else {
            // A row click toggles by sending the inverse of the address's current membership in
            // checkedItems, so an already checked address is sent as false. The checkbox callback
            // instead forwards the state the checkbox reports.
            RecentContactListView(
                contactList = contactList,
                disabledEmails = disabledEmails,
                selectedEmailAddresses = selectedEmailAddresses,
                onCheckedChange = { isSelected, emailName, emailAddress ->
                    component.onCheckItem(isSelected, emailName, emailAddress)
                },
                isChecked = { email ->
                    checkedItems.contains(email)
                },
                onClickItem = {
                    val emailAddress = it.email
                    component.onCheckItem(
                        !checkedItems.contains(emailAddress),
                        it.name,
                        emailAddress
                    )
                },
            )
        }
    }
}

/**
 * Holds no checked state of its own and asks isChecked for each row. If callers omit the defaults,
 * every row shows unchecked and checkbox changes are ignored.
 */
@Composable
fun RecentContactListView(
    contactList: List<RecentContact>,
    disabledEmails: List<String>,
    selectedEmailAddresses: List<String>,
    onClickItem: (RecentContact) -> Unit,
    isChecked: (String) -> Boolean = { false },
    onCheckedChange: (isCheck: Boolean, emailName: String, address: String) -> Unit = { _, _, _ -> }
) {
    // Remembered across recompositions, so the scroll position survives updates to the list.
    val listState = rememberLazyListState()

    OxScrollableLazyColumn(
        modifier = Modifier.fillMaxSize()
            .padding(top = 8.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Each row is keyed by the contact value itself, so Compose needs these values to be
        // distinct within the list.
        items(
            count = contactList.size,
            key = { contactList[it] }
        ) { index ->
            val contact = contactList[index]
            // A null email is looked up as an empty string.
            val isCheckedItem = isChecked(contactList[index].email.orEmpty())
            RecentContactItemView(
                contact = contact,
                disabledEmails = disabledEmails,
                selectedEmailAddresses = selectedEmailAddresses,
                onClickItem = onClickItem,
                isChecked = isCheckedItem,
                showCheckbox = true,
                onCheckedChange = onCheckedChange,
            )
        }
    }
}
