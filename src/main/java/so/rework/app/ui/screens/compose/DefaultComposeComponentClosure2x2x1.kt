/*
 * Turns the cloud share links flagged for upload into attachments and hands them to the component
 * as cloud storage links.
 */
package so.rework.app.ui.screens.compose

import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.drive.CloudStorageShareLink
import com.ninefolders.hd3.domain.model.virtual.Attachment
import so.rework.app.ui.screens.cloudstorage.CloudType

/**
 * Attaches cloud storage links as attachments.
 */
internal class DefaultComposeComponentClosure2x2x1(
    private val component: DefaultComposeComponent,
) : suspend (List<CloudShareLink>) -> Unit {

    override suspend fun invoke(links: List<CloudShareLink>) {
        if (links.isNotEmpty()) {
            // Only links with `shouldUpload` that are `CloudStorageShareLink` instances survive;
            // the file's content type and URI become the attachment's MIME type and source.
            val shareLinks = links
                .filter { it.shouldUpload }
                .mapNotNull { it as? CloudStorageShareLink }
                .map { shareLink ->
                    Attachment(
                        name = shareLink.name,
                        size = shareLink.size,
                        mimeType = shareLink.file.contentType,
                        contentUri = shareLink.file.contentUri,
                    )
                }

            // Avoids calling `addCloudStorageLink` when filtering removed every link.
            if (shareLinks.isNotEmpty()) {
                component.addCloudStorageLink(CloudType.RENDAVAN_STORAGE, shareLinks) {}
            }
        }
    }
}
