// Stand-in for JxBrowser (com.teamdev.jxbrowser.view.compose): the members this program calls.

package com.teamdev.jxbrowser.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.WindowScope
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions

/**
 * Shows what the browser's main frame holds as plain text: the text of its HTML, or the
 * address it loaded when it was given no HTML. Nothing is dragged or dropped in it.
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
        BasicText(content.text)
    }
}
