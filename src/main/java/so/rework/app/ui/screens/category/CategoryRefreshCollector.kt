/*
 * Bridges a Boolean refresh flow to the category manager: each true value reloads its list and
 * then acknowledges the parent.
 */
package so.rework.app.ui.screens.category

import kotlinx.coroutines.flow.FlowCollector

internal class CategoryRefreshCollector(
    private val component: DefaultCategoryManagerComponent,
    private val parentComponent: CategoryComponent
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            component.refreshCategoryList()
            parentComponent.completeRefresh()
        }
    }
}
