// Stand-in for the maker's core library (com.ninefolders.hd3.domain.message.HtmlSanitizer): removes scripts and unsafe attributes from HTML (through jsoup).
package com.ninefolders.hd3.domain.message

import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

object HtmlSanitizer {
    fun sanitizeHtml(html: String?, allowImages: Boolean): String {
        if (html.isNullOrEmpty()) return ""
        val safelist = Safelist.relaxed()
            .addTags("span", "font", "hr", "center", "style")
            .addAttributes(":all", "style", "class", "dir", "align")
            .addAttributes("font", "color", "face", "size")
            .addAttributes("table", "border", "cellpadding", "cellspacing", "bgcolor")
            .addAttributes("td", "bgcolor", "valign", "nowrap")
        if (allowImages) {
            safelist.addProtocols("img", "src", "cid", "data")
        } else {
            safelist.removeTags("img")
        }
        return Jsoup.clean(html, "", safelist, org.jsoup.nodes.Document.OutputSettings().prettyPrint(false))
    }
}
