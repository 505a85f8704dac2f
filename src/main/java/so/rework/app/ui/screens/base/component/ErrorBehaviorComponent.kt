/*
 * Exposes a nullable error dialog flow; closeError does nothing by default.
 */
package so.rework.app.ui.screens.base.component

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.data.manager.AppError

interface ErrorBehaviorComponent {
    val errorDialog: StateFlow<AppError?>

    fun closeError() {}
}
