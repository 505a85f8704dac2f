/*
 * Applies a user's selection gesture on the contact at index and then records that contact as the
 * anchor for the next gesture. Single selection toggles that one contact's checked state. Multiple
 * selection checks every contact between the anchor and index in the shown list. Selection state
 * lives in the toolbar component's checked list.
 */
package so.rework.app.ui.screens.contacts.list.personal

import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.People

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.screens.contacts.list.personal.extension.toContact

internal class DefaultPersonalContactListComponentOnMultiSelectionClosure(private val type: SelectionType, private val owner: DefaultPersonalContactListComponent, private val index: Int, private val contact: People) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (type) {
            SelectionType.Multiple -> {
                // find range
                val last = owner.lastUserSelectContact ?: return
                val currentContacts = owner._viewContactList.value.toList()
                val lastIndex = currentContacts.indexOfFirst { it.id == last.id }
                // The anchor is no longer in the shown list, for example after a reload or search,
                // so nothing is selected and the anchor is left unchanged.
                if (lastIndex == -1) {
                    return
                }

                // The range is inclusive in either direction. For example, index 7 with anchor 3
                // walks rows 3 to 7, which is five contacts. index must be a valid position in
                // currentContacts or the lookup throws.
                val startIndex = index.coerceAtMost(lastIndex)
                val endIndex = index.coerceAtLeast(lastIndex)

                val items = mutableListOf<Contact>()

                for (i in startIndex..endIndex) {
                    val current = currentContacts[i]
                    val contactItem = current.toContact()
                    // Contacts that are already checked are skipped, so the range never adds
                    // duplicates to the checked list.
                    val isChecked = owner.toolbarComponent.checkedItemList.value.any { it.id == contactItem.id }
                    if (!isChecked) {
                        items.add(contactItem)
                    }
                }

                val currentCheckedItemList = owner.toolbarComponent.checkedItemList.value.toMutableList()
                currentCheckedItemList.addAll(items)
                owner.toolbarComponent.updateMultiSelection(currentCheckedItemList)

            }
            SelectionType.Single -> {
                val isChecked = owner.toolbarComponent.checkedItemList.value.any { it.id == contact.id }
                owner.updateCheckState(!isChecked, contact)
            }
        }

        owner.lastUserSelectContact = contact
    }
}
