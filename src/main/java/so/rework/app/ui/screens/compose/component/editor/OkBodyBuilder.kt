/*
 * Builds and takes apart the HTML pieces that the compose editor stores: the styled wrapper around
 * the user's own text, the quoted header and quoted body for replies and forwards, and the marker
 * divs that separate them. The reply and forward options are read from the preference repository
 * once, when the object is built, while the font family, size and colour are read again on every
 * use. Call setAction before buildBody so the colour matches the compose type. The buildQuotedText
 * methods wrap output in marker divs, and findQuotedTextIndex, findQuotedHeaderIndex and
 * buildQuotedBodyEditor search for those same strings to split the HTML again.
 */
package so.rework.app.ui.screens.compose.component.editor

import android.text.TextUtils

import com.google.android.mail.common.base.Strings
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.ComposeBodyOption
import com.ninefolders.hd3.domain.model.ComposeSeparatorOption
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.repository.PreferenceRepository

class OkBodyBuilder(
    factory: DomainFactory
) {
    private val prefs = factory.preferenceRepository

    /**
     * Both options are fixed for the life of this instance, so preference changes made afterwards
     * are not seen by isNotIncludeOriginalMessage, setQuotedBody or isOriginalModifiedOption.
     */
    private val composeReplyOption = prefs.composeReplyOption
    private val composeForwardOption = prefs.composeForwardOption

    var action: ComposeType? = null
        private set
    private var isMeetingReplyAction = false

    /**
     * Custom getters, so each call reads the current preference value rather than a cached one.
     */
    private val defaultFontFamily: String get() = prefs.editorFontFamily
    private val defaultFontSize: String get() = prefs.editorFontSizeString

    fun setAction(action: ComposeType?, meetingReplyAction: Boolean) {
        this.action = action
        this.isMeetingReplyAction = meetingReplyAction
    }

    /**
     * Reply, ReplyAll, Forward or a meeting reply use the reply/forward colour; any other action,
     * including a null action before setAction is called, uses the new-message colour.
     */
    private val defaultFontColor: Int
        get() {
            return if (action == ComposeType.Reply ||
                action == ComposeType.ReplyAll ||
                action == ComposeType.Forward ||
                isMeetingReplyAction
            ) {
                prefs.editorFontColorReFwd
            } else {
                prefs.editorFontColorNew
            }
        }

    private val defaultFontColorString: String
        get() {
            val color = defaultFontColor
            // Masking keeps only the low 24 bits, dropping alpha, so an ARGB value whose RGB part
            // is 0x336699 formats as "#336699" whatever its alpha byte.
            return String.format("#%06X", (0xFFFFFF and color))
        }

    /**
     * Only the reply option is checked here; the forward option plays no part.
     */
    fun isNotIncludeOriginalMessage(): Boolean {
        return composeReplyOption == ComposeBodyOption.DoNotIncludeOriginalMessage
    }

    suspend fun setQuotedHeader(
        action: ComposeType,
        refMessage: ConversationMessage?,
        accountProtocolType: Int,
        accountEmailAddress: String?,
        quotedReadOnly: Boolean
    ): StringBuilder {
        // A header is built only when a referenced message exists and the action is Reply,
        // ReplyAll or Forward; every other case returns an empty builder.
        if (refMessage != null && (action == ComposeType.Forward || action == ComposeType.ReplyAll || action == ComposeType.Reply)) {
            // The !! means a null account address throws in this branch, so callers must supply
            // one for these actions.
            val headerInfo = ReplyOrForwardHeaderInfo(accountEmailAddress!!, refMessage)
            val headerStyle =
                ReplyOrForwardHeaderFactory.createStyle(
                    prefs,
                    prefs.composeReplyHeaderOption,
                    accountProtocolType
                )
            // ReplyAll shares the Reply header type; only Forward gets its own.
            val type = if (action == ComposeType.Forward) {
                ReplyOrForwardHeaderType.Forward
            } else {
                ReplyOrForwardHeaderType.Reply
            }
            val quotedHeader = headerStyle.build(headerInfo, type)
            return StringBuilder(quotedHeader)
        }

        return StringBuilder("")
    }

    fun setQuotedBody(
        action: ComposeType,
        refMessage: ConversationMessage,
        allow: Boolean,
        accountEmailAddress: String?,
        quotedReadOnly: Boolean
    ): StringBuilder {
        val htmlText = getQuotedHtmlText(refMessage)
        val quotedText = StringBuilder()

        // Reply and ReplyAll honour the reply option, Forward honours the forward option, and any
        // other action returns an empty builder.
        when (action) {
            ComposeType.Reply, ComposeType.ReplyAll -> {
                if (composeReplyOption == ComposeBodyOption.IncludeAndIndentOriginalMessage) {
                    quotedText.append(BLOCKQUOTE_BEGIN)
                    quotedText.append(htmlText)
                    quotedText.append(BLOCKQUOTE_END)
                } else if (composeReplyOption == ComposeBodyOption.IncludeOriginalMessage) {
                    quotedText.append(htmlText)
                }
                // This closing tag is appended for every reply, even under
                // DoNotIncludeOriginalMessage, when no quoted text was added.
                quotedText.append(QUOTE_END)
            }

            ComposeType.Forward -> {
                if (composeForwardOption == ComposeBodyOption.IncludeAndIndentOriginalMessage) {
                    quotedText.append(BLOCKQUOTE_BEGIN)
                    quotedText.append(htmlText)
                    quotedText.append(BLOCKQUOTE_END)
                } else {
                    quotedText.append(htmlText)
                }
            }

            else -> {}
        }
        return quotedText
    }

    fun isOriginalModifiedOption(composeMode: ComposeType): Boolean {
        // True when the chosen option is anything but plain inclusion (indenting or leaving the
        // original out); modes other than Reply, ReplyAll and Forward always give false.
        if (composeMode == ComposeType.Reply || composeMode == ComposeType.ReplyAll) {
            if (composeReplyOption != ComposeBodyOption.IncludeOriginalMessage) {
                return true
            }
        } else if (composeMode == ComposeType.Forward) {
            if (composeForwardOption != ComposeBodyOption.IncludeOriginalMessage) return true
        }
        return false
    }

    fun buildBody(body: String?): String {
        // A null body still yields the styled opening and closing div with nothing between them.
        val finalBody = body ?: ""
        return buildString {
            append(
                String.format(
                    CONTENT_BODY_BEGIN,
                    defaultFontFamily,
                    defaultFontSize,
                    defaultFontColorString
                )
            )
            append(finalBody)
            append(DIV_END)
        }
    }

    fun findBody(htmlBody: String): String {
        val beginIndex = htmlBody.indexOf(COMMENT_BODY_BEGIN)
        // The begin marker must start within the first 512 characters; otherwise, or when it is
        // absent, the HTML is returned unchanged.
        if (beginIndex < 0 || beginIndex >= 512) {
            return htmlBody
        }

        val strLen = htmlBody.length
        var endIndex = 0
        if (beginIndex >= 0) {
            // Takes the first end marker in the string, which must lie after the begin marker for
            // extraction to happen.
            endIndex = htmlBody.indexOf(COMMENT_BODY_END)
        }

        if (beginIndex >= 0 && endIndex >= 0 &&
            strLen > beginIndex && endIndex > beginIndex
        ) {
            try {
                // Skips the begin marker by the fixed COMMENT_BODY_BEGIN_LEN, which equals the 36
                // characters of COMMENT_BODY_BEGIN; changing the marker text requires changing
                // that constant too.
                val srtBuff = htmlBody.substring(beginIndex + COMMENT_BODY_BEGIN_LEN, endIndex)
                return srtBuff
            } catch (e: Exception) {
                // On failure the trace is printed and control falls through to return the whole
                // input.
                e.printStackTrace()
            }
        }
        return htmlBody
    }

    companion object {
        const val HTML_COMPOSER = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<body>\n"

        const val HTML_ROOT = "<div id =\"editable_area\" contenteditable=\"true\">"
        const val HTML_COMPOSER_END = "\n</div>\n</body>\n</html>\n"

        /*
    The blockquote tag specifies a section that is quoted from another source.
    Browsers usually indent &lt;blockquote&gt; elements.
    CSS: border-left:1px #ccc solid;
    */
        const val BLOCKQUOTE_BEGIN =
            "<blockquote class=\"quote\" style=\"margin:0 0 0 .8ex;border-left:1px #ccc solid;padding-left:1ex\">"
        const val BLOCKQUOTE_END = "</blockquote>"

        /* DIV TAG */
        const val QUOTE_END = "</div>"

        const val CONTENT_BODY_BEGIN =
            "<div style=\"font-family:%s; font-size:%s; line-height:1.3; color:%s\">"

        const val CONTENT_BODY_BEGIN_OK =
            "<div style=\"font-family:%s; font-size:%s; line-height:1.3\">"

        const val COMPOSER_BEGIN =
            "<div id=\"composer\" style=\"font-family:%s;font-size:%s; line-height:1.3; color:%s\" class=\"composer_editor\">"

        const val SIGNATURE_BEGIN =
            "<div id=\"signature-x\" style=\"-webkit-user-select:none; font-family:%s; font-size:%s; color:%s\" class = \"signature_editor\">"

        const val QUOTED_HEADER_BEGIN = "<div class=\"quoted_header_editor\" style=\"clear:both;\">"

        const val REPLY_FORWARD_HEADER_BEGIN_OUTLOOK_2016_STYLE =
            "<div style=\"border:none; border-top:solid #E1E1E1 1.0pt; padding:3.0pt 0cm 0cm 0cm;margin-top: 6pt;padding-top:6pt\">"

        const val REPLY_FORWARD_HEADER_BEGIN_OUTLOOK_2010_STYLE =
            "<div style=\"border-right:none; border-bottom:none; border-left:none; border-top:1pt solid rgb(181,196,223); padding:3pt 0in 0in;margin-top: 6pt;padding-top:6pt;\">"

        const val REPLY_FORWARD_HEADER_BEGIN_NONE_STYLE =
            "<div>"

        const val REPLY_FORWARD_HEADER_BEGIN_1PX =
            "<hr style=\"border:none; height:1px; color:#E1E1E1; background-color:#E1E1E1;\"/><div style=\"border:none; padding:3.0pt 0cm 0cm 0cm\">"

        const val REPLY_FORWARD_HEADER_BEGIN =
            "<hr style=\"border:none; height:2px; color:#E1E1E1; background-color:#E1E1E1;\"/><div style=\"border:none; padding:3.0pt 0cm 0cm 0cm\">"

        const val REPLY_FORWARD_HEADER_BEGIN_SPAN =
            "<span style=\"font-size:11.0pt;font-family:Calibri, Arial, Helvetica, sans-serif\">"
        const val SPAN_END =
            "</span>"
        const val QUOTED_EDITOR = "<div id=\"quoted_editor\" class=\"quoted_editor\">"
        const val QUOTED_EDITOR_READ_ONLY =
            "<div id=\"quoted_editor\" class=\"quoted_editor\" contenteditable=\"false\">"

        const val QUOTED_OUTPUT_BODY = "<div class=\"quoted_output_body\">"
        const val QUOTED_OUTPUT_SEPARATE_BODY = "<div class=\"quoted_separate_body\"/>"

        const val HEADER_SEPARATOR = "<br type='attribution'>"
        const val QUOTED_BODY_BEGIN = "<div id=\"quoted_body\" class=\"quoted_body_editor\">"

        const val DIV_END = "</div>"

        // For body parsing
        const val COMMENT_BODY_BEGIN = "<!-- ##### NINE BODY BEGIN ##### -->"
        /**
         * Must stay equal to COMMENT_BODY_BEGIN.length because findBody relies on it to cut off
         * the marker.
         */
        const val COMMENT_BODY_BEGIN_LEN = 36
        const val COMMENT_BODY_END = "<!-- ##### NINE BODY END ##### -->"

        /**
         * Uses the HTML body when it is non-empty, otherwise converts the plain-text body to HTML,
         * and gives an empty string when both are missing.
         */
        private fun getQuotedHtmlText(message: ConversationMessage): String? {
            val bodyHtml = message.bodyHtml
            val bodyText = message.bodyText
            return if (bodyHtml.isNullOrEmpty()) {
                if (bodyText == null) {
                    ""
                } else {
                    Strings.textToHtml(bodyText)
                }
            } else message.bodyHtml
        }

        /**
         * True for every separator option except the Outlook 2016 and Outlook 2010 styles.
         */
        fun hasLineInSeparatorOption(prefs: PreferenceRepository): Boolean {
            val option = prefs.separatorOption
            return option != ComposeSeparatorOption.SeparatorOutlook2016 &&
                option != ComposeSeparatorOption.SeparatorOutlook2010
        }

        /**
         * Wraps the text in the output-body marker div with no header section; null text gives
         * just the empty wrapper.
         */
        fun buildQuotedText(quotedText: String?): String {
            val buff = StringBuilder().apply {
                append(QUOTED_OUTPUT_BODY)
                append(quotedText.orEmpty())
                append(DIV_END)
            }
            return buff.toString()
        }
    }

    /**
     * Only the leading marker is removed, so the closing div added by buildQuotedText stays: "<div
     * class=\"quoted_output_body\">X</div>" becomes "X</div>".
     */
    fun buildQuotedBodyEditor(quotedBody: CharSequence): String {
        if (!TextUtils.isEmpty(quotedBody)) {
            val replaceDivText = quotedBody.toString()
            val buff = StringBuffer()
            if (replaceDivText.startsWith(QUOTED_OUTPUT_BODY)) {
                buff.append(replaceDivText.substring(QUOTED_OUTPUT_BODY.length))
            } else if (replaceDivText.startsWith(QUOTED_OUTPUT_SEPARATE_BODY)) {
                buff.append(replaceDivText.substring(QUOTED_OUTPUT_SEPARATE_BODY.length))
            } else {
                buff.append(quotedBody)
            }
            return buff.toString()
        }
        return ""
    }

    fun buildQuotedText(quotedHeader: String?, quotedBody: String?): String {
        // Header and body are each tested separately after this, so an empty but non-null header
        // still writes an empty header div and the separator.
        if (TextUtils.isEmpty(quotedHeader) && TextUtils.isEmpty(quotedBody)) return ""

        val buff = StringBuffer().apply {
            append(QUOTED_OUTPUT_BODY)
            if (quotedHeader != null) {
                append(QUOTED_HEADER_BEGIN)
                append(quotedHeader)
                append(DIV_END)
                append(HEADER_SEPARATOR)
            }
            append(QUOTED_BODY_BEGIN)
            if (quotedBody != null) {
                append(quotedBody)
            }
            // The two closing tags end the quoted body div and then the outer output-body div.
            append(DIV_END)
            append(DIV_END)
        }
        return buff.toString()
    }

    fun findQuotedTextIndex(htmlText: CharSequence): Int {
        // Returns -1 for empty input or when neither marker is present; the output-body marker
        // wins whenever it occurs, even if the separate-body marker comes earlier.
        if (TextUtils.isEmpty(htmlText)) return -1

        val textString = htmlText.toString()
        val contentCitedIndex = textString.indexOf(QUOTED_OUTPUT_BODY)
        return if (contentCitedIndex >= 0) {
            contentCitedIndex
        } else {
            textString.indexOf(QUOTED_OUTPUT_SEPARATE_BODY)
        }
    }

    fun getQuotedHeader(quotedHeader: String?): String {
        // The separator appended here is the one findQuotedHeaderIndex looks for.
        val sb = StringBuilder(quotedHeader)
        sb.append(HEADER_SEPARATOR)
        return sb.toString()
    }

    fun findQuotedHeaderIndex(quotedText: String): Int {
        // Returns the first separator, or -1 when there is none.
        return quotedText.indexOf(HEADER_SEPARATOR)
    }
}
