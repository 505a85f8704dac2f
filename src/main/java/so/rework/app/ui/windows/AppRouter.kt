/*
 * Declares the window-management contract that screens and windows call to open, focus and close
 * app windows, passing either a dedicated argument object or domain models such as Account or
 * Conversation. Methods that only open something are plain functions. Methods that close windows,
 * restart or exit the app, bring a window forward or show and dismiss the access-denied window are
 * suspend functions, so they must be called from a coroutine. A few queries report active windows
 * and the active web chat room.
 */
package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.Conversation

import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime

import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.ExtractedEventData
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.chat.ChatDetailsConfig
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.editor.ContactEditMode

/**
 * The top-level "router" that manages window lifecycle.
 */
interface AppRouter {
    fun addAccount()
    suspend fun completeAddAccount()
    /**
     * This overload of showCompose takes only an account id, while the other takes a full
     * ComposeWindowArg.
     */
    fun showCompose(accountId: Long)
    fun showToMe(account: Account)
    fun showCompose(argument: ComposeWindowArg)
    fun showContactDetail(argument: ContactDetailWindowArg)
    /**
     * Callers may omit dirty, which then is false.
     */
    fun editDraft(conversation: Conversation, dirty: Boolean = false)
    fun showOAuth(argument: OAuthWebViewWindowArg)
    /**
     * The argument defaults to null, so settings can be opened without one.
     */
    fun showSettings(argument: SettingsWindowArg? = null)
    suspend fun exit(window: AppWindow<*>): Boolean
    suspend fun bringToFront(windowClass: AppWindowClass)
    suspend fun exitApplication()
    suspend fun appRestart()
    fun shouldExitApp(): Boolean
    fun showMailViewer(argument: MailViewerWindowArg)
    fun showEvent(argument: EventId)
    fun showChat(argument: ChatItemEntity)
    fun showChatDetail(account: AccountEntity, argument: ChatDetailsConfig)
    fun showChatImagePreviewer(
        senderName: String,
        files: List<ChatFileEntity>,
        visibleIndex: Int
    )
    fun showEmailDetailInfo(argument: EmailDetailInfoWindowArg)
    fun showEmlViewer(argument: EmlViewerWindowArg)
    fun showReminderAlerts(onEventOpen: (EventId) -> Unit)
    fun addContact(account: Account, contact: Contact?, entryMode: EntryMode)
    fun editContact(
        account: Account,
        contact: Contact?,
        entryMode: EntryMode,
        editMode: ContactEditMode
    )

    /**
     * One addEvent overload starts from an account id, a date and an all-day flag; the other
     * starts from a start and end time with no account.
     */
    fun addEvent(accountId: Long, value: LocalDate, isAllDay: Boolean)
    fun addEvent(startTime: LocalDateTime, endTime: LocalDateTime)
    fun addEventWithExtractedData(account: Account, eventData: ExtractedEventData, screenType: ScreenType)

    /**
     * startTime and endTime may be null, but the recurrence action and the online and duplicate
     * flags must always be given.
     */
    fun editEvent(
        account: Account,
        eventId: Long,
        startTime: Long?,
        endTime: Long?,
        recurrenceModifyAction: RecurrenceModifyAction,
        onlineEvent: Boolean,
        duplicate: Boolean
    )

    suspend fun showLogReporter(file: File)
    /**
     * This overload checks a whole window class; the next one checks one window instance.
     */
    fun isWindowActive(windowClass: AppWindowClass): Boolean
    fun isWindowActive(window: AppWindow<*>): Boolean
    /**
     * Only signatureName is required; signatureKey defaults to -1 and signatureBody to "<br>".
     */
    fun showSignature(signatureKey: Long = -1, signatureName: String, signatureBody: String = "<br>")

    fun showServerRule(account: Account)
    fun showMoveToApplicationWindow(argument: MoveToApplicationWindowArgs)
    fun showUpdates(argument: UpdateWindowArg)
    fun showManageSenders(account: Account)
    fun showExpired()
    fun showBizBlock()
    suspend fun showAccessDenied(bringToFrontIfShown: Boolean = true)
    suspend fun dismissAccessDenied()
    suspend fun bringToMainWindow()

    suspend fun showEmailMigration()
    suspend fun showOutbox(accountId: Long)
    fun showPreview(argument: Attachment)
    /**
     * Returns null when there is no room id to report.
     */
    fun getActiveWebChatRoomId(): Long?
}
