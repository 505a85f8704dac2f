package so.rework.app.ui.screens.chat.detail.compose.files

// Files that already exist remotely are handed over as pending; otherwise the upload starts.
internal suspend fun ChatComposeFileController.addFiles() {
    val pendingFiles = files.value.filter { file ->
        file.checkExistRemoteFile(file.fileName)
    }

    // Upload runs only when no file exists remotely; otherwise none is uploaded here.
    if (pendingFiles.isNotEmpty()) {
        _pendingFiles.emit(pendingFiles)
    } else {
        runUpload()
    }
}
