/*
 * Turns the app's string ids into Compose Multiplatform string resources and builds
 * locale-dependent text from them: event date ranges, proposed meeting times, byte sizes, folder
 * names and encryption placeholders. Synchronous methods reach the suspend resource API by
 * blocking in runBlocking with the injected scope's coroutine context. The suspend methods call
 * the resource API directly. Folder names flow from mailbox type through toUiFolderType and
 * toFolderDisplayName, and the localized name replaces the server name only when
 * isTranslateSystemFolder accepts it. Resource bytes use the same blocking bridge, and any failure
 * becomes null.
 */
package so.rework.app.data.manager

import android.text.TextUtils

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.account_settings_priority_inbox
import app.rendavan.desktop.desktop.generated.resources.all_day
import app.rendavan.desktop.desktop.generated.resources.change_focused_inbox
import app.rendavan.desktop.desktop.generated.resources.change_priority_inbox
import app.rendavan.desktop.desktop.generated.resources.composer_from
import app.rendavan.desktop.desktop.generated.resources.composer_to
import app.rendavan.desktop.desktop.generated.resources.contact
import app.rendavan.desktop.desktop.generated.resources.decryption_error_message
import app.rendavan.desktop.desktop.generated.resources.default_signature_title
import app.rendavan.desktop.desktop.generated.resources.draft_view_attachment_background_load
import app.rendavan.desktop.desktop.generated.resources.encryption_message_no_preview
import app.rendavan.desktop.desktop.generated.resources.encryption_message_without_key
import app.rendavan.desktop.desktop.generated.resources.exception_cancel
import app.rendavan.desktop.desktop.generated.resources.exception_update
import app.rendavan.desktop.desktop.generated.resources.expire_date
import app.rendavan.desktop.desktop.generated.resources.focused_inbox_option_title
import app.rendavan.desktop.desktop.generated.resources.forward_view_attachment_background_load
import app.rendavan.desktop.desktop.generated.resources.formatted_include_optional_attendee
import app.rendavan.desktop.desktop.generated.resources.formatted_include_required_attendee
import app.rendavan.desktop.desktop.generated.resources.formatted_include_resource_attendee
import app.rendavan.desktop.desktop.generated.resources.formatted_include_unclassified_attendee
import app.rendavan.desktop.desktop.generated.resources.imported_messages
import app.rendavan.desktop.desktop.generated.resources.keyword
import app.rendavan.desktop.desktop.generated.resources.meeting_accept
import app.rendavan.desktop.desktop.generated.resources.meeting_canceled
import app.rendavan.desktop.desktop.generated.resources.meeting_decline
import app.rendavan.desktop.desktop.generated.resources.meeting_tentative
import app.rendavan.desktop.desktop.generated.resources.message_has_been_sent
import app.rendavan.desktop.desktop.generated.resources.move
import app.rendavan.desktop.desktop.generated.resources.new_time_propose_description
import app.rendavan.desktop.desktop.generated.resources.no_limit
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.organizer
import app.rendavan.desktop.desktop.generated.resources.reply_view_attachment_background_load
import app.rendavan.desktop.desktop.generated.resources.sharing_file
import app.rendavan.desktop.desktop.generated.resources.sharing_files
import app.rendavan.desktop.desktop.generated.resources.short_alternative_to_encrypted_message
import app.rendavan.desktop.desktop.generated.resources.signature_name
import app.rendavan.desktop.desktop.generated.resources.subject
import app.rendavan.desktop.desktop.generated.resources.ui_meeting_all_day
import app.rendavan.desktop.desktop.generated.resources.ui_meeting_all_day_recurring
import app.rendavan.desktop.desktop.generated.resources.ui_meeting_recurring
import app.rendavan.desktop.desktop.generated.resources.unknown
import app.rendavan.desktop.desktop.generated.resources.unlimited
import app.rendavan.desktop.desktop.generated.resources.unsupport_focused_inbox
import app.rendavan.desktop.desktop.generated.resources.unsupport_priority_inbox
import app.rendavan.desktop.desktop.generated.resources.visit_limit

