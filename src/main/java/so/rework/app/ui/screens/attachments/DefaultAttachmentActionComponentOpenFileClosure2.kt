/*
 * Opens a file with the system's default application through java.awt.Desktop, reporting whether
 * that worked.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.LogTimber
import java.awt.Desktop
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentActionComponentOpenFileClosure2(
    private val file: File,
    private val desktop: Desktop,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // A missing file gives false before Desktop is asked at all.
        if (!file.exists()) return false
        return try {
            desktop.open(file)
            true
        } catch (e: Exception) {
            LogTimber.wtf(e)
            false
        }
    }
}
