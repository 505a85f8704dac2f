/*
 * Connects a desktop compose screen to an HTML rich-text editor page running in an embedded
 * JxBrowser. Kotlin calls named functions on the page's window object, and the page calls back
 * through this object, which is injected as window.NineNative before the page's scripts run.
 * Content setters first store their arguments in init* fields and only push them to the page once
 * isReady is set. onReady, called by the page, then replays that stored state in a fixed order.
 * Images move between the page and Kotlin through two maps: embededImageMap from base64 payload to
 * path, and webImageMap from path to WebImage.
 */
package so.rework.app.ui.screens.compose.component.editor

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.show_message_history
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.locale.AppLanguage
import com.ninefolders.hd3.domain.model.InlineImage
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.js.JsAccessible
import com.teamdev.jxbrowser.js.JsObject
import java.awt.Toolkit
import java.net.URLDecoder
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.jvm.optionals.getOrNull
import org.apache.commons.lang3.StringEscapeUtils
import org.jetbrains.compose.resources.getString
import org.json.JSONArray
import so.rework.app.data.ServiceLocator
import so.rework.app.data.text.HtmlStringSelection
import so.rework.app.ui.model.EditorStyle
import so.rework.app.ui.model.LinkType
import so.rework.app.ui.model.ShortKey
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.compose.component.toolbar.EditorToolbarComponent
import so.rework.app.ui.screens.compose.component.toolbar.EffectAction

/**
 * Implements EditorComponent for the desktop editor. Formatting state, link requests and
 * image-chooser requests that come from the page are passed on to toolbarComponent.
 */
