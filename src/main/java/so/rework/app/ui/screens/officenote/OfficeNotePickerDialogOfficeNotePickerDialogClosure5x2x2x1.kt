/*
 * Chooses the view for the currently created picker tab by its tab type, calling the view function
 * of the component that tab wraps. Only the spaces tab receives the shared progress flag.
 */
package so.rework.app.ui.screens.officenote

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import com.arkivanov.decompose.Child

import so.rework.app.ui.screens.officenote.OfficeNotePickerComponent.OfficeNoteTab.OfficeNoteDocumentBookmarkTab
import so.rework.app.ui.screens.officenote.OfficeNotePickerComponent.OfficeNoteTab.OfficeNoteMySharesTab
import so.rework.app.ui.screens.officenote.OfficeNotePickerComponent.OfficeNoteTab.OfficeNotePublicSharesTab
import so.rework.app.ui.screens.officenote.OfficeNotePickerComponent.OfficeNoteTab.OfficeNoteSpaceTab
import so.rework.app.ui.screens.officenote.tabs.OfficeNoteDocumentsBookmarkView
import so.rework.app.ui.screens.officenote.tabs.OfficeNoteSharedCompanyComponentView
import so.rework.app.ui.screens.officenote.tabs.OfficeNoteSharedPublicView
import so.rework.app.ui.screens.officenote.tabs.OfficeNoteSpacesView

/**
 * Holds the State itself rather than its value, so the flag is read at composition time and a
 * change recomposes this content.
 */
internal class OfficeNotePickerDialogOfficeNotePickerDialogClosure5x2x2x1(private val isShowProgress: State<Boolean>) :
    @Composable (Child.Created<*, OfficeNotePickerComponent.OfficeNoteTab>) -> Unit {
    @Composable
    override fun invoke(
        it: Child.Created<*, OfficeNotePickerComponent.OfficeNoteTab>,
    ) {
        val component = it.instance
        // Each branch smart-casts the instance, giving access to the wrapped component of that tab
        // type.
        when (component) {
            is OfficeNoteDocumentBookmarkTab -> component.component.OfficeNoteDocumentsBookmarkView()
            is OfficeNoteSpaceTab -> {
                // Reading the value here passes a plain Boolean, so the spaces view gets the flag
                // as of this composition.
                component.component.OfficeNoteSpacesView(isShowProgress.value)
            }

            is OfficeNoteMySharesTab -> component.component.OfficeNoteSharedPublicView()
            is OfficeNotePublicSharesTab -> component.component.OfficeNoteSharedCompanyComponentView()

        }
    }
}
