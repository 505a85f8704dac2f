/*
 * Carries the values for opening a compose window: the compose type, the related message and
 * account, and optional prefilled recipients, subject, attachments and AI reply.
 */
package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.virtual.ScheduledEmailId
import com.ninefolders.hd3.domain.platform.cypher.file.IFile
import com.rework.foundation.model.ai.AiReply

/**
 * Only the first four fields must be passed; every other field defaults to null, false or empty.
 */
data class ComposeWindowArg(
    val composeType: ComposeType,
    val meetingReplyAction: Boolean,
    val messageId: Long,
    val accountId: Long,
    val scheduledEmailId: ScheduledEmailId? = null,
    val toList: List<Address> = emptyList(),
    val ccList: List<Address> = emptyList(),
    val bccList: List<Address> = emptyList(),
    val subject: String = "",
    val reportLogs: Boolean = false,
    val aiReply: AiReply? = null,
    val dirty: Boolean = false,
    val attachments: List<IFile> = emptyList()
)
