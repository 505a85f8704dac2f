/*
 * Renders text in which each non-overlapping, case-insensitive occurrence of a keyword gets a
 * highlight background, medium weight and its own text color. HighlightedText either shows plain
 * Text or asks buildHighlightedString for an AnnotatedString. Both paths pass the same modifier,
 * style, maxLines and overflow to Text.
 */
package so.rework.app.ui.components.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle

import java.util.Locale

@Composable
fun HighlightedText(
    text: String,
    keyword: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    highlightColor: Color = Color(0xFFFFEB3B),
    highlightTextColor: Color = Color.Black,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    // A blank keyword or blank text shows the text unchanged and returns early. An empty keyword
    // would match at startIndex every time, and the search loop would never advance.
    val annotatedString = if (keyword.isBlank() || text.isBlank()) {
        Text(
            text = text,
            modifier = modifier,
            overflow = overflow,
            maxLines = maxLines,
            style = style
        )
        return
    } else {
        buildHighlightedString(text, keyword, highlightColor, highlightTextColor)
    }

    Text(
        text = annotatedString,
        modifier = modifier,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * Example: text "Hello hello" with keyword "LL" appends "He", highlighted "ll", "o he",
 * highlighted "ll", then "o".
 */
private fun buildHighlightedString(
    text: String,
    keyword: String,
    highlightColor: Color,
    highlightTextColor: Color
): AnnotatedString = buildAnnotatedString {
    // Matching uses lowercased copies in the default locale. The appended pieces are cut from the
    // original text, so its casing is kept.
    val lowerText = text.lowercase(Locale.getDefault())
    val lowerKeyword = keyword.lowercase(Locale.getDefault())
    var startIndex = 0
    var index = lowerText.indexOf(lowerKeyword, startIndex)

    while (index != -1) {
        // Add text before keyword
        if (index > startIndex) {
            append(text.substring(startIndex, index))
        }

        // Add highlighted keyword
        withStyle(
            SpanStyle(
                color = highlightTextColor,
                fontWeight = FontWeight.Medium,
                background = highlightColor
            )
        ) {
            append(text.substring(index, index + keyword.length))
        }

        // Searching resumes after the whole match, so matches never overlap. In "aaa", the keyword
        // "aa" is highlighted only once.
        startIndex = index + keyword.length
        index = lowerText.indexOf(lowerKeyword, startIndex)
    }

    // Add remaining text
    if (startIndex < text.length) {
        // Appends whatever follows the last match, or the entire text when nothing matched.
        append(text.substring(startIndex))
    }
}
