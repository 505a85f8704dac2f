/*
 * Finds chat-pattern matches in HTML chat content and classifies each match with toAnnotationType.
 * Its results are yes/no checks for mentions or links, AnnotatedString ranges tagged with the
 * match type, or mention matches resolved to member entities. Both suspend functions move to
 * Dispatchers.IO before doing their work. The top-level extension turns one extracted range into
 * styled link text.
 */
package so.rework.app.ui.screens.chat.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.model.chat.MentionMember
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.detail.compose.mention.MentionMemberEntity
import so.rework.app.ui.screens.chat.util.ChatTextAnnotationType.LINK
import so.rework.app.ui.screens.chat.util.ChatTextAnnotationType.PERSON

class ChatTextExtractor(val accountKey: Long) {
    /**
     * Lazy, so ServiceLocator is read on first access, not at construction; only extractChatMember
     * reads it.
     */
    private val chatMemberRepository: ChatMemberRepository by lazy { ServiceLocator.chatMemberRepository }

    fun containsMentionOrLink(htmlContent: String): Boolean {
        return ChatTextPattern
            .findAll(htmlContent)
            .any {
                // any stops at the first PERSON or LINK match; other annotation types never make
                // this true.
                when (it.toAnnotationType()) {
                    PERSON, LINK -> true
                    else -> false
                }
            }
    }

    fun containsMention(htmlContent: String): Boolean {
        return ChatTextPattern
            .findAll(htmlContent)
            .any {
                it.toAnnotationType() == PERSON
            }
    }

    fun extractAnnotatedTokens(htmlContent: String): List<AnnotatedString.Range<String>> {
        return ChatTextPattern
            .findAll(htmlContent)
            .map {
                // The end is exclusive and equals range.last + 1: a match at 5..9 of length 5
                // gives start 5, end 10. The tag is the enum name, such as "PERSON".
                AnnotatedString.Range(
                    item = it.value,
                    start = it.range.first,
                    end = it.range.first + it.value.length,
                    tag = it.toAnnotationType().name
                )
            }
            .toList()
    }

    suspend fun extractChatMember(
        content: String,
        mentions: List<MentionMember>?
    ): Pair<String, ChatMemberEntity>? = withContext(Dispatchers.IO) {
        // Only the single mention that extractMentionMember finds in the whole content is
        // resolved, matched to the mentions list by equal index.
        val mentionMember = ChatHtmlConverter.extractMentionMember(content)
        val index = mentionMember?.index
        if (index != null && mentions != null) {
            val member = mentions.find { it.index == index }
            if (member != null) {
                // The repository is looked up by account and email address; a missing member,
                // unmatched index or null mentions all end in the null below.
                val chatMember = chatMemberRepository.findMember(
                    accountKey, member.member.emailAddress
                )
                if (chatMember != null) {
                    return@withContext index to chatMember
                }
            }
        }

        return@withContext null
    }

    suspend fun extractMentions(
        htmlContent: String,
        mentions: List<MentionMember>
    ): List<MentionMemberEntity> = withContext(Dispatchers.IO) {
        // Only PERSON matches are kept, and any that extractMentionMember cannot resolve are
        // dropped, so the list can be shorter than the match count. Offsets refer to htmlContent.
        return@withContext ChatTextPattern
            .findAll(htmlContent)
            .filter { it.toAnnotationType() == PERSON }
            .map { result ->
                ChatHtmlConverter.extractMentionMember(result.value, mentions)
                    ?.let { mentionMember ->
                        MentionMemberEntity(
                            start = result.range.first,
                            end = result.range.first + result.value.length,
                            mentionMember = mentionMember
                        )
                    }
            }.filterNotNull().toList()
    }
}

fun AnnotatedString.Range<String>.toLinkAnnotatedString(color: Color): AnnotatedString {
    // Color.Unspecified produces plain text with no decoration; any concrete color also adds an
    // underline.
    return if (color == Color.Unspecified) {
        AnnotatedString(
            text = this.item,
            spanStyle = SpanStyle(color = color, textDecoration = TextDecoration.None)
        )
    } else {
        AnnotatedString(
            text = this.item,
            spanStyle = SpanStyle(color = color, textDecoration = TextDecoration.Underline)
        )
    }
}
