/*
 * A suspend block that adds one finished share link to the component through addLink, passing true
 * as the update flag.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentUploadWithAttachmentUploadedFilesClosure2x1(
    private val component: DefaultAttachmentComponent,
    private val link: CloudShareLink,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.addLink(listOf(link), true)
    }
}
