/*
 * Converts chat message HTML to text and builds the indexed at-tag mention markup from plain text.
 * htmlToPlainText drops a br that sits just before a closing paragraph tag, can rewrite at tags as
 * @name, turns line breaks into newlines and then sanitizes the result with Jsoup. In Html style
 * only at tags and their index attribute survive the sanitizing. plainTextToMessageWithMentions
 * works the other way, replacing each member's @name with an indexed at tag. extractMentionMember
 * reads one such tag back and can match it against a known list of mentions.
 */
package so.rework.app.ui.screens.chat.util

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.extension.emailName
import com.ninefolders.hd3.domain.model.chat.Member
import com.ninefolders.hd3.domain.model.chat.MentionMember
import com.ninefolders.hd3.domain.model.chat.MessageWithMentions
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Safelist

object ChatHtmlConverter {
    /**
     * None and PlainMention both strip every tag; PlainMention keeps the mention text with a
     * leading @, while None keeps only the inner text.
     */
    enum class AtTagConvertStyle { None, Html, PlainMention }

    private val DEFAULT_SAFE_TAGS: List<SafeTag> = listOf(
        SafeTag(tagName = "at", attributes = listOf("index")),
    )

    fun htmlToPlainText(
        html: String,
        atTagConvertStyle: AtTagConvertStyle = AtTagConvertStyle.Html
    ): String {
        val cleanAtHtml = if (atTagConvertStyle == AtTagConvertStyle.PlainMention) {
            convertAtTagsToMentions(removeBrTags(html))
        } else {
            removeBrTags(html)
        }
        val document = Jsoup.parse(cleanAtHtml)
        document.outputSettings(Document.OutputSettings().prettyPrint(false))
        // A br inside a span is dropped, and every other br gets a newline text node in front of
        // it; the br tags themselves are removed later by the cleaner, since no safelist here
        // allows br.
        document.select("span br").remove()
        document.select("br").before("\n")
        val safeList = if (atTagConvertStyle == AtTagConvertStyle.Html) {
            buildSafelist()
        } else {
            Safelist.none()
        }
        val sanitizedHtml = Jsoup.clean(
            document.html(),
            "",
            safeList,
            Document.OutputSettings().prettyPrint(false),
        )

        // Jsoup escapes entities in its output, so the common ones are decoded back into plain
        // characters.
        return replaceSpecialCharacters(sanitizedHtml)
    }

    private fun convertAtTagsToMentions(html: String): String {
        // Only at tags whose index attribute holds digits in double quotes match; for example, <at
        // index="2">Ann</at> becomes @Ann.
        val atTagRegex = Regex("<at\\s+index=\"\\d+\">(.*?)</at>")
        return atTagRegex.replace(html) { match ->
            "@${match.groupValues[1]}"
        }
    }

    fun plainTextToMessageWithMentions(
        text: String,
        members: List<ChatMemberEntity>
    ): MessageWithMentions {
        val mentions = mutableListOf<MentionMember>()
        // The index is the member's position in the list even when earlier members had no match,
        // so indices can skip numbers; members without a match add no mention.
        val transformedText = members.foldIndexed(text) { idx, acc, member ->
            val name = emailName(member.name, member.email)
            val atTag = "<at index=\"$idx\">$name</at>"
            replaceFirstMention(acc, name, atTag)?.also {
                mentions.add(toMentionMember(member, idx))
            } ?: acc
        }
        return MessageWithMentions(
            message = transformedText,
            mentions = mentions,
        )
    }

    /**
     * The email address is left empty because the tag carries only the index and the display name.
     */
    fun extractMentionMember(atTag: String): MentionMember? {
        val element = Jsoup.parse(atTag).selectFirst("at") ?: return null
        return MentionMember(
            index = element.attr("index"),
            member = Member(
                emailAddress = "",
                displayName = element.text(),
            ),
        )
    }

    /**
     * Both the index and the display name must match; a missing at element or no matching mention
     * gives null.
     */
    fun extractMentionMember(atTag: String, mentions: List<MentionMember>): MentionMember? {
        val mention = extractMentionMember(atTag) ?: return null
        return mentions.firstOrNull {
            it.index == mention.index &&
            it.member.displayName == mention.member.displayName
        }
    }

    private fun buildSafelist(
        tags: List<SafeTag> = DEFAULT_SAFE_TAGS,
    ): Safelist {
        return Safelist.none().apply {
            tags.forEach { tag ->
                addTags(tag.tagName)
                tag.attributes.forEach { attr ->
                    addAttributes(tag.tagName, attr)
                }
            }
        }
    }
}

/**
 * &amp; is decoded last, so text such as &amp;lt; becomes &lt; rather than <.
 */
private fun replaceSpecialCharacters(text: String): String {
    return text.replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&nbsp;", " ")
        .replace("&amp;", "&")
}

private fun removeBrTags(html: String): String {
    // remove `<br>` right before a closing `</p>` tag.
    return html.replace("<br></p>", "</p>")
}

private fun toMentionMember(
    member : ChatMemberEntity,
    index: Int,
): MentionMember {
    return MentionMember(
        index = index.toString(),
        member = Member(
            emailAddress = member.email,
            displayName = emailName(member.name, member.email),
        ),
    )
}

private fun replaceFirstMention(text: String, name: String, replacement: String): String? {
    val pattern = Regex("@${Regex.escape(name)}")
    // Prefers a match not followed by a letter, digit or underscore, so @Ann does not land inside
    // @Anna. If there is no such match it falls back to any occurrence, and it returns null when
    // @name is absent. Only that first match is replaced.
    val match = Regex("${pattern.pattern}(?![\\p{L}\\p{N}_])").find(text) ?: pattern.find(text) ?: return null

    return text.replaceRange(match.range, replacement)
}
