/*
 * Renders the event editor screen and whichever dialog its component has open. EventEditView reads
 * the component's dialog slot and state flows, draws UserActionDialogView, then EditView with a
 * bottom bar built from the close callback and those states, and finally picks one dialog
 * composable by the type of the active child. EditView keeps a remembered FocusRequester and
 * passes it, with the component and its states, into the content of a padded BoxWithConstraints.
 */
package so.rework.app.ui.screens.calendar.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.arkivanov.decompose.extensions.compose.subscribeAsState

import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrenceComponent
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.CustomRecurrencePicker
import so.rework.app.ui.screens.calendar.editor.section.note.EventNoteComponent
import so.rework.app.ui.screens.calendar.editor.section.note.EventNoteEditorDialog
import so.rework.app.ui.screens.contacts.picker.ContactPickerComponent
import so.rework.app.ui.screens.contacts.picker.ContactPickerDialog
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.OverlayAwareEffect

@Composable
fun EventEditView(
    component: EventEditComponent,
    onCloseRequest: () -> Unit,
) {
    // subscribeAsState turns the dialog slot into Compose state, so this function recomposes
    // whenever a dialog opens or closes.
    val dialogNavigation by component.dialog.subscribeAsState()
    // These State holders are handed to the bottom bar content as they are, not read here.
    val moreOptions = component.moreOptionVisibility.collectAsState()
    val isChanged = component.isChanged.collectAsState()
    val isMeeting = component.isMeeting.collectAsState()

    UserActionDialogView(component)

    EditView(
        component = component,
        bottomBarContent = {
            BottomAppBar(
                modifier = Modifier.height(78.dp),
                containerColor = RendaVanTheme.colorScheme.dialogButtonsBackground,
                tonalElevation = 0.dp,
                content = EventEditViewEventEditViewClosure1x1(
                    onCloseRequest,
                    moreOptions,
                    component,
                    isMeeting,
                    isChanged,
                ),
            )
        },
    )

    val dialogChild = dialogNavigation.child
    // The effect receives true whenever any dialog child exists, even one whose type matches no
    // branch below.
    OverlayAwareEffect(dialogChild != null)
    // Only these three component types draw a dialog; no child, or any other type, draws nothing.
    when (val dialog = dialogChild?.instance) {
        is EventNoteComponent -> EventNoteEditorDialog(dialog)
        is ContactPickerComponent -> ContactPickerDialog(dialog)
        is CustomRecurrenceComponent -> CustomRecurrencePicker(dialog)
        else -> Unit
    }
}

@Composable
fun EditView(
    component: EventEditComponent,
    bottomBarContent: @Composable (() -> Unit) = ComposableSingletonsEventEditViewKtClosure2,
) {
    val moreOptions = component.moreOptionVisibility.collectAsState()
    val attachmentSupport = component.attachmentSupport.collectAsState()

    // remember keeps one FocusRequester across recompositions, so the content always gets the same
    // instance.
    val requester = remember { FocusRequester() }

    // Padding comes before background in the chain, so the content colour fills only the area left
    // after the bottom bar's inset.
    Scaffold(
        modifier = Modifier,
        bottomBar = bottomBarContent,
        containerColor = RendaVanTheme.colorScheme.mainContainerBackground
    ) { padding ->
        BoxWithConstraints(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .background(RendaVanTheme.colorScheme.mainContentsBackground),
            content = EventEditViewEditViewClosure1x1(requester, component, moreOptions, attachmentSupport),
        )
    }
}
