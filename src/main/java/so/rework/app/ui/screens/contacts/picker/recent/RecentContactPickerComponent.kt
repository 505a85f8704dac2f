/*
 * Read-only flows and a check callback for the recent-contacts picker UI: the search keyword,
 * visible contacts, and the checked, selected and disabled address lists.
 */
package so.rework.app.ui.screens.contacts.picker.recent

interface RecentContactPickerComponent {
    val keyword: kotlinx.coroutines.flow.StateFlow<String>
    val viewContactList: kotlinx.coroutines.flow.StateFlow<List<RecentContact>>
    val selectedEmailAddresses: kotlinx.coroutines.flow.StateFlow<List<String>>
    val disabledEmails: kotlinx.coroutines.flow.StateFlow<List<String>>
    val checkedItems: kotlinx.coroutines.flow.StateFlow<List<String>>

    fun onCheckItem(check: Boolean, name: String?, email: String?)
}