import com.ninefolders.hd3.data.text.TextUtilities
import com.ninefolders.hd3.domain.manager.ResourceManager
import com.ninefolders.hd3.domain.manager.StringManager
import com.ninefolders.hd3.domain.manager.StringPluralsId
import com.ninefolders.hd3.domain.manager.StringResId
import com.ninefolders.hd3.domain.utils.DateTimeUtils

import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking

import org.jetbrains.compose.resources.StringResource
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

import so.rework.app.extension.toFolderDisplayName
import so.rework.app.extension.toUiFolderType

/**
 * The scope only supplies the context that the blocking bridges pass to runBlocking. With the
 * default GlobalScope that context is empty, so runBlocking runs each lookup on an event loop in
 * the calling thread while that thread waits.
 */
class ResourceManagerImpl(private val scope: CoroutineScope = GlobalScope) : ResourceManager, StringManager {
    /**
     * The class implements both interfaces, so callers holding a ResourceManager get the same
     * instance viewed as a StringManager.
     */
    override fun asStringManager(): StringManager {
        return this
    }

    /**
     * Any size of 1 or less, including 0 and negative values, selects the singular text. The when
     * has no else branch, so a new StringPluralsId entry fails to compile until it is handled
     * here.
     */
    override fun getQuantityText(stringId: StringPluralsId, size: Int): String {
        return when (stringId) {
            StringPluralsId.SharingFilesQuantity -> {
                if (size <= 1) {
                    getString(Res.string.sharing_file)
                } else {
                    getString(Res.string.sharing_files)
                }
            }
        }
    }

    /**
     * Resolves the id through getStringInternal and then blocks the calling thread until the
     * resource text is loaded.
     */
    override fun getString(stringId: StringResId): String {
       return getString(getStringInternal(stringId))
    }

    /**
     * Non-blocking counterpart to getString. The library function is written fully qualified
     * because this class's own private getString overloads would otherwise be picked.
     */
    override suspend fun getStringAsync(stringId: StringResId): String {
        return org.jetbrains.compose.resources.getString(getStringInternal(stringId))
    }

    /**
     * Blocking bridge for suspend-only resource lookups. The thread that calls it stays blocked
     * until the lookup finishes.
     */
    private fun getString(stringId: StringResource): String = runBlocking(scope.coroutineContext) {
        org.jetbrains.compose.resources.getString(stringId)
    }

    /**
     * The arguments are spread into the library call and fill the resource's placeholders in
     * order.
     */
    private fun getString(stringId: StringResource, vararg formatArgs: Any): String = runBlocking(scope.coroutineContext) {
        org.jetbrains.compose.resources.getString(stringId, *formatArgs)
    }

