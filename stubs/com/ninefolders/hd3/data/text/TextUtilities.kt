// Stand-in for the maker's core library (com.ninefolders.hd3.data.text.TextUtilities): HTML made into plain text.
package com.ninefolders.hd3.data.text

import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

object TextUtilities {
    private val BLOCKS = setOf("p", "div", "br", "li", "tr", "h1", "h2", "h3", "h4", "h5", "h6", "blockquote", "pre", "table", "ul", "ol")

    fun htmlToText(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        val body = Jsoup.parse(html).body()
        body.select("script, style, head").remove()
        val sb = StringBuilder()
        append(body, sb)
        return sb.toString().replace(Regex("[ \\t\\u00a0]+"), " ").replace(Regex(" *\\n *"), "\n").replace(Regex("\\n{3,}"), "\n\n").trim()
    }

    private fun append(node: Node, sb: StringBuilder) {
        when (node) {
            is TextNode -> sb.append(node.wholeText.replace('\n', ' '))
            is Element -> {
                val block = node.normalName() in BLOCKS
                if (block && sb.isNotEmpty() && sb.last() != '\n') sb.append('\n')
                if (node.normalName() == "li") sb.append("- ")
                node.childNodes().forEach { append(it, sb) }
                if (block && node.normalName() != "br" && sb.isNotEmpty() && sb.last() != '\n') sb.append('\n')
            }
        }
    }
}
