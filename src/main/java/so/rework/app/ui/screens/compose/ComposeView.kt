/*
 * Lays out the desktop mail composer: an action bar, the sender, the To, Cc and Bcc recipient
 * fields, the subject, attachments and share links, the editor toolbar and the editor, with file
 * drag-and-drop over the whole window. Every control reads state flows from the ComposeComponent
 * and calls its methods, so the component holds all draft state. The view keeps only transient UI
 * state, such as whether a drag is over it or a menu is open. Dialogs, the progress overlay and
 * snackbars are drawn on top from component state.
 */
package so.rework.app.ui.screens.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.awtTransferable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.material3.SnackbarDuration
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.direct_cloud
import app.rendavan.desktop.desktop.generated.resources.discard
import app.rendavan.desktop.desktop.generated.resources.more_options
import app.rendavan.desktop.desktop.generated.resources.office_note
import app.rendavan.desktop.desktop.generated.resources.save
import app.rendavan.desktop.desktop.generated.resources.send
import app.rendavan.desktop.desktop.generated.resources.subject
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.ScheduleSendPermission
import java.awt.FileDialog
import java.awt.Frame
import java.awt.datatransfer.DataFlavor
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.extension.dashedBorder
import so.rework.app.ui.components.buttons.OxButton
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.dialogs.OxErrorDialog
import so.rework.app.ui.components.dialogs.OxProgressDialog
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.edittext.OxTextField
import so.rework.app.ui.components.recipient.OxRecipientTextField
import so.rework.app.ui.components.snackbar.OxSnackbarHostState
import so.rework.app.ui.dropdrop.DropTarget
import so.rework.app.ui.screens.attachments.AttachmentDialogSlotView
import so.rework.app.ui.screens.attachments.AttachmentSource
import so.rework.app.ui.screens.attachments.AttachmentsView
import so.rework.app.ui.screens.attachments.AttachmentsViewType
import so.rework.app.ui.screens.attachments.ShareLinkAttachmentView
import so.rework.app.ui.screens.base.ToastEffect
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.compose.component.editor.OkEditorComponent
import so.rework.app.ui.screens.compose.component.editor.OxOkEditor
import so.rework.app.ui.screens.compose.component.options.MessageOptionDialog
import so.rework.app.ui.screens.compose.component.toolbar.OxEditorToolbarView
import so.rework.app.ui.screens.officenote.OfficeNotePickerComponent
import so.rework.app.ui.screens.officenote.OfficeNotePickerDialog
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun ComposeView(component: ComposeComponent) {
    // A coroutine scope tied to this composition, used for the toast effect and the suspending
    // image move.
    val scope = rememberCoroutineScope()
    // Remembered so the snackbar host survives recomposition.
    val snackbarHostState = remember { OxSnackbarHostState() }
    val isShowBcc by component.isShowBcc.collectAsState()
    val currentAccount by component.currentAccount.collectAsState()
    val sendMailDialog by component.sendMailDialog.collectAsState()
    val loadingDialog by component.loadingDialog.collectAsState()
    val dialogSlot by component.dialog.subscribeAsState()
    val attachments by component.attachments.collectAsState()
    // True while a file drag hovers over the window; it drives the drop overlay below.
    var dragging by remember { mutableStateOf(false) }
    // Rebuilt only when the component changes, so it keeps writing to the same dragging state.
    val dropTarget = remember(component) {
        object : DragAndDropTarget {
            override fun onDrop(event: DragAndDropEvent): Boolean {
                // Cleared first, so the overlay goes away even if the drop is refused.
                dragging = false
                // Only a Java file list is accepted, and anything else makes the drop fail with
                // false. The element type stays unchecked, so onFileDrop receives a List<*>.
                val files = event.awtTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*> ?: return false
                // The drop's result comes from the component, so a refused file set reports a
                // failed drop.
                return component.onFileDrop(files, DropTarget.Attachment)
            }

            override fun onEntered(event: DragAndDropEvent) {
                dragging = true
            }

            override fun onExited(event: DragAndDropEvent) {
                dragging = false
            }

            /**
             * Also cleared here, for a drag that ends without an exit event.
             */
            override fun onEnded(event: DragAndDropEvent) {
                dragging = false
            }
        }
    }

    ToastEffect(component, scope, snackbarHostState)

    // Drags are accepted only when they carry a file list, so text and other drags never reach the
    // target.
    Box(
        Modifier.fillMaxSize().dragAndDropTarget(
            shouldStartDragAndDrop = { it.awtTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) },
            target = dropTarget,
        )
    ) {
        Column(Modifier.fillMaxSize()) {
            TopActionBarView(component)
            HorizontalDivider()
            FromView(component)
            // Submitted text goes to typingTo. The Bcc button is offered only while the Bcc field
            // is hidden, and showInputBcc reveals the field.
            OxRecipientTextField(
                label = "To",
                state = component.toChipTextFieldState,
                account = currentAccount,
                onSearch = component::searchContact,
                onSubmit = component::typingTo,
                onChipClick = { component.onAddressClick(it.address) },
                trailing = if (isShowBcc) null else { { TextButton(onClick = { component.showInputBcc() }) { Text("Bcc") } } },
            )
            // Cc has no trailing button and is always shown.
            OxRecipientTextField(
                label = "Cc",
                state = component.ccChipTextFieldState,
                account = currentAccount,
                onSearch = component::searchContact,
                onSubmit = component::typingCc,
                onChipClick = { component.onAddressClick(it.address) },
            )
            // Once isShowBcc is true, this field replaces the button on the To row.
            if (isShowBcc) {
                OxRecipientTextField(
                    label = "Bcc",
                    state = component.bccChipTextFieldState,
                    account = currentAccount,
                    onSearch = component::searchContact,
                    onSubmit = component::typingBcc,
                    onChipClick = { component.onAddressClick(it.address) },
                )
            }
            SubjectView(component)
            // Inline attachments are left out of this list. Moving an image into the body
            // suspends, so it is launched in this view's scope, and the second lambda argument is
            // ignored.
            AttachmentsView(
                component,
                attachments.filterNot { it.isInline },
                ScreenType(windowClass = AppWindowClass.Compose),
                viewType = AttachmentsViewType.Compose,
                attachAsLink = component::onAttachAsLink,
                remove = component::removeAttachment,
                moveImageToMessageBody = { attachment, _ -> scope.launch { component.moveImageToMessageBody(attachment) } },
            )
            // Links get their own list, with open, download and remove actions.
            ShareLinkAttachmentView(component, AttachmentsViewType.Compose, component::onOpenLink, component::onDownloadLink, component::onRemoveLink)
            HorizontalDivider()
            OxEditorToolbarView(component.editorToolbarComponent)
            // The editor takes all the height left by the fields above it. Nothing is drawn here
            // when the editor component is not an OkEditorComponent.
            Box(Modifier.fillMaxWidth().weight(1f)) {
                val editor = component.editorComponent
                if (editor is OkEditorComponent) {
                    OxOkEditor(editor, Modifier.fillMaxSize())
                }
            }
        }

        // Drawn after the column in the same Box, so the overlay sits over the form while a drag
        // hovers.
        if (dragging) {
            Box(
                Modifier.fillMaxSize().padding(16.dp).dashedBorder(RendaVanTheme.colorScheme.primaryHighlight, 2.dp, 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("Drop files to attach", style = RendaVanTheme.typography.titleMedium)
            }
        }

        // Dismisses the current snackbar after 10 seconds for Long and 4 seconds for any other
        // timed duration. Indefinite ones stay until dismissed elsewhere. The effect is keyed on
        // the data, so each new snackbar restarts the timer.
        snackbarHostState.currentSnackbarData?.let { data ->
            LaunchedEffect(data) {
                if (data.duration != SnackbarDuration.Indefinite) {
                    delay(if (data.duration == SnackbarDuration.Long) 10_000L else 4_000L)
                    data.dismiss()
                }
            }
            // Pinned to the bottom centre over the form.
            Box(Modifier.align(Alignment.BottomCenter)) {
                ComposableSingletonsComposeViewKtClosure(data)
            }
        }
    }

    UserActionDialogView(component)

    // Shown only while the error's time is positive; accepting it calls dismissErrorDialog.
    if (sendMailDialog.time > 0L) {
        OxErrorDialog(error = sendMailDialog, onAccept = { component.dismissErrorDialog() })
    }

    // The progress dialog appears while the loading state carries info, and a missing title shows
    // as empty text.
    val loadingInfo = loadingDialog.info
    if (loadingInfo != null) {
        OxProgressDialog(title = loadingInfo.title?.toValue().orEmpty())
    }

    // Only the message option and office note children of the dialog slot are drawn here; any
    // other child, or none, draws nothing.
    when (val child = dialogSlot.child?.instance) {
        is DefaultComposeComponent.MessageOptionDialogChild -> MessageOptionDialog(child.options, onDismiss = { child.onDismissClicked() })
        is OfficeNotePickerComponent -> OfficeNotePickerDialog(child)
        else -> Unit
    }

    // Attachment dialogs come from their own slot view.
    AttachmentDialogSlotView(component)
}

