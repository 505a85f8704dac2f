/*
 * Builds an AnnotatedString that colors every case-insensitive match of each space-separated
 * search term. The composable overload takes the color from the theme's search highlight. The
 * plain overload splits the query, asks findIndexes for match offsets and adds one color span per
 * match.
 */
package so.rework.app.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import so.rework.app.ui.theme.RendaVanTheme
import java.util.Locale

@Composable
fun String.highlightWords(word: String?): AnnotatedString = highlightWords(
    word, RendaVanTheme.colorScheme.searchHighlight,
)

fun String.highlightWords(word: String?, color: Color): AnnotatedString {
    // nothing to highlight
    if (word.isNullOrEmpty()) {
        return buildAnnotatedString {
            append(this@highlightWords)
        }
    }

    // Consecutive spaces yield empty keywords, for which findIndexes returns nothing, so they add
    // no spans.
    val keywords = word.split(" ")
    val builder = AnnotatedString.Builder()
    builder.append(this)

    for (keyword in keywords) {
        val indexes = findIndexes(keyword, this)
        for (idx in indexes) {
            builder.addStyle(
                SpanStyle(color = color),
                start = idx,
                end = idx + keyword.length,
            )
        }
    }

    return builder.toAnnotatedString()
}

/**
 * Returns the start offsets of non-overlapping matches, because each search resumes after the
 * previous hit's end: "aa" in "aaaa" gives 0 and 2.
 */
private fun findIndexes(word1: String, document1: String): List<Int> {
    val indexList = mutableListOf<Int>()

    if (word1.isNotEmpty()) {
        // Ignore case
        val document = document1.lowercase(Locale.getDefault())
        val word = word1.lowercase(Locale.getDefault())
        var idx = document.indexOf(word)

        while (idx != -1) {
            indexList.add(idx)
            idx = document.indexOf(word, idx + word.length)
        }
    }

    return indexList
}
