/*
 * Holds the state of the compose editor's toolbar and turns each user choice into a script call in
 * the embedded browser's main frame. The view reads only the public StateFlows, and each is backed
 * by a private MutableStateFlow that only this class writes. The size and color updates parse
 * their input first and stop early when it does not parse, so bad input changes neither the state
 * nor the page. After a toolbar action or a link insert, the class emits on requestEditorFocus so
 * that a collector can put focus back in the editor. The link popup's fields are filled by
 * updateLink, and the popup is closed by onLink or by showLinkPopup(false).
 */
package so.rework.app.ui.screens.compose.component.toolbar

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.color_blueberry
import app.rendavan.desktop.desktop.generated.resources.color_graphite
import app.rendavan.desktop.desktop.generated.resources.color_basil
import app.rendavan.desktop.desktop.generated.resources.color_banana
import app.rendavan.desktop.desktop.generated.resources.color_tomato
import app.rendavan.desktop.desktop.generated.resources.color_tangerine
import app.rendavan.desktop.desktop.generated.resources.color_grape
import com.arkivanov.decompose.ComponentContext
import com.teamdev.jxbrowser.browser.Browser
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.apache.commons.lang3.StringEscapeUtils
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.model.LinkType
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.compose.component.editor.ComposerFontStyle

/** The compose editor's toolbar: sends each command to the editor page as `execCommand(name, value)`. */
class OkEditorToolbarComponent(
    componentContext: ComponentContext,
    private val browser: Browser,
) : BaseComponent(componentContext), EditorToolbarComponent {

    /**
     * Starts from the simple-toolbar defaults. selectedToolbar is the only method here that
     * replaces this list afterwards.
     */
    private val _toolbarItems = MutableStateFlow(
        EffectAction.createDefaultActions(EffectAction.CATEGORY_SIMPLE_TOOLBAR, null)
    )
    override val toolbarItems: StateFlow<List<ToolbarAction>> = _toolbarItems.asStateFlow()

    /**
     * Starts at 11, which is one of the entries in fontEntryValues.
     */
    private val _fontSize = MutableStateFlow(DEFAULT_FONT_SIZE)
    override val fontSize: StateFlow<Float> = _fontSize.asStateFlow()

    private val _fontStyle = MutableStateFlow("")
    override val fontStyle: StateFlow<String> = _fontStyle.asStateFlow()

    /**
     * Starts at -1. parseColor forces the alpha byte to FF, so every chosen color is a negative
     * Int as well, and white ("#FFFFFF") also gives -1, the same as the starting value.
     */
    private val _fontColor = MutableStateFlow(-1)
    override val fontColor: StateFlow<Int> = _fontColor.asStateFlow()

    private val _bgColor = MutableStateFlow(-1)
    override val bgColor: StateFlow<Int> = _bgColor.asStateFlow()

    private val _showLinkPopup = MutableStateFlow(false)
    override val showLinkPopup: StateFlow<Boolean> = _showLinkPopup.asStateFlow()

    private val _displayText = MutableStateFlow("")
    override val displayText: StateFlow<String> = _displayText.asStateFlow()

    private val _url = MutableStateFlow("")
    override val url: StateFlow<String> = _url.asStateFlow()

    /**
     * tryEmit never suspends. There is no replay, so an emission made while nothing collects is
     * lost, and the single extra buffer slot lets one emission wait for a slow collector.
     */
    private val _requestEditorFocus = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    override val requestEditorFocus: SharedFlow<Boolean> = _requestEditorFocus.asSharedFlow()

    private val _linkType = MutableStateFlow<LinkType>(LinkType.Text)
    override val linkType: StateFlow<LinkType> = _linkType.asStateFlow()

    private val _isOpenImageAttachment = MutableStateFlow(false)
    override val isOpenImageAttachment: StateFlow<Boolean> = _isOpenImageAttachment.asStateFlow()

    /**
     * The offered sizes in points, in menu order, 14 in all.
     */
    override val fontEntryValues: ArrayList<Float> = arrayListOf(8f, 9f, 10f, 11f, 12f, 14f, 16f, 18f, 20f, 24f, 28f, 36f, 48f, 72f)

    /**
     * Each of the two color maps gets its own instance from colorTable(). LinkedHashMap keeps the
     * insertion order, which is the order the colors are offered in.
     */
    override val textColor: LinkedHashMap<Long, StringResource> = colorTable()

    override val backgroundColor: LinkedHashMap<Long, StringResource> = colorTable()

    /**
     * Only entries that match the command and are toggle entries change, and every such match is
     * updated. If nothing changes, the new list equals the old one and the StateFlow does not
     * emit.
     */
    override fun selectedToolbar(action: EffectAction.Command, applied: Boolean) {
        _toolbarItems.value = _toolbarItems.value.map {
            if (it.command == action && it.toggleAction) it.copy(selected = applied) else it
        }
    }

    /**
     * When the Bundle has no ARG_VALUE string, the value is null and the one-argument call is
     * sent. The toolbar view always passes an empty Bundle, so its buttons always take that path.
     */
    override fun onAction(action: EffectAction.Command, argument: Bundle) {
        execCommand(action.actionName, argument.getString(ARG_VALUE))
        _requestEditorFocus.tryEmit(true)
    }

    override fun updateFontSize(fontSize: String?) {
        // Example: "14 pt" loses its "pt" suffix, is trimmed to "14" and parses as 14.0, so the
        // page receives "14.0pt". Input that is null or does not parse returns before anything
        // changes.
        val size = fontSize?.removeSuffix("pt")?.trim()?.toFloatOrNull() ?: return
        _fontSize.value = size
        execCommand("fontSize", "${size}pt")
    }

    override fun updateFontStyle(fontStyle: String?) {
        // A null name is stored as empty and sent as an empty second argument, not as the
        // one-argument call.
        _fontStyle.value = fontStyle.orEmpty()
        execCommand("fontName", fontStyle.orEmpty())
    }

    @Composable
    override fun formatFontStyle(display: String?): String = ComposerFontStyle.getFontStyle(display)

    override fun updateTextColor(value: String?) {
        // The state gets the parsed ARGB Int, but the page gets the caller's original string
        // unchanged, including its '#'.
        val color = parseColor(value) ?: return
        _fontColor.value = color
        execCommand("foreColor", value)
    }

    override fun updateBackgroundColor(value: String?) {
        // Follows the same parse-then-send order as updateTextColor, using the page's hiliteColor
        // command.
        val color = parseColor(value) ?: return
        _bgColor.value = color
        execCommand("hiliteColor", value)
    }

    override fun updateLink(displayText: String?, url: String?, type: LinkType) {
        // The three fields are set before the popup flag, so by the time the popup shows they
        // already hold the new values.
        _displayText.value = displayText.orEmpty()
        _url.value = url.orEmpty()
        _linkType.value = type
        _showLinkPopup.value = true
    }

    override fun showLinkPopup(isShow: Boolean) {
        _showLinkPopup.value = isShow
    }

    override fun onLink(urlStr: String, text: String?, type: LinkType) {
        // The popup is closed before the link goes in. When text is null, the URL itself becomes
        // the link text.
        _showLinkPopup.value = false
        val js = "execCommand('createLink', '${StringEscapeUtils.escapeEcmaScript(urlStr)}', " +
            "'${StringEscapeUtils.escapeEcmaScript(text ?: urlStr)}')"
        // mainFrame() is an Optional. When there is no frame, the script is skipped without any
        // error.
        browser.mainFrame().getOrNull()?.executeJavaScript(js)
        _requestEditorFocus.tryEmit(true)
    }

    override fun showImageChooser(isShow: Boolean) {
        _isOpenImageAttachment.value = isShow
    }

    private fun execCommand(name: String, value: String?) {
        // Both the command name and the value pass through ECMAScript escaping, so quotes or
        // backslashes in them cannot end the single-quoted string literals early.
        val js = if (value == null) {
            "execCommand('${StringEscapeUtils.escapeEcmaScript(name)}')"
        } else {
            "execCommand('${StringEscapeUtils.escapeEcmaScript(name)}', '${StringEscapeUtils.escapeEcmaScript(value)}')"
        }
        browser.mainFrame().getOrNull()?.executeJavaScript(js)
    }

    private fun parseColor(value: String?): Int? {
        // Accepts the hex digits with or without a leading '#'. Null returns null, and so do an
        // empty string and any string that is not hex.
        val hex = value?.trim()?.removePrefix("#") ?: return null
        // Example: "#D50000" gives 0xD50000, OR-ing in the alpha gives 0xFFD50000, and toInt()
        // turns that into -2818048. Any alpha byte present in the input is always overwritten with
        // FF.
        return hex.toLongOrNull(16)?.let { (it or 0xFF000000L).toInt() }
    }

    companion object {
        /**
         * This is the Bundle key that onAction reads the command value from.
         */
        const val ARG_VALUE = "value"
        private const val DEFAULT_FONT_SIZE = 11f

        private fun colorTable(): LinkedHashMap<Long, StringResource> = linkedMapOf(
            0xFF000000L to Res.string.color_graphite,
            0xFFD50000L to Res.string.color_tomato,
            0xFFF4511EL to Res.string.color_tangerine,
            0xFFF6BF26L to Res.string.color_banana,
            0xFF0B8043L to Res.string.color_basil,
            0xFF3F51B5L to Res.string.color_blueberry,
            0xFF8E24AAL to Res.string.color_grape,
        )
    }
}
