/*
 * A suspending block that ignores its coroutine scope and switches the owner to the captured
 * navigation folder through changeFolder.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import kotlinx.coroutines.CoroutineScope

internal class DefaultCompanyContactsPaneComponent_panelsClosure5x2x1(
    private val owner: DefaultCompanyContactsPaneComponent,
    private val folder: NavigationFolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.changeFolder(folder)
    }
}
