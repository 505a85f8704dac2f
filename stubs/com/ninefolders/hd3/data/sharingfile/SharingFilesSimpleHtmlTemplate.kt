// Stand-in for the maker's core library (com.ninefolders.hd3.data.sharingfile): icons for shared-file links, by file kind.
package com.ninefolders.hd3.data.sharingfile

object SharingFilesSimpleHtmlTemplate {
    const val ICON_BASE = "https://127.0.0.1/sharing-icons/"

    fun getIconPath(iconName: String): String = ICON_BASE + iconName

    fun iconNameOf(fileName: String?): String = when (fileName?.substringAfterLast('.', "")?.lowercase()) {
        "pdf" -> "sharing-pdf.png"
        "doc", "docx" -> "sharing-word.png"
        "xls", "xlsx", "csv" -> "sharing-excel.png"
        "ppt", "pptx" -> "sharing-powerpoint.png"
        "png", "jpg", "jpeg", "gif", "bmp", "webp" -> "sharing-image.png"
        "zip", "7z", "rar" -> "sharing-zip.png"
        else -> "sharing-file.png"
    }
}
