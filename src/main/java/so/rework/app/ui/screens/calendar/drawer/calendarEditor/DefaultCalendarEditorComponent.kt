/*
 * Backs a calendar editor: it holds the editable name and color, the owner, the access level and
 * the list of share users as state flows, and sends rename, recolor, share, stop-sharing and
 * delete requests through a CalDAV share manager. The UI reads the public read-only flows, while
 * the mutable backing flows are updated from coroutines in the component scope. Share-user edits
 * first mark the entry as updating, then call the server, then replace, remove or restore the
 * entry matched by href. Save and delete raise loadingState around the server call and invoke
 * onEdited on success.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import androidx.compose.ui.graphics.Color

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.confirm_delete_calendar_message
import app.rendavan.desktop.desktop.generated.resources.confirm_discard
import app.rendavan.desktop.desktop.generated.resources.delete_calendar
import app.rendavan.desktop.desktop.generated.resources.discard
import app.rendavan.desktop.desktop.generated.resources.exclamation_circle

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.api.imap.handler.CalDAVShareCalendar
import com.ninefolders.hd3.domain.extension.emailName
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointFactory
import com.ninefolders.hd3.domain.platform.ColorTable
import com.rework.foundation.service.calcarddav.job.CalendarFolderInfo
import com.rework.foundation.service.calcarddav.job.InviteAccessLevel
import com.rework.foundation.service.calcarddav.job.InviteUserInfo
import com.rework.foundation.service.calcarddav.job.ShareAccessType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.StringResource

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.picker.PickerContact

class DefaultCalendarEditorComponent(
    context: ComponentContext,
    val folderItem: CalendarFolderWithLabel,
    val isSharedCalendar: Boolean,
    val onEdited: () -> Unit,
    val onDismiss: () -> Unit,
) : BaseComponent(context), CalendarEditorComponent {

    /**
     * The accountKey!! runs at construction, so a folder without an account key makes building the
     * component throw.
     */
    internal val shareCalendarManager = CalDAVShareCalendar(folderItem.accountKey!!, ServiceLocator)
    private val organizationRepository = ServiceLocator.organizationRepository
    private val mailboxRepository = ServiceLocator.mailboxRepository
    internal val accountRepository = ServiceLocator.accountRepository
    /**
     * This is resolved on first use rather than at construction.
     */
    internal val entryPointerFactory: SyncEngineEntryPointFactory by lazy { ServiceLocator.syncEngineEntryPointFactory }
    internal val folderInfo = MutableStateFlow<CalendarFolderInfo?>(null)

    /**
     * A null folder name starts the editor with an empty string.
     */
    internal val _calendarName = MutableStateFlow(folderItem.name ?: "")
    override val calendarName: StateFlow<String> = _calendarName.asStateFlow()

    internal val _calendarColor = MutableStateFlow(folderItem.color)
    override val calendarColor: StateFlow<Int> = _calendarColor.asStateFlow()

    internal val _shareUsers = MutableStateFlow<List<ShareUserInfo>?>(null)
    override val shareUsers: StateFlow<List<ShareUserInfo>?> = _shareUsers.asStateFlow()

    /**
     * The third argument is the combine transform that derives the flag from the current name and
     * color. It is shared eagerly, so isChanged.value is current even before the UI collects it,
     * and it reads false until the first combination arrives.
     */
    override val isChanged: StateFlow<Boolean> = combine(
        calendarName,
        calendarColor,
        DefaultCalendarEditorComponentIsChangedClosure(this)
    ).stateIn(coroutineScope, SharingStarted.Eagerly, false)

    internal val _loadingState = MutableStateFlow(false)
    override val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    internal val _owner = MutableStateFlow<ShareUserInfo?>(null)
    override val owner: StateFlow<ShareUserInfo?> = _owner.asStateFlow()

    internal val _accessLevel = MutableStateFlow<InviteAccessLevel?>(null)
    override val accessLevel: StateFlow<InviteAccessLevel?> = _accessLevel.asStateFlow()

    private val _isShared = MutableStateFlow(isSharedCalendar)
    override val isShared: StateFlow<Boolean> = _isShared.asStateFlow()

    /**
     * This starts false, so deleting stays off until something sets it to true.
     */
    internal val _canDelete = MutableStateFlow(false)
    override val canDelete: StateFlow<Boolean> = _canDelete.asStateFlow()

    override val isCompanyShared: Boolean = folderItem.isCompanyShared

    init {
        // This work starts on the IO dispatcher as soon as the component is built, tied to the
        // component's scope.
        coroutineScope.launch(Dispatchers.IO, block = DefaultCalendarEditorComponentClosure1x1(this))
    }

    override fun setCalendarName(name: String) {
        // A StateFlow conflates equal values, so setting the same name again does not notify
        // collectors.
        coroutineScope.launch { _calendarName.emit(name) }
    }

    override fun setCalendarColor(color: Int) {
        coroutineScope.launch { _calendarColor.emit(color) }
    }

    override fun onAccessLevelChange(shareUserInfo: ShareUserInfo) {
        // Any other access level, including null, leaves the list untouched and sends no request.
        val newType = when(shareUserInfo.accessLevel) {
            InviteAccessLevel.READ_WRITE -> ShareAccessType.ReadWrite
            InviteAccessLevel.READ -> ShareAccessType.ReadOnly
            else -> return
        }
        // This lookup runs before the launch, so an href missing from the list throws
        // NoSuchElementException to the caller instead of inside the coroutine.
        val oldValue = shareUsers.value.orEmpty().first { it.href == shareUserInfo.href }
        coroutineScope.launch {
            // Mark the user as pending while the server request runs
            updateShareUser(oldValue.copy(isUpdating = true))

            val result: Boolean = shareCalendarManager.shareCalendar(
                mailboxId = folderItem.mailboxId!!,
                emailAddress = shareUserInfo.emailAddress,
                displayName = shareUserInfo.name,
                accessType = newType
            )

            // On success the entry takes the passed info as given. On failure the old entry comes
            // back with the pending flag cleared.
            if (result) {
                updateShareUser(shareUserInfo)
            } else {
                updateShareUser(oldValue.copy(isUpdating = false))
            }
        }
    }

    override fun onStopSharing(shareUserInfo: ShareUserInfo) {
        coroutineScope.launch {
            updateShareUser(shareUserInfo.copy(isUpdating = true))

            val result: Boolean = shareCalendarManager.deleteStopSharingUser(
                mailboxId = folderItem.mailboxId!!,
                emailAddress = shareUserInfo.emailAddress
            )

            if (result) {
                // The filter runs on the list as it is after the call, so entries changed during
                // the request are kept.
                val newList = shareUsers.value.orEmpty().filter { it.href != shareUserInfo.href }
                _shareUsers.emit(newList)
            } else {
                updateShareUser(shareUserInfo.copy(isUpdating = false))
            }
        }
    }

    override fun onRemoveCalendar() {
        coroutineScope.launch {
            val result = showUserActionDialogAndWait(
                DialogInfo(
                    title = StringValue.Res(Res.string.delete_calendar),
                    message = StringValue.Res(Res.string.confirm_delete_calendar_message),
                    icon = DrawableValue(Res.drawable.exclamation_circle, Color(0xFFFD4C45))
                )
            )
            // Any dialog result other than Ok ends the action without a server call.
            if (result == DialogUserAction.Ok) {
                _loadingState.emit(true)

                // This waits 250 ms, with the loading state already shown, before the delete
                // request goes out.
                delay(250)

                val result = shareCalendarManager.deleteCalendar(
                    mailboxId = folderItem.mailboxId!!
                )

                // A failed delete shows nothing extra. Loading is cleared either way and the
                // editor stays open.
                if (result) {
                    onEdited.invoke()
                }
                _loadingState.emit(false)
            }
        }
    }

    override fun onSave() {
        coroutineScope.launch(Dispatchers.IO) {
            // If mailboxId is null or the mailbox has no stored entry, the save is only logged and
            // abandoned. This happens before loading is set, so the spinner is never left on.
            val serverId = folderItem.mailboxId?.let { mailboxRepository.getMailbox(it)?.serverId }
                ?: kotlin.run {
                    LogTimber.debugLog("onSave - serverId is null")
                    return@launch
                }

            _loadingState.emit(true)

            // The color is sent as "#" followed by ColorTable's hex form of the stored Int.
            val result = shareCalendarManager.updateCalendar(
                serverId = serverId,
                name = _calendarName.value,
                color = "#${ColorTable.toHexColor(_calendarColor.value)}"
            )

            if (result) {
                onEdited.invoke()
            }
            _loadingState.emit(false)
        }
    }

    override fun onDismissClicked() {
        coroutineScope.launch {
            // Reading the eagerly shared flag gives the latest comparison without collecting.
            val changed = isChanged.value
            if (changed) {
                val action = showUserActionDialogAndWait(dialogInfo = DialogInfo(
                    title = null,
                    message = StringValue.Res(Res.string.confirm_discard),
                    negative = Res.string.cancel,
                    positive = Res.string.discard
                ))
                // Confirming the discard calls onEdited, not onDismiss. Cancelling leaves the
                // editor open with its edits.
                if (action == DialogUserAction.Ok) {
                    onEdited.invoke()
                }
            } else {
                onDismiss.invoke()
            }
        }
    }

    /**
     * This runs the refresh on the IO dispatcher. The optional folder argument is passed through
     * to it, and the default is null.
     */
    internal suspend fun refreshShareUsers(calendarFolder: CalendarFolderInfo? = null) {
        withContext(Dispatchers.IO, DefaultCalendarEditorComponentRefreshShareUsersClosure2(calendarFolder, this))
    }

    suspend fun createShareUserInfo(
        email: String,
        inviteUserInfo: InviteUserInfo?,
        isOwner: Boolean = false
    ): ShareUserInfo? = withContext(Dispatchers.IO) {
        val member = organizationRepository.getMember(email)
        val name = member?.displayName ?: email.substringBefore("@")
        ShareUserInfo(
            userName = name,
            emailAddress = email,
            accessLevel = inviteUserInfo?.accessLevel,
            user = inviteUserInfo,
            isOwner = isOwner
        )
    }

    private suspend fun updateShareUser(shareUserInfo: ShareUserInfo) {
        // A null list is treated as empty. Every entry whose href matches is replaced, and with no
        // match the list is re-emitted unchanged.
        val items = shareUsers.value.orEmpty().map {
            if (it.href == shareUserInfo.href) shareUserInfo else it
        }
        _shareUsers.emit(items)
    }

    internal suspend fun inviteSharedUser(contacts: List<PickerContact>) = withContext(Dispatchers.IO) {
        // Pending name or color edits are pushed to the server before anyone is invited. A missing
        // server id or a failed update skips all invitations.
        if (_calendarName.value != folderItem.name || _calendarColor.value != folderItem.color) {
            val serverId = folderItem.mailboxId?.let { mailboxRepository.getMailbox(it)?.serverId }
                ?: kotlin.run {
                    LogTimber.debugLog("onSave - serverId is null")
                    return@withContext
                }
            val updated = shareCalendarManager.updateCalendar(
                serverId = serverId,
                name = _calendarName.value,
                "#${ColorTable.toHexColor(_calendarColor.value)}",
            )
            if (!updated) {
                return@withContext
            }
        }

        // Every invitation is granted read-write access. Contacts without an email count as
        // failures. Because map finishes before any, every contact is attempted even after one
        // succeeds. For example, three contacts that give [false, false, true] still trigger one
        // refresh.
        val result = contacts.map { contact ->
            val email = contact.email ?: return@map false
            shareCalendarManager.shareCalendar(
                mailboxId = folderItem.mailboxId!!,
                emailAddress = email,
                displayName = contact.name.emailName(email),
                accessType = ShareAccessType.ReadWrite
            )
        }.any { it }

        // The list is reloaded only when at least one invitation succeeded, so all-failed batches
        // leave it as it was.
        if (result) {
            refreshShareUsers()
        }
    }

    /**
     * The title is wrapped as a plain string rather than a resource. No positive button is passed,
     * and the caller gets back whatever action the user picks.
     */
    internal suspend fun showErrorDialog(title: String? = null, messageResource: StringResource, negative: StringResource? = null): DialogUserAction {
        return showUserActionDialogAndWait(
            dialogInfo = DialogInfo(
                title = title?.let { StringValue.String(it) },
                message = StringValue.Res(messageResource),
                negative = negative
            )
        )
    }
}
