// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.logging.LoggingLevel
import com.ninefolders.hd3.domain.locale.AiLanguage
import com.ninefolders.hd3.domain.model.AiExtractionConfig
import com.ninefolders.hd3.domain.model.CheckUpdateEnable
import com.ninefolders.hd3.domain.model.CheckUpdateOption
import com.ninefolders.hd3.domain.model.CheckUpdateRange
import com.ninefolders.hd3.domain.model.ComposeBodyOption
import com.ninefolders.hd3.domain.model.ComposeSeparatorOption
import com.ninefolders.hd3.domain.model.EmailStartPage
import com.ninefolders.hd3.domain.model.ListAutoAdvanced
import com.ninefolders.hd3.domain.model.MailListDisplayDensity
import com.ninefolders.hd3.domain.model.MailListSelectionBehavior
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.calendar.EventDuration
import com.ninefolders.hd3.domain.model.calendar.FirstDayOfWeek
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import com.ninefolders.hd3.domain.model.calendar.MapService
import com.ninefolders.hd3.domain.model.calendar.WorkHour
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteLogin
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteShareOptions
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteToken
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.restriction.AppConfigId
import com.ninefolders.hd3.domain.status.ui.CreateFolderType
import kotlinx.coroutines.flow.StateFlow

data class CloudStorageToken(
    val access_token: String? = null,
    val refresh_token: String? = null,
    val expires_in: Long = 0L,
)

data class CloudStorageAccount(
    val id: String? = null,
    val companyId: String? = null,
    val displayName: String? = null,
    val type: Int = 0,
)

interface PreferenceRepository {
    val appConfigId: AppConfigId
    val locale: String
    val scaleUiFlow: StateFlow<Float>
    var loggingLevel: LoggingLevel
    var chatEnabled: Boolean
    var useWebChat: Boolean
    val customRendaVanServerApiUrl: String?
    val suppressMoveToApplicationsDialog: Boolean
    var checkUpdateEnable: CheckUpdateEnable
    var checkUpdateOption: CheckUpdateOption
    var checkUpdateRange: CheckUpdateRange
    val windowSizeWidth: Float?
    val windowSizeHeight: Float?
    var userDownloadPath: String?

    var autoAdvanced: ListAutoAdvanced
    var emailStartPage: EmailStartPage
    var mailListDisplayDensity: MailListDisplayDensity
    var mailListSelectionBehavior: MailListSelectionBehavior
    val readingPanePosition: ReadingPane
    var threadViewFilter: Int
    var organizeByThread: Boolean
    var isMarkAsReadWhenOpen: Boolean
    var isMarkAsReadWhenDeleted: Boolean
    var isAutoMarkAsReadWhenReplyingOrForwarding: Boolean
    val confirmationBeforeSending: Boolean
    val isShowSendConfirmation: Boolean
    val isDetectAttachmentWordWhenSendMail: Boolean
    val useDelayEmailSending: Boolean
    val composeReplyOption: ComposeBodyOption
    val composeForwardOption: ComposeBodyOption
    val composeReplyHeaderOption: Int
    val separatorOption: ComposeSeparatorOption
    val editorFontFamily: String
    val editorFontSizeString: String
    val editorFontColorNew: Int
    val editorFontColorReFwd: Int
    var contactPanePositionPercentage: Float
    var contactPickerTabIndex: Int

    var useAi: Boolean?
    var useAiSummary: Boolean
    var aiLanguage: AiLanguage
    var aiLanguageUserChanged: Boolean
    val aiExtractionConfig: AiExtractionConfig
    var showExtractionUI: Boolean
    var showOnBoarding: Boolean
    var showAiReply: Boolean
    var showSearchReform: Boolean
    var useThreadViewInDashboard: Boolean
    var forceAiSummaryAndOrganize: Boolean

    var calendarScreenType: CalendarScreenType
    var calendarMapService: MapService
    val firstDayOfWeek: FirstDayOfWeek
    val firstWeekNumber: FirstWeekNumber
    val showWeekNumber: Boolean
    val eventDuration: EventDuration
    val hideDeclinedMeeting: Boolean
    val hideCanceledMeeting: Boolean

    var directToken: CloudStorageToken?
    var directCloudLogin: CloudStorageAccount?
    var directCloudLoginId: String?
    var directCloudStorageFolderList: List<String>
    var directLinkShareOptions: AttachmentLinkShareOptions?
    var gigapodLogin: CloudStorageAccount?
    var gigapodStorageFolderList: List<String>
    var gigapodLinkShareOptions: AttachmentLinkShareOptions?
    var officeNoteToken: OfficeNoteToken?
    var officeNoteShareOptions: OfficeNoteShareOptions?

    fun getAppLanguage(): String
    fun getDeviceUID(): String
    fun setCustomRendaVanServerApiUrl(url: String?)
    fun setSuppressMoveToApplicationsDialog(suppress: Boolean)
    fun getShowWelcomeScreen(): Boolean
    fun getWindowPositionX(): Float?
    fun getWindowPositionY(): Float?
    fun getWindowPlacement(): Int
    fun getWorkspaceProvision(): WorkspaceProvision?
    fun canSyncRoomScheduled(): Boolean
    fun updateLatestSyncRoom()
    fun isNeedMigrationPersonlContacts(): Boolean
    fun setNeedMigrationPersonlContacts(need: Boolean)
    fun setNeedMigrationCalendar(need: Boolean)

    fun changeReadingPanePosition(readingPane: ReadingPane)
    fun getAccountsCollapsed(): String
    fun setAccountsCollapsed(collapsed: String)
    fun getFavoriteExpanded(): Boolean
    fun setFavoriteExpanded(expanded: Boolean)
    fun isDisplayImagesFromSender(email: String): Boolean
    fun addDisplayImagesFromSender(email: String)
    fun clearImageFromSender()
    fun isKnownAlwaysShowExternalResources(): Boolean
    fun isUnknownAlwaysShowExternalResources(): Boolean
    fun getDefaultEmailAccountId(): Long
    fun setDefaultEmailAccountId(accountId: Long)
    fun setEditorFontFamily(fontFamily: String)
    fun setEditorFontSizeString(fontSize: String)
    fun setEditorFontColorNew(color: Int)
    fun setEditorFontColorReFwd(color: Int)
    fun getSearchContactStorage(): Int
    fun setSearchContactStorage(storage: Int)
    fun getSearchResultOrder(): String
    fun setSearchResultOrder(order: List<SearchResultOrder>)
    fun getDefaultDelaySendingTime(): Long
    fun updateLastSentFromAccount(account: Account)

    fun getUseAi(): Boolean
    fun updateUseAiExtraction(use: Boolean)
    fun updateAiExtractionTracking(use: Boolean)
    fun updateUseAiInfo(use: Boolean)

    fun getCalendarLastUsedId(): Long
    fun getDefaultCalendarFolderType(): CreateFolderType
    fun setDefaultCalendarFolderType(type: CreateFolderType)
    fun getDefaultCalendarFolderId(): Long
    fun setDefaultCalendarFolderId(folderId: Long)
    fun getWorkHours(): List<WorkHour>

    fun saveCloudCredentials(
        token: String,
        refreshToken: String,
        tokenExpireIn: Long,
        companyId: String,
        userId: String,
        displayName: String,
        type: Int,
    )
    fun setOfficeNoteLogin(login: OfficeNoteLogin?)
    fun getOfficeNoteTabIndex(): Int
    fun setOfficeNoteTabIndex(index: Int)
}
