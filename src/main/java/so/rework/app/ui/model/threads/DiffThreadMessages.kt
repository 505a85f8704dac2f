/*
 * Compares an old and a new list of thread messages by id and reports which messages were added,
 * changed or removed, returning null when nothing differs. Each added message is paired with the
 * id of the message after it in the new list, so the caller can see where it belongs. Each changed
 * message is enriched with its attachments that have no content id, its body HTML and its meeting
 * details, loaded through ServiceLocator. createMeetingInfo and getBody are helpers called from
 * create once per changed message.
 */
package so.rework.app.ui.model.threads

import com.google.android.mail.common.base.Strings
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.MeetingViewData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.isOwnerMeeting
import so.rework.app.ui.screens.calendar.extensions.getAvailableMeetingResponseMenu

/**
 * Result of a diff: addItems holds (id of the following message or null, added message),
 * updateItems holds changed messages with reloaded details, and deleteItems holds ids of removed
 * messages.
 */
data class DiffThreadMessages(
    val addItems: List<Pair<String?, Thread.Message>>,
    val updateItems: List<DiffUpdate>,
    val deleteItems: List<String>,
) {
    companion object {
        /**
         * Suspends because createMeetingInfo computes the repeat text on Dispatchers.Default.
         */
        suspend fun create(
            account: Account,
            oldMessages: List<Thread.Message>,
            newMessages: List<Thread.Message>,
        ): DiffThreadMessages? {
            // associateBy keeps the last message for a repeated id, so a duplicate id is treated
            // as a single message.
            val oldMap = oldMessages.associateBy { it.id }
            val newMap = newMessages.associateBy { it.id }

            val addItems = newMessages.filter { !oldMap.keys.contains(it.id) }
            // A message counts as updated when its id exists in both lists and the old and new
            // objects are not equal under equals.
            val updateItems = newMessages.filter { oldMap.keys.contains(it.id) && oldMap[it.id] != it }
            val deleteItems = oldMessages.filter { !newMap.keys.contains(it.id) }.map { it.id }


            // Null tells the caller that both lists hold the same messages, so there is nothing to
            // apply.
            if (addItems.isEmpty() && updateItems.isEmpty() && deleteItems.isEmpty()) {
                return null
            }

            addItems.sortedWith(DiffThreadMessagesCompanionCreateInlinedSortedByClosure<Thread.Message>())
            // Each added message is paired with the id of the message that follows it (null when it is the last one)
            val ascAddItemsToInsertPoint = arrayListOf<Pair<String?, Thread.Message>>()
            addItems.forEach {
                // For example, with new ids [a, b, c] and b added, foundIndex is 1 and b pairs
                // with c; if c is added, foundIndex + 1 equals the size and c pairs with null.
                val foundIndex = newMessages.indexOfFirst { m -> m.id == it.id }
                if (foundIndex + 1 >= newMessages.size) {
                    ascAddItemsToInsertPoint.add(Pair(null, it))
                } else {
                    ascAddItemsToInsertPoint.add(Pair(newMessages[foundIndex + 1].id, it))
                }
            }
            val diffUpdates = arrayListOf<DiffUpdate>()
            if (updateItems.isNotEmpty()) {
                val attachmentRepository = ServiceLocator.attachmentRepository
                val vendor = ServiceLocator.vendor
                val useCrossViewer = vendor.useCrossViewer
                updateItems.forEach {
                    // The id is parsed with toLong, which throws if it is not numeric; only
                    // attachments whose contentId is null or blank are kept.
                    val fileAttachments = attachmentRepository.getAttachmentList(it.id.toLong())
                        .filter { a ->
                            a.contentId.isNullOrBlank()
                        }
                    val bodyHtml = getBody(it)
                    diffUpdates.add(
                        DiffUpdate(
                            it,
                            fileAttachments.map { a ->
                                Thread.Attachment.create(a, useCrossViewer)
                            },
                            bodyHtml,
                            createMeetingInfo(account, it),
                        )
                    )
                }
            }

            return DiffThreadMessages(
                ascAddItemsToInsertPoint,
                diffUpdates,
                deleteItems,
            )
        }

        private suspend fun createMeetingInfo(
            account: Account,
            message: Thread.Message,
        ): Thread.MeetingInfo? {

            // When MeetingViewData.create yields null, the message has no meeting to show, so no
            // meeting info is built.
            val meetingInfo = ServiceLocator.stringManager.let { s ->
                MeetingViewData.create(s, message.meetingInfo)
            } ?: return null

            message.convFlags ?: return null

            val repeatingString = withContext(
                Dispatchers.Default,
                DiffThreadMessagesCompanionCreateMeetingInfoRepeatStringClosure(meetingInfo),
            )

            val actions = getAvailableMeetingResponseMenu(meetingInfo, account)
            // Checked in order: the organizer email matching the account wins; a meeting with no
            // attendees at all is also respondable; otherwise the account email must appear in one
            // of the three attendee lists.
            val isResponseAble = if (meetingInfo.organizerEmail != null &&
                meetingInfo.organizerEmail == account.emailAddress
            ) {
                true
            } else if (meetingInfo.requiredAttendees.isEmpty() &&
                meetingInfo.resourceAttendees.isEmpty() &&
                meetingInfo.optionalAttendees.isEmpty()
            ) {
                true
            } else {
                meetingInfo.requiredAttendees.contains(account.emailAddress)
                        || meetingInfo.resourceAttendees.contains(account.emailAddress)
                        || meetingInfo.optionalAttendees.contains(account.emailAddress)
            }
            return Thread.MeetingInfo.create(
                meetingInfo,
                message.fromAddr.name ?: "",
                message.fromAddr.email,
                message.convFlags!!,
                account.isOwnerMeeting(message.fromAddr.email),
                repeatingString,
                actions,
                isResponseAble,
            )
        }

        private fun getBody(message: Thread.Message): String {
            val body = ServiceLocator.messageRepository.getMessageFullBodyByMessageId(message.id.toLong())
            // Prefers htmlReply, then htmlContent, and only then converts textContent to HTML; a
            // missing body takes the last branch with an empty string.
            return if (!body?.htmlReply.isNullOrEmpty()) {
                body?.htmlReply ?: ""
            } else if (!body?.htmlContent.isNullOrEmpty()) {
                body?.htmlContent ?: ""
            } else {
                Strings.textToHtml(body?.textContent ?: "")
            }
        }
    }
}
