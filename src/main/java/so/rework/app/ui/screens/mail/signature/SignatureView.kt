/*
 * Draws the signature editor screen: the editor toolbar, the editor's browser as the body, and
 * Import HTML, Cancel and Save buttons. Button actions run as coroutines on a scope tied to this
 * composition and call suspend methods of the component. When the editor is an
 * `OkEditorComponent`, its page file is loaded into its browser each time that file changes.
 * Errors from the component appear through its error dialog.
 */
package so.rework.app.ui.screens.mail.signature

import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.compose.component.editor.OkEditorComponent
import so.rework.app.ui.screens.compose.component.toolbar.OxEditorToolbarView
import so.rework.app.ui.screens.mail.viwer.MessageBody

@Composable
fun SignatureView(component: SignatureComponent) {
    val scope = rememberCoroutineScope()

    (component.editorComponent as? OkEditorComponent)?.let { editor ->
        // The editor page the component names is loaded into its browser; its LoadFinished starts the editor.
        val page by editor.localFile.collectAsState()
        // `LaunchedEffect` restarts whenever `page` changes and loads each new non-null page; a
        // null page loads nothing.
        LaunchedEffect(page) { page?.let { editor.browser.navigation().loadUrl(it) } }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        OxEditorToolbarView(component.editorToolbarComponent)
        // When the editor is not an `OkEditorComponent`, the body receives a null browser.
        MessageBody(
            browser = (component.editorComponent as? OkEditorComponent)?.browser,
            modifier = Modifier.weight(1f).fillMaxWidth(),
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = androidx.compose.ui.Alignment.End),
        ) {
            // The file chooser blocks until closed. Cancelling returns null and imports nothing.
            OutlinedButton(onClick = {
                val path = chooseHtmlFile(component.downloadFolder) ?: return@OutlinedButton
                scope.launch { component.importHtmlFile(path) }
            }) {
                Text("Import HTML")
            }
            OutlinedButton(onClick = { scope.launch { component.setOpen(false) } }) {
                Text("Cancel")
            }
            Button(onClick = {
                scope.launch {
                    // The editor closes only when `onSave` reports true; on false it stays open.
                    if (component.onSave()) component.setOpen(false)
                }
            }) {
                Text("Save")
            }
        }
    }
    // The error dialog is composed after the column, so it is drawn above the editor.
    Box { OxErrorDialogView(component) }
}

/**
 * Opens a modal AWT load dialog starting in `folder`. The filter accepts `.html` and `.htm` in any
 * letter case, so "Sig.HTM" is listed.
 */
private fun chooseHtmlFile(folder: String): String? {
    val dialog = FileDialog(null as Frame?, "Import HTML", FileDialog.LOAD)
    dialog.directory = folder
    dialog.setFilenameFilter { _, name -> name.endsWith(".html", true) || name.endsWith(".htm", true) }
    dialog.isVisible = true
    // A null file name means the dialog was cancelled. Otherwise the chosen directory and file
    // name are joined into one path.
    val file = dialog.file ?: return null
    return File(dialog.directory, file).path
}
