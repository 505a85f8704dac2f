/*
 * Drives a calendar-sharing screen by holding the calendar's name, colour, share users, owner,
 * access level and loading flag as read-only state flows for the UI. On creation it starts a
 * background load on the IO dispatcher through a separate closure object that receives this
 * component, so the internal mutable flows are reachable from it. Share users are built by looking
 * up organization members by email. Errors are reported through a dialog that suspends until the
 * user answers.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.api.imap.handler.CalDAVShareCalendar
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointFactory
import com.rework.foundation.service.calcarddav.job.CalendarFolderInfo
import com.rework.foundation.service.calcarddav.job.InviteAccessLevel
import com.rework.foundation.service.calcarddav.job.InviteUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.StringResource
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent

class DefaultCalendarSharedByComponent(
    context: ComponentContext,
    val folderItem: CalendarFolderWithLabel,
    val onDismiss: () -> Unit
) : BaseComponent(context), CalendarSharedByComponent {

    /**
     * Requires folderItem.accountKey to be non-null; construction throws a NullPointerException
     * otherwise.
     */
    internal val shareCalendarManager =
        CalDAVShareCalendar(folderItem.accountKey!!, ServiceLocator)
    private val organizationRepository = ServiceLocator.organizationRepository
    internal val accountRepository = ServiceLocator.accountRepository

    /**
     * Resolved from ServiceLocator on first access, not at construction.
     */
    internal val entryPointerFactory: SyncEngineEntryPointFactory by lazy {
        ServiceLocator.syncEngineEntryPointFactory
    }

    /**
     * Starts null, meaning no folder info is held yet.
     */
    internal val folderInfo = MutableStateFlow<CalendarFolderInfo?>(null)

    /**
     * A null folder name becomes an empty string.
     */
    internal val _calendarName = MutableStateFlow<String>(folderItem.name ?: "")
    override val calendarName: StateFlow<String> = _calendarName.asStateFlow()

    internal val _calendarColor = MutableStateFlow<Int>(folderItem.color)
    override val calendarColor: StateFlow<Int> = _calendarColor.asStateFlow()

    /**
     * Starts null, which stays distinct from an empty list of users.
     */
    private val _shareUsers = MutableStateFlow<List<ShareUserInfo>?>(null)
    override val shareUsers: StateFlow<List<ShareUserInfo>?> = _shareUsers.asStateFlow()

    internal val _loadingState = MutableStateFlow(false)
    override val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    internal val _owner = MutableStateFlow<ShareUserInfo?>(null)
    override val owner: StateFlow<ShareUserInfo?> = _owner.asStateFlow()

    internal val _accessLevel = MutableStateFlow<InviteAccessLevel?>(null)
    override val accessLevel: StateFlow<InviteAccessLevel?> = _accessLevel.asStateFlow()

    /**
     * The load runs on the IO dispatcher in the component's scope, so it is tied to the
     * component's lifetime and never blocks construction.
     */
    init {
        // Loads the initial sharing state in the background
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultCalendarSharedByComponentClosure1x1(this)
        )
    }

    override fun setCalendarName(name: String) {
        // The new name reaches calendarName only when this coroutine runs, not before the call
        // returns.
        coroutineScope.launch {
            _calendarName.emit(name)
        }
    }

    override fun onDismissClicked() {
        coroutineScope.launch {
            onDismiss()
        }
    }

    suspend fun createShareUserInfo(
        email: String,
        inviteUserInfo: InviteUserInfo?,
        isOwner: Boolean = false
    ): ShareUserInfo = withContext(Dispatchers.IO) {
        val organizationMember = organizationRepository.getMember(email)
        val userName =
            organizationMember?.displayName ?: email.substringBefore("@")

        ShareUserInfo(
            userName = userName,
            emailAddress = email,
            accessLevel = inviteUserInfo?.accessLevel,
            user = inviteUserInfo,
            isOwner = isOwner
        )
    }

    /**
     * Shows an error dialog to the user.
     *
     * @param title An optional title for the dialog.
     * @param messageResource The string resource for the error message.
     * @param negative An optional string resource for the negative button text.
     * @return The user action result from the dialog.
     */
    internal suspend fun showErrorDialog(
        title: String? = null,
        messageResource: StringResource,
        negative: StringResource? = null
    ): DialogUserAction {
        // The title is wrapped only when one is given, while the message always comes from a
        // string resource.
        val dialogInfo = DialogInfo(
            title = title?.let { StringValue.String(it) },
            message = StringValue.Res(messageResource),
            negative = negative
        )
        // Suspends until the user acts on the dialog and returns that action.
        val response = showUserActionDialogAndWait(
            dialogInfo = dialogInfo
        )
        return response
    }

}
