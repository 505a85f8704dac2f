/*
 * Classifies an event note as HTML or plain text and publishes both the note and the flag to the
 * component. For HTML, it then creates a browser on the main dispatcher and loads the note into
 * its main frame.
 */
package so.rework.app.ui.screens.calendar.details.section.note

import app.rendavan.desktop.webview.WebViewEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Matches only an opening tag with one of the listed names. The word boundary stops "<brand" from
 * counting as br.
 */
private val HTML_TAG = Regex("<\\s*(html|body|div|p|br|span|table|a|b|i|u|font|ul|ol|li)\\b", RegexOption.IGNORE_CASE)

// Loads the note: HTML goes into a browser of the engine, plain text is shown as it is.
internal class DefaultEventNoteViewComponentClosure(
    private val eventNote: String,
    private val component: DefaultEventNoteViewComponent,
    private val engine: WebViewEngine,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isHtml = HTML_TAG.containsMatchIn(eventNote)
        component._note.value = eventNote
        component._isHtml.value = isHtml
        if (isHtml) {
            withContext(Dispatchers.Main) {
                // If the engine returns no browser, nothing is loaded and component.browser keeps
                // its previous value.
                val browser = engine.newBrowser() ?: return@withContext
                component.browser = browser
                browser.mainFrame().ifPresent { it.loadHtml(eventNote) }
            }
        }
    }
}
