// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.BitmapManager): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

import android.graphics.ImageBitmap
import android.net.Uri
import android.util.Size
import com.ninefolders.hd3.domain.platform.cypher.file.IFile

interface BitmapManager {
    fun resizePhotoData(pictureBytes: ByteArray, photoSizeLimit: Int): ByteArray?
    fun resizePhotoData(src: ImageBitmap, srcLength: Int, limitSize: Int): ByteArray?
    fun generatePreviewFile(mimeType: String, file: IFile): PreviewFile?
    fun getVideoDimension(file: IFile): Size?
    fun loadBitmap(imageFile: IFile?): ImageBitmap?
    fun bitmapToByte(bitmap: ImageBitmap): ByteArray
    fun generateThumbNail(fileName: String, uri: Uri): ImageBitmap?
    fun convertHeifToBitmap(heifFile: IFile): IFile?
    fun convertHeifToBitmap(heifFileUri: Uri, fileName: String): Uri?
    fun clearGlideDiskCache()
    fun resize(path: String, width: Int, height: Int): ImageBitmap
}
