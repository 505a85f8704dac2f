/*
 * Coroutine job body that zips the exported files to the given path and, only when the zip is
 * created, reports the export with the interactor's report data.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.data.interactor.message.ExportEmailInteractor
import com.ninefolders.hd3.domain.model.FileMeta
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class EmailActionControllerOnMenuActionJobClosure1x1(
    private val controller: EmailActionController,
    private val results: List<FileMeta>,
    private val file: Any?,
    private val interactor: ExportEmailInteractor
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast requires file to be a File and smart-casts it for the report call below.
        if (controller.fileManager.createZipFile(results, (file as File).absolutePath)) {
            controller.fileManager.reportExportFile(interactor.reportData, file.absolutePath)
        }
    }
}
