// Stand-in for the maker's core library (com.ninefolders.hd3.domain.utils.MimeTable): file extensions and MIME types.
package com.ninefolders.hd3.domain.utils

object MimeTable {
    private val types = mapOf(
        "txt" to "text/plain", "html" to "text/html", "htm" to "text/html", "csv" to "text/csv", "ics" to "text/calendar",
        "vcf" to "text/x-vcard", "eml" to "message/rfc822", "json" to "application/json", "xml" to "application/xml",
        "pdf" to "application/pdf", "zip" to "application/zip", "hwp" to "application/x-hwp", "hwpx" to "application/haansofthwpx",
        "doc" to "application/msword", "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel", "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint", "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif", "bmp" to "image/bmp",
        "webp" to "image/webp", "svg" to "image/svg+xml", "heic" to "image/heic", "heif" to "image/heif",
        "mp3" to "audio/mpeg", "wav" to "audio/wav", "mp4" to "video/mp4", "mov" to "video/quicktime", "avi" to "video/x-msvideo",
    )

    const val DEFAULT = "application/octet-stream"

    fun getMimeType(fileName: String?): String {
        val ext = FileExtUtils.getFilenameExtension(fileName) ?: return DEFAULT
        return types[ext] ?: DEFAULT
    }

    fun getExtension(mimeType: String?): String? = types.entries.firstOrNull { it.value.equals(mimeType, true) }?.key

    fun isImage(mimeType: String?): Boolean = mimeType?.lowercase()?.startsWith("image/") == true

    fun isHeifType(mimeType: String?): Boolean = mimeType?.lowercase().let { it == "image/heic" || it == "image/heif" }

    private fun ext(value: String?): String = (FileExtUtils.getFilenameExtension(value) ?: value.orEmpty()).lowercase()

    fun isExcel(value: String?): Boolean = ext(value) in setOf("xls", "xlsx", "csv")
    fun isWord(value: String?): Boolean = ext(value) in setOf("doc", "docx")
    fun isPpt(value: String?): Boolean = ext(value) in setOf("ppt", "pptx")
    fun isHwp(value: String?): Boolean = ext(value) in setOf("hwp", "hwpx")
    fun isPdf(value: String?): Boolean = ext(value) == "pdf"
}
