/*
 * Suspend block, run with a coroutine scope, that checks or unchecks one member by passing its
 * name and the captured email to checkItem. It passes sync as false, overriding the interface
 * default of true.
 */
package so.rework.app.ui.screens.contacts.picker.organizationchart

import com.rework.foundation.model.organizationchart.OrganizationUser

import kotlinx.coroutines.CoroutineScope

internal class DefaultOrganizationChartPickerComponentOnCheckDepartmentClosure1x2x1(
    private val component: DefaultOrganizationChartPickerComponent,
    private val check: Boolean,
    private val member: OrganizationUser,
    private val email: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.checkItem(check, member.name, email, false)
    }
}
