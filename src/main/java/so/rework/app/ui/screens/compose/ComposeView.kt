package so.rework.app.ui.screens.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.windowsizeclass.LocalWindowScope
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.components.dialogs.OxErrorDialog
import so.rework.app.ui.components.dialogs.OxProgressDialog
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.attachments.AttachmentSource
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.compose.component.editor.OkEditorComponent
import so.rework.app.ui.screens.compose.component.toolbar.OxEditorToolbarView
import com.teamdev.jxbrowser.view.compose.BrowserView

@Composable
fun ComposeView(component: ComposeComponent) {
    val uiReady by component.uiReady.collectAsState()
    val isShowBcc by component.isShowBcc.collectAsState()
    val sendMailDialog by component.sendMailDialog.collectAsState()
    val loadingDialog by component.loadingDialog.collectAsState()
    val dialogSlot by component.dialog.subscribeAsState()

    Column(Modifier.fillMaxSize()) {
        ComposeTopActionBar(component)
        HorizontalDivider()
        ComposeFromRow(component)
        RecipientRow("To", component.toChipTextFieldState, component, component::typingTo)
        RecipientRow("Cc", component.ccChipTextFieldState, component, component::typingCc)
        if (isShowBcc) {
            RecipientRow("Bcc", component.bccChipTextFieldState, component, component::typingBcc)
        }
        ComposeSubjectRow(component, uiReady)
        ComposeAttachmentList(component)
        HorizontalDivider()
        OxEditorToolbarView(component.editorToolbarComponent)
        Box(Modifier.fillMaxWidth().weight(1f)) {
            val editor = component.editorComponent
            if (editor is OkEditorComponent) {
                // The editor page the component names is loaded into its browser; its LoadFinished starts the editor.
                val page by editor.localFile.collectAsState()
                LaunchedEffect(page) { page?.let { editor.browser.navigation().loadUrl(it) } }
                BrowserView(
                    windowScope = LocalWindowScope.current,
                    browser = editor.browser,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    UserActionDialogView(component)

    if (sendMailDialog.time > 0L) {
        OxErrorDialog(error = sendMailDialog, onAccept = { component.dismissErrorDialog() })
    }

    val loadingInfo = loadingDialog.info
    if (loadingInfo != null) {
        OxProgressDialog(title = loadingInfo.title?.toValue().orEmpty())
    }

    (dialogSlot.child?.instance as? DefaultComposeComponent.MessageOptionDialogChild)?.let { child ->
        MessageOptionsDialog(child)
    }
}

@Composable
private fun ComposeTopActionBar(component: ComposeComponent) {
    val scope = rememberCoroutineScope()
    val draftSavedTime by component.draftSavedTime.collectAsState()
    val expanded = remember { mutableStateOf(false) }
    val subexpanded = remember { mutableStateOf(false) }

    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        TextButton(onClick = { component.sendMail() }) { Text("Send") }
        TextButton(onClick = { scope.launch(block = ComposeViewTopActionBarViewClosure1x2x1(component)) }) { Text("Send later") }
        TextButton(onClick = { pickFiles()?.let { component.attachOrGenerateLink(AttachmentSource.Paths(it)) } }) { Text("Attach") }
        TextButton(onClick = { component.showMessageOptionDialog() }) { Text("Options") }
        Box {
            TextButton(onClick = { subexpanded.value = true }) { Text("Priority") }
            OxDropdownMenu(expanded = subexpanded.value, onDismissRequest = { subexpanded.value = false }) {
                ComposeViewTopActionBarViewClosure1x8x3x1x4(component, scope, subexpanded, expanded)(this)
            }
        }
        TextButton(onClick = { scope.launch(block = ComposeViewTopActionBarViewClosure1x8x3x2x1(component)) }) { Text("Save") }
        TextButton(onClick = { scope.launch(block = ComposeViewTopActionBarViewClosure1x6x1(component)) }) { Text("Discard") }
        Spacer(Modifier.weight(1f))
        if (draftSavedTime.isNotEmpty()) {
            Text(draftSavedTime, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
private fun ComposeFromRow(component: ComposeComponent) {
    val fromAddress by component.fromAddress.collectAsState()
    val sendMailAsList by component.allSendMailAsList.collectAsState()
    var expanded by remember { mutableStateOf(false) }

    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("From", Modifier.width(56.dp))
        Box {
            TextButton(onClick = { expanded = sendMailAsList.size > 1 }) { Text(fromAddress) }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                sendMailAsList.forEach { item ->
                    DropdownMenuItem(
                        text = { Text("${item.sendMailAs.name} <${item.sendMailAs.emailAddress}>") },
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

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RecipientRow(
    label: String,
    state: OxChipTextFieldState<AddressChip>,
    component: ComposeComponent,
    onTyping: (String) -> Unit,
) {
    var text by remember { mutableStateOf("") }
    var suggestions by remember { mutableStateOf<List<EmailAddressWithPhoto>>(emptyList()) }

    LaunchedEffect(text) {
        delay(200)
        suggestions = component.searchContact(text).orEmpty().take(8)
    }

    fun commit(value: String) {
        if (value.isNotBlank()) onTyping(value.trim().trimEnd(',', ';'))
        text = ""
        suggestions = emptyList()
    }

    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.width(56.dp))
        FlowRow(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            state.chips.forEach { chip ->
                InputChip(
                    selected = false,
                    onClick = { component.onAddressClick(chip.address) },
                    label = { Text(chip.text) },
                    trailingIcon = {
                        Text("×", Modifier.padding(start = 2.dp))
                    },
                    modifier = Modifier.onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown && (event.key == Key.Delete || event.key == Key.Backspace)) {
                            state.removeChip(chip)
                            true
                        } else {
                            false
                        }
                    },
                )
            }
            Box(Modifier.widthIn(min = 160.dp).align(Alignment.CenterVertically)) {
                BasicTextField(
                    value = text,
                    onValueChange = { value ->
                        if (value.endsWith(",") || value.endsWith(";")) commit(value) else text = value
                    },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { commit(text) }),
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown && event.key == Key.Enter) {
                            commit(text)
                            true
                        } else if (event.type == KeyEventType.KeyDown && event.key == Key.Backspace && text.isEmpty() && state.chips.isNotEmpty()) {
                            state.removeChip(state.chips.last())
                            true
                        } else {
                            false
                        }
                    },
                )
                DropdownMenu(expanded = suggestions.isNotEmpty(), onDismissRequest = { suggestions = emptyList() }) {
                    suggestions.forEach { suggestion ->
                        DropdownMenuItem(
                            text = { Text(if (suggestion.name.isNullOrBlank()) suggestion.email else "${suggestion.name} <${suggestion.email}>") },
                            onClick = {
                                commit(if (suggestion.name.isNullOrBlank()) suggestion.email else "\"${suggestion.name}\" <${suggestion.email}>")
                            },
                        )
                    }
                }
            }
        }
        if (label == "To") {
            TextButton(onClick = { component.showInputBcc() }) { Text("Bcc") }
        }
    }
}

@Composable
private fun ComposeSubjectRow(component: ComposeComponent, uiReady: Boolean) {
    var subject by remember(uiReady) { mutableStateOf(component.subject) }
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("Subject", Modifier.width(56.dp))
        BasicTextField(
            value = subject,
            onValueChange = {
                subject = it
                component.updateSubject(it)
            },
            singleLine = true,
            modifier = Modifier.weight(1f).padding(vertical = 8.dp),
        )
    }
}

@Composable
private fun ComposeAttachmentList(component: ComposeComponent) {
    val attachments by component.attachments.collectAsState()
    val links by component.linkAttachments.collectAsState()
    if (attachments.isEmpty() && links.isEmpty()) return

    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)) {
        attachments.filterNot { it.isInline }.forEach { attachment ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${attachment.fileName} (${attachment.size / 1024} KB)", Modifier.weight(1f))
                TextButton(onClick = { component.removeAttachment(attachment) }) { Text("Remove") }
            }
        }
        links.forEach { link ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(link.name.orEmpty(), Modifier.weight(1f))
                TextButton(onClick = { component.onRemoveLink(link) }) { Text("Remove") }
            }
        }
    }
}

@Composable
private fun MessageOptionsDialog(child: DefaultComposeComponent.MessageOptionDialogChild) {
    val options = child.options
    val scope = rememberCoroutineScope()
    val delivery by options.isDeliveryChecked.collectAsState()
    val readReceipt by options.isReadReceiptChecked.collectAsState()

    AlertDialog(
        onDismissRequest = { child.onDismissClicked() },
        confirmButton = { TextButton(onClick = { options.onDismissClicked() }) { Text("OK") } },
        text = {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = delivery, onCheckedChange = { scope.launch { options.setDeliveryCheck(it) } })
                    Text("Request a delivery receipt")
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = readReceipt, onCheckedChange = { scope.launch { options.setReadReceiptCheck(it) } })
                    Text("Request a read receipt")
                }
            }
        },
    )
}

private fun pickFiles(): List<java.nio.file.Path>? {
    val dialog = FileDialog(null as Frame?, "Attach files", FileDialog.LOAD)
    dialog.isMultipleMode = true
    dialog.isVisible = true
    val files: Array<File> = dialog.files ?: return null
    return files.map { it.toPath() }.ifEmpty { null }
}
