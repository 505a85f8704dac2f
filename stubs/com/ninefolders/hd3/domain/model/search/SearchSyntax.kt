// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.search): the members this program calls.
package com.ninefolders.hd3.domain.model.search

/** Packs search items into one query string ("from:a@b.c subject:\"hi there\" text"). */
object SearchSyntax {
    fun toPacked(items: List<SearchSyntaxItem>): String =
        items.filter { it.keyword.value.isNotBlank() }.joinToString(" ") { item ->
            val v = item.keyword.value.trim()
            val quoted = if (v.any { it.isWhitespace() } || v.contains('"')) "\"" + v.replace("\"", "\\\"") + "\"" else v
            item.type.prefix + quoted
        }

}