/**
 * The composer's action bar: send, send later (where the account allows it), attach (files, or a DirectCloud
 * file where it can be used), office note, discard, the draft's saved time, and a menu with the message options,
 * the priority and saving the draft.
 */
@Composable
private fun TopActionBarView(component: ComposeComponent) {
    val scope = rememberCoroutineScope()
    val draftSavedTime by component.draftSavedTime.collectAsState()
    val scheduleSendPermission by component.scheduleSendPermission.collectAsState()
    val supportDirectCloud by component.supportDirectCloud.collectAsState()
    val supportOfficeNote by component.supportOfficeNote.collectAsState()
    // Three menu flags: the attach menu, the overflow menu and its Priority submenu.
    val attachExpanded = remember { mutableStateOf(false) }
    val expanded = remember { mutableStateOf(false) }
    val subexpanded = remember { mutableStateOf(false) }

    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Send runs straight on the component. The suspending actions below are launched in this
        // bar's scope.
        OxButton(onClick = { component.sendMail() }) { Text(stringResource(Res.string.send)) }
        if (scheduleSendPermission == ScheduleSendPermission.Allowed) {
            TextButton(onClick = { scope.launch(block = ComposeViewTopActionBarViewClosure1x2x1(component)) }) { Text("Send later") }
        }
        Box {
            // Without DirectCloud support, a click opens the file dialog at once; with it, a menu
            // offers Files or DirectCloud.
            TextButton(onClick = {
                if (supportDirectCloud) attachExpanded.value = true else attachFiles(component)
            }) {
                ComposableSingletonsComposeViewKtClosure12()
                Text("Attach", Modifier.padding(start = 4.dp))
            }
            // Both items clear attachExpanded before acting, and Files takes the same path as a
            // direct click.
            OxDropdownMenu(expanded = attachExpanded.value, onDismissRequest = { attachExpanded.value = false }) {
                OxDropdownMenuItem(
                    text = "Files",
                    leadingIcon = ComposableSingletonsComposeViewKtClosure12,
                    onClick = {
                        attachExpanded.value = false
                        attachFiles(component)
                    },
                )
                OxDropdownMenuItem(
                    text = stringResource(Res.string.direct_cloud),
                    leadingIcon = ComposableSingletonsComposeViewKtClosure13,
                    onClick = {
                        attachExpanded.value = false
                        component.showCloudPicker(CloudType.DIRECT_CLOUD)
                    },
                )
            }
        }
        if (supportOfficeNote) {
            OxIconButton(onClick = { component.showOfficeNote() }, word = stringResource(Res.string.office_note), icon = ComposableSingletonsComposeViewKtClosure11)
        }
        // Discard is launched as a coroutine, like Send later and Save.
        TextButton(onClick = { scope.launch(block = ComposeViewTopActionBarViewClosure1x6x1(component)) }) {
            Text(stringResource(Res.string.discard))
        }
        // The spacer pushes the saved time and the overflow menu to the right end.
        Spacer(Modifier.weight(1f))
        // The saved time is shown only once it is non-empty, and its tooltip content comes from a
        // shared closure.
        if (draftSavedTime.isNotEmpty()) {
            TooltipBox(
                positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                tooltip = ComposableSingletonsComposeViewKtClosure10,
                state = rememberTooltipState(),
            ) {
                Text(draftSavedTime, style = RendaVanTheme.typography.bodySmall)
            }
        }
        Box {
            OxIconButton(onClick = { expanded.value = true }) {
                Icon(Icons.Filled.MoreVert, contentDescription = stringResource(Res.string.more_options))
            }
            OxDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                OxDropdownMenuItem(
                    text = "Options",
                    onClick = {
                        expanded.value = false
                        component.showMessageOptionDialog()
                    },
                )
                // The Priority submenu sits in its own Box so it is anchored to that item. Its
                // content closure receives the scope and both menu flags.
                Box {
                    OxDropdownMenuItem(
                        text = "Priority",
                        leadingIcon = ComposableSingletonsComposeViewKtClosure14,
                        trailingIcon = ComposableSingletonsComposeViewKtClosure2,
                        onClick = { subexpanded.value = true },
                    )
                    OxDropdownMenu(
                        expanded = subexpanded.value,
                        onDismissRequest = { subexpanded.value = false },
                        content = ComposeViewTopActionBarViewClosure1x8x3x1x4(component, scope, subexpanded, expanded),
                    )
                }
                // Save closes the menu, then launches the draft save.
                OxDropdownMenuItem(
                    text = stringResource(Res.string.save),
                    onClick = {
                        expanded.value = false
                        scope.launch(block = ComposeViewTopActionBarViewClosure1x8x3x2x1(component))
                    },
                )
            }
        }
    }
}

