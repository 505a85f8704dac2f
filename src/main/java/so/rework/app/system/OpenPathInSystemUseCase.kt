package so.rework.app.system

import java.awt.Desktop
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import so.rework.app.data.manager.ShellManager

/**
 * Opens a file or folder with the handler the system registers for it.
 * Does nothing where the desktop cannot open files.
 */
class OpenPathInSystemUseCase(
    private val shellManager: ShellManager
) {
    /**
     * Missing paths and desktops without the open action are ignored; an open failure is printed,
     * not thrown.
     */
    operator fun invoke(path: Path) {
        if (!Files.exists(path)) return
        if (!Desktop.isDesktopSupported()) return
        val desktop = Desktop.getDesktop()
        if (!desktop.isSupported(Desktop.Action.OPEN)) return
        try {
            desktop.open(path.toFile())
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
