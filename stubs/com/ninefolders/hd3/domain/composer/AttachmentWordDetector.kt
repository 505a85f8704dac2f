// Stand-in for the maker's core library (com.ninefolders.hd3.domain.composer): finds words that mention an attachment in a mail body.
package com.ninefolders.hd3.domain.composer

val detectWords: List<String> = listOf(
    "attach", "attached", "attachment", "attachments", "enclosed", "enclosure",
    "첨부", "添付", "附件", "pièce jointe", "anhang", "adjunto",
)

enum class DetectResult { Detected, NotDetected }

class DetectWord(val word: String) {
    private val latin = word.all { it.code < 0x250 }
    private val regex = if (latin) Regex("\\b" + Regex.escape(word) + "\\b", RegexOption.IGNORE_CASE) else null

    fun matches(text: CharSequence): Boolean =
        regex?.containsMatchIn(text) ?: text.contains(word, ignoreCase = true)

    companion object {
        fun createWords(words: List<String>): List<DetectWord> =
            words.map { it.trim() }.filter { it.isNotEmpty() }.distinct().map { DetectWord(it) }
    }
}

class AttachmentWordDetector(private val words: List<DetectWord>) {
    fun detect(text: CharSequence?): DetectResult {
        if (text.isNullOrEmpty()) return DetectResult.NotDetected
        val body = stripQuoted(text.toString())
        return if (words.any { it.matches(body) }) DetectResult.Detected else DetectResult.NotDetected
    }

    private fun stripQuoted(text: String): String =
        text.lineSequence().takeWhile { !it.startsWith("-----Original Message-----") && !it.matches(Regex("^On .* wrote:$")) }
            .filterNot { it.trimStart().startsWith(">") }
            .joinToString("\n")
}
