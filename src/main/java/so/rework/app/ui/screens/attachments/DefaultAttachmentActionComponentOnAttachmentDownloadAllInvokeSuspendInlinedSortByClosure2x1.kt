/*
 * Compares attachment entities by size in ascending order, so a 2 KB file sorts before a 5 MB one;
 * equal sizes compare as 0.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.entity.AttachmentEntity

// Downloads the smaller attachments first.
internal class DefaultAttachmentActionComponentOnAttachmentDownloadAllInvokeSuspendInlinedSortByClosure2x1 : Comparator<AttachmentEntity> {
    override fun compare(a: AttachmentEntity, b: AttachmentEntity): Int = a.size.compareTo(b.size)
}
