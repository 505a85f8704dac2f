/*
 * Backs the block guidance window. It reads the block status once, at construction, and then marks
 * the workspace active again, so the status it exposes is the one captured before that reset.
 * Confirming asks the router for the add-account flow and then closes this window.
 */
package so.rework.app.ui.screens.bizblock

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.manager.DeviceActivateManager
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.rework.foundation.session.BizGate
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter

/**
 * Component for the BIZ block guidance.
 * On show it resets the persisted workspace status and clears the BIZ gate.
 */
class DefaultBizBlockComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    appWindowClass: AppWindowClass,
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass), BizBlockComponent {

    private val deviceActivateManager: DeviceActivateManager = ServiceLocator.nfalManager.deviceActivateManager

    /**
     * If the manager reports no block status (null), the screen treats the case as an expired
     * contract.
     */
    override val blockedStatus: WorkspaceActivate = deviceActivateManager.bizBlockStatus()
        ?: WorkspaceActivate.BizContractExpired

    /**
     * Kotlin runs initialisers in declaration order, so this block runs after blockedStatus has
     * been read; moving it above the property would reset the status before it is captured.
     */
    init {
        LogTimber.d("[BizBlock] guidance shown(status=$blockedStatus) → reset persisted biz state")
        deviceActivateManager.updateWorkspaceStatus(WorkspaceActivate.Activate)
        BizGate.clear()
    }

    override fun confirm() {
        // The account flow is requested first and the window is closed afterwards, both inside the
        // component's coroutine scope.
        coroutineScope.launch {
            appRouter.addAccount()
            setOpen(false)
        }
    }
}
