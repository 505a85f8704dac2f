/*
 * Turns chat message HTML into a Compose AnnotatedString with styled, tagged links and mentions
 * and optional search highlighting. toPlainText strips the HTML, and buildAnnotatedString works on
 * that plain text. It asks ChatTextExtractor for link and person tokens, copies the text between
 * tokens unchanged, and hands each token to appendLink or appendPerson. Those two add the styles
 * and write LINK or PERSON string annotations, so callers can look up the URL or the mention index
 * by tag. Keyword highlighting runs last, over the finished text.
 */
package so.rework.app.ui.screens.chat.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import com.ninefolders.hd3.domain.extension.emailName
import com.ninefolders.hd3.domain.model.chat.MentionMember
import com.ninefolders.hd3.domain.utils.HtmlToTextConverter
import so.rework.app.ui.utils.highlightWords

class ChatTextFormatter {
    companion object {
        /**
         * With ignoreAtTag the converter's default at-tag handling is used; otherwise at-tags are
         * rendered in the PlainMention style.
         */
        fun toPlainText(html: String, ignoreAtTag: Boolean = false): String {
            if (ignoreAtTag) {
                return ChatHtmlConverter.htmlToPlainText(html)
            }
            return ChatHtmlConverter.htmlToPlainText(html, ChatHtmlConverter.AtTagConvertStyle.PlainMention)
        }

        fun buildAnnotatedString(
            accountEmail: String?,
            htmlContent: String,
            mentionMembers: List<MentionMember>? = null,
            messageTextColors: ChatMessageTextColors = ChatMessageTextColors(),
            prefix: String? = null,
            searchKeyword: String? = null,
        ): AnnotatedString {
            // An optional prefix goes before the converted body, so the token offsets found below
            // count the prefix too.
            val content = buildString {
                if (!prefix.isNullOrEmpty()) {
                    append(prefix)
                }
                // This call does not use the PlainMention style, so appendPerson can resolve each
                // at-tag token against mentionMembers itself.
                append(toPlainText(htmlContent, ignoreAtTag = true))
            }

            // Plain text without mentions or links only needs search highlighting
            val extractor = ChatTextExtractor(0L)
            if (!extractor.containsMentionOrLink(content)) {
                return content.highlightWords(searchKeyword, messageTextColors.searchHighlight)
            }

            val builder = AnnotatedString.Builder()
            var currentIndex = 0

            val tokens = extractor.extractAnnotatedTokens(content)

            // Tokens must be in ascending, non-overlapping order. If a token started before
            // currentIndex, the substring call would throw.
            for (token in tokens) {
                builder.append(content.substring(currentIndex, token.start))
                when (token.tag) {
                    TAG_LINK -> builder.appendLink(token.item, messageTextColors.linkText)
                    TAG_PERSON -> builder.appendPerson(token, accountEmail, mentionMembers, messageTextColors)
                    else -> builder.append(token.item)
                }
                // currentIndex counts positions in content, not in builder. A resolved mention can
                // be longer or shorter than its token, so the two lengths drift apart.
                currentIndex = token.end
            }

            // Copies whatever follows the last token.
            builder.append(content.substring(currentIndex))

            // Apply search highlighting if keyword is present
            if (!searchKeyword.isNullOrBlank()) {
                val lowerKeyword = searchKeyword.lowercase()
                val lowerText = builder.toAnnotatedString().text.lowercase()
                var startIndex = lowerText.indexOf(lowerKeyword)
                while (startIndex >= 0) {
                    builder.addStyle(
                        style = SpanStyle(background = messageTextColors.searchHighlight),
                        start = startIndex,
                        end = startIndex + lowerKeyword.length,
                    )
                    startIndex = lowerText.indexOf(lowerKeyword, startIndex + lowerKeyword.length)
                }
            }

            return builder.toAnnotatedString()
        }

        /**
         * The start offset is taken before appending, so the style and the LINK annotation cover
         * exactly the URL text, and the annotation value is the URL itself.
         */
        private fun AnnotatedString.Builder.appendLink(url: String, linkColor: Color) {
            val start = length
            append(url)
            addStyle(
                SpanStyle(
                    color = linkColor,
                    fontWeight = FontWeight.Medium
                ),
                start,
                length
            )
            addStringAnnotation(
                tag = TAG_LINK,
                annotation = url,
                start = start,
                end = length
            )
        }

        private fun AnnotatedString.Builder.appendPerson(
            token: AnnotatedString.Range<String>,
            accountEmail: String?,
            mentionMembers: List<MentionMember>?,
            messageTextColors: ChatMessageTextColors,
        ) {
            val atTagText = token.item
            // A null mentionMembers list is treated as empty.
            val extractedMember = ChatHtmlConverter.extractMentionMember(
                atTag = atTagText,
                mentions = mentionMembers.orEmpty(),
            )
            val index = extractedMember?.index

            if (extractedMember != null && index != null) {
                val mentionName = "@" + emailName(
                    name = extractedMember.member.displayName,
                    email = extractedMember.member.emailAddress
                )

                val start = length
                val end = start + mentionName.length

                // Plain equality with no case folding. A match gives the bold weight and the
                // mentionedMeBackground.
                val isMe = extractedMember.member.emailAddress == accountEmail
                val mentionTextColor = messageTextColors.mentionText
                val background = if (isMe) {
                    messageTextColors.mentionedMeBackground
                } else {
                    messageTextColors.mentionBackground
                }
                val fontWeight = if (isMe) FontWeight.Bold else FontWeight.Normal
                // The style is part of the appended AnnotatedString, so it spans exactly start to
                // end.
                append(AnnotatedString(
                    mentionName,
                    SpanStyle(color = mentionTextColor, fontWeight = fontWeight, background = background)
                ))

                addStringAnnotation(
                    tag = TAG_PERSON,
                    annotation = index,
                    start = start,
                    end = end,
                )
            } else {
                val cleaned = HtmlToTextConverter.convertHtmlToPlainText(atTagText)
                append("@$cleaned")
            }
        }

        /**
         * Token tags from the extractor are compared with these constants, and the same strings
         * label the annotations written here.
         */
        private const val TAG_LINK = "LINK"
        private const val TAG_PERSON = "PERSON"
    }
}
