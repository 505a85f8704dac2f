/*
 * Finds mentions and web links in chat text. One combined regex locates the tokens, and each match
 * is then typed by its leading prefix.
 */
package so.rework.app.ui.screens.chat.util

import android.util.Patterns
import kotlin.text.MatchResult
import kotlin.text.Regex
import kotlin.text.RegexOption
import so.rework.app.ui.screens.chat.util.ChatTextAnnotationType.LINK
import so.rework.app.ui.screens.chat.util.ChatTextAnnotationType.PERSON
import so.rework.app.ui.screens.chat.util.ChatTextAnnotationType.UNKNOWN

enum class ChatTextAnnotationType {
    UNKNOWN,
    PERSON,
    LINK,
}

// Alternation of every non-blank annotation pattern, each wrapped in its own group
val ChatTextPattern: Regex by lazy {
    // UNKNOWN gives a blank pattern and is dropped, so only PERSON and LINK become groups; the
    // extra wrapping groups shift capture indexes.
    val tokenPattern = ChatTextAnnotationType.entries
        .map { it.toPattern() }
        .filter { it.isNotBlank() }
        .map { "($it)" }
        .joinToString("|")

    Regex(tokenPattern, RegexOption.IGNORE_CASE)
}

fun ChatTextAnnotationType.toPattern(): String {
    return when (this) {
        // Captures the index digits and the trimmed name; the lazy match stops at the first
        // closing tag.
        PERSON -> """<at index="(\d+)">\s*(.+?)\s*</at>"""
        LINK -> Patterns.WEB_URL.pattern().toString()
        else -> ""
    }
}

fun ChatTextAnnotationType.toPrefix(): String {
    return when (this) {
        PERSON -> "<at"
        LINK -> "http"
        else -> ""
    }
}

/**
 * The type comes from the prefix, not from the group that matched, so a link without "http"
 * becomes UNKNOWN.
 */
fun MatchResult.toAnnotationType(): ChatTextAnnotationType {
    return ChatTextAnnotationType.entries
        .firstOrNull {
            // UNKNOWN is listed first and has an empty prefix, which every string starts with, so
            // without this check every match would be UNKNOWN.
            this.value.startsWith(it.toPrefix(), true) && it.toPrefix()
                .isNotEmpty()
        } ?: UNKNOWN
}
