/*
 * Backs the email-migration notice. It exposes the app's email migration state, read once from the
 * service locator when the component is built. Both button actions run in the component's
 * coroutine scope, and each awaits the supplied callback before anything else.
 */
package so.rework.app.ui.screens.notices.migration

import com.arkivanov.decompose.ComponentContext
import com.rework.foundation.model.migration.MigrationState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.windows.AppRouter

class DefaultEmailMigrationNoticeComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    private val callback: suspend () -> Unit,
) : BaseComponent(componentContext), EmailMigrationNoticeComponent {

    override val nextNotice: suspend () -> Unit get() = callback

    override val migrationState: StateFlow<MigrationState?> = ServiceLocator.appStateManager.getEmailMigrationState()

    override fun onMigrate() {
        // The callback is awaited before routing, so the notice is moved past first; if the
        // callback throws, the migration screen is not shown.
        coroutineScope.launch {
            callback()
            appRouter.showEmailMigration()
        }
    }

    override fun onDismiss() {
        coroutineScope.launch {
            callback()
        }
    }
}
