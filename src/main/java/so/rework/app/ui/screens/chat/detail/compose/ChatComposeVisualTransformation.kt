/*
 * Styles @mentions in the compose field without changing any of its characters. On each filter
 * call it reads the current mention members and builds one alternation regex from their escaped
 * names. It then rebuilds the text as plain runs between matches and styled, annotated runs for
 * each match. Because nothing is added or removed, the offset mapping is the identity.
 */
package so.rework.app.ui.screens.chat.detail.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import so.rework.app.ui.screens.chat.util.ChatMessageTextColors

class ChatComposeVisualTransformation(
    val getMentionMembers: () -> List<ChatMemberEntity>,
    val account: AccountEntity,
    val messageTextColors: ChatMessageTextColors,
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(
            buildAnnotatedString(text.text, account, messageTextColors),
            offsetTranslator()
        )
    }

    private fun buildAnnotatedString(text: String, account: AccountEntity, messageTextColors: ChatMessageTextColors): AnnotatedString {
        var cursor = 0
        val mentionMembers = getMentionMembers()
        // Names are escaped so characters such as '.' in a name match literally, and every member
        // becomes one alternative of a single pattern.
        val pattern = mentionMembers.joinToString(separator = "|") { "@${Regex.escape(it.name.orEmpty())}" }
        return buildAnnotatedString {
            pattern.toRegex().findAll(text).forEachIndexed { index, matchResult ->
                if (mentionMembers.size <= index) {
                    return@forEachIndexed
                }
                // When this member's email equals the signed-in account's address, the mention is
                // drawn bold with the mentioned-me background.
                val isMe = mentionMembers.getOrNull(index)?.email == account.emailAddress
                append(text.substring(cursor, matchResult.range.first))

                // The tag plus the match index lets code reading the annotations tell which
                // mention a span belongs to.
                pushStringAnnotation("MENTION", "${index}")
                withStyle(
                    style = SpanStyle(
                        color = messageTextColors.mentionText,
                        fontWeight = if (isMe) FontWeight.Bold else FontWeight.Normal,
                        background = if (isMe) messageTextColors.mentionedMeBackground else messageTextColors.mentionBackground,
                    )
                ) {
                    append(matchResult.value)
                }
                pop()

                // Example: in "hi @Ann!" the match covers 3..6, so "hi " was appended before it
                // and cursor becomes 7.
                cursor = matchResult.range.last + 1
            }
            // Appends whatever follows the last styled match, such as the "!" in the example
            // above, or the whole text when nothing matched.
            append(text.substring(cursor))
        }
    }

    // Mention styling keeps the text unchanged, so offsets map one-to-one.
    private fun offsetTranslator() = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int = offset

        override fun transformedToOriginal(offset: Int): Int = offset
    }
}
