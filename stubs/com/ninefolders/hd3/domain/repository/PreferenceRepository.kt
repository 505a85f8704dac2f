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
    val password: String? = null,
)

abstract class PreferenceRepository {
    abstract val appConfigId: AppConfigId
    abstract val locale: String
    abstract val scaleUiFlow: StateFlow<Float>
    abstract var loggingLevel: LoggingLevel
    abstract var chatEnabled: Boolean
    abstract var useWebChat: Boolean
    abstract val customRendaVanServerApiUrl: String?
    abstract val suppressMoveToApplicationsDialog: Boolean
    abstract var checkUpdateEnable: CheckUpdateEnable
    abstract var checkUpdateOption: CheckUpdateOption
    abstract var checkUpdateRange: CheckUpdateRange
    abstract val windowSizeWidth: Float?
    abstract val windowSizeHeight: Float?
    abstract var userDownloadPath: String?

    abstract var autoAdvanced: ListAutoAdvanced
    abstract var emailStartPage: EmailStartPage
    abstract var mailListDisplayDensity: MailListDisplayDensity
    abstract var mailListSelectionBehavior: MailListSelectionBehavior
    abstract val readingPanePosition: ReadingPane
    abstract var threadViewFilter: Int
    abstract var organizeByThread: Boolean
    abstract var isMarkAsReadWhenOpen: Boolean
    abstract var isMarkAsReadWhenDeleted: Boolean
    abstract var isAutoMarkAsReadWhenReplyingOrForwarding: Boolean
    abstract val confirmationBeforeSending: Boolean
    abstract val isShowSendConfirmation: Boolean
    abstract val isDetectAttachmentWordWhenSendMail: Boolean
    abstract val useDelayEmailSending: Boolean
    abstract val composeReplyOption: ComposeBodyOption
    abstract val composeForwardOption: ComposeBodyOption
    abstract val composeReplyHeaderOption: Int
    abstract val showOriginalMessage: Boolean
    abstract val separatorOption: ComposeSeparatorOption
    abstract val editorFontFamily: String
    abstract val editorFontSizeString: String
    abstract val editorFontColorNew: Int
    abstract val editorFontColorReFwd: Int
    abstract var contactPanePositionPercentage: Float
    abstract var contactPickerTabIndex: Int

    abstract var useAi: Boolean?
    abstract var useAiSummary: Boolean
    abstract var aiLanguage: AiLanguage
    abstract var aiLanguageUserChanged: Boolean
    abstract val aiExtractionConfig: AiExtractionConfig
    abstract var showExtractionUI: Boolean
    abstract var showOnBoarding: Boolean
    abstract var showAiReply: Boolean
    abstract var showSearchReform: Boolean
    abstract var useThreadViewInDashboard: Boolean
    abstract var forceAiSummaryAndOrganize: Boolean

    abstract var calendarScreenType: CalendarScreenType
    abstract var calendarMapService: MapService
    abstract val firstDayOfWeek: FirstDayOfWeek
    abstract val firstWeekNumber: FirstWeekNumber
    abstract val showWeekNumber: Boolean
    abstract val eventDuration: EventDuration
    abstract val hideDeclinedMeeting: Boolean
    abstract val hideCanceledMeeting: Boolean

    abstract var directToken: CloudStorageToken?
    abstract var directCloudLogin: CloudStorageAccount?
    abstract var directCloudLoginId: String?
    abstract var directCloudStorageFolderList: List<String>
    abstract var directLinkShareOptions: AttachmentLinkShareOptions?
    abstract var gigapodLogin: CloudStorageAccount?
    abstract var gigapodStorageFolderList: List<String>
    abstract var gigapodLinkShareOptions: AttachmentLinkShareOptions?
    abstract var officeNoteToken: OfficeNoteToken?
    abstract var officeNoteShareOptions: OfficeNoteShareOptions?

    abstract fun getAppLanguage(): String
    abstract fun getDeviceUID(): String
    abstract fun setCustomRendaVanServerApiUrl(url: String?)
    abstract fun setSuppressMoveToApplicationsDialog(suppress: Boolean)
    abstract fun getShowWelcomeScreen(): Boolean
    abstract fun getWindowPositionX(): Float?
    abstract fun getWindowPositionY(): Float?
    abstract fun getWindowPlacement(): Int
    abstract fun getWorkspaceProvision(): WorkspaceProvision?
    abstract fun canSyncRoomScheduled(): Boolean
    abstract fun updateLatestSyncRoom()
    abstract fun isNeedMigrationPersonlContacts(): Boolean
    abstract fun setNeedMigrationPersonlContacts(need: Boolean)
    abstract fun setNeedMigrationCalendar(need: Boolean)
    abstract fun isNeedMigrationCalendar(): Boolean

    abstract fun changeReadingPanePosition(readingPane: ReadingPane)
    abstract fun getAccountsCollapsed(): String
    abstract fun setAccountsCollapsed(collapsed: String)
    abstract fun getFavoriteExpanded(): Boolean
    abstract fun setFavoriteExpanded(expanded: Boolean)
    abstract fun isDisplayImagesFromSender(email: String): Boolean
    abstract fun addDisplayImagesFromSender(email: String)
    abstract fun clearImageFromSender()
    abstract fun isKnownAlwaysShowExternalResources(): Boolean
    abstract fun isUnknownAlwaysShowExternalResources(): Boolean
    abstract fun setKnownAlwaysShowExternalResources(show: Boolean)
    abstract fun setUnknownAlwaysShowExternalResources(show: Boolean)
    abstract fun getDefaultEmailAccountId(): Long
    abstract fun setDefaultEmailAccountId(accountId: Long)
    abstract fun setEditorFontFamily(fontFamily: String)
    abstract fun setEditorFontSizeString(fontSize: String)
    abstract fun setEditorFontColorNew(color: Int)
    abstract fun setEditorFontColorReFwd(color: Int)
    abstract fun getSearchContactStorage(): Int
    abstract fun setSearchContactStorage(storage: Int)
    abstract fun getSearchResultOrder(): String
    abstract fun setSearchResultOrder(order: List<SearchResultOrder>)
    abstract fun getDefaultDelaySendingTime(): Long
    abstract fun updateLastSentFromAccount(account: Account)

