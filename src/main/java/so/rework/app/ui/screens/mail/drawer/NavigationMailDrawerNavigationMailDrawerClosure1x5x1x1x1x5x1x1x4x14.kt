/*
 * Folder action callback whose only step is passing the given folder to component.markAllAsRead.
 */
package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.domain.model.virtual.Folder

internal class NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x5x1x1x4x14(
    private val component: NavigationMailDrawerComponent
) : (Folder) -> Unit {
    override operator fun invoke(it: Folder) {
        component.markAllAsRead(it)
    }
}
