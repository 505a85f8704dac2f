package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class MailDetailViewMailDetailViewClosure4x1x6x1(
    private val component: MailDetailComponent,
    private val aiShowSummary: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs as a coroutine and passes false, whereas the summary's refresh action passes true.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The summary is shown exactly when the request reports success
        aiShowSummary.value = component.requestAiSummary(false)
    }
}