    abstract fun getUseAi(): Boolean
    abstract fun updateUseAiExtraction(use: Boolean)
    abstract fun updateAiExtractionTracking(use: Boolean)
    abstract fun updateUseAiInfo(use: Boolean)

    abstract fun getCalendarLastUsedId(): Long
    abstract fun getDefaultCalendarFolderType(): CreateFolderType
    abstract fun setDefaultCalendarFolderType(type: CreateFolderType)
    abstract fun getDefaultCalendarFolderId(): Long
    abstract fun setDefaultCalendarFolderId(folderId: Long)
    abstract fun getWorkHours(): List<WorkHour>

    abstract fun saveCloudCredentials(
        token: String,
        refreshToken: String,
        tokenExpireIn: Long,
        companyId: String,
        userId: String,
        displayName: String,
        type: Int,
    )
    abstract fun setOfficeNoteLogin(login: OfficeNoteLogin?)
    abstract fun getOfficeNoteTabIndex(): Int
    abstract fun setOfficeNoteTabIndex(index: Int)

    // Function forms of the properties above; final, under other JVM names so they do not clash with the accessors.
    @JvmName("getAiExtractionConfigValue")
    fun getAiExtractionConfig(): AiExtractionConfig = aiExtractionConfig
    @JvmName("getCalendarMapServiceValue")
    fun getCalendarMapService(): MapService = calendarMapService
    @JvmName("getCalendarScreenTypeValue")
    fun getCalendarScreenType(): CalendarScreenType = calendarScreenType
    @JvmName("getDirectCloudLoginValue")
    fun getDirectCloudLogin(): CloudStorageAccount? = directCloudLogin
    @JvmName("getDirectLinkShareOptionsValue")
    fun getDirectLinkShareOptions(): AttachmentLinkShareOptions? = directLinkShareOptions
    @JvmName("getDirectTokenValue")
    fun getDirectToken(): CloudStorageToken? = directToken
    @JvmName("getEditorFontColorNewValue")
    fun getEditorFontColorNew(): Int = editorFontColorNew
    @JvmName("getEditorFontColorReFwdValue")
    fun getEditorFontColorReFwd(): Int = editorFontColorReFwd
    @JvmName("getEditorFontFamilyValue")
    fun getEditorFontFamily(): String = editorFontFamily
    @JvmName("getEditorFontSizeStringValue")
    fun getEditorFontSizeString(): String = editorFontSizeString
    @JvmName("getFirstDayOfWeekValue")
    fun getFirstDayOfWeek(): FirstDayOfWeek = firstDayOfWeek
    @JvmName("getFirstWeekNumberValue")
    fun getFirstWeekNumber(): FirstWeekNumber = firstWeekNumber
    @JvmName("getGigapodLinkShareOptionsValue")
    fun getGigapodLinkShareOptions(): AttachmentLinkShareOptions? = gigapodLinkShareOptions
    @JvmName("getHideDeclinedMeetingValue")
    fun getHideDeclinedMeeting(): Boolean = hideDeclinedMeeting
    @JvmName("getLocaleValue")
    fun getLocale(): String = locale
    @JvmName("getOfficeNoteShareOptionsValue")
    fun getOfficeNoteShareOptions(): OfficeNoteShareOptions? = officeNoteShareOptions
    @JvmName("getOrganizeByThreadValue")
    fun getOrganizeByThread(): Boolean = organizeByThread
    @JvmName("getReadingPanePositionValue")
    fun getReadingPanePosition(): ReadingPane = readingPanePosition
    @JvmName("getShowExtractionUIValue")
    fun getShowExtractionUI(): Boolean = showExtractionUI
    @JvmName("getShowOnBoardingValue")
    fun getShowOnBoarding(): Boolean = showOnBoarding
    @JvmName("getUserDownloadPathValue")
    fun getUserDownloadPath(): String? = userDownloadPath
    @JvmName("getWindowSizeHeightValue")
    fun getWindowSizeHeight(): Float? = windowSizeHeight
    @JvmName("getWindowSizeWidthValue")
    fun getWindowSizeWidth(): Float? = windowSizeWidth
    @JvmName("setCalendarMapServiceValue")
    fun setCalendarMapService(service: MapService) {
        calendarMapService = service
    }
    @JvmName("setCalendarScreenTypeValue")
    fun setCalendarScreenType(type: CalendarScreenType) {
        calendarScreenType = type
    }
    @JvmName("setChatEnabledValue")
    fun setChatEnabled(enabled: Boolean) {
        chatEnabled = enabled
    }
    @JvmName("setLoggingLevelValue")
    fun setLoggingLevel(level: LoggingLevel) {
        loggingLevel = level
    }
    @JvmName("setOfficeNoteTokenValue")
    fun setOfficeNoteToken(token: OfficeNoteToken?) {
        officeNoteToken = token
    }
    @JvmName("setShowOnBoardingValue")
    fun setShowOnBoarding(show: Boolean) {
        showOnBoarding = show
    }
    @JvmName("setUseWebChatValue")
    fun setUseWebChat(enabled: Boolean) {
        useWebChat = enabled
    }
}
