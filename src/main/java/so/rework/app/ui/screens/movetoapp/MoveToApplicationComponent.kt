/*
 * Contract for the move-to-applications window: exposes its arguments and takes the chosen button
 * action, alongside inherited window and error behaviour.
 */
package so.rework.app.ui.screens.movetoapp

import com.ninefolders.hd3.domain.model.MoveToApplicationAction
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.windows.MoveToApplicationWindowArgs

interface MoveToApplicationComponent : AppWindowComponent, ErrorBehaviorComponent {
    fun onButtonClicked(action: MoveToApplicationAction)
    val args: MoveToApplicationWindowArgs
}
