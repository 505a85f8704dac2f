package so.rework.app.ui.screens.compose.sendmail.tasks

import com.ninefolders.hd3.domain.model.UiEmail
import com.ninefolders.hd3.domain.model.virtual.ReplyFromAccount
import java.util.concurrent.atomic.AtomicInteger

/**
 * Represents one send or save request for an account and an email. Each instance takes the next id
 * from a counter shared across instances.
 */
class SendOrSaveMessage(
    val account: ReplyFromAccount,
    val refMessageId: Long,
    val uiEmail: UiEmail,
    val save: Boolean,
) {
    /**
     * The counter is atomic and starts at 0, so ids run 1, 2, 3 and so on, with no two instances
     * in the process getting the same id, even across threads.
     */
    val requestId: Int = nextRequestId.incrementAndGet()

    private companion object {
        val nextRequestId = AtomicInteger(0)
    }
}
