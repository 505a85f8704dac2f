/*
 * Works out a department's checkbox state for the organization chart picker by comparing members'
 * addresses against the disabled list, reading that Compose State afresh on every call.
 */
package so.rework.app.ui.screens.contacts.picker.organizationchart

import androidx.compose.runtime.State
import com.rework.foundation.model.organizationchart.OrganizationUserBridge
import so.rework.app.ui.model.DepartmentState

// Maps a department to its check state from the first e-mail address of each member.
internal class OrganizationChartPickerViewOrganizationChartPickerViewClosure1x5x1(
    private val disabledCheckEmails: State<List<String>>,
) : suspend (OrganizationUserBridge) -> DepartmentState {

    override suspend fun invoke(department: OrganizationUserBridge): DepartmentState {
        // A member with no e-mail is dropped, so a department where every member lacks an address
        // takes the empty branch below.
        val memberEmails = department.members.mapNotNull { user -> user.emails.firstOrNull()?.address }
        if (memberEmails.isEmpty()) {
            return DepartmentState()
        }

        // With members [a, b] and disabled [a, b, c], containsAll is true and the state becomes
        // (false, true); any member outside the list flips both values.
        val isAllChecked = disabledCheckEmails.value.containsAll(memberEmails)
        return DepartmentState(
            !isAllChecked,
            isAllChecked,
        )
    }
}