/** The sender: the account or send-as address the message goes out from, picked from a menu when there are more. */
@Composable
private fun FromView(component: ComposeComponent) {
    val fromAddress by component.fromAddress.collectAsState()
    val sendMailAsList by component.allSendMailAsList.collectAsState()
    var expanded by remember { mutableStateOf(false) }

    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        // A minimum width of 64 dp lines this label up with the Subject label.
        Text("From", Modifier.widthIn(min = 64.dp), style = RendaVanTheme.typography.bodyMedium, maxLines = 1, softWrap = false)
        Box {
            // The menu opens only when there is more than one send-as choice; with one or none,
            // the click leaves it closed.
            TextButton(onClick = { expanded = sendMailAsList.size > 1 }) { Text(fromAddress, maxLines = 1) }
            OxDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // Each entry shows the send-as name, empty when null, above its address. Choosing
                // it closes the menu and passes the whole entry to onAccountSendMailAsChange.
                sendMailAsList.forEach { item ->
                    OxDropdownMenuItem(
                        text = item.sendMailAs.name.orEmpty(),
                        secondaryText = item.sendMailAs.emailAddress,
                        onClick = {
                            expanded = false
                            component.onAccountSendMailAsChange(item)
                        },
                    )
                }
            }
        }
    }
}

/** The subject line. */
@Composable
private fun SubjectView(component: ComposeComponent) {
    val uiReady by component.uiReady.collectAsState()
    // The local text is read again from component.subject each time uiReady changes, so when
    // uiReady flips the field starts over from the component's subject. Between changes, typing
    // updates both the local state and the component.
    var subject by remember(uiReady) { mutableStateOf(component.subject) }
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(Res.string.subject),
            Modifier.widthIn(min = 64.dp),
            style = RendaVanTheme.typography.bodyMedium,
            maxLines = 1,
            softWrap = false,
        )
        OxTextField(
            value = subject,
            onValueChange = {
                subject = it
                component.updateSubject(it)
            },
            singleLine = true,
            textStyle = RendaVanTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Does nothing when the dialog is cancelled or nothing is chosen. Otherwise all chosen paths go to
 * attachOrGenerateLink as one AttachmentSource.Paths.
 */
private fun attachFiles(component: ComposeComponent) {
    pickFiles()?.let { component.attachOrGenerateLink(AttachmentSource.Paths(it)) }
}

/**
 * Shows the AWT file dialog with no parent frame and multiple selection. A LOAD dialog made
 * visible is modal, so this call blocks until the dialog closes.
 */
private fun pickFiles(): List<java.nio.file.Path>? {
    val dialog = FileDialog(null as Frame?, "Attach files", FileDialog.LOAD)
    dialog.isMultipleMode = true
    dialog.isVisible = true
    // A missing file array and an empty one both return null, so callers see a single no-selection
    // value.
    val files: Array<File> = dialog.files ?: return null
    return files.map { it.toPath() }.ifEmpty { null }
}
