// Stand-in for JxBrowser (com.teamdev.jxbrowser.frame): the members this program calls.

package com.teamdev.jxbrowser.frame

import com.teamdev.jxbrowser.ObjectClosedException
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.dom.Document
import java.util.Base64
import java.util.Optional
import java.util.function.Consumer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jsoup.Jsoup

/** What a frame shows: the address it loaded, the HTML it was given and the page stand-in running there, if any. */
internal data class FrameContent(val url: String, val html: String, val page: Page? = null) {
    val text: String by lazy {
        if (html.isBlank()) url else textOf(html)
    }

    private fun textOf(html: String): String {
        val body = Jsoup.parse(html).body()
        body.select("br").forEach { it.after("\n") }
        body.select("p, div, li, tr, h1, h2, h3, h4, h5, h6, blockquote, pre").forEach { it.appendText("\n") }
        return body.wholeText().replace(Regex("\n{3,}"), "\n\n").trim()
    }
}

/**
 * A browser's frame. It keeps what it loads; no JavaScript runs and there is no DOM,
 * so scripts evaluate to null and no document is present.
 */
class Frame internal constructor(private val browser: Browser) {
    private val _content = MutableStateFlow(FrameContent("", ""))
    internal val content: StateFlow<FrameContent> = _content.asStateFlow()

    internal val text: String
        get() = _content.value.text

    /** The page stand-in (thread page, mail editor page), while this frame shows such a page. */
    internal var page: Page? = null
        private set

    internal fun show(url: String, html: String) {
        page?.close()
        page = when (url) {
            ThreadPage.ADDRESS -> ThreadPage(this, url)
            EditorPage.ADDRESS -> EditorPage(this, url)
            else -> null
        }
        _content.value = FrameContent(url, html, page)
    }

    internal fun render(url: String, html: String) {
        if (_content.value.url == url) _content.value = _content.value.copy(html = html)
    }

    fun loadHtml(html: String) {
        checkOpen()
        val data = Base64.getEncoder().encodeToString(html.toByteArray(Charsets.UTF_8))
        browser.navigation().load("data:text/html;charset=utf-8;base64,$data", html)
    }

    fun hasSelection(): Boolean {
        checkOpen()
        return false
    }

    fun selectionAsText(): String {
        checkOpen()
        return ""
    }

    fun selectionAsHtml(): String {
        checkOpen()
        return ""
    }

    fun document(): Optional<Document> {
        checkOpen()
        return Optional.empty()
    }

    @JvmName("executeJavaScriptTyped")
    @Suppress("UNCHECKED_CAST")
    fun <T> executeJavaScript(javaScript: String): T? {
        checkOpen()
        return toPage(javaScript) as T?
    }

    fun executeJavaScript(javaScript: String): Nothing? {
        checkOpen()
        toPage(javaScript)
        return null
    }

    @JvmName("executeJavaScriptTyped")
    @Suppress("UNCHECKED_CAST")
    fun <T> executeJavaScript(javaScript: String, callback: Consumer<T?>) {
        // The callback runs here, before this returns, unlike JxBrowser, which runs the script
        // asynchronously.
        checkOpen()
        callback.accept(toPage(javaScript) as T?)
    }

    fun executeJavaScript(javaScript: String, callback: Consumer<Any?>) {
        checkOpen()
        callback.accept(toPage(javaScript))
    }

    /** Hands a script to the page stand-in when this frame shows one: "window" gives its window, a call runs there. */
    private fun toPage(javaScript: String): Any? {
        val page = page ?: return null
        if (javaScript.trim() == "window") return page.window()
        page.run(javaScript)
        return null
    }

    private fun checkOpen() {
        if (browser.isClosed) throw ObjectClosedException("Frame is closed")
    }
}