    /**
     * The when is exhaustive with no else branch, so every StringResId entry must be mapped here
     * or the code does not compile. Resources are not always named after their ids; for example,
     * AdvancedSearchAddress maps to contact.
     */
    private fun getStringInternal(stringId: StringResId): StringResource {
        return when (stringId) {
            StringResId.ExpireDate -> Res.string.expire_date
            StringResId.VisitLimit -> Res.string.visit_limit
            StringResId.NoLimit -> Res.string.no_limit
            StringResId.UnLimited -> Res.string.unlimited
            StringResId.DefaultSignatureTitle -> Res.string.default_signature_title
            StringResId.MeetingAccept -> Res.string.meeting_accept
            StringResId.MeetingDecline -> Res.string.meeting_decline
            StringResId.MeetingTentative -> Res.string.meeting_tentative
            StringResId.MeetingCanceled -> Res.string.meeting_canceled
            StringResId.ExceptionCancel -> Res.string.exception_cancel
            StringResId.ExceptionUpdate -> Res.string.exception_update
            StringResId.ShortAlternativeToEncryptedMessage -> Res.string.short_alternative_to_encrypted_message
            StringResId.UnsupportFocusedInbox -> Res.string.unsupport_focused_inbox
            StringResId.ChangeFocusedInbox -> Res.string.change_focused_inbox
            StringResId.FocusedInboxOptionTitle -> Res.string.focused_inbox_option_title
            StringResId.UnsupportPriorityInbox -> Res.string.unsupport_priority_inbox
            StringResId.ChangePriorityInbox -> Res.string.change_priority_inbox
            StringResId.AccountSettingsPriorityInbox -> Res.string.account_settings_priority_inbox
            StringResId.Unknown -> Res.string.unknown
            StringResId.DraftViewAttachmentBackgroundLoad -> Res.string.draft_view_attachment_background_load
            StringResId.ForwardViewAttachmentBackgroundLoad -> Res.string.forward_view_attachment_background_load
            StringResId.ReplyViewAttachmentBackgroundLoad -> Res.string.reply_view_attachment_background_load
            StringResId.MessageHasBeenSent -> Res.string.message_has_been_sent
            StringResId.SignatureName -> Res.string.signature_name
            StringResId.Ok -> Res.string.ok
            StringResId.Move -> Res.string.move
            StringResId.Organizer -> Res.string.organizer
            StringResId.FormattedIncludeRequiredAttendee -> Res.string.formatted_include_required_attendee
            StringResId.FormattedIncludeOptionalAttendee -> Res.string.formatted_include_optional_attendee
            StringResId.FormattedIncludeResourceAttendee -> Res.string.formatted_include_resource_attendee
            StringResId.FormattedIncludeUnclassifiedAttendee -> Res.string.formatted_include_unclassified_attendee
            StringResId.AdvancedSearchSubject -> Res.string.subject
            StringResId.AdvancedSearchFrom -> Res.string.composer_from
            StringResId.AdvancedSearchTo -> Res.string.composer_to
            StringResId.AdvancedSearchKeyword -> Res.string.keyword
            StringResId.AdvancedSearchAddress -> Res.string.contact
            StringResId.AllDay -> Res.string.all_day
            StringResId.ImportedMessages -> Res.string.imported_messages
        }
    }

    /**
     * All-day start and end are first passed through DateTimeUtils.transposeAllDayTime with UTC as
     * the source zone and the default zone as the target. Timed events are formatted exactly as
     * given. The range text is then wrapped in an all-day or recurring template where that
     * applies.
     */
    override fun buildEventDate(
        dtStart: Long,
        dtEnd: Long,
        allDay: Boolean,
        rrule: String?
    ): String {
        // TextUtils.isEmpty is true for null and for "", so both count as non-recurring.
        val recurringEvent = !TextUtils.isEmpty(rrule)

        val startTime: Long
        val endTime: Long
        if (allDay) {
            startTime = DateTimeUtils.transposeAllDayTime(dtStart, TimeZone.getTimeZone("UTC"), TimeZone.getDefault())
            endTime = DateTimeUtils.transposeAllDayTime(dtEnd, TimeZone.getTimeZone("UTC"), TimeZone.getDefault())
        } else {
            startTime = dtStart
            endTime = dtEnd
        }

        // These Joda styles follow the default locale, and DateTime(Long) uses the default time
        // zone, so output varies with device settings.
        val dateFormat = DateTimeFormat.mediumDate()
        val timeFormat = DateTimeFormat.shortTime()
        val dtStartDateTime = DateTime(startTime)
        val dtEndDateTime = DateTime(endTime)
        // Both ends are truncated to midnight and compared. On the same day the date is printed
        // once, as in "date 10:00 - 11:00". Otherwise both dates are printed. An end at the next
        // midnight, as with a one-day all-day event, counts as a different day and takes the
        // two-date form.
        val dateTime = if (dtStartDateTime.withTimeAtStartOfDay().isEqual(dtEndDateTime.withTimeAtStartOfDay())) {
            "${dateFormat.print(dtStartDateTime)} ${timeFormat.print(dtStartDateTime)} - ${timeFormat.print(dtEndDateTime)}"
        } else {
            "${dateFormat.print(dtStartDateTime)} ${timeFormat.print(dtStartDateTime)} - ${dateFormat.print(dtEndDateTime)} ${timeFormat.print(dtEndDateTime)}"
        }

        // There are four outcomes: all-day and recurring, all-day only, recurring only, or the
        // bare range text with no template.
        return if (allDay) {
            if (recurringEvent) {
                getString(Res.string.ui_meeting_all_day_recurring, dateTime)
            } else {
                getString(Res.string.ui_meeting_all_day, dateTime)
            }
        } else if (recurringEvent) {
            getString(Res.string.ui_meeting_recurring, dateTime)
        } else {
            dateTime
        }
    }

