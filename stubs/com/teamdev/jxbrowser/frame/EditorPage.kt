// Stand-in for the bundled mail editor page (resources://js/mailEditor/tinyMCE_desktop.html, part of the maker's web
// assets, which are not in this repository), as the JxBrowser stand-in runs it: the parts of a message body the
// program sets and reads through the page's window functions, with the body as text the user can type into.

package com.teamdev.jxbrowser.frame

import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.js.JsAccessible
import com.teamdev.jxbrowser.js.JsObject
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Entities

/**
 * The mail editor page of one frame. Like the page, it starts once the program's inject callback has put its native
 * object (`NineNative`) on the window, then tells it `onReady()`. Its window answers the functions the program calls:
 * the body (`setNBody`/`getNBody`, `setData`/`getData`, which hold the signature block as on the page), the signature,
 * the quoted header and body, and the changed,
 * spell-check, direction and dark-mode states; `getImageList` lists the body's images. The body is shown as text the
 * user edits ([text], [type]); the signature and the quoted text are written into the frame below it. Scripts run on
 * the editor itself (commands, selection) and the calls that only style the page change nothing here.
 */
internal class EditorPage(private val frame: Frame, private val url: String) : Page {
    private val worker = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "editor-page").apply { isDaemon = true } }
    private val lock = Any()

    @Volatile
    private var started = false

    @Volatile
    private var injecting: JsObject? = null

    private var body = ""
    private var signature: String? = null
    private var quotedHeader: String? = null
    private var quotedBody: String? = null
    private var bodyChanged = false
    private var spellCheck = false
    private var rightToLeft = false
    private var darkMode = false

    private val _text = MutableStateFlow("")

    /** The body as the text the user sees and edits. */
    val text: StateFlow<String> = _text.asStateFlow()

    override fun window(): JsObject = injecting ?: JsObject(::call)

    override fun start(inject: InjectJsCallback) {
        if (started) return
        started = true
        worker.execute {
            val window = JsObject(::call)
            injecting = window
            try {
                inject.on(InjectJsCallback.Params(frame))
            } finally {
                injecting = null
            }
            render()
            val native = window.property("NineNative") ?: return@execute
            val onReady = native.javaClass.methods.firstOrNull {
                it.name == "onReady" && it.parameterCount == 0 && it.isAnnotationPresent(JsAccessible::class.java)
            } ?: return@execute
            try {
                onReady.invoke(native)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun run(script: String) = Unit

    override fun close() {
        worker.shutdownNow()
    }

    /** What the user typed: the body becomes that text. */
    fun type(typed: String) {
        synchronized(lock) {
            body = typed.split("\n").joinToString("") { line -> if (line.isEmpty()) "<div><br></div>" else "<div>${Entities.escape(line)}</div>" }
            bodyChanged = true
            _text.value = typed
        }
    }

    private fun call(name: String, arguments: List<Any?>): Any? {
        val answer = synchronized(lock) { answer(name, arguments) }
        render()
        return answer
    }

    private fun answer(name: String, arguments: List<Any?>): Any? {
        val first = arguments.firstOrNull()
        when (name) {
            "getNBody" -> return bodyWithSignature()
            "setNBody" -> setBody(first as? String)
            "isNBodyChanged" -> return bodyChanged
            "getData" -> {
                val html = bodyWithSignature() + quotedHeader.orEmpty() + quotedBody.orEmpty()
                return if (first == true) "<html><body>$html</body></html>" else html
            }
            "setData" -> {
                signature = null
                quotedHeader = null
                quotedBody = null
                setBody(first as? String)
            }
            "hasSignature" -> return !signature.isNullOrEmpty()
            "getSignature" -> return signature
            "setSignature" -> signature = first as? String
            "removeSignature" -> signature = null
            "hasQuotedHeader" -> return !quotedHeader.isNullOrEmpty()
            "getQuotedHeader" -> return quotedHeader
            "setQuotedHeader" -> quotedHeader = first as? String
            "removeQuotedHeader" -> quotedHeader = null
            "hasQuotedBody" -> return !quotedBody.isNullOrEmpty()
            "getQuotedBody" -> return quotedBody
            "setQuotedBody" -> quotedBody = first as? String
            "removeQuotedBody" -> quotedBody = null
            "isQuotedChanged" -> return false
            "resetChangedState" -> bodyChanged = false
            "getSpellCheckState" -> return spellCheck
            "setSpellCheckState" -> spellCheck = first == true
            "isDirRTL" -> return rightToLeft
            "setDirRTL" -> rightToLeft = first == true
            "isDarkMode" -> return darkMode
            "setDarkMode" -> darkMode = first == true
            "getImageList" -> return imageList(localOnly = first == true)
        }
        return null
    }

    /** As on the page, a body given with its signature block (a reopened draft) shows that block below the text. */
    private fun setBody(html: String?) {
        body = html.orEmpty()
        if (body.contains(SIGNATURE_ID)) {
            val fragment = Jsoup.parseBodyFragment(body)
            fragment.getElementById(SIGNATURE_ID)?.let { block ->
                signature = block.html()
                block.remove()
                body = fragment.body().html()
            }
        }
        _text.value = FrameContent("", body).text
    }

    /** The body as the page gives it: the text, then the signature block (the page keeps the signature in the body). */
    private fun bodyWithSignature(): String =
        body + signature?.takeIf { it.isNotEmpty() }?.let { "<div id=\"$SIGNATURE_ID\" class=\"signature_editor\">$it</div>" }.orEmpty()

    /** The body's images as the page lists them (src, width, height, mimetype); local ones are the program's own. */
    private fun imageList(localOnly: Boolean): String {
        val images = JSONArray()
        Jsoup.parse(body).select("img[src]").forEach { image ->
            val source = image.attr("src")
            if (localOnly && !source.startsWith("resources://")) return@forEach
            val item = JSONObject().put("src", source)
            image.attr("width").toIntOrNull()?.let { item.put("width", it.toString()) }
            image.attr("height").toIntOrNull()?.let { item.put("height", it.toString()) }
            if (source.endsWith(".gif", ignoreCase = true)) item.put("mimetype", "image/gif")
            images.put(item)
        }
        return images.toString()
    }

    /** Writes what shows below the body into the frame: the signature, then the quoted header and body. */
    private fun render() {
        val document = Document.createShell("")
        synchronized(lock) {
            listOfNotNull(signature, quotedHeader, quotedBody).forEach { document.body().appendElement("div").append(Jsoup.parse(it).body().html()) }
        }
        frame.render(url, document.outerHtml())
    }

    companion object {
        const val ADDRESS = "resources://js/mailEditor/tinyMCE_desktop.html"
        private const val SIGNATURE_ID = "signature-x"
    }
}
