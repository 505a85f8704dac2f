/*
 * Contract for the window that reports a blocked workspace and lets the user acknowledge it.
 */
package so.rework.app.ui.screens.bizblock

import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import so.rework.app.ui.screens.base.AppWindowComponent

interface BizBlockComponent : AppWindowComponent {
    val blockedStatus: WorkspaceActivate
    fun confirm()
}