    /**
     * Builds the same range text as buildEventDate but applies no all-day transposition and no
     * recurrence handling.
     */
    override fun proposeEventDate(senderName: String, dtStart: Long, dtEnd: Long): String {
        val dateFormat = DateTimeFormat.mediumDate()
        val timeFormat = DateTimeFormat.shortTime()
        val dtStartDateTime = DateTime(dtStart)
        val dtEndDateTime = DateTime(dtEnd)
        val dateTime = if (dtStartDateTime.withTimeAtStartOfDay().isEqual(dtEndDateTime.withTimeAtStartOfDay())) {
            "${dateFormat.print(dtStartDateTime)} ${timeFormat.print(dtStartDateTime)} - ${timeFormat.print(dtEndDateTime)}"
        } else {
            "${dateFormat.print(dtStartDateTime)} ${timeFormat.print(dtStartDateTime)} - ${dateFormat.print(dtEndDateTime)} ${timeFormat.print(dtEndDateTime)}"
        }

        // The sender name is the first format argument and the range text the second.
        return getString(Res.string.new_time_propose_description, senderName, dateTime)
    }

    /**
     * With a certificate installed the no-preview text is used; without one, the missing-key text
     * is used.
     */
    override fun getEncryptionSnippetString(smimeCertificateInstalled: Boolean): String {
        return if (smimeCertificateInstalled) {
            getString(Res.string.encryption_message_no_preview)
        } else {
            getString(Res.string.encryption_message_without_key)
        }
    }

    /**
     * Converts the mailbox type to a UI folder type and reuses getFolderDisplayName.
     */
    override suspend fun getFolderDisplayNameByMailboxType(
        mailboxType: Int,
        inboxType: Int,
        mailboxName: String
    ): String? {
        return getFolderDisplayName(
            folderType = mailboxType.toUiFolderType(),
            inboxType = inboxType,
            mailboxName = mailboxName
        )
    }

    /**
     * Both branches produce a String, so this body never actually returns null despite the
     * nullable return type.
     */
    override suspend fun getFolderDisplayName(
        folderType: Int,
        inboxType: Int,
        mailboxName: String
    ): String? {
        // A null result means the folder type has no localized name, and the server's mailboxName
        // is kept.
        val displayNameResId = folderType.toFolderDisplayName(inboxType)
        return if (displayNameResId != null && isTranslateSystemFolder(folderType, mailboxName)) {
            org.jetbrains.compose.resources.getString(displayNameResId)
        } else {
            mailboxName
        }
    }

    // Translate system folders if they don't have an overridden name.
    private fun isTranslateSystemFolder(folderType: Int, displayName: String): Boolean {
        // For the four listed types, translation happens only when the name is empty or matches
        // one of the given names, ignoring case. For example, type 5 named "TRASH" is translated,
        // while a custom name such as "Bin" is kept. Every other type is always translated.
        return when (folderType) {
            4 -> {
                displayName.isEmpty() || displayName.equals("sent", true)
            }
            5 -> {
                displayName.isEmpty() || displayName.equals("trash", true)
            }
            6 -> {
                displayName.isEmpty() || displayName.equals("junk", true) || displayName.equals("spam", true)
            }
            16 -> {
                displayName.isEmpty() || displayName.equals("archive", true) || displayName.equals("archives", true)
            }
            else -> true
        }
    }

