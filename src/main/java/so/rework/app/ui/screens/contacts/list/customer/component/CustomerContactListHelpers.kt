/*
 * Routes a click on a contact row. Meta sends it to single multi-selection and Shift to multiple
 * selection. A plain row click opens the contact, but in check mode, or when the checkbox itself
 * was hit, it flips that contact's check state instead.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import com.ninefolders.hd3.domain.model.virtual.Contact
import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.SpecialKey
import so.rework.app.ui.screens.contacts.list.customer.CustomerContactListComponent

fun onClickWithSpecialKey(
    specialKey: SpecialKey?,
    component: CustomerContactListComponent,
    index: Int,
    contact: Contact,
    allContacts: List<Contact>,
    isCheckboxClick: Boolean = false,
    click: (Contact) -> Unit
) {
    when (specialKey) {
        SpecialKey.MetaKey -> component.onMultiSelection(index, contact, SelectionType.Single, allContacts)
        SpecialKey.ShiftKey -> component.onMultiSelection(index, contact, SelectionType.Multiple, allContacts)
        else -> {
            val isMultiSelectionEnabled = component.toolbarComponent.isCheckMode.value

            // A checkbox click toggles the check even when check mode is off, and a row click
            // toggles only while check mode is on.
            if (!isCheckboxClick && !isMultiSelectionEnabled) {
                click(contact)
            } else {
                val checkedSet = component.toolbarComponent.checkedItemList.value

                // 체크 상태를 serverId 기준으로 반전한다.
                val isChecked = checkedSet.any { it.serverId == contact.serverId }
                // A Contact with the same serverId counts as checked even if it is not the same
                // object in the set.
                component.updateCheckState(!isChecked, contact)
            }
        }
    }
}