class OkEditorComponent(
    componentContext: ComponentContext,
    val engine: WebViewEngine,
    val toolbarComponent: EditorToolbarComponent,
    val browser: Browser
) : BaseComponent(componentContext), EditorComponent {

    /**
     * Built lazily from ServiceLocator and this component, so the controller is only created the
     * first time something reads it.
     */
    override val controller by lazy { OkEditorBodyController(ServiceLocator, this) }

    private val nfmVendor = ServiceLocator.vendor

    /**
     * Stays false until the page calls onReady. Until then, setters only record their arguments.
     */
    private var isReady = false
    private var isInitContentHTML = true
    private var mSupportInlineImage = true
    /**
     * Holds the page callback name given to openImageChooser. addInlineImage does nothing while it
     * is null, and the value is never cleared, so later insertions reuse it.
     */
    private var mCallbackName: String? = null

    private var isFocusEditor = false
    /**
     * initContent is the draft content used by the setData path. initNBodyContent is the body used
     * by the setNBody path, and the draft path falls back to it when initContent is empty.
     */
    private var initContent = ""
    private var initNBodyContent = ""
    private var initSignature: String? = null
    private var initQuotedHeader: String? = null
    private var initQuotedBody: String? = null
    private var initQuotedEditable = true
    private var initEditableContents = true
    private var initEditableSignature = true
    private var initEditableQuotedHeader = true
    private var initEditableQuotedBody = true
    /**
     * Only read inside onReady, so changing it after the page is ready has no effect on the page.
     */
    private var enableMessageHistoryButton = true
    /**
     * Chooses which branch onReady takes. setContents (before ready) and setData set it to true.
     */
    private var isDraft = false
    private var isFold = false

    /**
     * Null until the init coroutine emits the editor page URL. Observers of localFile see the URL
     * only after quotedButtonText has been loaded.
     */
    private val _localFile = MutableStateFlow<String?>(null)
    val localFile = _localFile.asStateFlow()

    /**
     * Filled asynchronously from resources. baseSetup sends whatever value it holds at that
     * moment, which is empty until the resource string has loaded.
     */
    private var quotedButtonText = ""

    /**
     * When not null, baseSetup serializes it with toJson and sends it to the page as the default
     * style. When null, that step is skipped.
     */
    override var editorStyle: EditorStyle? = null

    init {
        // Runs on the IO dispatcher. The label is fetched before the URL is emitted, because the
        // statements in the coroutine run in sequence.
        coroutineScope.launch(Dispatchers.IO) {
            quotedButtonText = getString(Res.string.show_message_history)

            _localFile.emit("resources://js/mailEditor/tinyMCE_desktop.html")
        }

        // The callback runs when a frame's JavaScript context is created, before page scripts run.
        // It exposes this object as window.NineNative so the page can reach the @JsAccessible
        // methods below.
        browser.set(InjectJsCallback::class.java, InjectJsCallback { params ->
            params.frame().executeJavaScript<JsObject>("window")?.putProperty("NineNative", this)
            InjectJsCallback.Response.proceed()
        })

        // If the lifecycle is already destroyed, the browser is closed right away instead of
        // waiting for an onDestroy callback.
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            browser.close()
        } else {
            lifecycle.subscribe(object : Lifecycle.Callbacks {
                override fun onDestroy() {
                    browser.close()
                }
            })
        }
    }

    /**
     * Returns null when the browser is closed or has no main frame. Otherwise it evaluates
     * "window" and passes that JsObject, which may be null, to call. Exceptions are printed and
     * rethrown, and in that case the window handle is not closed. Callers name the lambda
     * parameter frame, but it is the window object.
     */
    fun <T : Any?> useJavascript(call: (JsObject?) -> T?): T? {
        if (browser.isClosed) return null

        var ret: T? = null

        browser.mainFrame().ifPresent { frame ->
            val window = frame.executeJavaScript<JsObject>("window")
            try {
                ret = call(window)
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }

            window?.close()
        }

        return ret
    }

    /**
     * Works like useJavascript but skips the closed check and the exception handling. It asks the
     * page's getData for the content, with or without the HTML envelope.
     */
    fun getData(withHtmlEnvelope: Boolean): String? {
        var receiveValue: String? = null

        browser.mainFrame().ifPresent { frame ->
            val window = frame.executeJavaScript<JsObject>("window")
            receiveValue = window?.call("getData", withHtmlEnvelope)
            window?.close()
        }

        return receiveValue
    }

    /**
     * Returns the input unchanged, turning null into an empty string. Every value pushed to the
     * page goes through it.
     */
    fun escapeString(html: String?): String {
        return html ?: ""
    }

    /**
     * Also returns the input unchanged with null mapped to an empty string, so getters that use it
     * never return null from this step.
     */
    fun unescapeString(str: String?): String? {
        return str ?: ""
    }

    fun isClosed(): Boolean {
        return browser.isClosed
    }

    fun getImageList(localImageOnly: Boolean): List<InlineImage>? {
        return useJavascript { frame ->
            frame?.call<String?>("getImageList", localImageOnly)
                ?.let { retStr ->
                    val reader = Json.parseToJsonElement(retStr)
                    val infoList: MutableList<InlineImage> = ArrayList()
                    for (json in reader.jsonArray) {
                        val info = InlineImage()
                        val src = json.jsonObject["src"]?.jsonPrimitive?.content
                        val width = json.jsonObject["width"]?.jsonPrimitive?.content
                        val height = json.jsonObject["height"]?.jsonPrimitive?.content
                        val mimetype = json.jsonObject["mimetype"]?.jsonPrimitive?.content

                        if (!src.isNullOrEmpty()) {
                            info.setUri(
                                Uri.parse(
                                    URLDecoder.decode(
                                        src.replace("resources://images/", "resources://images"),
                                        "UTF-8"
                                    )
                                )
                            )
                        }
                        if (!width.isNullOrEmpty()) {
                            info.setWidth(width.toInt())
                        }
                        if (!height.isNullOrEmpty()) {
                            info.setHeight(height.toInt())
                        }
                        // Only the exact string "image/gif" marks the image as a GIF.
                        if (mimetype != null && TextUtils.equals(mimetype, "image/gif")) {
                            info.setGif(true)
                        }
                        infoList.add(info)
                    }
                    infoList
                } ?: emptyList<InlineImage>()
        }
    }

    fun getNBody(): String? {
        return useJavascript { frame ->
            unescapeString(frame?.call<String?>("getNBody"))
        }
    }


    /**
     * The selection is read as both text and HTML before it is deleted. The deletion is wrapped in
     * an undo transaction, so one undo restores it. The page then hands both forms back to
     * copyTextToClipboard.
     */
    fun doCut() {
        val jsCmd = """
            (function() {
                var text = editorMgr.editor.selection.getContent({format: 'text'});
                var html = editorMgr.editor.selection.getContent({format: 'html'});
                editorMgr.editor.undoManager.transact(function() {
                    editorMgr.editor.selection.setContent('');
                });  
                window.NineNative.copyTextToClipboard(text, html);
            })();"""

        browser.mainFrame().getOrNull()?.executeJavaScript<Any>(jsCmd)
    }

    fun doCopy() {
        val jsCmd = """
            (function() {
                var text = editorMgr.editor.selection.getContent({format: 'text'});
                var html = editorMgr.editor.selection.getContent({format: 'html'});
                window.NineNative.copyTextToClipboard(text, html);
            })();"""

        browser.mainFrame().getOrNull()?.executeJavaScript<Any>(jsCmd)
    }

    /**
     * textData is passed through escapeEcmaScript so that quotes and line breaks stay inside the
     * single-quoted literal. The format object chooses HTML or plain-text insertion, and the undo
     * transaction makes the paste one undo step.
     */
    override fun doPaste(textData: String, isHtml: Boolean) {
        val format = if (isHtml) "{format: 'html'}" else "{format: 'text'}"

        val jsCmd = """
            editorMgr.editor.undoManager.transact(function() {
                editorMgr.editor.selection.setContent('${StringEscapeUtils.escapeEcmaScript(textData)}', $format);
            });
        """

        browser.mainFrame().getOrNull()?.executeJavaScript<Any>(jsCmd)
    }

    /**
     * The JSON is escaped the same way. isHtml is written into the script as a bare true or false
     * literal.
     */
    override fun doInsertOfficeNote(officeNoteJsonData: String, isHtml: Boolean) {
        val jsCmd = "window.insertOfficeNote('${StringEscapeUtils.escapeEcmaScript(officeNoteJsonData)}', $isHtml);"
        browser.mainFrame().getOrNull()?.executeJavaScript<Any>(jsCmd)
    }

    override fun addToCustomDictionary(word: String) {
        engine.addToCustomDictionary(word)
    }

    /**
     * Only CmdUp and CmdDown move the cursor, to the editor start and end. Any other key is
     * ignored.
     */
    override fun onShortKey(shortKey: ShortKey) {
        if (shortKey == ShortKey.CmdUp) {
            browser.mainFrame().getOrNull()?.executeJavaScript<Any>("window.setCursorToEditorStart();")
        } else if (shortKey == ShortKey.CmdDown) {
            browser.mainFrame().getOrNull()?.executeJavaScript<Any>("window.setCursorToEditorEnd();")
        }
    }

    /**
     * Values are stored before the ready check so that onReady can replay them in the non-draft
     * path.
     */
    fun setNBody(contents: String, isEditable: Boolean) {
        initNBodyContent = contents
        initEditableContents = isEditable

        if (!isReady) return

        useJavascript { frame ->
            frame?.call<Unit>(
                "setNBody",
                escapeString(initNBodyContent),
                isEditable
            )
        }
    }

    fun isNBodyChanged(): Boolean? {
        return useJavascript { frame ->
            frame?.call<Boolean>("isNBodyChanged")
        }
    }

    fun hasSignature(): Boolean? {
        return useJavascript { frame ->
            frame?.call<Boolean>("hasSignature")
        }
    }

    fun getSignature(): String? {
        return useJavascript { frame ->
            unescapeString(frame?.call<String?>("getSignature"))
        }
    }

    fun setSignature(signature: String?, isEditable: Boolean) {
        initSignature = signature
        initEditableSignature = isEditable

        // A null or empty signature is stored but never sent. So after ready it does not clear an
        // existing signature; removeSignature does that.
        if (!isReady || TextUtils.isEmpty(signature)) return

        useJavascript { frame ->
            frame?.call<Unit>(
                "setSignature",
                escapeString(initSignature),
                isEditable
            )
        }
    }

    fun setTextScale(scale: Float) {
        // TODO: not supported
        LogTimber.v("Not supported - textScale")
    }

    /**
     * Stored for onReady, which applies it last on both of its paths.
     */
    fun setQuotedEditable(editable: Boolean) {
        initQuotedEditable = editable

        if (!isReady) return

        useJavascript { frame ->
            frame?.call<Unit>(
                "setQuotedEditable",
                editable
            )
        }
    }

    fun removeSignature() {
        useJavascript { frame ->
            frame?.call<Unit>("removeSignature")
        }
    }

    fun isQuotedChanged(): Boolean? {
        return useJavascript { frame ->
            frame?.call<Boolean>("isQuotedChanged")
        }
    }

    fun hasQuotedHeader(): Boolean? {
        return useJavascript { frame ->
            frame?.call<Boolean>("hasQuotedHeader")
        }
    }

    fun setQuotedHeader(header: String?, isEditable: Boolean) {
        initQuotedHeader = header
        initEditableQuotedHeader = isEditable

        if (!isReady) return

        // After ready, an empty or null header removes the existing header instead of setting an
        // empty one.
        if (TextUtils.isEmpty(header)) {
            removeQuotedHeader()
        } else {
            useJavascript { frame ->
                frame?.call<Boolean>(
                    "setQuotedHeader",
                    escapeString(initQuotedHeader),
                    isEditable
                )
            }
        }
    }

    /**
     * The stored header is passed as an argument to the page's getQuotedHeader, not only read back
     * from it.
     */
    fun getQuotedHeader(): String? {
        return useJavascript { frame ->
            unescapeString(
                frame?.call<String?>(
                    "getQuotedHeader",
                    escapeString(initQuotedHeader)
                )
            )
        }
    }

    fun removeQuotedHeader() {
        useJavascript { frame -> frame?.call<Unit>("removeQuotedHeader") }
    }

    fun hasQuotedBody(): Boolean? {
        return useJavascript { frame ->
            frame?.call<Boolean>("hasQuotedBody")
        }
    }


    fun setQuotedBody(body: String?, isEditable: Boolean) {
        initQuotedBody = body
        initEditableQuotedBody = isEditable

        if (!isReady) return

        // Same rule as the header: after ready, empty or null removes the quoted body.
        if (TextUtils.isEmpty(body)) {
            removeQuotedBody()
        } else {
            useJavascript { frame ->
                frame?.call<Unit>(
                    "setQuotedBody",
                    escapeString(initQuotedBody),
                    isEditable
                )
            }
        }
    }

    fun getQuotedBody(): String? {
        return useJavascript { frame ->
            unescapeString(frame?.call<String?>("getQuotedBody"))
        }
    }

    fun removeQuotedBody() {
        useJavascript { frame -> frame?.call<Unit>("removeQuotedBody") }
    }

    fun setShowQuotedButtonText(buttonText: String) {
        useJavascript { frame -> frame?.call<Unit>("setShowQuotedButtonText", buttonText) }
    }

    fun removeShowQuotedButton() {
        useJavascript { frame -> frame?.call<Unit>("removeShowQuotedButton") }
    }

    /**
     * Only records the flag. onReady calls skipShowQuotedButton when it is false.
     */
    fun setShowMessageHistoryButton(enable: Boolean) {
        enableMessageHistoryButton = enable
    }

    fun skipShowQuotedButton() {
        useJavascript { frame -> frame?.call<Unit>("skipShowQuotedButton") }
    }

    fun getSpellCheckState(): Boolean? {
        return useJavascript { frame -> frame?.call<Boolean>("getSpellCheckState") }
    }

    fun setSpellCheckState(state: Boolean) {
        useJavascript { frame -> frame?.call<Boolean>("setSpellCheckState", state) }
    }

    fun isDirRTL(): Boolean? {
        return useJavascript { frame -> frame?.call<Boolean>("isDirRTL") }
    }

    fun setDirRTL(isRTL: Boolean) {
        useJavascript { frame -> frame?.call<Unit>("setDirRTL", isRTL) }
    }


    /**
     * contents!! throws on null on both paths. After ready, it replaces the body as editable and
     * ignores isHtml. Before ready, it stores the content and marks a draft, so onReady uses
     * setData instead of setNBody.
     */
    fun setContents(contents: String?, isHtml: Boolean) {
        if (isReady) {
            setNBody(contents!!, true)
        } else {
            initContent = contents!!
            isInitContentHTML = isHtml
            isDraft = true
        }
    }

    @Deprecated("")
    fun setDarkMode(isDarkMode: Boolean) {
        useJavascript { frame -> frame?.call<Unit>("setDarkMode", isDarkMode) }
    }

    fun isDarkMode(): Boolean? {
        return useJavascript { frame -> frame?.call<Boolean>("isDarkMode") }
    }

    /**
     * Stores the content and marks a draft before the ready check. After ready, it turns spell
     * check on when the vendor supports it, then calls the page's setData with true and fold.
     */
    fun setData(contents: String, resetUndoHistory: Boolean, fold: Boolean) {
        initContent = contents
        isDraft = true
        isFold = true

        // Empty content is stored but not sent.
        if (!isReady || TextUtils.isEmpty(initContent)) return

        useJavascript { frame ->
            if (nfmVendor.isSupportSpellChecker()) {
                frame?.call<String>("setSpellCheckState", true)
            }

            frame?.call<String>("setData", escapeString(initContent), true, fold)
        }
    }

    /**
     * Called first by onReady. A failure while building or sending the style, such as one thrown
     * from toJson, is logged so that the rest of onReady still runs.
     */
    fun baseSetup() {
        useJavascript { frame ->
            if (nfmVendor.isSupportSpellChecker()) {
                frame?.call<String>("setSpellCheckState", true)
            }

            frame?.call<String>("setShowQuotedButtonText", quotedButtonText)

            try {
                editorStyle?.let {
                    frame?.call<String?>("setDefaultStyle", it.toJson())
                }
            } catch (e: Exception) {
                LogTimber.wtf(e)
            }
        }
    }

    fun setLanguage(language: AppLanguage) {
        browser.mainFrame().ifPresent { frame ->
            try {
                // The language is interpolated by toString into TinyMCE's I18n setCode. This
                // bypasses useJavascript, so there is no closed-browser check, and the result
                // callback is empty.
                frame.executeJavaScript<Any>("window.tinymce.util.I18n.setCode('$language')") { }
            } catch (e: Exception) {
                LogTimber.wtf(e)
            }
        }
    }

    fun resetUndoHistory(resetTyping: Boolean) {
        useJavascript { frame -> frame?.call<String>("resetUndoHistory", resetTyping) }
    }

    fun resetChangedState() {
        useJavascript { frame -> frame?.call<String>("resetChangedState") }
    }

    /**
     * Called by the page from doCut and doCopy. Null arguments become empty strings, and the
     * selection is set on the system clipboard with no owner to notify.
     */
    @JsAccessible
    fun copyTextToClipboard(text: String?, html: String?) {
        val stringSelection = HtmlStringSelection(text ?: "", html ?: "")
        val systemClipboard = Toolkit.getDefaultToolkit().systemClipboard
        val clipboard = systemClipboard
        clipboard.setContents(stringSelection, null)
    }

    @JsAccessible
    fun onReady() {
        // The flag is set first so that the setters called below get past their isReady guards and
        // actually reach the page.
        isReady = true

        baseSetup()

        if (isDraft) {
            // initContent takes priority. initNBodyContent is used only when initContent is empty,
            // and nothing is sent when both are empty.
            if (!TextUtils.isEmpty(initContent)) {
                setData(initContent, true, isFold)
            } else if (!TextUtils.isEmpty(initNBodyContent)) {
                setData(initNBodyContent, true, isFold)
            }

            if (!enableMessageHistoryButton) {
                skipShowQuotedButton()
            }
        } else {
            setNBody(initNBodyContent, initEditableContents)
            setSignature(initSignature, initEditableSignature)

            if (!enableMessageHistoryButton) {
                skipShowQuotedButton()
            }
            // Quoted parts go in after the body and signature. The undo history is then reset, so
            // the initial content cannot be undone by the user.
            setQuotedHeader(initQuotedHeader, initEditableQuotedHeader)
            setQuotedBody(initQuotedBody, initEditableQuotedBody)
            resetUndoHistory(true)
        }

        initQuotedEditable
        // Applied after both branches, so the stored quoted-editable flag is sent on every ready.
        setQuotedEditable(initQuotedEditable)
    }

    @JsAccessible
    fun getThemeInfo(): String {
        // Returns the fixed string "none" to the page.
        return "none"
    }

    @JsAccessible
    fun formatChanged(name: String?, value: String?) {
        // Names that getResponse does not map are ignored.
        val response = EffectAction.Command.getResponse(name) ?: return

        when (response) {
            EffectAction.Command.BOLD,
            EffectAction.Command.ITALIC,
            EffectAction.Command.UNDERLINE,
            EffectAction.Command.STRIKE,
            EffectAction.Command.NUMBERS,
            EffectAction.Command.BULLET,
            EffectAction.Command.LEFT_ALIGN,
            EffectAction.Command.CENTER_ALIGN,
            EffectAction.Command.RIGHT_ALIGN,
            EffectAction.Command.JUSTIFY_ALIGN,
            EffectAction.Command.LINK,
            EffectAction.Command.QUOTE -> {
                // toBoolean gives true only for "true", ignoring case. Any other value, including
                // null, clears the toolbar state.
                toolbarComponent.selectedToolbar(response, value.toBoolean())
            }

            EffectAction.Command.TEXT_SIZE -> {
                toolbarComponent.updateFontSize(value)
            }

            EffectAction.Command.FONT_STYLE -> {
                toolbarComponent.updateFontStyle(value)
            }

            EffectAction.Command.TEXT_COLOR -> {
                toolbarComponent.updateTextColor(value)
            }

            EffectAction.Command.BG_COLOR -> {
                toolbarComponent.updateBackgroundColor(value)
            }

            // These commands are not format states. If the page reports one of them here,
            // NotImplementedError is thrown back into the page call.
            EffectAction.Command.PICTURE,
            EffectAction.Command.HR,
            EffectAction.Command.CLEAR,
            EffectAction.Command.INDENT_INCREASE,
            EffectAction.Command.INDENT_DECREASE,
            EffectAction.Command.LEFT_TO_RIGHT,
            EffectAction.Command.RIGHT_TO_LEFT,
            EffectAction.Command.COPY,
            EffectAction.Command.CUT,
            EffectAction.Command.PASTE,
            EffectAction.Command.SELECT_ALL,
            EffectAction.Command.CANCEL_SELECT_TEXT,
            EffectAction.Command.ENLARGE_FONT_SIZE,
            EffectAction.Command.REDUCE_FONT_SIZE,
            EffectAction.Command.INCREASE_FONT_SIZE,
            EffectAction.Command.DECREASE_FONT_SIZE,
            EffectAction.Command.IMAGE_LEFT,
            EffectAction.Command.IMAGE_RIGHT,
            EffectAction.Command.IMAGE_CHARACTER,
            EffectAction.Command.CLOSE,
            EffectAction.Command.UNDO,
            EffectAction.Command.REDO,
            EffectAction.Command.DIVIDER,
            EffectAction.Command.INSERT_TABLE-> throw NotImplementedError()
        }
    }

    @JsAccessible
    fun onSelectionChanged(isCollapsed: Boolean) = Unit

    @JsAccessible
    fun onAddRecipients(jsonArray: String?) = Unit

    @JsAccessible
    fun onRemoveRecipients(jsonArray: String?) = Unit

    @JsAccessible
    fun onSetDataEnd() = Unit

    @JsAccessible
    fun closeRecipientsPopup() = Unit

    @JsAccessible
    fun requestMentionData(callbackName: String?, pattern: String?, top: Int, bottom: Int) = Unit

    @JsAccessible
    fun hasNativeToolbar(): String {
        // Returns the fixed string "props" to the page.
        return "props"
    }

    @JsAccessible
    fun toolbarPropsChanged(formatStr: String, buttonStr: String) {
        // Both strings hold "name:value" pairs separated by ';'
        val formatProps = formatStr.trim { it <= ' ' }.split(";".toRegex()).dropLastWhile { it.isEmpty() }
        for (p in formatProps) {
            val tmp = p.trim { it <= ' ' }.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            // Pieces without a ':' are skipped. For "a:b:c" only "b" is passed as the value.
            if (tmp.size > 1) {
                this.formatChanged(
                    tmp[0].trim { it <= ' ' },
                    tmp[1].trim { it <= ' ' }
                )
            }
        }

        // Button pairs use the same format and are sent to buttonEnabled, which does nothing.
        val buttonProps = buttonStr.trim { it <= ' ' }.split(";".toRegex()).dropLastWhile { it.isEmpty() }
        for (p in buttonProps) {
            val tmp = p.trim { it <= ' ' }.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            if (tmp.size > 1) {
                this.buttonEnabled(
                    tmp[0].trim { it <= ' ' },
                    tmp[1].trim { it <= ' ' }
                )
            }
        }
    }

    @JsAccessible
    fun buttonEnabled(name: String?, value: String?) = Unit

    @JsAccessible
    fun openImageChooser(callbackName: String) {
        // The callback name is saved before the chooser opens, so that addInlineImage can answer
        // the page once the user has picked a file.
        mCallbackName = callbackName

        coroutineScope.launch {
            toolbarComponent.showImageChooser(true)
        }
    }

    @JsAccessible
    fun createProcessedImageList(urlData: String): String? {
        // Input URLs are tab-separated. Each one is registered through createProcessedImage, and
        // the results are joined with tabs. Example: "x.png\ty.png" returns "x.png\ty.png", and an
        // empty string returns an empty string.
        val urlList = urlData.split("\t".toRegex()).dropLastWhile { it.isEmpty() }
        var ret = ""
        for (url in urlList) {
            val uri = createProcessedImage(url, "", "")
            if (ret.isNotEmpty()) {
                ret += "\t"
            }
            ret += uri
        }
        return ret
    }

    @JsAccessible
    fun createProcessedImage(originName: String?, base64Data: String?, mimetype: String?): String? {
        LogTimber.v("createProcessedImage - %s", originName)

        // Base64 data is used only when no name is given. embededImageMap deduplicates identical
        // payloads, so each payload is decoded at most once while its path is known.
        if (originName.isNullOrEmpty()) {
            if (!base64Data.isNullOrEmpty()) {
                var path = embededImageMap[base64Data]

                if (path == null) {
                    val decodedString: ByteArray = Base64.decode(base64Data, Base64.DEFAULT)
                    val webImg = WebImage(decodedString)

                    path = webImg.originPath
                    // A null originPath is neither cached nor returned as a path, so the same
                    // payload is decoded again on the next call. When both name and data are
                    // empty, execution falls through and originName!! throws NullPointerException.
                    if (path != null) {
                        embededImageMap[base64Data] = path
                        webImageMap[path] = webImg
                    }
                }

                return path
            }
        }

        // A named image is registered once per name, and the name itself is returned as the path.
        var img = webImageMap[originName]
        if (img == null) {
            img = WebImage(originName!!)
            webImageMap[originName] = img
        }
        return originName
    }

    @JsAccessible
    fun getProcessedImage(originName: String?, size: Int, flip: Int, rotate: Int): String? {
        LogTimber.v("getProcessedImage - %s, %d, %d, %d", originName, size, flip, rotate)

        // Unknown names return null. Known ones are handed to that WebImage's getImagePath
        // together with size, flip and rotate.
        val img = webImageMap[originName]
        return img?.getImagePath(size, flip, rotate)
    }

    @JsAccessible
    fun showCreateLinkView(url: String?, displayText: String?, type: String?) {
        // displayText is passed before url in updateLink, and the type string is converted with
        // LinkType.of.
        toolbarComponent.updateLink(displayText, url, LinkType.of(type))
    }

    @JsAccessible
    fun createInvitation(startDateStr: String?, endDateStr: String?) = Unit

    @JsAccessible
    fun showAvailabilityPicker(dateTimeTableJson: String?, tableId: String?) = Unit

    @JsAccessible
    fun messageHistoryAppended(state: Boolean) {
        // A false state is only logged. A true state does nothing.
        if (!state) {
            LogTimber.v("messageHistoryAppended state:false")
            return
        }
    }

    @JsAccessible
    fun setScrollPos(top: Int, bottom: Int) {

    }

    /**
     * Public mutable maps that the page callbacks and the inline-image methods both fill and read.
     */
    var embededImageMap: MutableMap<String, String> = mutableMapOf()
    var webImageMap: MutableMap<String, WebImage> = mutableMapOf()

    /**
     * Builds the attachment on the IO dispatcher through
     * OkEditorComponentCreateInlineAttachmentClosure2.
     */
    private suspend fun createInlineAttachment(path: Path): Attachment? {
        return withContext(Dispatchers.IO) {
            val attachment = OkEditorComponentCreateInlineAttachmentClosure2(path)(this)
            attachment
        }
    }

    private fun assignWebImageMap(attachment: Attachment): String? {
        // The URL-decoded content URI is both the map key and the URL given to the page. An
        // existing WebImage under the same key is replaced.
        var urlPath = URLDecoder.decode(attachment.contentUri.toString(), "UTF-8")
        webImageMap[urlPath] = WebImage(urlPath)
        return urlPath
    }

    /**
     * Inserts the image at the cursor through the page's execCommand, with the URL escaped for the
     * single-quoted literal. This path does not need a chooser callback.
     */
    override suspend fun addInlineImageDirectly(path: Path) {
        withContext(Dispatchers.IO) {
            val attachment = createInlineAttachment(path) ?: return@withContext
            var urlPath = assignWebImageMap(attachment) ?: return@withContext

            browser.mainFrame().ifPresent { frame ->
                frame.executeJavaScript<Any>("execCommand('insertImageDirectly', '${StringEscapeUtils.escapeEcmaScript(urlPath)}')")
            }
        }
    }

    override suspend fun addInlineImage(path: Path) {
        withContext(Dispatchers.IO) {
            // Works only after openImageChooser has stored a callback name. Otherwise nothing is
            // inserted.
            val callbackName = mCallbackName ?: return@withContext

            val attachment = createInlineAttachment(path) ?: return@withContext
            var urlPath = assignWebImageMap(attachment) ?: return@withContext

            val jsonStr = JSONArray().put(urlPath)

            browser.mainFrame().ifPresent { frame ->
                var window = frame.executeJavaScript<JsObject>("window.singleUse")
                // Calls the function on window.singleUse named by the text after the first '.';
                // for example "singleUse.cb1" calls cb1. Without a dot, indexOf returns -1 and the
                // whole name is used. The argument is a JSON array holding one URL.
                window?.call<Unit>(callbackName.substring(callbackName.indexOf(".") + 1), jsonStr.toString())
                window?.close()
            }
        }
    }
}
