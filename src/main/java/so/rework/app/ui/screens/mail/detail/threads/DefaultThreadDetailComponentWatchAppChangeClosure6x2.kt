/*
 * Coroutine body that passes the inline-attachment-downloaded change captured at construction to
 * the owning component's web component, doing nothing else.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope

internal class DefaultThreadDetailComponentWatchAppChangeClosure6x2(
    private val component: DefaultThreadDetailComponent,
    private val change: EventNotification.InlineAttachmentDownloadedChange
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.webComponent.onInlineAttachmentDownloaded(change)
    }
}
