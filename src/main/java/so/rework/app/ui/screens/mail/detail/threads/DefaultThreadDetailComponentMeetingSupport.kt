/*
 * Support for the thread detail component. One function decides from the sender whether the
 * conversation's blocked images show. The other opens the propose-new-time dialog, seeded with
 * times read from the invitation's stored meeting info.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.arkivanov.decompose.router.slot.activate
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.utils.PackedString
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.ui.screens.calendar.details.MeetingResponseAction
import so.rework.app.ui.screens.calendar.details.MeetingResponseType
import so.rework.app.ui.screens.calendar.details.MeetingResponseValue
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig

/** Decides, from the sender, whether the conversation's external images show. */
internal suspend fun loadConversationWithTimeout(conversation: Conversation, component: DefaultThreadDetailComponent) {
    // Without a sender address nothing is emitted, and the image setting stays as it was.
    val sender = conversation.fromAddress ?: return
    val show = withContext(Dispatchers.IO) { component.isAllowImageSender(sender) }
    component._isShowBlockedImage.emit(show)
}

/** Opens the propose-new-time dialog for the invitation [messageId], starting from the meeting's own times. */
internal suspend fun DefaultThreadDetailComponent.showNewTimeProposeDialog(type: Int, messageId: Int, rawId: ConversationItemId) {
    // The type is matched against each entry's raw value, then tried as a position in the entries,
    // and falls back to Tentative when neither fits.
    val responseType = MeetingResponseType.entries.firstOrNull { it.raw == type }
        ?: MeetingResponseType.entries.getOrNull(type)
        ?: MeetingResponseType.Tentative
    val meetingInfo = withContext(Dispatchers.IO) { conversationRepository.getMessage(messageId.toLong())?.meetingInfo }
    val info = meetingInfo?.let { PackedString(it) }
    val now = System.currentTimeMillis()
    // A missing or unreadable DTSTART starts at the current time, and a missing DTEND ends one
    // hour (3,600,000 ms) after the start.
    val start = info?.get("DTSTART")?.let { parseMillis(it) } ?: now
    val end = info?.get("DTEND")?.let { parseMillis(it) } ?: (start + 60 * 60 * 1000L)
    dialogNavigation.activate(
        DetailDialogConfig.MeetingNewTimeProposeResponseConfig(
            rawId,
            start,
            end,
            MeetingResponseValue(responseType, MeetingResponseAction.NewTimePropose, null),
        )
    )
}

/**
 * Accepts a plain count of epoch milliseconds or an ISO-8601 instant; anything else gives null.
 */
private fun parseMillis(value: String): Long? =
    value.toLongOrNull() ?: runCatching { Instant.parse(value).toEpochMilli() }.getOrNull()
