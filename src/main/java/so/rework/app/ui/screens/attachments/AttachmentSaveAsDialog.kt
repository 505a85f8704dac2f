package so.rework.app.ui.screens.attachments

import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

// Asks where to save [fileName] (starting in [directory]) and copies [source] there; null when cancelled.
internal fun saveFileAs(source: Path, fileName: String, directory: String?): File? {
    val dialog = FileDialog(null as Frame?, fileName, FileDialog.SAVE)
    dialog.file = fileName
    if (directory != null) {
        dialog.directory = directory
    }
    dialog.isVisible = true
    val name = dialog.file ?: return null
    val target = File(dialog.directory, name)
    Files.copy(source, target.toPath(), StandardCopyOption.REPLACE_EXISTING)
    return target
}
