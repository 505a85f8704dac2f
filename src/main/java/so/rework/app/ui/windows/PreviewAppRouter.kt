/*
 * Supplies an AppRouter in which every navigation request does nothing, so UI that needs a router
 * can be rendered without opening windows, starting flows or touching accounts. Each show, add,
 * edit and lifecycle method returns at once and ignores its arguments. The query methods answer
 * with fixed values. exit and shouldExitApp give false, both isWindowActive overloads give false,
 * and getActiveWebChatRoomId gives null. No state is kept between calls, so the methods can be
 * called in any order and any number of times.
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
 * Internal to the module, with no constructor arguments, so one can be created wherever a router
 * is needed without any setup.
 */
internal class PreviewAppRouter : AppRouter {
    override fun addAccount() = Unit

    override suspend fun completeAddAccount() = Unit

    override fun showCompose(accountId: Long) = Unit

    override fun showToMe(account: Account) = Unit

    override fun showContactDetail(argument: ContactDetailWindowArg) = Unit

    override fun showCompose(argument: ComposeWindowArg) = Unit

    /**
     * The dirty flag is ignored, so no draft is opened or saved whatever its value.
     */
    override fun editDraft(
        conversation: Conversation,
        dirty: Boolean
    ) = Unit

    override fun showOAuth(argument: OAuthWebViewWindowArg) = Unit

    override fun showSettings(argument: SettingsWindowArg?) = Unit

    /**
     * Returns false for any window without closing it, so callers that branch on the result always
     * take their false path.
     */
    override suspend fun exit(window: AppWindow<*>) = false

    override suspend fun bringToFront(windowClass: AppWindowClass) = Unit

    /**
     * Has an empty body rather than returning Unit, so unlike exit it produces no value that a
     * caller could test.
     */
    override suspend fun exitApplication() {}

    /**
     * A fixed false means code that asks whether the app should quit always keeps running.
     */
    override fun shouldExitApp(): Boolean = false

    override suspend fun appRestart() {}

    override fun showMailViewer(argument: MailViewerWindowArg) = Unit

    override fun showEvent(argument: EventId) = Unit

    override fun showChat(
        argument: ChatItemEntity
    ) = Unit

    override fun showChatDetail(
        account: AccountEntity,
        argument: ChatDetailsConfig
    ) = Unit

    override fun showChatImagePreviewer(
        senderName: String,
        files: List<ChatFileEntity>,
        visibleIndex: Int
    ) = Unit

    override fun showEmlViewer(argument: EmlViewerWindowArg) = Unit

    /**
     * The callback is dropped and not stored, so onEventOpen is never invoked.
     */
    override fun showReminderAlerts(onEventOpen: (EventId) -> Unit) = Unit

    override fun addContact(
        account: Account,
        contact: Contact?,
        entryMode: EntryMode,
    ) = Unit

    override fun editContact(
        account: Account,
        contact: Contact?,
        entryMode: EntryMode,
        editMode: ContactEditMode
    ) = Unit

    override fun addEvent(
        accountId: Long,
        value: LocalDate,
        isAllDay: Boolean
    ) = Unit

    override fun addEvent(
        startTime: LocalDateTime,
        endTime: LocalDateTime
    ) = Unit

    override fun addEventWithExtractedData(
        account: Account,
        eventData: ExtractedEventData,
        screenType: ScreenType
    ) = Unit

    override fun editEvent(
        account: Account,
        eventId: Long,
        startTime: Long?,
        endTime: Long?,
        recurrenceModifyAction: RecurrenceModifyAction,
        onlineEvent: Boolean,
        duplicate: Boolean
    ) = Unit

    /**
     * The file is not opened or read, so it may point to a path that does not exist.
     */
    override suspend fun showLogReporter(file: File) = Unit

    /**
     * Answers false for every window class, so callers act as if no window of that kind is open.
     */
    override fun isWindowActive(windowClass: AppWindowClass): Boolean {
        return false
    }

    /**
     * Same fixed answer as the class-based overload, here for a specific window instance.
     */
    override fun isWindowActive(window: AppWindow<*>): Boolean {
        return false
    }

    override fun showSignature(
        signatureKey: Long,
        signatureName: String,
        signatureBody: String
    ) = Unit

    override fun showServerRule(account: Account) = Unit

    override fun showMoveToApplicationWindow(argument: MoveToApplicationWindowArgs) = Unit

    override fun showUpdates(argument: UpdateWindowArg) = Unit

    override fun showManageSenders(account: Account) = Unit

    override fun showExpired() = Unit

    override fun showBizBlock() = Unit

    override suspend fun showAccessDenied(bringToFrontIfShown: Boolean) {
        // No-op for preview
    }

    override suspend fun dismissAccessDenied() {
        // No-op for preview
    }

    override suspend fun bringToMainWindow() {
        // No-op for preview
    }

    override suspend fun showEmailMigration() {
        // No-op for preview
    }

    override suspend fun showOutbox(accountId: Long) {
        // No-op for preview
    }

    override fun showPreview(argument: Attachment) {
        // No-op for preview
    }

    /**
     * Null stands for no active chat room, so callers take their no-room branch.
     */
    override fun getActiveWebChatRoomId(): Long? = null

    override fun showEmailDetailInfo(argument: EmailDetailInfoWindowArg) {
        // No-op for preview
    }
}
