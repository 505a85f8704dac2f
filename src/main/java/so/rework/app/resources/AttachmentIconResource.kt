/*
 * Picks the icon for an attachment from its file-name extension and the icon for a cloud storage
 * type from its name, and sorts files into coarse category labels. The init block fills both
 * lookup tables once, when the object is first accessed. The lookup methods read the tables, and
 * any miss falls back to the generic frame icon. The composable wrappers turn the chosen
 * DrawableResource into a Painter. getFileCategory does not use the tables; it checks a MIME type
 * first and then the extension.
 */
package so.rework.app.resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_accessory_directcloud
import app.rendavan.desktop.desktop.generated.resources.ic_accessory_gigapod
import app.rendavan.desktop.desktop.generated.resources.ic_file_archive
import app.rendavan.desktop.desktop.generated.resources.ic_file_audio
import app.rendavan.desktop.desktop.generated.resources.ic_file_code
import app.rendavan.desktop.desktop.generated.resources.ic_file_eml
import app.rendavan.desktop.desktop.generated.resources.ic_file_excel
import app.rendavan.desktop.desktop.generated.resources.ic_file_general_frame
import app.rendavan.desktop.desktop.generated.resources.ic_file_hwp
import app.rendavan.desktop.desktop.generated.resources.ic_file_ical
import app.rendavan.desktop.desktop.generated.resources.ic_file_image
import app.rendavan.desktop.desktop.generated.resources.ic_file_online_link
import app.rendavan.desktop.desktop.generated.resources.ic_file_pdf
import app.rendavan.desktop.desktop.generated.resources.ic_file_photoshop
import app.rendavan.desktop.desktop.generated.resources.ic_file_powerpoint
import app.rendavan.desktop.desktop.generated.resources.ic_file_secret
import app.rendavan.desktop.desktop.generated.resources.ic_file_text
import app.rendavan.desktop.desktop.generated.resources.ic_file_vcard
import app.rendavan.desktop.desktop.generated.resources.ic_file_video
import app.rendavan.desktop.desktop.generated.resources.ic_file_word
import com.ninefolders.hd3.domain.utils.FileExtUtils
import com.ninefolders.hd3.domain.utils.MimeTable
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import java.util.HashMap
import java.util.Locale

object AttachmentIconResource {
    /**
     * Keys are lowercase extensions without the dot, and many extensions share one resource.
     * HashMap lookup is case-sensitive, so an extension returned in another case finds no entry
     * and gets the fallback icon.
     */
    val drawableMaps: HashMap<String, DrawableResource> = hashMapOf()
    /**
     * Keys are stored lowercased ("directcloud", "gigapod"), but getCloudTypeIcon looks up
     * storageType exactly as passed. So "gigapod" finds its icon, while "GIGAPOD" falls back to
     * unknownImage.
     */
    val cloudTypeMaps: HashMap<String, DrawableResource> = hashMapOf()
    /**
     * Declared without an initializer, which Kotlin accepts because init assigns it. It is the
     * fallback for every failed lookup in this object.
     */
    var unknownImage: DrawableResource
    var linkFileImg: DrawableResource

