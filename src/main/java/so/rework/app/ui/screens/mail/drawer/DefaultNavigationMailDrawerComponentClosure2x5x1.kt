/*
 * Collects each emitted folder list, converts it with owner.folderItems and emits the resulting
 * items into owner._folderList.
 */
package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultNavigationMailDrawerComponentClosure2x5x1(private val owner: DefaultNavigationMailDrawerComponent) : FlowCollector<List<Folder>> {
    override suspend fun emit(it: List<Folder>) {
        owner._folderList.emit(owner.folderItems(it))
    }
}
