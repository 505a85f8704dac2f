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

internal class OfficeNotePickerDialogOfficeNotePickerDialogClosure5x2x2x1(private val isShowProgress: State<Boolean>) :
    @Composable (Child.Created<*, OfficeNotePickerComponent.OfficeNoteTab>, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        it: Child.Created<*, OfficeNotePickerComponent.OfficeNoteTab>,
        composer: Composer,
        defaultSegment: Int
    ) {
        val component = it.instance
        when (component) {
            is OfficeNoteDocumentBookmarkTab -> so.rework.app.ui.screens.officenote.tabs.OfficeNoteDocumentsBookmarkView()
            is OfficeNoteSpaceTab -> {
                so.rework.app.ui.screens.officenote.tabs.OfficeNoteSpacesView(isShowProgress.value)
            }

            is OfficeNoteMySharesTab -> so.rework.app.ui.screens.officenote.tabs.OfficeNoteSharedPublicView()
            is OfficeNotePublicSharesTab -> component.component.OfficeNoteSharedCompanyComponentView()

        }
    }
}
