/*
 * Splits a batch of attachments by running size: while the total so far still passes the
 * component's size check, items are merged into its attachment flow, and the rest go to the
 * cloud-share-or-attach-copy menu. New user-added items are first copied to a cache file, and a
 * replaced entry's copy file is deleted before the updated list is emitted.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.status.ui.AttachmentSource

import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentAddAttachmentsClosure2(
    private val attachments: List<Attachment>,
    private val component: DefaultAttachmentComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var sum = 0L
        // key is true once the running total can no longer be attached directly
        val validSize = attachments.groupBy {
            // The sum is cumulative, so each item is judged with all earlier items included: with
            // sizes 10, 20 and 30 MB, the third is checked against 60 MB.
            sum += it.size
            component.canAddAttachment(sum).not()
        }

        validSize.forEach { (largeSize, items) ->
            if (largeSize) {
                component.showChoiceCloudShareLinkOrAttachCopyMenu(
                    attachments = items,
                    useCopyMenu = false,
                )
            } else {
                // Works on a copy of the current list and emits it once, after every item in the
                // group is merged.
                val attachmentItems = component._attachments.value.toMutableList()

                for (item in items) {
                    val index = attachmentItems.indexOfFirst { it.contentUri == item.contentUri }

                    val newItem = if (item.attachmentSource == AttachmentSource.User &&
                        item.cacheContentUri.isNullOrEmpty() &&
                        item.id <= 0L
                    ) {
                        // size limit for the cached copy: 256MB
                        val maxSize = 1024L * 1024L * 256L
                        val cacheFile = component.fileManager.attachmentToCache(item, maxSize, ".tmp")
                        item.copy(cacheContentUri = cacheFile)
                    } else {
                        item
                    }

                    // An entry with the same contentUri is replaced rather than duplicated, and
                    // its old copy file is deleted first.
                    if (index >= 0) {
                        val i = attachmentItems[index]
                        if (!i.contentCopyUri.isNullOrEmpty()) {
                            component.fileManager.deleteFile(i.contentCopyUri)
                        }
                        attachmentItems[index] = newItem
                    } else {
                        attachmentItems += newItem
                    }
                }

                component._attachments.emit(attachmentItems)
            }
        }
    }
}
