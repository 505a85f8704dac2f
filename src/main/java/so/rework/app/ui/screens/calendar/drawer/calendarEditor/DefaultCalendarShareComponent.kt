/*
 * Backs a calendar sharing screen: it exposes the calendar's name, color, owner, access level and
 * share list as state flows, and turns user actions into CalDAV share calls through
 * shareCalendarManager. Construction launches two coroutines, the first on the IO dispatcher, and
 * the invite picker lives in a child slot driven by dialogNavigation. Share edits follow one
 * pattern: mark the row isUpdating, call the server, then write the new row or restore the old
 * one, matching rows by href. Inviting first saves a changed name or color and reloads the list
 * only when at least one invite succeeds.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.api.imap.handler.CalDAVShareCalendar
import com.ninefolders.hd3.domain.extension.emailName
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointFactory
import com.ninefolders.hd3.domain.platform.ColorTable
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.rework.foundation.service.calcarddav.job.CalendarFolderInfo
import com.rework.foundation.service.calcarddav.job.InviteAccessLevel
import com.rework.foundation.service.calcarddav.job.InviteUserInfo
import com.rework.foundation.service.calcarddav.job.ShareAccessType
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
import so.rework.app.ui.screens.contacts.picker.DefaultContactPickerComponent
import so.rework.app.ui.screens.contacts.picker.PickerContact

class DefaultCalendarShareComponent(
    context: ComponentContext,
    val folderItem: CalendarFolderWithLabel,
    val onDismiss: () -> Unit
) : BaseComponent(context), CalendarShareComponent {
    /**
     * folderItem.accountKey must be non-null, or building the component throws before any state
     * exists.
     */
    internal val shareCalendarManager = CalDAVShareCalendar(folderItem.accountKey!!, ServiceLocator)
    private val organizationRepository = ServiceLocator.organizationRepository
    private val mailboxRepository: MailboxRepository = ServiceLocator.mailboxRepository
    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository

    internal val entryPointerFactory: SyncEngineEntryPointFactory by lazy {
        ServiceLocator.syncEngineEntryPointFactory
    }

    /**
     * Starts null and stays null until something loads the folder details.
     */
    internal val folderInfo = MutableStateFlow<CalendarFolderInfo?>(null)

    /**
     * A null folder name becomes an empty string, so inviteSharedUser sees a difference from
     * folderItem.name even when the user never edited it.
     */
    internal val _calendarName = MutableStateFlow(folderItem.name ?: "")
    override val calendarName: StateFlow<String> = _calendarName.asStateFlow()

    internal val _calendarColor = MutableStateFlow(folderItem.color)
    override val calendarColor: StateFlow<Int> = _calendarColor.asStateFlow()

    /**
     * Null means the list has not been loaded yet, while an empty list means nobody shares it;
     * updateShareUser turns null into an empty list.
     */
    internal val _shareUsers = MutableStateFlow<List<ShareUserInfo>?>(null)
    override val shareUsers: StateFlow<List<ShareUserInfo>?> = _shareUsers.asStateFlow()

    internal val _loadingState = MutableStateFlow(false)
    override val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    internal val _owner = MutableStateFlow<ShareUserInfo?>(null)
    override val owner: StateFlow<ShareUserInfo?> = _owner.asStateFlow()

    internal val _accessLevel = MutableStateFlow<InviteAccessLevel?>(null)
    override val accessLevel: StateFlow<InviteAccessLevel?> = _accessLevel.asStateFlow()

    internal val _isShared = MutableStateFlow<Boolean>(false)
    override val isShared: StateFlow<Boolean> = _isShared.asStateFlow()

    internal val _canDelete = MutableStateFlow<Boolean>(false)
    override val canDelete: StateFlow<Boolean> = _canDelete.asStateFlow()

    init {
        // Two separate coroutines, so the IO work and the second block do not wait on each other.
        coroutineScope.launch(Dispatchers.IO, block = DefaultCalendarShareComponentClosure1x1(this))

        coroutineScope.launch(block = DefaultCalendarShareComponentClosure1x2(this))
    }

    internal val dialogNavigation = SlotNavigation<CalendarEditorDialogConfig>()
    /**
     * serializer is null, so the open picker is not saved and restored with component state, and
     * back presses are left to the child.
     */
    override val dialog: Value<ChildSlot<*, Any>> =
        context.childSlot(
            source = dialogNavigation,
            serializer = null,
            handleBackButton = false,
            key = "OrganizationChartPicker",
        ) { config, childComponentContext ->
            when (config) {
                CalendarEditorDialogConfig.Invite -> {
                    val emailAddress = folderItem.accountEmailAddress
                    // existing share users plus the account itself, without duplicates
                    val emailAddresses = _shareUsers.value.orEmpty().map { it.emailAddress }.toSet().toList() +
                        listOfNotNull(folderItem.accountEmailAddress)

                    // The same list is passed as selected and disabled, so current share users and
                    // the own account show as already chosen and cannot be toggled.
                    DefaultContactPickerComponent(
                        childComponentContext,
                        title = "",
                        currentAccountEmail = emailAddress,
                        selectedEmailAddresses = emailAddresses,
                        disabledEmailAddresses = emailAddresses,
                        dismiss = {
                            coroutineScope.launch(Dispatchers.Main, block = DefaultCalendarShareComponentDialogClosure1x5x1(this))
                        },
                        onSelect = { selectedContactList ->
                            coroutineScope.launch(Dispatchers.Main, block = DefaultCalendarShareComponentDialogClosure1x6x1(this, selectedContactList))
                        }
                    )
                }
            }
        }

    /**
     * Only READ_WRITE and READ map to a server access type; any other level returns without any
     * change or call.
     */
    override fun onAccessLevelChange(shareUserInfo: ShareUserInfo) {
        val accessLevel = when (shareUserInfo.accessLevel) {
            InviteAccessLevel.READ_WRITE -> ShareAccessType.ReadWrite
            InviteAccessLevel.READ -> ShareAccessType.ReadOnly
            else -> null
        } ?: return

        // The current row is captured before launching so a failed call can put it back; first
        // throws if no row has this href.
        val backup = shareUsers.value.orEmpty().first { it.href == shareUserInfo.href }

        coroutineScope.launch {
            // The row shows isUpdating while the call runs, then takes the new value on success or
            // the old value with the flag cleared on failure.
            updateShareUser(backup.copy(isUpdating = true))
            val isOk = shareCalendarManager.shareCalendar(folderItem.mailboxId!!, shareUserInfo.emailAddress, shareUserInfo.name, accessLevel)
            if (isOk) {
                updateShareUser(shareUserInfo)
            } else {
                updateShareUser(backup.copy(isUpdating = false))
            }
        }
    }

    override fun onStopSharing(shareUserInfo: ShareUserInfo) {
        coroutineScope.launch {
            // On success the row is removed by href; on failure the same row comes back with
            // isUpdating cleared.
            updateShareUser(shareUserInfo.copy(isUpdating = true))
            val isOk = shareCalendarManager.deleteStopSharingUser(folderItem.mailboxId!!, shareUserInfo.emailAddress)
            if (isOk) {
                val newList = shareUsers.value.orEmpty().filter { it.href != shareUserInfo.href }
                _shareUsers.emit(newList)
            } else {
                updateShareUser(shareUserInfo.copy(isUpdating = false))
            }
        }
    }

    /**
     * The callback runs inside coroutineScope rather than directly on the caller's stack.
     */
    override fun onDismissClicked() {
        coroutineScope.launch {
            onDismiss()
        }
    }

    /**
     * Runs on the IO dispatcher; with no argument the folder is null.
     */
    internal suspend fun refreshShareUsers(calendarFolder: CalendarFolderInfo? = null) {
        withContext(Dispatchers.IO, DefaultCalendarShareComponentRefreshShareUsersClosure2(calendarFolder, this))
    }

    suspend fun createShareUserInfo(email: String, inviteUserInfo: InviteUserInfo?, isOwner: Boolean = false): ShareUserInfo {
        return withContext(Dispatchers.IO) {
            val directoryUserEntity = organizationRepository.getMember(email)
            val name = directoryUserEntity?.displayName ?: email.substringBefore("@")
            ShareUserInfo(name, email, inviteUserInfo?.accessLevel, inviteUserInfo, isOwner = isOwner)
        }
    }

    /**
     * Replaces only the row whose href matches; if no row matches, the list is emitted unchanged.
     */
    private suspend fun updateShareUser(shareUserInfo: ShareUserInfo) {
        val newList = shareUsers.value.orEmpty().map {
            if (it.href == shareUserInfo.href) {
                shareUserInfo
            } else {
                it
            }
        }
        _shareUsers.emit(newList)
    }

    internal suspend fun inviteSharedUser(contacts: List<PickerContact>) {
        withContext(Dispatchers.IO) {
            // Pending name or color edits are saved first; if the mailbox has no serverId or the
            // update fails, no one is invited.
            if (_calendarName.value != folderItem.name || _calendarColor.value != folderItem.color) {
                val serverId = folderItem.mailboxId?.let { mailboxRepository.getMailbox(it)?.serverId }
                if (serverId == null) {
                    LogTimber.debugLog("onSave - serverId is null")
                    return@withContext
                }

                // The color goes to the server as "#" followed by ColorTable's hex form of the
                // int.
                val isOk = shareCalendarManager.updateCalendar(serverId, _calendarName.value, "#${ColorTable.toHexColor(_calendarColor.value)}")
                if (!isOk) {
                    return@withContext
                }
            }

            // Every contact is invited with read-write access; a contact without an email counts
            // as a failure without any server call.
            val list = contacts.map { contact ->
                val email = contact.email
                if (email != null) {
                    shareCalendarManager.shareCalendar(
                        folderItem.mailboxId!!,
                        email,
                        emailName(contact.name, contact.email),
                        shareAccessType = ShareAccessType.ReadWrite
                    )
                } else {
                    false
                }
            }

            // The list is reloaded only when at least one invite succeeded, so a run of all
            // failures leaves it untouched.
            if (list.any { it }) {
                refreshShareUsers()
            }
        }
    }

    /**
     * Suspends until the user answers the dialog and returns their action.
     */
    internal suspend fun showErrorDialog(
        title: String? = null,
        messageResource: StringResource,
        negative: StringResource? = null
    ): DialogUserAction {
        return showUserActionDialogAndWait(
            DialogInfo(
                title = title?.let { StringValue.String(it) },
                message = StringValue.Res(messageResource),
                negative = negative
            )
        )
    }

    override fun showInvitePicker() {
        // Activating the slot replaces any child already shown there.
        dialogNavigation.activate(CalendarEditorDialogConfig.Invite)
    }


    /**
     * Builds a sort key by putting a one-digit group before the name, so plain string sorting puts
     * symbols first, then digits, then letters. With locale "ko", "가방" becomes "2가방" and "Apple"
     * becomes "3Apple"; in other locales the two swap to "3가방" and "2Apple". "9am" becomes "19am",
     * and "#tag" becomes "0#tag".
     */
    internal fun getSortKey(name: String): String {
        // An empty name gets "0", the same group as symbols.
        if (name.isEmpty()) return "0"

        val type = run {
            val preferenceRepository = ServiceLocator.preferenceRepository
            val locale = preferenceRepository.locale
            val isKo = locale == "ko"
            val firstChar = name.first()

            // 1. 한글 음절 (가나다라...)
            if (firstChar.isLetterOrDigit() && firstChar.code in 0xAC00..0xD7AF) return@run if (isKo) 2 else 3

            // Letters outside the Hangul syllable block rank after Hangul in Korean and before it
            // in other locales.
            if (isKo) {
                if (firstChar.isLetter()) return@run 3
            } else {
                if (firstChar.isLetter()) return@run 2
            }

            // 2. 숫자 (0-9)
            if (firstChar.isDigit()) return@run 1

            if (firstChar.isLetterOrDigit()) {
                return@run 4
            }

            // 5. 특수기호 및 기타
            return@run 0
        }

        return "${type}${name}"
    }
}
