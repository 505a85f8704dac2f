// Stand-in for the bundled thread page (resources://threads/index.html, part of the maker's web assets, which are
// not in this repository), as the JxBrowser stand-in runs it: what that page does with the calls the program makes on
// window.webObj, written into the frame as HTML (shown as text by the browser view stand-in).

package com.teamdev.jxbrowser.frame

import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.js.JsAccessible
import com.teamdev.jxbrowser.js.JsObject
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * The thread page of one frame. Like the page, it starts once the program's inject callback has put its native
 * object (`NineNative`) on the window, then tells it `onReady()`; `setThread`, `addEmail`, `insertEmail`,
 * `deleteEmail`, `notifyEmailChanged` and `clearThread` change the messages it shows (sender, date, subject, body and
 * attachments), and it asks the native object for each body and its attachments with `getBody(emailId, null)`. It keeps
 * what it shows as [parts], each message with its files listed under it; [download] and [open] pass a file's ids back
 * to the native object's `download` and `open`, and [editDraft] a draft's id to its `editDraft`, as the page's buttons
 * do. Its work runs on a thread of its own, as a page's scripts run apart from the program. Other calls the page takes
 * (settings, language, highlight) change nothing it shows.
 */
internal class ThreadPage(private val frame: Frame, private val url: String) : Page {
    private val worker = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "thread-page").apply { isDaemon = true } }
    private val messages = mutableListOf<JSONObject>()
    private val bodies = mutableMapOf<String, String>()
    private val _parts = MutableStateFlow<List<Part>>(emptyList())

    /** What the page shows, part by part: the subject, then each message with its files. */
    val parts: StateFlow<List<Part>> = _parts.asStateFlow()

    /** A file of a message as the page lists it: the message's and the attachment's ids it passes back, and its name. */
    data class Attachment(val emailId: String, val attachmentId: String, val name: String)

    /** A part of the page: its text, the files listed under it and, for a draft (`isDraft`), its id that "Edit" passes back. */
    data class Part(val text: String, val files: List<Attachment> = emptyList(), val draftId: String? = null)

    @Volatile
    private var started = false

    @Volatile
    private var injecting: JsObject? = null
    private var native: Any? = null

    /** The window object a script named "window" gets: the one being set up while the page starts, else a new handle. */
    override fun window(): JsObject = injecting ?: JsObject()

    override fun start(inject: InjectJsCallback) {
        if (started) return
        started = true
        worker.execute {
            val window = JsObject()
            injecting = window
            try {
                inject.on(InjectJsCallback.Params(frame))
            } finally {
                injecting = null
            }
            native = window.property("NineNative")
            callNative("onReady")
        }
    }

    override fun run(script: String) {
        val call = callPattern.find(script) ?: return
        val method = call.groupValues[1]
        val arguments = arguments(call.groupValues[2])
        worker.execute { apply(method, arguments) }
    }

    override fun close() {
        worker.shutdownNow()
    }

    /** The page's save button of [file]: the native object's `download`. */
    fun download(file: Attachment) = call("download", file.emailId, file.attachmentId)

    /** The page's open button of [file]: the native object's `open`. */
    fun open(file: Attachment) = call("open", file.emailId, file.attachmentId)

    /** The page's edit button of a draft: the native object's `editDraft`. */
    fun editDraft(emailId: String) = call("editDraft", emailId)

    private fun call(name: String, vararg arguments: String) {
        if (!worker.isShutdown) worker.execute { callNative(name, *arguments) }
    }

    private fun apply(method: String, arguments: List<String?>) {
        when (method) {
            "setThread" -> {
                val data = arguments.firstOrNull()?.let(::JSONObject) ?: return
                messages.clear()
                bodies.clear()
                data.optJSONArray("messages")?.let { array -> (0 until array.length()).forEach { messages.add(array.getJSONObject(it)) } }
                render()
                messages.map { it.optString("id") }.forEach(::loadBody)
            }

            "addEmail", "insertEmail" -> {
                val message = arguments.firstOrNull()?.let(::JSONObject) ?: return
                val after = messages.indexOfFirst { it.optString("id") == arguments.getOrNull(1) }
                if (after >= 0) messages.add(after + 1, message) else messages.add(message)
                changed(message.optString("id"), message)
            }

            "deleteEmail" -> {
                val ids = arguments.firstOrNull()?.let { if (it.startsWith("[")) JSONArray(it).map { id -> id.toString() } else listOf(it) } ?: return
                messages.removeAll { it.optString("id") in ids }
                render()
            }

            "notifyEmailChanged" -> {
                val id = arguments.getOrNull(0) ?: return
                val change = arguments.getOrNull(1)?.let(::JSONObject) ?: return
                val message = messages.firstOrNull { it.optString("id") == id } ?: return
                change.keySet().filter { it != "body" }.forEach { message.put(it, change.get(it)) }
                changed(id, change)
            }

            "clearThread" -> {
                messages.clear()
                bodies.clear()
                render()
            }
        }
    }

    /** Takes the body [change] carries, or asks the native object for it. */
    private fun changed(id: String, change: JSONObject) {
        val body = change.optJSONObject("body")?.optString("rawHTML")
        if (body != null) {
            bodies[id] = unescape(body)
            render()
        } else {
            render()
            loadBody(id)
        }
    }

    private fun loadBody(id: String) {
        val answer = JSONObject(callNative("getBody", id, null) as? String ?: return)
        answer.optJSONArray("attachments")?.let { files -> messages.firstOrNull { it.optString("id") == id }?.put("attachments", files) }
        answer.optString("body", "").takeIf { it.isNotEmpty() }?.let { bodies[id] = it }
        render()
    }

    private fun render() {
        val document = Document.createShell("")
        val body = document.body()
        val parts = mutableListOf<Part>()
        messages.firstOrNull()?.optString("subject")?.let { parts.add(Part(textOf(body.appendElement("h1").text(it).outerHtml()))) }
        for (message in messages) {
            val id = message.optString("id")
            val item = body.appendElement("div")
            val from = message.optJSONObject("fromAddr")
            val name = unescape(from?.optString("name").orEmpty())
            val email = from?.optString("email").orEmpty()
            item.appendElement("p").text(if (name.isBlank() || name == email) email else "$name <$email>")
            val date = message.optString("formattedDate").takeIf { it.isNotBlank() && it != "null" }
                ?: DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(message.optLong("date")))
            item.appendElement("p").text(date)
            val html = bodies[id]
            if (html != null) {
                item.appendElement("div").append(Jsoup.parse(html).body().html())
            } else {
                item.appendElement("div").text(message.optString("snippet").takeIf { it != "null" }.orEmpty())
            }
            val attachments = message.optJSONArray("attachments") ?: JSONArray()
            val files = (0 until attachments.length()).map { attachments.getJSONObject(it) }.map { Attachment(id, it.optString("id"), it.optString("name")) }
            parts.add(Part(textOf(item.outerHtml()), files, id.takeIf { message.optBoolean("isDraft") }))
            if (files.isNotEmpty()) item.appendElement("p").text("Attachments: " + files.joinToString(", ") { it.name })
            body.appendElement("hr")
        }
        _parts.value = parts
        frame.render(url, document.outerHtml())
    }

    private fun callNative(name: String, vararg arguments: Any?): Any? {
        val target = native ?: return null
        val method = target.javaClass.methods.firstOrNull {
            it.name == name && it.parameterCount == arguments.size && it.isAnnotationPresent(JsAccessible::class.java)
        } ?: return null
        return try {
            method.invoke(target, *arguments)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        const val ADDRESS = "resources://threads/index.html"

        private val callPattern = Regex("""^\s*window\.webObj\.(\w+)\((.*)\)\s*;?\s*$""", RegexOption.DOT_MATCHES_ALL)
        private val namedArgument = Regex("""^[A-Za-z_]\w*\s*=\s*""")

        /** The arguments of a script call: quoted strings (', " or `) unescaped, null as null, anything else as written. */
        fun arguments(text: String): List<String?> {
            val found = mutableListOf<String?>()
            var index = 0
            while (index < text.length) {
                while (index < text.length && (text[index].isWhitespace() || text[index] == ',')) index++
                if (index >= text.length) break
                namedArgument.find(text.substring(index))?.let { index += it.value.length }
                val quote = text[index]
                if (quote == '\'' || quote == '"' || quote == '`') {
                    val value = StringBuilder()
                    index++
                    while (index < text.length && text[index] != quote) {
                        if (text[index] == '\\' && index + 1 < text.length) {
                            index++
                            when (val next = text[index]) {
                                'n' -> value.append('\n')
                                'r' -> value.append('\r')
                                't' -> value.append('\t')
                                'u' -> {
                                    value.append(text.substring(index + 1, index + 5).toInt(16).toChar())
                                    index += 4
                                }
                                else -> value.append(next)
                            }
                        } else {
                            value.append(text[index])
                        }
                        index++
                    }
                    index++
                    found.add(value.toString())
                } else {
                    val end = text.indexOf(',', index).let { if (it < 0) text.length else it }
                    val token = text.substring(index, end).trim()
                    found.add(if (token == "null") null else token)
                    index = end
                }
            }
            return found
        }

        private fun textOf(html: String): String = FrameContent("", html).text

        /** Undoes the backslash escaping the program puts on names and pushed bodies (`escape(true)`). */
        private fun unescape(text: String): String = text.replace(Regex("""\\(.)""")) { it.groupValues[1] }
    }
}
