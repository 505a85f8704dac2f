/*
 * Handles the user's choice in a move-to-applications window. A coroutine on the component scope
 * does one of three things: it asks the native mail system singleton to perform the move, stores a
 * preference that suppresses the dialog, or does nothing. It then closes the window in every case.
 */
package so.rework.app.ui.screens.movetoapp

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.MoveToApplicationAction
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.MoveToApplicationWindowArgs
import so.rework.jni.mac.MacRendaVanSystem

class DefaultMoveToApplicationComponent(
    componentContext: ComponentContext,
    appRouter: AppRouter,
    appWindowClass: AppWindowClass,
    val argument: MoveToApplicationWindowArgs,
) : BaseAppWindowComponent(
    appRouter = appRouter,
    componentContext = componentContext,
    appWindowClass = appWindowClass
), MoveToApplicationComponent {

    override val args = argument

    /**
     * Resolved on first use, so only the DontShowAgain branch touches the service locator.
     */
    private val preferenceRepository: PreferenceRepository by lazy {
        ServiceLocator.preferenceRepository
    }

    override fun onButtonClicked(action: MoveToApplicationAction) {
        coroutineScope.launch {
            when (action) {
                MoveToApplicationAction.Move -> {
                    val mailSystem = MacRendaVanSystem.getInstance()
                    mailSystem.performMoveToApplications()
                }
                MoveToApplicationAction.DontShowAgain -> {
                    preferenceRepository.setSuppressMoveToApplicationsDialog(true)
                }
                MoveToApplicationAction.DoNotMove -> {}
            }

            // Runs after whichever branch completes, so all three actions close the window.
            this@DefaultMoveToApplicationComponent.setOpen(false)
        }
    }
}
