/*
 * Runs as a suspending block that sets one task's status by mapping updateStatus to a component
 * request, then passes the returned extraction to the owner's refreshExtraction with the thread,
 * rawId, emailId and returnFunctionName it was built with.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.rework.foundation.model.ai.AiEmailStatus
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.threads.Thread.Message

internal class ThreadViewWebComponentChangeTaskStatusClosure(
    private val updateStatus: AiEmailStatus,
    private val component: ThreadDetailComponent,
    private val rawId: ConversationItemId,
    private val taskId: String,
    private val owner: ThreadViewWebComponent,
    private val thread: Message,
    private val emailId: String,
    private val returnFunctionName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only Completed and Ignore are handled; any other AiEmailStatus throws from
        // NPDebug.shouldNotBeHere() before a request is made, so no refresh follows.
        val extraction = when (updateStatus) {
            AiEmailStatus.Completed -> {
                component.requestCompleteTask(rawId, taskId)
            }

            AiEmailStatus.Ignore -> {
                component.requestIgnoreTask(rawId, taskId)
            }

            else -> {
                throw NPDebug.shouldNotBeHere()
            }
        }

        // Reached only after the chosen request returned without throwing.
        owner.refreshExtraction(
            thread = thread,
            rawId = rawId,
            extraction = extraction,
            emailId = emailId,
            returnFunctionName = returnFunctionName
        )
    }
}
