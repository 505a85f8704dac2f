/*
 * A suspending block that ignores its coroutine scope and applies the captured visibility flag to
 * the captured personal folder through the owner's changePersonalFolderVisible.
 */
package so.rework.app.ui.screens.contacts

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.contacts.PersonalContactFolder

internal class DefaultCompanyContactsPaneComponent_panelsClosure5x1x1(
    private val owner: DefaultCompanyContactsPaneComponent,
    private val folder: PersonalContactFolder,
    private val visible: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.changePersonalFolderVisible(folder, visible)
    }
}
