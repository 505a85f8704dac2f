/*
 * Runs as a suspending block that clears one task's status through clearTaskStatus, then hands the
 * returned extraction, with the captured thread, rawId, emailId and returnFunctionName, to the
 * owner's refreshExtraction.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.threads.Thread.Message

internal class ThreadViewWebComponentClearTaskStatusClosure(
    private val component: ThreadDetailComponent,
    private val rawId: ConversationItemId,
    private val taskId: String,
    private val owner: ThreadViewWebComponent,
    private val thread: Message,
    private val emailId: String,
    private val returnFunctionName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs before the refresh because its result is the extraction passed on; if it throws,
        // refreshExtraction is not called.
        val extraction = component.clearTaskStatus(rawId, taskId)

        owner.refreshExtraction(
            thread = thread,
            rawId = rawId,
            extraction = extraction,
            emailId = emailId,
            returnFunctionName = returnFunctionName
        )
    }
}