    init {
        // Several of these locals point at the same resource (video for avi and mov, code for css
        // and dev, image for jpg and png, audio for mp3 and wav). The separate names group
        // extensions but do not give them different icons.
        val aviImg = Res.drawable.ic_file_video
        val cssImg = Res.drawable.ic_file_code
        val docImg = Res.drawable.ic_file_word
        val epsImg = Res.drawable.ic_file_photoshop
        val devImg = Res.drawable.ic_file_code
        val jpgImg = Res.drawable.ic_file_image
        val movImg = Res.drawable.ic_file_video
        val mp3Img = Res.drawable.ic_file_audio
        val pdfImg = Res.drawable.ic_file_pdf
        val pngImg = Res.drawable.ic_file_image
        val pptImg = Res.drawable.ic_file_powerpoint
        val psdImg = Res.drawable.ic_file_photoshop
        val txtImg = Res.drawable.ic_file_text
        val wavImg = Res.drawable.ic_file_audio
        val xlsImg = Res.drawable.ic_file_excel
        val zipImg = Res.drawable.ic_file_archive
        val hwpImg = Res.drawable.ic_file_hwp
        val vcfImg = Res.drawable.ic_file_vcard
        val icsImg = Res.drawable.ic_file_ical
        val emlImg = Res.drawable.ic_file_eml
        val secImg = Res.drawable.ic_file_secret
        val directCloudImg = Res.drawable.ic_accessory_directcloud
        val gigapodImg = Res.drawable.ic_accessory_gigapod

        unknownImage = Res.drawable.ic_file_general_frame
        linkFileImg = Res.drawable.ic_file_online_link

        // Word documents, templates, macro-enabled variants and rtf all share the Word icon.
        drawableMaps["doc"] = docImg
        drawableMaps["docx"] = docImg
        drawableMaps["dot"] = docImg
        drawableMaps["dotx"] = docImg
        drawableMaps["docm"] = docImg
        drawableMaps["dotm"] = docImg
        drawableMaps["rtf"] = docImg

        // Powerpoint
        drawableMaps["ppt"] = pptImg
        drawableMaps["ppa"] = pptImg
        drawableMaps["pptx"] = pptImg
        drawableMaps["potx"] = pptImg
        drawableMaps["ppsx"] = pptImg
        drawableMaps["ppam"] = pptImg
        drawableMaps["pptm"] = pptImg
        drawableMaps["potm"] = pptImg
        drawableMaps["ppsm"] = pptImg
        drawableMaps["pot"] = pptImg
        drawableMaps["pps"] = pptImg

        // Excel
        drawableMaps["xls"] = xlsImg
        drawableMaps["xlsx"] = xlsImg
        drawableMaps["xlsm"] = xlsImg
        drawableMaps["xlw"] = xlsImg
        drawableMaps["xla"] = xlsImg
        drawableMaps["xlc"] = xlsImg
        drawableMaps["xlm"] = xlsImg
        drawableMaps["xlt"] = xlsImg

        // Hangul
        drawableMaps["hwp"] = hwpImg
        drawableMaps["hwpx"] = hwpImg

        // VCard
        drawableMaps["vcf"] = vcfImg

        // iCalendar
        drawableMaps["ics"] = icsImg

        // Message
        drawableMaps["eml"] = emlImg


        // PNG
        drawableMaps["png"] = pngImg

        // AVI
        drawableMaps["avi"] = aviImg

        // CSS
        drawableMaps["css"] = cssImg

        // Postscript
        drawableMaps["eps"] = epsImg

        // Dev code
        drawableMaps["htm"] = devImg
        drawableMaps["html"] = devImg
        drawableMaps["java"] = devImg
        drawableMaps["js"] = devImg
        drawableMaps["py"] = devImg
        drawableMaps["xml"] = devImg

        // JPEG
        drawableMaps["jpg"] = jpgImg
        drawableMaps["jpeg"] = jpgImg
        drawableMaps["bmp"] = jpgImg
        drawableMaps["gif"] = jpgImg
        drawableMaps["heic"] = jpgImg
        drawableMaps["heig"] = jpgImg
        drawableMaps["raw"] = jpgImg
        drawableMaps["svg"] = jpgImg
        drawableMaps["tiff"] = jpgImg

        // AUDIO
        drawableMaps["aac"] = mp3Img
        drawableMaps["aiff"] = mp3Img
        drawableMaps["flac"] = mp3Img
        drawableMaps["m4a"] = mp3Img
        drawableMaps["mp3"] = mp3Img
        drawableMaps["ogg"] = mp3Img

        // MOV
        drawableMaps["mov"] = movImg
        drawableMaps["mp4"] = movImg
        drawableMaps["mpeg"] = movImg
        drawableMaps["mpg"] = movImg
        drawableMaps["wmv"] = movImg
        drawableMaps["flv"] = movImg
        drawableMaps["mkv"] = movImg
        drawableMaps["3gp"] = movImg

        // PDF
        drawableMaps["pdf"] = pdfImg

        // PSD
        drawableMaps["psd"] = psdImg

        // TXT
        drawableMaps["txt"] = txtImg
        drawableMaps["log"] = txtImg
        drawableMaps["md"] = txtImg

        // WAV
        drawableMaps["wav"] = wavImg

        // Certificates and keys
        drawableMaps["crt"] = secImg
        drawableMaps["cer"] = secImg
        drawableMaps["csr"] = secImg
        drawableMaps["pem"] = secImg
        drawableMaps["der"] = secImg
        drawableMaps["pfx"] = secImg
        drawableMaps["p12"] = secImg
        drawableMaps["jks"] = secImg
        drawableMaps["key"] = secImg

        // ZIP
        drawableMaps["7z"] = zipImg
        drawableMaps["apk"] = zipImg
        drawableMaps["cab"] = zipImg
        drawableMaps["dmg"] = zipImg
        drawableMaps["gz"] = zipImg
        drawableMaps["jar"] = zipImg
        drawableMaps["kgb"] = zipImg
        drawableMaps["pea"] = zipImg
        drawableMaps["rar"] = zipImg
        drawableMaps["zip"] = zipImg
        drawableMaps["zipx"] = zipImg

        // Keys are lowercased here so the table holds lowercase storage names.
        cloudTypeMaps["DirectCloud".lowercase(Locale.getDefault())] = directCloudImg
        cloudTypeMaps["GIGAPOD".lowercase(Locale.getDefault())] = gigapodImg
    }

