// Stand-in for JxBrowser (com.teamdev.jxbrowser.view.compose): the members this program calls.

package com.teamdev.jxbrowser.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowScope
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.frame.EditorPage
import com.teamdev.jxbrowser.frame.FrameContent
import com.teamdev.jxbrowser.frame.ThreadPage
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions

/**
 * Shows what the browser's main frame holds as plain text: the text of its HTML, or the
 * address it loaded when it was given no HTML; the mail editor page's body as a text field; under each message of the
 * thread page, its attachments with "Save" and "Open", and "Edit" under a draft. Nothing is dragged or dropped in it.
 */
@Composable
fun WindowScope.BrowserView(
    browser: Browser,
    modifier: Modifier = Modifier,
    dragAndDropOptions: DragAndDropOptions = DragAndDropOptions()
) {
    BrowserText(browser, modifier)
}

@Composable
@JvmName("BrowserViewInWindow")
fun BrowserView(
    windowScope: WindowScope,
    browser: Browser,
    modifier: Modifier = Modifier,
    dragAndDropOptions: DragAndDropOptions = DragAndDropOptions()
) {
    BrowserText(browser, modifier)
}

@Composable
private fun BrowserText(browser: Browser, modifier: Modifier) {
    val content by browser.frameContent.collectAsState()
    Box(modifier.verticalScroll(rememberScrollState())) {
        val editor = content.page as? EditorPage
        val thread = content.page as? ThreadPage
        if (editor != null) EditorText(editor, content) else if (thread != null) ThreadText(thread) else BasicText(content.text)
    }
}

/** The thread page: each part's text, then its files as rows whose "Save" and "Open", and a draft's "Edit", run the page's calls to the program. */
@Composable
private fun ThreadText(thread: ThreadPage) {
    val parts by thread.parts.collectAsState()
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        parts.forEach { part ->
            BasicText(part.text)
            part.draftId?.let { BasicText("Edit", Modifier.clickable { thread.editDraft(it) }) }
            part.files.forEach { file ->
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    BasicText(file.name)
                    BasicText("Save", Modifier.clickable { thread.download(file) })
                    BasicText("Open", Modifier.clickable { thread.open(file) })
                }
            }
        }
    }
}

/** The mail editor page: its body as a text field the user types into, then what the page shows below it (signature, quote). */
@Composable
private fun EditorText(editor: EditorPage, content: FrameContent) {
    val text by editor.text.collectAsState()
    var value by remember(editor) { mutableStateOf(TextFieldValue(text)) }
    LaunchedEffect(text) {
        if (value.text != text) value = TextFieldValue(text, TextRange(text.length))
    }
    Column(Modifier.fillMaxWidth().padding(8.dp)) {
        BasicTextField(
            value = value,
            onValueChange = {
                value = it
                if (it.text != text) editor.type(it.text)
            },
            modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 48.dp),
        )
        if (content.html.isNotBlank()) BasicText(content.text)
    }
}
