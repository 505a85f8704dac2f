/*
 * Shows an AI summary of a mail as a concise line over a detailed text, with thumbs-up,
 * thumbs-down and refresh buttons. Feedback goes straight to onFeedback. Refresh is a suspend call
 * launched in a scope tied to this composable, so it is cancelled if the composable leaves the
 * composition.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.AiSummary
import kotlinx.coroutines.launch
import so.rework.app.extension.toConciseSummary
import so.rework.app.extension.toDetailSummary

@Composable
fun MailAiSummary(
    aiSummary: AiSummary?,
    feedback: AiFeedBack?,
    onFeedback: (AiFeedBack) -> Unit,
    onRefresh: suspend () -> Unit,
) {
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        val concise = aiSummary.toConciseSummary()
        val detail = aiSummary.toDetailSummary()
        // When both texts are null or blank the placeholder shows; otherwise each non-blank part
        // shows on its own, so a summary with only a detail text shows just that text.
        if (concise.isNullOrBlank() && detail.isNullOrBlank()) {
            Text("No summary yet", style = MaterialTheme.typography.bodyMedium)
        } else {
            concise?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
            detail?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // The button for the feedback already given is disabled, so the same vote can't be
            // sent twice, while the other stays enabled to switch it.
            TextButton(onClick = { onFeedback(AiFeedBack.ThumbsUp) }, enabled = feedback != AiFeedBack.ThumbsUp) { Text("👍") }
            TextButton(onClick = { onFeedback(AiFeedBack.ThumbsDown) }, enabled = feedback != AiFeedBack.ThumbsDown) { Text("👎") }
            TextButton(onClick = { scope.launch { onRefresh() } }) { Text("Refresh") }
        }
    }
}
