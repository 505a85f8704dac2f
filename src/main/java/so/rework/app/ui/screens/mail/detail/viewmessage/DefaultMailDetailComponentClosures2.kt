package so.rework.app.ui.screens.mail.detail.viewmessage

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.rework.foundation.model.ai.AiSignature
import com.teamdev.jxbrowser.browser.Browser
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.ShowBlockedImage

/** Loads the message the detail opens with, then fetches its body when it is not there yet. */
internal class DefaultMailDetailComponentClosure2(
    private val component: DefaultMailDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The message is loaded first; fetchMessageBody starts only after messageChanged returns.
        component.messageChanged(component.conv.messageId)
        component.fetchMessageBody()
    }
}

/** The sender became important with its AI signature kept: records the signature read for it. */
internal class DefaultMailDetailComponentTogglePriorityFocusInboxClosure2(
    private val aiSignature: AtomicReference<AiSignature?>,
    private val component: DefaultMailDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing is logged when no signature was kept.
        val signature = aiSignature.get() ?: return
        val sender = component.conversation.value?.fromAddress?.address
        // The plain-text form is preferred; the HTML is used only when text is null. The sender is
        // null when no conversation is loaded.
        LogTimber.i("important sender %s signature: %s", sender, signature.text ?: signature.html)
    }
}

/** An inline attachment of the shown message finished downloading: the body is built again. */
internal class DefaultMailDetailComponentWatchAppChangeClosure3x1(
    private val component: DefaultMailDetailComponent,
    private val event: EventNotification.InlineAttachmentDownloadedChange,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The body is rebuilt from the id the event carries, not from the conversation currently
        // held.
        component.messageChanged(event.messageId)
    }
}

/** External images were unblocked in [browser]: the blocked-image bar goes away. */
internal class DefaultMailDetailComponentShowExternalResourcesClosure2(
    private val browser: Browser,
    private val component: DefaultMailDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Once the browser is closed, the emit is skipped and the bar state is left as it is.
        if (browser.isClosed) return
        component._isShowBlockedImage.emit(ShowBlockedImage.ShowImage)
    }
}
