package so.rework.app.ui.screens.contacts.details.tabs.files

import java.awt.Desktop
import java.io.File

import kotlinx.coroutines.CoroutineScope

internal class DefaultContactFileListComponentOpenFileClosure2(
    private val file: File,
    private val desktop: Desktop,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (file.exists()) {
            desktop.open(file)
        }
    }
}
