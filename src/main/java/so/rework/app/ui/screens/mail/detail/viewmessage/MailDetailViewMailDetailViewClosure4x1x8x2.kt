/*
 * Renders the AI summary of a conversation inside an animated-visibility block, reads the current
 * feedback from state, and routes the feedback and refresh actions to the component.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.rework.foundation.model.ai.AiFeedBack

import so.rework.app.ui.screens.mail.detail.viewmessage.component.MailAiSummary

internal class MailDetailViewMailDetailViewClosure4x1x8x2(
    private val conversation: ConversationMessage,
    private val feedbackState: State<AiFeedBack?>,
    private val component: MailDetailComponent
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        val aiSummary = conversation.aiSummary
        // Reading the state value during composition subscribes this block to it, so new feedback
        // recomposes the summary.
        val feedback = feedbackState.value
        MailAiSummary(
            aiSummary = aiSummary,
            feedback = feedback,
            onFeedback = { value: AiFeedBack -> component.sendFeedback(value) },
            onRefresh = { component.requestAiSummary(true) }
        )
    }
}
