/*
 * Turns a JSON draft string into compose-window arguments and asks the owner's router to open the
 * window. It reads the owner's current quick agent data for the account and source message, so it
 * has to run while that data is set. A blank string, a null result from parsing or missing quick
 * agent data each end the block with a log line or silently, and nothing is opened.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.ComposeType
import com.rework.foundation.model.ai.AiReply
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.ComposeDraftPayload
import so.rework.app.ui.windows.ComposeWindowArg

/**
 * Parses a draft payload (to / cc / bcc / subject / body / composeType), then
 * opens the compose window via [QuickAgentWebViewComponent]'s app router.
 */
internal class QuickAgentWebViewComponentEditDraftClosure(
    private val json: String,
    private val owner: QuickAgentWebViewComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (json.isBlank()) {
            LogTimber.w("[editDraft] Empty payload")
            return
        }

        val payload = ComposeDraftPayload.from(json) ?: return
        val data = owner.currentQuickAgentData
        if (data == null) {
            LogTimber.w("[editDraft] No quick agent data")
            return
        }

        val accountId = data.accountId
        val composeType: ComposeType
        val sourceEmailId: Long
        // Only the exact string "new" starts a fresh message; any other compose type becomes a
        // reply-all to the message held in the quick agent data.
        if (payload.composeType == "new") {
            composeType = ComposeType.New
            sourceEmailId = -1
        } else {
            composeType = ComposeType.ReplyAll
            sourceEmailId = data.id
        }

        try {
            // Seed the compose window with a pre-filled AiReply when a body is provided.
            val subject = payload.subject.orEmpty()
            val body = payload.body.orEmpty()
            val prefilled = if (body.isNotBlank()) AiReply(emptyList(), body) else null
            // The window is marked dirty when any recipient list, the subject or the body has
            // content: a single cc entry gives true, while empty lists with a whitespace-only
            // subject and body give false.
            val isDirty = payload.toList.isNotEmpty() ||
                payload.ccList.isNotEmpty() ||
                payload.bccList.isNotEmpty() ||
                subject.isNotBlank() ||
                body.isNotBlank()

            val arg = ComposeWindowArg(
                composeType = composeType,
                meetingReplyAction = false,
                messageId = sourceEmailId,
                accountId = accountId,
                toList = payload.toList.map { Address(it) },
                ccList = payload.ccList.map { Address(it) },
                bccList = payload.bccList.map { Address(it) },
                subject = subject,
                aiReply = prefilled,
                dirty = isDirty,
            )
            // Only the router call is switched to Dispatchers.Main; everything above runs on
            // whichever dispatcher invoked this block.
            withContext(Dispatchers.Main) {
                owner.appRouter.showCompose(arg)
            }
        } catch (e: Exception) {
            // Any exception from building the arguments or opening the window is logged and
            // swallowed, so the caller sees a normal return.
            LogTimber.wtf(e)
        }
    }
}
