/*
 * Assembles one HTML page for a conversation in a shared StringBuilder across three calls in a
 * fixed order. startConversation writes the head, the styles and the header spacer;
 * appendMessageHtml adds one block per message; endConversation closes the page and returns it.
 * The started flag enforces that order: a second start, or an append or end without a start,
 * throws IllegalStateException. Message bodies go in as given; only the viewport and base URL are
 * escaped. External image sources can be held back, with a count kept of how many.
 */
package so.rework.app.data.message

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage

/**
 * Builds the HTML page a mail conversation is shown in: one page, one block per message
 * (id [getMessageDomId]), with the layout settings given at [startConversation].
 */
class HtmlConversationTemplates(private val domainFactory: DomainFactory) {

    /**
     * Reused across pages; startConversation empties it, and endConversation leaves its text in
     * place until the next start.
     */
    private val builder = StringBuilder()
    private var started = false
    /**
     * Counts held-back images since the last startConversation, over all messages of the page.
     */
    private var blockedImages = 0

    fun startConversation(
        darkMode: Boolean,
        sideMarginPx: Int,
        baseUrl: String?,
        enableContentReadySignal: Boolean,
        allowZoom: Boolean,
        viewportWidth: Int,
        fitToWidth: Boolean,
        applyTransforms: Boolean,
        normalizeTables: Boolean,
        conversationHeaderHeight: Int,
        conversationFooterHeight: Int,
        extraCss: String?,
        rtl: Boolean,
        topPaddingPx: Int,
        bottomPaddingPx: Int,
    ) {
        // A second start before endConversation throws, so an unfinished page is never silently
        // thrown away.
        check(!started) { "conversation already started" }
        started = true
        builder.setLength(0)
        blockedImages = 0
        val viewport = buildString {
            // A positive width is fixed in CSS pixels, and zero or less falls back to
            // device-width; 600 gives width=600, initial-scale=1.
            append(if (viewportWidth > 0) "width=$viewportWidth" else "width=device-width")
            append(", initial-scale=1")
            if (!allowZoom) append(", user-scalable=no")
        }
        builder.append("<!DOCTYPE html>\n<html")
        if (rtl) builder.append(" dir=\"rtl\"")
        builder.append("><head><meta charset=\"utf-8\">")
        builder.append("<meta name=\"viewport\" content=\"").append(escapeAttribute(viewport)).append("\">")
        if (!baseUrl.isNullOrEmpty()) builder.append("<base href=\"").append(escapeAttribute(baseUrl)).append("\">")
        builder.append("<style>")
        // Three-value padding sets top, then left and right, then bottom: top 8, side 16 and
        // bottom 24 give padding:8px 16px 24px.
        builder.append("body{margin:0;padding:${topPaddingPx}px ${sideMarginPx}px ${bottomPaddingPx}px;")
        builder.append("word-wrap:break-word;")
        if (darkMode) builder.append("background:#1e1e1e;color:#e6e6e6;") else builder.append("background:#ffffff;color:#202124;")
        builder.append("}")
        if (fitToWidth) builder.append("img{max-width:100%;height:auto;}")
        if (normalizeTables) builder.append("table{max-width:100%;}")
        if (applyTransforms) builder.append(".mail-message{overflow-x:auto;}")
        builder.append(".conversation-header{height:${conversationHeaderHeight}px;}")
        builder.append(".conversation-footer{height:${conversationFooterHeight}px;}")
        builder.append(".message-header{min-height:0;}.quoted-text.hidden{display:none;}")
        // Extra CSS is added last and unescaped inside the style element, so its rules come after
        // and can override the ones above.
        if (!extraCss.isNullOrEmpty()) builder.append(extraCss)
        builder.append("</style></head><body>")
        builder.append("<div class=\"conversation-header\"></div>")
        if (enableContentReadySignal) {
            // The script sets data-ready=true on the body once the load event fires, so an
            // observer can wait for that attribute.
            builder.append("<script>window.addEventListener('load',function(){document.body.setAttribute('data-ready','true');});</script>")
        }
    }

    fun appendMessageHtml(
        message: ConversationMessage,
        expanded: Boolean,
        hasExternalImages: Boolean,
        quotedTextHidden: Boolean,
        headerHeight: Int,
        footerHeight: Int,
        showImages: Boolean,
    ) {
        check(started) { "conversation not started" }
        val body = message.bodyAsHtml
        val offset = message.quotedTextOffset
        // The quote split applies only when the offset lies strictly inside the body. For a
        // 100-character body with offset 40, characters 0 to 39 are the main text and 40 to 99 are
        // quoted. An offset of 0 or less, or one at or past the end, keeps the whole body as the
        // main text.
        val (main, quoted) = if (offset in 1 until body.length) body.substring(0, offset) to body.substring(offset) else body to ""
        builder.append("<div id=\"").append(getMessageDomId(message.id)).append("\" class=\"mail-message")
        if (!expanded) builder.append(" collapsed")
        builder.append("\">")
        builder.append("<div class=\"message-header\" style=\"height:${headerHeight}px\"></div>")
        builder.append("<div class=\"message-body\"")
        // Collapsed messages keep their header and footer spacers; only the body is hidden.
        if (!expanded) builder.append(" style=\"display:none\"")
        builder.append(">")
        // Images are held back only when the message has external images and showing them is off;
        // the main and quoted parts are rewritten separately, and both add to the count.
        builder.append(if (hasExternalImages && !showImages) blockImages(main) else main)
        if (quoted.isNotEmpty()) {
            builder.append("<div class=\"quoted-text").append(if (quotedTextHidden) " hidden" else "").append("\">")
            builder.append(if (hasExternalImages && !showImages) blockImages(quoted) else quoted)
            builder.append("</div>")
        }
        builder.append("</div>")
        builder.append("<div class=\"message-footer\" style=\"height:${footerHeight}px\"></div>")
        builder.append("</div>")
    }

    fun endConversation(): String {
        check(started) { "conversation not started" }
        builder.append("<div class=\"conversation-footer\"></div></body></html>")
        // Resetting started lets the instance build another page; the builder is emptied by the
        // next start, not here.
        started = false
        return builder.toString()
    }

    /** How many external images the last page held back. */
    val blockedImageCount: Int get() = blockedImages

    /**
     * Each match keeps the tag text before src and renames the attribute, so <img class=x
     * src="http…"> becomes <img class=x data-blocked-src="http…">. The browser then does not load
     * the image, while the address stays in the tag.
     */
    private fun blockImages(html: String): String =
        EXTERNAL_IMAGE.replace(html) { match ->
            blockedImages++
            "${match.groupValues[1]}data-blocked-src=${match.groupValues[2]}"
        }

    /**
     * The ampersand is replaced first, so the entities made by the later replacements are not
     * escaped twice.
     */
    private fun escapeAttribute(value: String): String =
        value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")

    companion object {
        private val EXTERNAL_IMAGE = Regex("(<img\\b[^>]*?\\s)src\\s*=\\s*([\"']?https?://)", RegexOption.IGNORE_CASE)

        // A block's id is m followed by the message id, so id 42 gives m42; code that looks up a
        // message's element must use this same form.
        fun getMessageDomId(id: Long): String = "m$id"
    }
}
