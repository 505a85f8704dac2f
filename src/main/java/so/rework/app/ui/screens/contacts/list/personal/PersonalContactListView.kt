/*
 * Shows the personal contact list from the component's state flows as a spinner, an empty view or
 * a lazy list of rows. Row events go back into the component: plain clicks and checks go to
 * single-contact handlers, while clicks or checks that carry a special key go to multi-selection
 * with the row index. The view also scrolls to the top on request and reports the list size so the
 * component can update multi-select mode.
 */
package so.rework.app.ui.screens.contacts.list.personal

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.SpecialKey
import so.rework.app.ui.screens.contacts.list.component.ContactEmptyView
import so.rework.app.ui.screens.contacts.list.component.ContactListContainer
import so.rework.app.ui.screens.contacts.list.personal.component.PersonalContactListItemView

@Composable
fun PersonalContactListView(component: PersonalContactListComponent) {
    val contacts by component.viewContactList.collectAsState()
    val isLoading by component.isLoading.collectAsState()
    val showEmpty by component.showEmptyView.collectAsState()
    val selection by component.toolbarComponent.selection.collectAsState()
    val checked by component.toolbarComponent.checkedItemList.collectAsState()
    val checkMode by component.toolbarComponent.isCheckMode.collectAsState()
    // Kept as a State rather than a delegated value, so each row receives the State object itself.
    val sharedEditable = component.customerContactEditable.collectAsState()
    val scrollTo by component.scrollTo.collectAsState()
    val listState = rememberLazyListState()

    // Keyed on scrollTo: when it turns true, the list jumps to the first item and the flag is
    // cleared. The rerun caused by clearing it finds false and does nothing.
    LaunchedEffect(scrollTo) {
        if (scrollTo) {
            listState.scrollToItem(0)
            component.clearScrollTo()
        }
    }
    // Reruns whenever the number of contacts changes and passes the new count.
    LaunchedEffect(contacts.size) {
        component.updateMultiSelectModeStateFromCheckedList(contacts.size)
    }

    ContactListContainer(Modifier) {
        when {
            // Order matters here. The spinner shows only while loading with no rows, so a reload
            // keeps the existing rows visible. The empty view covers an explicit showEmpty or an
            // empty list.
            isLoading && contacts.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            showEmpty || contacts.isEmpty() -> ContactEmptyView()
            else -> LazyColumn(Modifier.fillMaxSize(), state = listState) {
                // Rows are keyed by contact id, so remembered per-row state, such as an open menu,
                // follows its contact when the list shifts.
                items(contacts.size, key = { contacts[it].id }) { index ->
                    val people = contacts[index]
                    PersonalContactListItemView(
                        contact = people,
                        isSelected = selection?.itemKey() == people.id.toString(),
                        isChecked = checked.any { it.id == people.id },
                        isCheckMode = checkMode,
                        isEditable = true,
                        customerContactEditable = sharedEditable,
                        loadProfilePhoto = component::loadContactPhoto,
                        onCheckedChange = { isChecked, key ->
                            if (key == null) {
                                component.updateCheckState(isChecked, people)
                            } else {
                                component.onMultiSelection(index, people, key.toSelectionType())
                            }
                        },
                        onItemSelected = { key ->
                            if (key == null) {
                                component.onContactSelected(people)
                            } else {
                                component.onMultiSelection(index, people, key.toSelectionType())
                            }
                        },
                        onDuplicate = component::onContactDuplicated,
                        onMoveToSharedContacts = component::onContactMovedToSharedContacts,
                        onDelete = component::onContactDeleted,
                    )
                }
            }
        }
    }
}

/**
 * Shift maps to Multiple, and every other key maps to Single.
 */
private fun SpecialKey.toSelectionType(): SelectionType =
    if (this == SpecialKey.ShiftKey) SelectionType.Multiple else SelectionType.Single
