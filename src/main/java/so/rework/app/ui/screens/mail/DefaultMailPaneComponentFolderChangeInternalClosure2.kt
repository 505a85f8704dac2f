package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.data.interactor.message.schedulesend.UpdateScheduleSendCountInteractor

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

/**
 * Updates the schedule-send count and re-emits all folders on `_folders` when it reports back.
 */
internal class DefaultMailPaneComponentFolderChangeInternalClosure2(
    private val component: DefaultMailPaneComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The Long passed back is ignored; any report triggers a full reload of every folder, not
        // an update to one count.
        UpdateScheduleSendCountInteractor(ServiceLocator).invoke(false) { _: Long ->
            component._folders.emit(component.folderRepository.getListAllFolders())
        }
    }
}
