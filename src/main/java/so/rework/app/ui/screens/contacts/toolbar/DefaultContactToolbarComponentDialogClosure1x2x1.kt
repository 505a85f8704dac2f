/*
 * Suspending action that closes the component's dialog, then starts importing the file carried by
 * the dialog config, tagged with the label the user picked.
 */
package so.rework.app.ui.screens.contacts.toolbar

import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

internal class DefaultContactToolbarComponentDialogClosure1x2x1(
    private val component: DefaultContactToolbarComponent,
    private val config: DefaultContactToolbarComponent.DialogConfig,
    private val selectedLabel: CompanyContactFolderWithLabel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 대화상자를 먼저 닫음
        component.dialogNavigation.dismiss()
        // config must be a SelectLabel; any other DialogConfig subtype makes this cast throw
        // before the import starts.
        component.startImportWithLabel(
            (config as DefaultContactToolbarComponent.DialogConfig.SelectLabel).file,
            selectedLabel
        )
    }
}
