/*
 * Builds the final outgoing or draft email from a compose form and hands it to a send-or-save
 * task. doWork reads the Param fields and fills in the custom-from address and inline image names.
 * For a reply or forward of a reference message, it decides whether the original counts as
 * modified. That decision picks rebuildAttachments or rebuildSmartForward for the attachment list,
 * and picks between appending the full quoted text or only a quoted header to the body. The
 * companion's isOriginalAttachmentsChanged feeds that decision for forwards, and the task is
 * registered with the callback before it runs.
 */
package so.rework.app.ui.screens.compose.sendmail

import android.content.ContentValues
import android.net.Uri
import android.text.TextUtils
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.UiEmail
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.ReplyFromAccount
import com.ninefolders.hd3.domain.utils.HtmlToTextConverter
import org.json.JSONException
import so.rework.app.ui.screens.compose.component.editor.IBodyController
import so.rework.app.ui.screens.compose.component.editor.OkBodyBuilder
import so.rework.app.ui.screens.compose.sendmail.tasks.SendOrSaveCallback
import so.rework.app.ui.screens.compose.sendmail.tasks.SendOrSaveMessage
import so.rework.app.ui.screens.compose.sendmail.tasks.SendOrSaveTask

class SendOrSaveMessageOperation {

    companion object {
        private const val LOG_TAG = "SendOrSaveMessageOperation"

        /**
         * 원본 메일의 첨부가 새 메일에서 빠졌거나 바뀌었으면 true. 원본에 첨부가 없으면 false
         * */
        private fun isOriginalAttachmentsChanged(
            srcAttachments: List<Attachment>,
            newMsgAttachments: List<Attachment>
        ): Boolean {

            // 참조 메일에 첨부가 없으면 변경 없음
            if (srcAttachments.isEmpty()) {
                LogTimber.tag(LOG_TAG).v("Source message has none attachments")
                return false
            }

            // Each source attachment that is not inline must be found in the new list, either by
            // an equal contentUri or by a new originId equal to the last path segment of the
            // source uri. For example, a source uri ending in "/42" is matched by a new attachment
            // whose originId is "42".
            try {
                for (srcObj in srcAttachments) {
                    // A null contentUri is treated as "", so two attachments that both lack a uri
                    // match each other on the next equality check.
                    val srcUri = srcObj.contentUri ?: ""
                    val srcCID = srcObj.contentId ?: ""

                    // inline attachment는 비교하지 않음
                    if (!TextUtils.isEmpty(srcCID)) {
                        LogTimber.tag(LOG_TAG).v("inline attach: $srcCID")
                        continue
                    }

                    var isContain = false
                    for (newObj in newMsgAttachments) {
                        val newUri = newObj.contentUri ?: ""
                        LogTimber.tag(LOG_TAG).v("New Message's Attachment Uri : $newUri")
                        if (srcUri == newUri) {
                            isContain = true
                            LogTimber.tag(LOG_TAG).v("Uri matched.")
                            break
                        }

                        // uri가 다르면 origin id로 아이템을 찾음
                        val newOriginId = newObj.originId ?: ""
                        // When the source uri is empty, srcAttId is "", and the non-empty check on
                        // newOriginId below keeps empty ids from ever matching by origin.
                        val srcAttId =
                            if (!TextUtils.isEmpty(srcUri)) Uri.parse(srcUri).lastPathSegment else ""

                        if (!TextUtils.isEmpty(newOriginId)) {
                            if (newOriginId == srcAttId) {
                                isContain = true
                                LogTimber.tag(LOG_TAG).v("originId matched. %s", newOriginId)
                                break

                            }
                        }
                    }

                    // The first unmatched source attachment ends the scan with true; attachments
                    // that exist only in the new list never make the result true.
                    if (!isContain) {
                        LogTimber.tag(LOG_TAG).v("Attachments changed !")
                        // uri 값이 바뀌었거나 이전에 있던 첨부가 삭제됐음
                        return true
                    }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // 어느 첨부에도 변화가 감지되지 않았음
            LogTimber.tag(LOG_TAG).v("Changes not found.")
            return false
        }

    }

    /**
     * Mutates form.message in place and returns the requestId of the SendOrSaveMessage built from
     * it.
     */
    suspend fun doWork(form: Param): Int {
        val replyFromAccount = form.replyFromAccount
        val message = form.message
        val refMessage = form.refMessage
        val callback = form.callback
        val save = form.save
        val composeMode = form.composeMode
        val draftAccount = form.draftAccount
        // A null or empty uri string yields null; a non-null uri later forces refMessageId to -1
        // and draftType to 1.
        val emlRefMessageUri = if (!TextUtils.isEmpty(form.emlRefMessageUri)) {
            Uri.parse(form.emlRefMessageUri)
        } else null

        LogTimber.tag("sendOrSaveMessage").v("!! ---------------------------------------------------")
        LogTimber.tag("sendOrSaveMessage").v("!! replyFromAccount: %s", form.replyFromAccount)
        LogTimber.tag("sendOrSaveMessage").v("!! message: %s", form.message)
        LogTimber.tag("sendOrSaveMessage").v("!! refMessage: %s", form.refMessage)
        LogTimber.tag("sendOrSaveMessage").v("!! save: %b", form.save)
        LogTimber.tag("sendOrSaveMessage").v("!! composeMode: %s", form.composeMode)
        LogTimber.tag("sendOrSaveMessage").v("!! draftAccount: %s", form.draftAccount)
        LogTimber.tag("sendOrSaveMessage").v("!! emlRefMessageUri: %s", emlRefMessageUri)
        LogTimber.tag("sendOrSaveMessage").v("!! draft: %s", form.draft)
        LogTimber.tag("sendOrSaveMessage").v("!! ---------------------------------------------------")

        LogTimber.tag("createMessageBase").v("$$ getEditableText() [%s]", form.bodyController.editableText)
        LogTimber.tag("createMessageBase").v("$$ getQuotedTextIfIncluded() [%s]", form.bodyController.quotedTextIfIncluded)
        LogTimber.tag("createMessageBase").v("$$ isOriginalModifiedOption() [%b]", form.bodyController.isOriginalModifiedOption(ComposeType.New))
        LogTimber.tag("createMessageBase").v("$$ getQuotedTextIfIncluded() [%s]", form.bodyController.quotedTextIfIncluded)

        val extraValues = ContentValues()

        // The reference id is -1 when there is no reference message or when the reference came
        // from an eml uri; the same value goes to message.refMessageId and to SendOrSaveMessage.
        val refMessageId = if (refMessage != null) {
            when {
                emlRefMessageUri != null -> {
                    -1L
                }
                else -> {
                    refMessage.id

                }
            }
        } else -1L

        // Combines the message's display name and from address into a single address string.
        if (form.replyFromAccount.isCustomFrom) {
            form.message.customFromAddress = Address(form.message.fromDisplayName, form.message.from).toString()
        }
        val inlineImages = form.bodyController.getInlineImages()
        if (inlineImages.isNotEmpty()) {
            var itemAttachments = form.draft?.attachments.orEmpty()
            // draft의 첨부에서 같은 uri를 찾아서 image name를 설정한다.
            if (inlineImages.isNotEmpty()) {
                // Each inline image takes its name from the first draft attachment that has a
                // non-empty contentId and the same uri string, and is flagged 1. Images with no
                // match keep their own name and flags. Without a draft the list is empty, so only
                // inlineFiles is set.
                for (inline in inlineImages) {
                    for (a in itemAttachments) {
                        if (!TextUtils.isEmpty(a.contentId) && a.contentUri != null) {
                            if (a.contentUri != null && a.contentUri == inline.uri?.toString()) {
                                inline.name = a.name
                                // Set inline flag
                                inline.flags = 1
                                break
                            }
                        }
                    }
                }
            }
            // Local Inline Files
            message.inlineFiles = inlineImages.toList()
        }

        val body = message.getBodyHtml()
        var quotedText: CharSequence? = form.bodyController.quotedTextIfIncluded
        var isAttachmentsModified = false

        // This block runs only for Forward, Reply and ReplyAll with a reference. In other modes
        // isAttachmentsModified stays false and isOriginalMessageModified keeps whatever value the
        // message arrived with.
        if (refMessage != null && (composeMode == ComposeType.Forward || composeMode == ComposeType.Reply || composeMode == ComposeType.ReplyAll)) {
            if (composeMode == ComposeType.Forward) {
                isAttachmentsModified = isOriginalAttachmentsChanged(
                    srcAttachments = refMessage.attachments.orEmpty(),
                    newMsgAttachments = message.getAttachments()
                )
            }

            // While bit 0x400 of capabilities is clear, the original is always treated as
            // modified.
            if ((form.capabilities and 0x400) == 0) {
                LogTimber.tag("SendOrSaveMessageOperation").v("fixup source message modified flag.")
                message.isOriginalMessageModified = true
            }

            //compose option message(유지/삭제) 설정
            if (form.bodyController.isOriginalModifiedOption(composeMode)) {
                // 회의요청만 예외처리 합니다.
                val meetingForward = composeMode == ComposeType.Forward && refMessage.isFlaggedCalendarInvite
                LogTimber.tag("SendOrSaveMessageOperation").v("fixup source message modified flag. - compose option (meetingForward:%b)", meetingForward)

                // A forwarded meeting invite skips this flag, but the capability, s/mime and
                // account checks can still set it.
                if (!meetingForward) {
                    message.isOriginalMessageModified = true
                } else {
                    LogTimber.tag("SendOrSaveMessageOperation").i("compose option (meetingForward)")
                }
            }

            // s/mime 메일은 원본이 변경된 것으로 처리한다.
            if ((message.messageFlags and 0x800) != 0 || (message.messageFlags and 0x1000) != 0) {
                LogTimber.tag("SendOrSaveMessageOperation").v("s/mime mail")
                message.isOriginalMessageModified = true
            }

            // The encryption and RSS checks only ever set the flag to true, so running them only
            // while it is still false does not change the outcome.
            if (!message.isOriginalMessageModified) {
                if (refMessage.isFlaggedEncryptionMessage) {
                    message.isOriginalMessageModified = true
                }

                // RSS
                if (refMessage.convFlags.isRss()) {
                    message.isOriginalMessageModified = true
                }
            }

            // force add attachment list.
            if (refMessage.accountId != form.accountId) {
                // A reference from another account always counts as modified, so the
                // rebuildAttachments path is taken.
                message.isOriginalMessageModified =  true
            }

            // A modified original, or changed forward attachments, leads to a full rebuild. An
            // unmodified forward leads to rebuildSmartForward. An unmodified reply keeps its
            // attachments as they are.
            if (message.isOriginalMessageModified || isAttachmentsModified) {
                message.attachments = rebuildAttachments(
                    reference = refMessage.attachments.orEmpty(),
                    current = message.getAttachments()
                )
            } else {
                if (composeMode == ComposeType.Forward) {
                    message.attachments = rebuildSmartForward(
                        refList = refMessage.attachments.orEmpty(),
                        curList = message.getAttachments()
                    )
                }
            }
        }

        // When true, the full quoted text is appended to the body. Otherwise only a header built
        // by getQuotedHeader and OkBodyBuilder is appended.
        val hasQuotedText = isAttachmentsModified || message.isOriginalMessageModified
        val fullBody = StringBuilder(body)
        if (hasQuotedText) {
            // A null quotedText appends nothing.
            fullBody.append(quotedText ?: "")
        } else {
            val accountType = replyFromAccount.account?.protocolType ?: 0
            // form.emailAddress must be non-null on this branch, or the !! throws
            // NullPointerException.
            val dateFormat = form.bodyController.getQuotedHeader(
                refMessage,
                form.emailAddress!!,
                composeMode,
                accountType
            )
            fullBody.append(OkBodyBuilder.buildQuotedText(dateFormat))
            // 전송 시점의 body를 기준으로 quotedTextOffset을 설정해줌.
            message.quotedTextOffset = fullBody.length
        }

        // original text modified.
        message.isOriginalMessageModified = hasQuotedText
        // Depends only on whether quoted text exists, not on hasQuotedText, so it can be true even
        // when only the header was appended.
        message.appendRefMessageContent = !quotedText.isNullOrEmpty()

        // An eml reference overrides the compose mode's value with 1.
        var draftType = composeMode.value
        if (emlRefMessageUri != null) {
            draftType = 1
        }
        message.draftType = draftType
        message.bodyHtml = fullBody.toString()
        // The plain-text body is derived from the same full HTML, so both bodies carry the same
        // appended quote or header.
        message.bodyText = HtmlToTextConverter.convertHtmlToPlainText(fullBody.toString()).toString()
        message.refMessageId = refMessageId
        message.sendMailAs = form.sendMailAs

        val sendOrSaveMessage = SendOrSaveMessage(
            replyFromAccount,
            refMessageId,
            message,
            save)

        val sendOrSaveTask = SendOrSaveTask(
            sendOrSaveMessage,
            callback,
            draftAccount,
            form.delayClose)

        // SendOrSaveTask를 구동하기 전에 callback에 task를 미리 추가함.
        callback.initializeSendOrSave(sendOrSaveTask)
        // requestId is read from sendOrSaveMessage after run() returns.
        sendOrSaveTask.run()

        return sendOrSaveMessage.requestId
    }

    /**
     * Current attachments come first; any that equals a reference attachment under == gets bit
     * 0x800 added. Every inline reference attachment is then appended with 0x800, and non-inline
     * reference attachments absent from the current list are dropped. Example: reference [A
     * inline, B] and current [B, C] give [B|0x800, C, A|0x800].
     */
    private fun rebuildAttachments(reference: List<Attachment>, current: List<Attachment>): List<Attachment> {
        val rebuild = mutableListOf<Attachment>()

        // 2. message.add + message.del
        for (cur in current) {
            var newCur = cur
            reference.find {
                it == cur
            }?.apply {
                newCur = cur.copy(flags = cur.flags or 0x800)
            }
            rebuild.add(newCur)
        }

        // 1. message.keep
        for (ref in reference) {
            var newRef = ref
            if (ref.isInline) {
                newRef = ref.copy(flags = ref.flags or 0x800)
                rebuild.add(newRef)
            }
        }

        return rebuild
    }

    /**
     * Only the current list is kept, in order. A current attachment equal to a reference one gets
     * bits 0x100 and 0x800, and gets originId set from the reference id. For example, id 57 gives
     * "57", while id 0 gives null. Unmatched attachments pass through unchanged.
     */
    private fun rebuildSmartForward(refList: List<Attachment>, curList: List<Attachment>): List<Attachment> {
        val rebuild = mutableListOf<Attachment>()

        // 현재 리스트를 기준으로 판단. 대상: inline + smartforward
        for (cur in curList) {
            var newCur = cur
            refList.find {
                it == cur
            }?.apply {
                newCur = cur.copy(
                    flags = (cur.flags or 0x100) or 0x800,
                    originId = if (this.id > 0L) this.id.toString() else null
                )
            }
            rebuild.add(newCur)
        }
        return rebuild
    }

    /**
     * Inputs for doWork. Reference, draft, eml uri and emailAddress default to null, but
     * emailAddress is required whenever the quoted-header branch runs.
     */
    data class Param(
        var replyFromAccount: ReplyFromAccount,
        val draftAccount: ReplyFromAccount,
        val message: UiEmail,
        val refMessage: ConversationMessage? = null,
        val bodyController: IBodyController,
        val draft: ConversationMessage? = null,
        val capabilities: Int = 0,
        val accountId: Long,
        val emailAddress: String? = null,
        val callback: SendOrSaveCallback,
        val save: Boolean = false,
        val composeMode: ComposeType,
        val emlRefMessageUri: String? = null,
        val body: String? = null,
        val quotedText: CharSequence? = null,
        val quickReplyAllUri: String? = null,
        val sendMailAs: SendMailAs? = null,
        val delayClose: DelayClose)
}
