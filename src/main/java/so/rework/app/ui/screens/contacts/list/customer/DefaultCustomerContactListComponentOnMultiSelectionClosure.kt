/*
 * Applies a tap on a contact to the toolbar's checked list. Single selection toggles just that
 * contact, while multiple selection checks the whole range between the previously tapped contact
 * and this one. Unless the range step returns early, the tapped contact becomes the anchor for the
 * next range.
 */
package so.rework.app.ui.screens.contacts.list.customer

import com.ninefolders.hd3.domain.model.virtual.Contact

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.SelectionType

internal class DefaultCustomerContactListComponentOnMultiSelectionClosure(
    private val type: SelectionType,
    private val component: DefaultCustomerContactListComponent,
    private val allContacts: List<Contact>,
    private val index: Int,
    private val contact: Contact
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (type) {
            SelectionType.Multiple -> {
                // With no earlier tapped contact, or one no longer in allContacts, nothing is
                // checked, and the early return also leaves the anchor unchanged.
                val lastSelectedContact =
                    component.lastUserSelectContact ?: return
                val lastSelectedIndex =
                    allContacts.indexOfFirst { it.serverId == lastSelectedContact.serverId }
                if (lastSelectedIndex == -1) {
                    return
                }

                // last selection index ~ current selection index
                val startIndex = index.coerceAtMost(lastSelectedIndex)
                val endIndex = index.coerceAtLeast(lastSelectedIndex)
                val targetItems = mutableListOf<Contact>()
                for (i in startIndex..endIndex) {
                    val targetContact = allContacts[i]
                    // Contacts already checked by serverId are skipped, so the range only adds to
                    // the selection and never unchecks anything.
                    val isChecked =
                        component.toolbarComponent.checkedItemList.value.any {
                            it.serverId == targetContact.serverId
                        }
                    if (!isChecked) {
                        targetItems.add(
                            targetContact
                        )
                    }
                }
                val newCheckedList = component.toolbarComponent.checkedItemList.value.toMutableList()
                newCheckedList.addAll(targetItems)
                component.toolbarComponent.updateMultiSelection(newCheckedList)
            }

            SelectionType.Single -> {
                // toggle check
                val isChecked =
                    component.toolbarComponent.checkedItemList.value.any { it.serverId == contact.serverId }
                component.updateCheckState(
                    !isChecked,
                    contact
                )
            }
        }
        component.lastUserSelectContact = contact
    }
}
