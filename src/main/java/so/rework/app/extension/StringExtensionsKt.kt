/*
 * String helpers for hashing, platform path splitting, case-insensitive matching, HTML stripping
 * and address parsing, plus a mapping from an email start page to its display resource. Each
 * function is stateless. The path helpers split on the platform separator. createAddr turns a raw
 * address string into trimmed, optionally escaped Thread.Address entries.
 */
package so.rework.app.extension

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_ai_inbox
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_flagged
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_unread
import app.rendavan.desktop.desktop.generated.resources.last_selected

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.EmailStartPage
import com.ninefolders.hd3.domain.utils.HtmlToTextConverter

import java.security.MessageDigest
import java.math.BigInteger

import org.jetbrains.compose.resources.StringResource

import so.rework.app.system.systemSeparator
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.escape

val String.md5: String
    get() {
        val md = MessageDigest.getInstance("MD5")
        // Signum 1 reads the digest as a positive number. Hex output from BigInteger drops leading
        // zeros, so padding restores the 32-character width: a digest starting with byte 0x0a
        // would otherwise lose its leading '0'.
        return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
    }

val String.dirName: String
    get() {
        val tokens = split(systemSeparator)
        // Returns the last segment, so with a separator of "/" the path "a/b/c" gives "c", and a
        // trailing separator gives an empty string.
        return if (tokens.isNotEmpty()) tokens.last() else this
    }

fun String.lowercaseContains(other: String): Boolean {
    // Both sides are lowercased but only the needle is trimmed, so " Foo " matches "xFOOx".
    return this.lowercase().contains(other.lowercase().trim())
}

val String.dirPath: String
    get() {
        val tokens = split(systemSeparator).toMutableList()

        // A path without the separator is returned unchanged. Otherwise the last segment is
        // dropped, so "a/b/c" becomes "a/b".
        return if (tokens.size > 1) {
            tokens.removeLast()
            tokens.joinToString(systemSeparator)
        } else {
            this
        }
    }

fun String.htmlToText(): String {
    return HtmlToTextConverter.convertHtmlToPlainText(this)
}

fun String?.createAddr(useEscapeChar: Boolean): List<Thread.Address> {
    // Null, empty or whitespace-only input returns an empty list without parsing.
    if (this.isNullOrBlank()) return emptyList()

    val addrs = Address.parse(this)
    if (addrs.isEmpty()) return emptyList()

    return addrs
        .map {
            // Name and address are both trimmed. The name may be null and is passed through escape
            // together with the flag.
            Thread.Address(
                it.name?.trim().escape(useEscapeChar),
                it.address.trim()
            )
        }
}

fun EmailStartPage.toDisplayName(): StringResource {
    return when (this) {
        EmailStartPage.AiInbox -> Res.string.mailbox_name_display_ai_inbox
        EmailStartPage.Unread -> Res.string.mailbox_name_display_unread
        EmailStartPage.Flagged -> Res.string.mailbox_name_display_flagged
        EmailStartPage.Inbox -> Res.string.mailbox_name_display_inbox
        // LastSelected maps to a generic label rather than a mailbox name.
        EmailStartPage.LastSelected -> Res.string.last_selected
    }
}
