/*
 * Describes the contact picker dialog's state and actions: title, tabs and selected index, search
 * text, a stack of child components, and calls for tab change, search, dismiss and confirm.
 */
package so.rework.app.ui.screens.contacts.picker

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.screens.base.BaseComponent

interface ContactPickerComponent {
    val onlyOrganization: Boolean
    val windowTitle: StateFlow<String>
    val selectedTabIdx: StateFlow<Int>
    val searchString: StateFlow<String>
    val tabEntries: StateFlow<List<StringResource>>
    val tabIndex: Int
    val childStack: Value<ChildStack<*, BaseComponent>>

    fun updateTabIndex(idx: Int)
    fun onDismissClicked()
    fun onSelectContact()
    fun searchKeyword(search: String)
}
