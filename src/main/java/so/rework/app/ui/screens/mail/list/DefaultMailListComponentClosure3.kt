/*
 * When the folder type is 52, loads the schedule send list, then starts repository polling and
 * registers a lifecycle destroy callback that stops it. For any other folder type, it returns
 * immediately.
 */
package so.rework.app.ui.screens.mail.list

import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.CoroutineScope

internal class DefaultMailListComponentClosure3(
    private val folder: Folder,
    private val component: DefaultMailListComponent,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // only the scheduled send folder polls
        if (folder.type != 52) return

        component.loadScheduleSendList()
        component.scheduleSendRepository.startPolling()

        component.lifecycle.doOnDestroy {
            component.scheduleSendRepository.stopPolling()
        }
    }
}
