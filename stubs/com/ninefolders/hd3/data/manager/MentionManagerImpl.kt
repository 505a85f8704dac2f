// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): finds and writes @mentions in chat text.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.MentionManager

class MentionManagerImpl : MentionManager {
    private val pattern = Regex("@\\[([^\\]]+)]\\(([^)]+)\\)")

    fun findMentions(text: String): List<Pair<String, String>> =
        pattern.findAll(text).map { it.groupValues[1] to it.groupValues[2] }.toList()

    fun toMention(displayName: String, id: String): String = "@[$displayName]($id)"

    fun toPlainText(text: String): String = pattern.replace(text) { "@" + it.groupValues[1] }
}
