/*
 * Models a file picked from a cloud drive, as a link or not, with its URL, an optional URI and
 * link options. Each subclass narrows pickerFile to its drive's file type, and cloudFile reads
 * through pickerFile.
 */
package so.rework.app.ui.screens.cloudstorage.model

import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.DirectCloudPickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.gigapod.GigapodPickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.PickerCloudFile
import java.net.URI

sealed class PickerSelectedFile(
    val isLink: Boolean,
    val url: String,
    val uri: URI?,
    open val pickerFile: BasePickerFile?,
    val linkOptions: AttachmentLinkShareOptions?,
) {
    val cloudFile: PickerCloudFile? get() = pickerFile?.cloudFile
}

class DirectCloudPickerSelectedFile(
    isLink: Boolean,
    url: String,
    uri: URI?,
    override val pickerFile: DirectCloudPickerFile,
    linkOptions: AttachmentLinkShareOptions?,
) : PickerSelectedFile(isLink, url, uri, pickerFile, linkOptions)

/**
 * Gigapod picks also carry a link identifier, which may be null.
 */
class GigapodPickerSelectedFile(
    isLink: Boolean,
    url: String,
    uri: URI?,
    override val pickerFile: GigapodPickerFile,
    val linkId: String?,
    linkOptions: AttachmentLinkShareOptions?,
) : PickerSelectedFile(isLink, url, uri, pickerFile, linkOptions)
