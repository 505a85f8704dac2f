// Stand-in for the maker's core library (com.ninefolders.hd3.domain.utils.HtmlToTextConverter): HTML to plain text (through jsoup).
package com.ninefolders.hd3.domain.utils

import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

object HtmlToTextConverter {
    private val blocks = setOf("p", "div", "br", "li", "tr", "h1", "h2", "h3", "h4", "h5", "h6", "blockquote", "pre", "table")

    fun convertHtmlToPlainText(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        val doc = Jsoup.parse(html)
        doc.select("style,script,head").remove()
        val sb = StringBuilder()
        walk(doc.body(), sb)
        return sb.toString().replace(Regex("\\n{3,}"), "\n\n").trim()
    }

    private fun walk(node: Node, sb: StringBuilder) {
        when (node) {
            is TextNode -> sb.append(node.wholeText.replace('\u00A0', ' ').replace(Regex("[\\t\\r\\n ]+"), " "))
            is Element -> {
                val tag = node.normalName()
                if (tag == "br") {
                    sb.append('\n')
                    return
                }
                val block = tag in blocks
                if (block && sb.isNotEmpty() && sb.last() != '\n') sb.append('\n')
                if (tag == "li") sb.append("- ")
                node.childNodes().forEach { walk(it, sb) }
                if (block && sb.isNotEmpty() && sb.last() != '\n') sb.append('\n')
            }
            else -> node.childNodes().forEach { walk(it, sb) }
        }
    }
}
