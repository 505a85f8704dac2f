package so.rework.app.ui.screens.mail

/**
 * Re-reads all folders from the folder repository and emits them on `_folders`.
 */
internal class DefaultMailPaneComponentWatchAppChangeClosure12x1(
    private val component: DefaultMailPaneComponent,
) : suspend (Long) -> Unit {
    override suspend fun invoke(value: Long) {
        // The Long value is ignored; every call reloads the whole folder list.
        component._folders.emit(component.folderRepository.getListAllFolders())
    }
}
