/*
 * Opens the download folder in the system file browser. The folder is the stored user download
 * path when one is set, otherwise the context's external download directory. Nothing happens when
 * the folder does not exist, and open failures are only logged.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.LogTimber

import java.awt.Desktop
import java.io.File

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

internal class DefaultAttachmentActionComponentOnShowInFolderClosure2(
    private val desktop: Desktop
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val downloadDir = ServiceLocator.preferenceRepository.userDownloadPath?.let {
            File(it)
        } ?: ServiceLocator.context.getExternalDownloadDir()
        if (downloadDir.exists()) {
            try {
                desktop.open(downloadDir)

            } catch (e: Exception) {
                LogTimber.wtf(e)
            }
        }
    }
}
