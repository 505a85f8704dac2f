// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl): the app settings, kept as JSON in the data folder.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.JsonPrefs
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.locale.AiLanguage
import com.ninefolders.hd3.domain.logging.LoggingLevel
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
import com.ninefolders.hd3.domain.model.calendar.WorkHoursLocation
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteLogin
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteShareOptions
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteToken
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.CloudStorageAccount
import com.ninefolders.hd3.domain.repository.CloudStorageToken
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.WorkspaceProvision
import com.ninefolders.hd3.domain.restriction.AppConfigId
import com.ninefolders.hd3.domain.status.ui.CreateFolderType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.time.DayOfWeek
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceRepositoryImpl(
    private val prefs: JsonPrefs,
    private val factory: DomainFactory?,
) : PreferenceRepository() {

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    private fun bool(key: String, def: Boolean) = object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getBoolean(key, def)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) = prefs.put(key, value)
    }

    private fun int(key: String, def: Int) = object : ReadWriteProperty<Any?, Int> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getInt(key, def)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) = prefs.put(key, value)
    }

    private fun float(key: String, def: Float) = object : ReadWriteProperty<Any?, Float> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getFloat(key, def)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) = prefs.put(key, value.toDouble())
    }

    private fun string(key: String, def: String?) = object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getString(key, def)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) = prefs.put(key, value)
    }

    private inline fun <reified E : Enum<E>> enumPref(key: String, def: E) = object : ReadWriteProperty<Any?, E> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): E =
            prefs.getString(key, null)?.let { name -> enumValues<E>().firstOrNull { it.name == name } } ?: def
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: E) = prefs.put(key, value.name)
    }

    private fun <T> obj(key: String, serializer: KSerializer<T>) = object : ReadWriteProperty<Any?, T?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T? = readObj(key, serializer)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = writeObj(key, serializer, value)
    }

    private fun <T> readObj(key: String, serializer: KSerializer<T>): T? =
        prefs.getString(key, null)?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() }

    private fun <T> writeObj(key: String, serializer: KSerializer<T>, value: T?) =
        prefs.put(key, value?.let { json.encodeToString(serializer, it) })

    private val stringList = ListSerializer(String.serializer())

    private val scaleUi = MutableStateFlow(prefs.getFloat("scale_ui", 1.0f))

    override val appConfigId: AppConfigId
        get() = AppConfigId(prefs.getString("app_config_id", "") ?: "", prefs.getString("app_config_name", "Default") ?: "Default")

    override val locale: String get() = computeLocale()
    override val scaleUiFlow: StateFlow<Float> get() = scaleUi

    fun setScaleUi(scale: Float) {
        prefs.put("scale_ui", scale.toDouble())
        scaleUi.value = scale
    }

    override var loggingLevel: LoggingLevel
        get() = LoggingLevel.of(prefs.getInt("logging_level", LoggingLevel.Info.value))
        set(value) = prefs.put("logging_level", value.value)
    override var chatEnabled: Boolean by bool("chat_enabled", true)
    override var useWebChat: Boolean by bool("use_web_chat", false)
    override val customRendaVanServerApiUrl: String? get() = prefs.getString("custom_server_api_url", null)
    override val suppressMoveToApplicationsDialog: Boolean get() = prefs.getBoolean("suppress_move_to_applications", false)
    override var checkUpdateEnable: CheckUpdateEnable by enumPref("check_update_enable", CheckUpdateEnable.Automatically)
    override var checkUpdateOption: CheckUpdateOption by enumPref("check_update_option", CheckUpdateOption.WhenRunningTheApp)
    override var checkUpdateRange: CheckUpdateRange
        get() = CheckUpdateRange(prefs.getLong("check_update_range_start", 0L), prefs.getLong("check_update_range_end", 0L))
        set(value) {
            prefs.put("check_update_range_start", value.start)
            prefs.put("check_update_range_end", value.end)
        }
    override val windowSizeWidth: Float? get() = prefs.getFloatOrNull("window_width")
    override val windowSizeHeight: Float? get() = prefs.getFloatOrNull("window_height")
    override var userDownloadPath: String? by string("user_download_path", null)

    override var autoAdvanced: ListAutoAdvanced by enumPref("auto_advanced", ListAutoAdvanced.ReturnToList)
    override var emailStartPage: EmailStartPage by enumPref("email_start_page", EmailStartPage.Inbox)
    override var mailListDisplayDensity: MailListDisplayDensity by enumPref("mail_list_density", MailListDisplayDensity.Full)
    override var mailListSelectionBehavior: MailListSelectionBehavior by enumPref("mail_list_selection", MailListSelectionBehavior.First)
    override val readingPanePosition: ReadingPane get() = computeReadingPanePosition()
    override var threadViewFilter: Int by int("thread_view_filter", 0)
    override var organizeByThread: Boolean by bool("organize_by_thread", true)
    override var isMarkAsReadWhenOpen: Boolean by bool("mark_read_when_open", true)
    override var isMarkAsReadWhenDeleted: Boolean by bool("mark_read_when_deleted", false)
    override var isAutoMarkAsReadWhenReplyingOrForwarding: Boolean by bool("mark_read_when_reply", true)
    override val confirmationBeforeSending: Boolean get() = prefs.getBoolean("confirm_before_sending", false)
    override val isShowSendConfirmation: Boolean get() = prefs.getBoolean("show_send_confirmation", false)
    override val isDetectAttachmentWordWhenSendMail: Boolean get() = prefs.getBoolean("detect_attachment_word", true)
    override val useDelayEmailSending: Boolean get() = prefs.getBoolean("use_delay_sending", false)
    override val composeReplyOption: ComposeBodyOption
        get() = ComposeBodyOption.of(prefs.getInt("compose_reply_option", ComposeBodyOption.IncludeOriginalMessage.value))
    override val composeForwardOption: ComposeBodyOption
        get() = ComposeBodyOption.of(prefs.getInt("compose_forward_option", ComposeBodyOption.IncludeOriginalMessage.value))
    override val composeReplyHeaderOption: Int get() = prefs.getInt("compose_reply_header_option", 0)
    override val showOriginalMessage: Boolean get() = prefs.getBoolean("show_original_message", true)
    override val separatorOption: ComposeSeparatorOption
        get() = ComposeSeparatorOption.of(prefs.getInt("separator_option", ComposeSeparatorOption.SeparatorOutlook2016.value))
    fun setComposeReplyOption(option: ComposeBodyOption) = prefs.put("compose_reply_option", option.value)
    fun setComposeForwardOption(option: ComposeBodyOption) = prefs.put("compose_forward_option", option.value)
    fun setComposeReplyHeaderOption(option: Int) = prefs.put("compose_reply_header_option", option)
    fun setSeparatorOption(option: ComposeSeparatorOption) = prefs.put("separator_option", option.value)
    override val editorFontFamily: String get() = computeEditorFontFamily()
    override val editorFontSizeString: String get() = computeEditorFontSizeString()
    override val editorFontColorNew: Int get() = computeEditorFontColorNew()
    override val editorFontColorReFwd: Int get() = computeEditorFontColorReFwd()
    override var contactPanePositionPercentage: Float by float("contact_pane_position", 0.3f)
    override var contactPickerTabIndex: Int by int("contact_picker_tab", 0)

    override var useAi: Boolean?
        get() = prefs.getBooleanOrNull("use_ai")
        set(value) = prefs.put("use_ai", value)
    override var useAiSummary: Boolean by bool("use_ai_summary", false)
    override var aiLanguage: AiLanguage
        get() = AiLanguage.of(prefs.getString("ai_language", null) ?: Locale.getDefault().language)
        set(value) = prefs.put("ai_language", value.value)
    override var aiLanguageUserChanged: Boolean by bool("ai_language_user_changed", false)
    override val aiExtractionConfig: AiExtractionConfig get() = computeAiExtractionConfig()
    override var showExtractionUI: Boolean by bool("show_extraction_ui", false)
    override var showOnBoarding: Boolean by bool("show_on_boarding", true)
    override var showAiReply: Boolean by bool("show_ai_reply", false)
    override var showSearchReform: Boolean by bool("show_search_reform", false)
    override var useThreadViewInDashboard: Boolean by bool("thread_view_in_dashboard", false)
    override var forceAiSummaryAndOrganize: Boolean by bool("force_ai_summary", false)

    override var calendarScreenType: CalendarScreenType
        get() = computeCalendarScreenType()
        set(value) = storeCalendarScreenType(value)
    override var calendarMapService: MapService
        get() = computeCalendarMapService()
        set(value) = storeCalendarMapService(value)
    override val firstDayOfWeek: FirstDayOfWeek get() = computeFirstDayOfWeek()
    override val firstWeekNumber: FirstWeekNumber get() = computeFirstWeekNumber()
    override val showWeekNumber: Boolean get() = prefs.getBoolean("show_week_number", false)
    override val eventDuration: EventDuration
        get() = EventDuration.fromValue(prefs.getInt("event_duration", EventDuration.DURATION_1H.value))
    override val hideDeclinedMeeting: Boolean get() = computeHideDeclinedMeeting()
    override val hideCanceledMeeting: Boolean get() = prefs.getBoolean("hide_canceled_meeting", false)

    override var directToken: CloudStorageToken?
        get() = prefs.getString("direct_token", null)?.let { s ->
            val o = JSONObject(s)
            CloudStorageToken(o.optString("access_token").ifEmpty { null }, o.optString("refresh_token").ifEmpty { null }, o.optLong("expires_in"))
        }
        set(value) = prefs.put("direct_token", value?.let {
            JSONObject().put("access_token", it.access_token).put("refresh_token", it.refresh_token).put("expires_in", it.expires_in).toString()
        })
    override var directCloudLogin: CloudStorageAccount?
        get() = readAccount("direct_login")
        set(value) = writeAccount("direct_login", value)
    override var directCloudLoginId: String? by string("direct_login_id", null)
    override var directCloudStorageFolderList: List<String>
        get() = readObj("direct_folders", stringList) ?: emptyList()
        set(value) = writeObj("direct_folders", stringList, value)
    override var directLinkShareOptions: AttachmentLinkShareOptions? by obj("direct_share_options", AttachmentLinkShareOptions.serializer())
    override var gigapodLogin: CloudStorageAccount?
        get() = readAccount("gigapod_login")
        set(value) = writeAccount("gigapod_login", value)
    override var gigapodStorageFolderList: List<String>
        get() = readObj("gigapod_folders", stringList) ?: emptyList()
        set(value) = writeObj("gigapod_folders", stringList, value)
    override var gigapodLinkShareOptions: AttachmentLinkShareOptions? by obj("gigapod_share_options", AttachmentLinkShareOptions.serializer())
    override var officeNoteToken: OfficeNoteToken? by obj("office_note_token", OfficeNoteToken.serializer())
    override var officeNoteShareOptions: OfficeNoteShareOptions? by obj("office_note_share_options", OfficeNoteShareOptions.serializer())
    private var storedOfficeNoteLogin: OfficeNoteLogin? by obj("office_note_login", OfficeNoteLogin.serializer())

    private var storedWorkspaceProvision: WorkspaceProvision?
        get() = prefs.getString("workspace_provision", null)?.let { s ->
            val o = JSONObject(s)
            WorkspaceProvision(
                o.optBoolean("enableSummaryAi"), o.optBoolean("enableExtraction"), o.optBoolean("enableSignatureAi"),
                o.optBoolean("enableAiAgent"), o.optBoolean("showOnboarding", true), o.optBoolean("enableSharedContacts"),
                o.optBoolean("sharedContactsEditableByUser", true),
            )
        }
        set(value) = prefs.put("workspace_provision", value?.let {
            JSONObject().put("enableSummaryAi", it.enableSummaryAi).put("enableExtraction", it.enableExtraction)
                .put("enableSignatureAi", it.enableSignatureAi).put("enableAiAgent", it.enableAiAgent)
                .put("showOnboarding", it.showOnboarding).put("enableSharedContacts", it.enableSharedContacts)
                .put("sharedContactsEditableByUser", it.sharedContactsEditableByUser).toString()
        })

    private fun readAccount(key: String): CloudStorageAccount? = prefs.getString(key, null)?.let { s ->
        val o = JSONObject(s)
        CloudStorageAccount(o.optString("id").ifEmpty { null }, o.optString("companyId").ifEmpty { null }, o.optString("displayName").ifEmpty { null }, o.optInt("type"))
    }

    private fun writeAccount(key: String, value: CloudStorageAccount?) = prefs.put(key, value?.let {
        JSONObject().put("id", it.id).put("companyId", it.companyId).put("displayName", it.displayName).put("type", it.type).toString()
    })

    private fun computeLocale(): String = prefs.getString("locale", null) ?: Locale.getDefault().toLanguageTag()
    fun setLocale(locale: String?) = prefs.put("locale", locale)
    override fun getAppLanguage(): String = prefs.getString("app_language", null) ?: Locale.getDefault().language
    fun setAppLanguage(language: String?) = prefs.put("app_language", language)

    override fun getDeviceUID(): String {
        prefs.getString("device_uid", null)?.let { return it }
        val uid = UUID.randomUUID().toString().replace("-", "")
        prefs.put("device_uid", uid)
        return uid
    }

    override fun setCustomRendaVanServerApiUrl(url: String?) = prefs.put("custom_server_api_url", url?.takeIf { it.isNotBlank() })
    override fun setSuppressMoveToApplicationsDialog(suppress: Boolean) = prefs.put("suppress_move_to_applications", suppress)
    override fun getShowWelcomeScreen(): Boolean = prefs.getBoolean("show_welcome_screen", true)
    fun setShowWelcomeScreen(show: Boolean) = prefs.put("show_welcome_screen", show)
    override fun getWindowPositionX(): Float? = prefs.getFloatOrNull("window_x")
    override fun getWindowPositionY(): Float? = prefs.getFloatOrNull("window_y")
    override fun getWindowPlacement(): Int = prefs.getInt("window_placement", 0)

    fun setWindowBounds(placement: Int, x: Float?, y: Float?, width: Float?, height: Float?) {
        prefs.put("window_placement", placement)
        prefs.put("window_x", x?.toDouble())
        prefs.put("window_y", y?.toDouble())
        prefs.put("window_width", width?.toDouble())
        prefs.put("window_height", height?.toDouble())
    }

    override fun getWorkspaceProvision(): WorkspaceProvision? = storedWorkspaceProvision
    fun setWorkspaceProvision(provision: WorkspaceProvision?) { storedWorkspaceProvision = provision }

    override fun canSyncRoomScheduled(): Boolean =
        System.currentTimeMillis() - prefs.getLong("latest_sync_room", 0L) >= TimeUnit.MINUTES.toMillis(10)

    override fun updateLatestSyncRoom() = prefs.put("latest_sync_room", System.currentTimeMillis())
    override fun isNeedMigrationPersonlContacts(): Boolean = prefs.getBoolean("need_migration_personal_contacts", true)
    override fun setNeedMigrationPersonlContacts(need: Boolean) = prefs.put("need_migration_personal_contacts", need)
    override fun setNeedMigrationCalendar(need: Boolean) = prefs.put("need_migration_calendar", need)
    override fun isNeedMigrationCalendar(): Boolean = prefs.getBoolean("need_migration_calendar", true)

    private fun computeReadingPanePosition(): ReadingPane = ReadingPane.of(prefs.getInt("reading_pane", ReadingPane.Right.value))
    override fun changeReadingPanePosition(readingPane: ReadingPane) = prefs.put("reading_pane", readingPane.value)
    override fun getAccountsCollapsed(): String = prefs.getString("accounts_collapsed", "") ?: ""
    override fun setAccountsCollapsed(collapsed: String) = prefs.put("accounts_collapsed", collapsed)
    override fun getFavoriteExpanded(): Boolean = prefs.getBoolean("favorite_expanded", true)
    override fun setFavoriteExpanded(expanded: Boolean) = prefs.put("favorite_expanded", expanded)

    private fun imageSenders(): MutableSet<String> = (readObj("display_images_senders", stringList) ?: emptyList()).toMutableSet()

    override fun isDisplayImagesFromSender(email: String): Boolean = email.lowercase() in imageSenders()

    override fun addDisplayImagesFromSender(email: String) {
        val set = imageSenders()
        if (set.add(email.lowercase())) writeObj("display_images_senders", stringList, set.sorted())
    }

    override fun clearImageFromSender() = prefs.remove("display_images_senders")
    override fun isKnownAlwaysShowExternalResources(): Boolean = prefs.getBoolean("known_always_show_external", false)
    override fun setKnownAlwaysShowExternalResources(show: Boolean) { prefs.put("known_always_show_external", show) }
    override fun isUnknownAlwaysShowExternalResources(): Boolean = prefs.getBoolean("unknown_always_show_external", false)
    override fun setUnknownAlwaysShowExternalResources(show: Boolean) { prefs.put("unknown_always_show_external", show) }
    override fun getDefaultEmailAccountId(): Long = prefs.getLong("default_email_account", -1L)
    override fun setDefaultEmailAccountId(accountId: Long) = prefs.put("default_email_account", accountId)
    private fun computeEditorFontFamily(): String = prefs.getString("editor_font_family", DEFAULT_FONT_FAMILY) ?: DEFAULT_FONT_FAMILY
    override fun setEditorFontFamily(fontFamily: String) = prefs.put("editor_font_family", fontFamily)
    private fun computeEditorFontSizeString(): String = prefs.getString("editor_font_size", DEFAULT_FONT_SIZE) ?: DEFAULT_FONT_SIZE
    override fun setEditorFontSizeString(fontSize: String) = prefs.put("editor_font_size", fontSize)
    private fun computeEditorFontColorNew(): Int = prefs.getInt("editor_font_color_new", DEFAULT_FONT_COLOR)
    override fun setEditorFontColorNew(color: Int) = prefs.put("editor_font_color_new", color)
    private fun computeEditorFontColorReFwd(): Int = prefs.getInt("editor_font_color_refwd", DEFAULT_FONT_COLOR)
    override fun setEditorFontColorReFwd(color: Int) = prefs.put("editor_font_color_refwd", color)
    override fun getSearchContactStorage(): Int = prefs.getInt("search_contact_storage", 0)
    override fun setSearchContactStorage(storage: Int) = prefs.put("search_contact_storage", storage)
    override fun getSearchResultOrder(): String =
        prefs.getString("search_result_order", null) ?: SearchResultOrder.toStrings(SearchResultOrder.DEFAULT)
    override fun setSearchResultOrder(order: List<SearchResultOrder>) = prefs.put("search_result_order", SearchResultOrder.toStrings(order))
    override fun getDefaultDelaySendingTime(): Long = prefs.getLong("default_delay_sending_time", TimeUnit.SECONDS.toMillis(10))
    fun setDefaultDelaySendingTime(millis: Long) = prefs.put("default_delay_sending_time", millis)
    override fun updateLastSentFromAccount(account: Account) = prefs.put("last_sent_from_account", account.id)
    fun getLastSentFromAccountId(): Long = prefs.getLong("last_sent_from_account", -1L)

    override fun getUseAi(): Boolean = useAi ?: false
    private fun computeAiExtractionConfig(): AiExtractionConfig = readObj("ai_extraction_config", AiExtractionConfig.serializer()) ?: AiExtractionConfig()

    override fun updateUseAiExtraction(use: Boolean) =
        writeObj("ai_extraction_config", AiExtractionConfig.serializer(), computeAiExtractionConfig().copy(enabled = use))

    override fun updateAiExtractionTracking(use: Boolean) =
        writeObj("ai_extraction_config", AiExtractionConfig.serializer(), computeAiExtractionConfig().copy(useTracking = use))
    fun getAiExtractionTracking(): Boolean = computeAiExtractionConfig().useTracking
    override fun updateUseAiInfo(use: Boolean) {
        useAi = use
        writeObj("ai_extraction_config", AiExtractionConfig.serializer(), computeAiExtractionConfig().copy(useInfo = use))
    }

    private fun computeCalendarScreenType(): CalendarScreenType =
        CalendarScreenType.fromValue(prefs.getInt("calendar_screen_type", CalendarScreenType.MONTH.value))
    private fun storeCalendarScreenType(type: CalendarScreenType) = prefs.put("calendar_screen_type", type.value)
    private fun computeCalendarMapService(): MapService = MapService.fromValue(prefs.getInt("calendar_map_service", MapService.Google.value))
    private fun storeCalendarMapService(service: MapService) = prefs.put("calendar_map_service", service.value)
    override fun getCalendarLastUsedId(): Long = prefs.getLong("calendar_last_used_id", -1L)
    fun setCalendarLastUsedId(id: Long) = prefs.put("calendar_last_used_id", id)
    override fun getDefaultCalendarFolderType(): CreateFolderType =
        CreateFolderType.of(prefs.getInt("default_calendar_folder_type", CreateFolderType.LastSavedFolder.value))
    override fun setDefaultCalendarFolderType(type: CreateFolderType) = prefs.put("default_calendar_folder_type", type.value)
    override fun getDefaultCalendarFolderId(): Long = prefs.getLong("default_calendar_folder_id", -1L)
    override fun setDefaultCalendarFolderId(folderId: Long) = prefs.put("default_calendar_folder_id", folderId)
    private fun computeFirstDayOfWeek(): FirstDayOfWeek = FirstDayOfWeek.fromValue(prefs.getInt("first_day_of_week", 0))
    fun setFirstDayOfWeek(day: FirstDayOfWeek) = prefs.put("first_day_of_week", day.value)
    private fun computeFirstWeekNumber(): FirstWeekNumber = FirstWeekNumber.fromValue(prefs.getInt("first_week_number", 0))
    fun setFirstWeekNumber(number: FirstWeekNumber) = prefs.put("first_week_number", number.value)
    fun setEventDuration(duration: EventDuration) = prefs.put("event_duration", duration.value)
    var defaultReminderTime: com.ninefolders.hd3.domain.model.calendar.ReminderTime
        get() = prefs.getInt("default_reminder_time", 15).let { v ->
            com.ninefolders.hd3.domain.model.calendar.ReminderTime.entries.firstOrNull { it.value == v }
                ?: com.ninefolders.hd3.domain.model.calendar.ReminderTime.entries.first()
        }
        set(value) = prefs.put("default_reminder_time", value.value)
    var defaultReminderTimeForAllDay: com.ninefolders.hd3.domain.model.calendar.ReminderTimeForAllDay
        get() = prefs.getInt("default_reminder_time_all_day", 900).let { v ->
            com.ninefolders.hd3.domain.model.calendar.ReminderTimeForAllDay.entries.firstOrNull { it.value == v }
                ?: com.ninefolders.hd3.domain.model.calendar.ReminderTimeForAllDay.entries.first()
        }
        set(value) = prefs.put("default_reminder_time_all_day", value.value)

    override fun getWorkHours(): List<WorkHour> {
        val stored = prefs.getString("work_hours", null)
        if (stored != null) {
            val arr = JSONArray(stored)
            return (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                WorkHour(
                    DayOfWeek.valueOf(o.getString("day")), o.optBoolean("enabled", true),
                    o.optInt("start", 9 * 60), o.optInt("end", 18 * 60),
                    WorkHoursLocation.entries.firstOrNull { it.name == o.optString("location") } ?: WorkHoursLocation.NoLocation,
                )
            }
        }
        return DayOfWeek.entries.map { WorkHour(it, enabled = it != DayOfWeek.SATURDAY && it != DayOfWeek.SUNDAY) }
    }

    fun setWorkHours(hours: List<WorkHour>) {
        val arr = JSONArray()
        hours.forEach {
            arr.put(JSONObject().put("day", it.dayOfWeek.name).put("enabled", it.enabled).put("start", it.startMinutes)
                .put("end", it.endMinutes).put("location", it.location.name))
        }
        prefs.put("work_hours", arr.toString())
    }

    private fun computeHideDeclinedMeeting(): Boolean = prefs.getBoolean("hide_declined_meeting", false)


    override fun saveCloudCredentials(
        token: String,
        refreshToken: String,
        tokenExpireIn: Long,
        companyId: String,
        userId: String,
        displayName: String,
        type: Int,
    ) {
        directToken = CloudStorageToken(token, refreshToken, tokenExpireIn)
        directCloudLogin = CloudStorageAccount(userId, companyId, displayName, type)
        directCloudLoginId = userId
    }

    override fun setOfficeNoteLogin(login: OfficeNoteLogin?) { storedOfficeNoteLogin = login }
    fun getOfficeNoteLogin(): OfficeNoteLogin? = storedOfficeNoteLogin
    override fun getOfficeNoteTabIndex(): Int = prefs.getInt("office_note_tab_index", 0)
    override fun setOfficeNoteTabIndex(index: Int) = prefs.put("office_note_tab_index", index)

    companion object {
        const val FILE_NAME = "preferences.json"
        private const val DEFAULT_FONT_FAMILY = "Arial"
        private const val DEFAULT_FONT_SIZE = "10pt"
        private const val DEFAULT_FONT_COLOR = 0xFF000000.toInt()

        fun create(context: Context, factory: DomainFactory?): PreferenceRepositoryImpl =
            PreferenceRepositoryImpl(JsonPrefs(File(context.getFilesDir(), FILE_NAME)), factory)
    }
}
