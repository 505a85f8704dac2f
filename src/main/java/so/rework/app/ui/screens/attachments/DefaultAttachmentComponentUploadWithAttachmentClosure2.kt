package so.rework.app.ui.screens.attachments

import so.rework.app.ui.screens.cloudstorage.CloudType
import kotlinx.coroutines.CoroutineScope

/**
 * Always asks for a DIRECT_CLOUD sign-in. The scope argument is not used.
 */
internal class DefaultAttachmentComponentUploadWithAttachmentClosure2(
    private val component: DefaultAttachmentComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cloud session ended: ask to sign in again.
        component.showCloudLogin(CloudType.DIRECT_CLOUD) {}
    }
}
