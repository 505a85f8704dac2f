/*
 * Declares the state the office-note picker dialog observes and the calls it makes. The tabs are
 * kept in a Decompose child stack whose children are OfficeNoteTab values.
 */
package so.rework.app.ui.screens.officenote

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.officenote.tabs.OfficeNoteDocumentsBookmarkComponent
import so.rework.app.ui.screens.officenote.tabs.OfficeNoteRecentlySpacesComponent
import so.rework.app.ui.screens.officenote.tabs.OfficeNoteSharedCompanyComponent
import so.rework.app.ui.screens.officenote.tabs.OfficeNoteSpacesComponent

interface OfficeNotePickerComponent : DialogComponent {
    val windowTitle: StateFlow<String>
    val selectedTabIdx: StateFlow<Int>
    val selectedItemExist: StateFlow<Boolean>
    val loadStatus: StateFlow<LoadStatus>
    val showProgress: StateFlow<Boolean>
    val childStack: Value<ChildStack<*, OfficeNoteTab>>

    fun getTabIndex(): Int
    fun updateTabIndex(idx: Int)
    fun getTabEntries(): List<StringResource>
    fun onAddItem()

    /**
     * Sealed, so a when over a tab can be exhaustive; each of the four kinds carries the component
     * of its own tab interface.
     */
    sealed class OfficeNoteTab {
        class OfficeNoteDocumentBookmarkTab(val component: OfficeNoteDocumentsBookmarkComponent) : OfficeNoteTab()
        class OfficeNoteSpaceTab(val component: OfficeNoteSpacesComponent) : OfficeNoteTab()
        class OfficeNoteMySharesTab(val component: OfficeNoteRecentlySpacesComponent) : OfficeNoteTab()
        class OfficeNotePublicSharesTab(val component: OfficeNoteSharedCompanyComponent) : OfficeNoteTab()
    }
}