    /**
     * Units are powers of 1024. Sizes below 1 KB are shown as raw bytes, so negative values also
     * land there, as in "-5 B". KB values are whole numbers from integer division, so 1536 gives
     * "1 KB".
     */
    override fun formatSize(totalSize: Long): String {
        val KB = 1024
        val MB = KB * 1024
        // GB is 2^30, which still fits in an Int, so none of these multiplications overflow.
        val GB = MB * 1024

        // Example: 1572864 bytes in MB gives 1 whole unit, and the remainder 524288 times 10
        // divided by 1048576 gives 5, so the result is "1.5".
        fun roundBytes(size: Long, divByte: Long): String {
            val byteFormatState = size / divByte
            // This is the first decimal digit, truncated rather than rounded. When it is 0 the
            // fraction is dropped, so exactly 2 MB prints "2". The remainder is below divByte, so
            // multiplying it by 10 stays well within Long.
            val decimalState = size % divByte * 10 / divByte
            return if (decimalState > 0) "${byteFormatState}.$decimalState" else byteFormatState.toString()
        }

        return when {
            totalSize < KB -> "${totalSize} B"
            totalSize < MB -> "${totalSize / KB} KB"
            totalSize < GB -> "${roundBytes(totalSize, MB.toLong())} MB"
            else -> "${roundBytes(totalSize, GB.toLong())} GB"
        }
    }

    /**
     * Unlisted types throw, and getFolderNameId relies on that exception to fall back to the
     * display name.
     */
    override fun getMailboxName(type: Int): String {
        return when (type) {
            0 -> "Inbox"
            3 -> "Drafts"
            4 -> "Outbox"
            5 -> "Sent"
            6 -> "Trash"
            7 -> "Junk"
            8 -> "__search_mailbox__"
            9 -> "Flagged"
            10 -> "Unread"
            13 -> "Archive"
            49 -> "__find_mailbox__"
            50 -> "__ScheduleSend__"
            else -> throw IllegalArgumentException("Illegal mailbox type")
        }
    }

    /**
     * Blocks the caller until the resource bytes are read or the read fails.
     */
    override fun loadResource(path: String): ByteArray? = runBlocking(scope.coroutineContext) {
        return@runBlocking loadResourceBlock(path)
    }

    /**
     * runCatching turns any failure from readBytes, such as an unknown path, into null instead of
     * an exception.
     */
    private suspend fun loadResourceBlock(path: String): ByteArray? = runCatching { Res.readBytes(path) }.getOrNull()

    /**
     * Goes through the blocking bridge, like the other synchronous getters.
     */
    override fun getMessageDecodeErrorString(): String {
        return getString(Res.string.decryption_error_message)
    }

    /**
     * Returns the same resource that getStringInternal maps for
     * ShortAlternativeToEncryptedMessage.
     */
    override fun getEncryptedString(): String {
        return getString(Res.string.short_alternative_to_encrypted_message)
    }

    override fun getFolderNameId(mailboxType: Int, displayName: String): String {
        // Mailbox types up to 64, other than 1, use their fixed mailbox names when they have one
        if (mailboxType <= 64 && mailboxType != 1) {
            // Example: type 5 gives "Sent", while type 2 makes getMailboxName throw and the
            // displayName is returned. Negative types also fall into this branch.
            return runCatching { getMailboxName(mailboxType) }.getOrDefault(displayName)
        }

        // Types above 64, and type 1, always keep the given display name.
        return displayName
    }

    /**
     * Conversion is entirely delegated to TextUtilities.htmlToText; this method adds no processing
     * of its own.
     */
    override fun chatMessageToText(html: String): String {
        return TextUtilities.htmlToText(html)
    }
}