    @Composable
    fun getIcon(fileName: String?): Painter = painterResource(getResourceDrawable(fileName))

    /**
     * An extension missing from the table, including a file name with no extension, gives
     * unknownImage. So this always returns a drawable.
     */
    fun getResourceDrawable(fileName: String?) = drawableMaps[FileExtUtils.getFilenameExtension(fileName)] ?: unknownImage

    /**
     * Returns true in exactly the cases where getResourceDrawable falls back to unknownImage.
     * Callers can use it to tell a real type icon from the generic one.
     */
    fun isUnknown(fileName: String?): Boolean {
        val ext = FileExtUtils.getFilenameExtension(fileName) ?: return true

        val ret = drawableMaps[ext]

        return ret == null
    }

    @Composable
    fun getCloudTypeIcon(storageType: String): Painter = painterResource(cloudTypeMaps[storageType] ?: unknownImage)

    /**
     * An explicit fileType takes the place of the MIME type looked up from fileName. A null result
     * means no category applies.
     */
    fun getFileCategory(fileType: String? = null, fileName: String?): String? {
        val name = fileType ?: MimeTable.getMimeType(fileName)

        // An empty MIME string returns null right away, so the extension checks below are skipped
        // in that case.
        if (name.isEmpty()) {
            return null
        }

        // Locale.ROOT keeps the prefix tests independent of the user's locale. For example,
        // "Video/MP4" becomes "video/mp4" and yields "Movie".
        val nameLowercase = name.lowercase(Locale.ROOT)

        // The MIME prefix tests run before the extension tests. A file whose MIME type starts with
        // "text" is labelled Text even if its extension would match a later check.
        if (nameLowercase.startsWith("text")) return "Text"
        if (nameLowercase.startsWith("audio")) return "Audio"
        if (nameLowercase.startsWith("image")) return "Image"
        if (nameLowercase.startsWith("video")) return "Movie"
        if (nameLowercase == "message/rfc822") return "EML"

        // The extension always comes from fileName, even when fileType was supplied. For example,
        // fileType "application/octet-stream" with "report.xlsx" reaches the Excel check below.
        val ext = FileExtUtils.getFilenameExtension(fileName)

        if (MimeTable.isExcel(ext)) return "Excel"
        if (MimeTable.isWord(ext)) return "Word"
        if (MimeTable.isPpt(ext)) return "Powerpoint"
        if (MimeTable.isHwp(ext)) return "HWP"
        if (MimeTable.isPdf(ext)) return "PDF"
        // This is an exact match. "7z", "rar" and the other archive extensions in drawableMaps
        // reach the final null instead of "ZIP".
        if (ext == "zip") return "ZIP"

        // Reached when neither the MIME type nor the extension matches any category.
        return null
    }
}
