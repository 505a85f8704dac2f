// Stand-in for the maker's core library (com.ninefolders.hd3.domain.DomainFactory): the members this program implements and calls.
package com.ninefolders.hd3.domain

import android.content.Context
import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import com.ninefolders.hd3.domain.certificatge.CertificateLifeTime
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.engine.IEngineFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.LDAPServerConfigEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.manager.AiIntelligenceController
import com.ninefolders.hd3.domain.manager.AnalyticsManager
import com.ninefolders.hd3.domain.manager.AppAlarmManager
import com.ninefolders.hd3.domain.manager.AppBackupManager
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.manager.AppDeviceIdManager
import com.ninefolders.hd3.domain.manager.AppNotificationManager
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.manager.AppUpdateChecker
import com.ninefolders.hd3.domain.manager.AttachmentDownloadManager
import com.ninefolders.hd3.domain.manager.AttachmentDownloadStore
import com.ninefolders.hd3.domain.manager.AuthenticationManager
import com.ninefolders.hd3.domain.manager.AutoDetectManager
import com.ninefolders.hd3.domain.manager.AvatarManager
import com.ninefolders.hd3.domain.manager.BitmapManager
import com.ninefolders.hd3.domain.manager.CalendarAlertManager
import com.ninefolders.hd3.domain.manager.CloudStorageUploaderManager
import com.ninefolders.hd3.domain.manager.ColorTableManager
import com.ninefolders.hd3.domain.manager.ComplianceDownloader
import com.ninefolders.hd3.domain.manager.ComplianceManager
import com.ninefolders.hd3.domain.manager.ConnectionStateMonitor
import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.manager.CrashReportManager
import com.ninefolders.hd3.domain.manager.DNSManager
import com.ninefolders.hd3.domain.manager.DatabaseManager
import com.ninefolders.hd3.domain.manager.DateTimeController
import com.ninefolders.hd3.domain.manager.DelaySendMailManager
import com.ninefolders.hd3.domain.manager.DelayUpSyncManager
import com.ninefolders.hd3.domain.manager.DetectType
import com.ninefolders.hd3.domain.manager.DirectCloudManager
import com.ninefolders.hd3.domain.manager.EWSManager
import com.ninefolders.hd3.domain.manager.EmailUndoManager
import com.ninefolders.hd3.domain.manager.EmlManager
import com.ninefolders.hd3.domain.manager.EnvironmentManager
import com.ninefolders.hd3.domain.manager.FcmManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.manager.FocusedInboxManager
import com.ninefolders.hd3.domain.manager.GSuiteManager
import com.ninefolders.hd3.domain.manager.GigapodManager
import com.ninefolders.hd3.domain.manager.GmailSignatureSyncManager
import com.ninefolders.hd3.domain.manager.GraphManager
import com.ninefolders.hd3.domain.manager.ICRLDownloader
import com.ninefolders.hd3.domain.manager.ICalendarManager
import com.ninefolders.hd3.domain.manager.ICalendarMeetingManager
import com.ninefolders.hd3.domain.manager.IConversationIdGenerator
import com.ninefolders.hd3.domain.manager.IExternalImageAlwaysChecker
import com.ninefolders.hd3.domain.manager.IFullMessageUpdater
import com.ninefolders.hd3.domain.manager.IMAPManager
import com.ninefolders.hd3.domain.manager.IRMManager
import com.ninefolders.hd3.domain.manager.IThreadTopicGenerator
import com.ninefolders.hd3.domain.manager.JobWorkerManager
import com.ninefolders.hd3.domain.manager.LDAPManager
import com.ninefolders.hd3.domain.manager.LegacyCertKeyManager
import com.ninefolders.hd3.domain.manager.LicenseManager
import com.ninefolders.hd3.domain.manager.LinkPreviewManager
import com.ninefolders.hd3.domain.manager.MentionManager
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.manager.NetworkManager
import com.ninefolders.hd3.domain.manager.OnlineMeetingManager
import com.ninefolders.hd3.domain.manager.OnlineSearchMessageManager
import com.ninefolders.hd3.domain.manager.OrganizationChartController
import com.ninefolders.hd3.domain.manager.PIMManager
import com.ninefolders.hd3.domain.manager.PermissionManager
import com.ninefolders.hd3.domain.manager.PhoneNumberManager
import com.ninefolders.hd3.domain.manager.PhotoManager
import com.ninefolders.hd3.domain.manager.PolicyManager
import com.ninefolders.hd3.domain.manager.RecurrenceManager
import com.ninefolders.hd3.domain.manager.ResourceManager
import com.ninefolders.hd3.domain.manager.SMIMEManager
import com.ninefolders.hd3.domain.manager.SSLPinningManager
import com.ninefolders.hd3.domain.manager.SearchContactConfiguration
import com.ninefolders.hd3.domain.manager.SearchContactsManager
import com.ninefolders.hd3.domain.manager.SecurityPolicyManager
import com.ninefolders.hd3.domain.manager.SignatureSyncManager
import com.ninefolders.hd3.domain.manager.StringManager
import com.ninefolders.hd3.domain.manager.SyncCommandManager
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointFactory
import com.ninefolders.hd3.domain.manager.SyncServiceManager
import com.ninefolders.hd3.domain.manager.UserAgentManager
import com.ninefolders.hd3.domain.manager.VCardParserManager
import com.ninefolders.hd3.domain.manager.VendorPolicyManager
import com.ninefolders.hd3.domain.meeting.MeetingResponseParser
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.LoadHtmlBodyContent
import com.ninefolders.hd3.domain.model.cloudstorage.CloudStorageType
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.CloudStoragePickerAPI
import com.ninefolders.hd3.domain.model.fulllupdater.UpdaterConfigure
import com.ninefolders.hd3.domain.notification.NotificationStore
import com.ninefolders.hd3.domain.notification.repository.EmailNotificationRepository
import com.ninefolders.hd3.domain.platform.IRfc822Output
import com.ninefolders.hd3.domain.platform.Store
import com.ninefolders.hd3.domain.preference.ChatPreference
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AppItemRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CalendarAlarmManager
import com.ninefolders.hd3.domain.repository.CalendarAlertPreferenceRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.CalendarRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.CertificateKeyRepository
import com.ninefolders.hd3.domain.repository.CertificateRepository
import com.ninefolders.hd3.domain.repository.ChatAppRepository
import com.ninefolders.hd3.domain.repository.ChatLinkPreviewRepository
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import com.ninefolders.hd3.domain.repository.ClassificationRepository
import com.ninefolders.hd3.domain.repository.CompanyLogoRepository
import com.ninefolders.hd3.domain.repository.ComplianceRepository
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import com.ninefolders.hd3.domain.repository.ContactsRepository
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.CustomerContactCategoryRepository
import com.ninefolders.hd3.domain.repository.CustomerContactCountRepository
import com.ninefolders.hd3.domain.repository.DraftPublicCertRepository
import com.ninefolders.hd3.domain.repository.EWSRepository
import com.ninefolders.hd3.domain.repository.EasCommandRepository
import com.ninefolders.hd3.domain.repository.EasRecipientRepository
import com.ninefolders.hd3.domain.repository.EditorRepository
import com.ninefolders.hd3.domain.repository.FolderRepository
import com.ninefolders.hd3.domain.repository.GraphMetaRepository
import com.ninefolders.hd3.domain.repository.HostAuthRepository
import com.ninefolders.hd3.domain.repository.InitSyncRepository
import com.ninefolders.hd3.domain.repository.LDAPRepository
import com.ninefolders.hd3.domain.repository.LogReportRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.MessageMoveRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.MessageStateChangeRepository
import com.ninefolders.hd3.domain.repository.NotesRepository
import com.ninefolders.hd3.domain.repository.OnlineMeetingRepository
import com.ninefolders.hd3.domain.repository.OnlineSearchCalendarRepository
import com.ninefolders.hd3.domain.repository.OrganizationRepository
import com.ninefolders.hd3.domain.repository.PIMMoveRepository
import com.ninefolders.hd3.domain.repository.PeakScheduleRepository
import com.ninefolders.hd3.domain.repository.PolicyRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.RecentOutgoingContactsRepository
import com.ninefolders.hd3.domain.repository.RuleRepository
import com.ninefolders.hd3.domain.repository.SMIMERepository
import com.ninefolders.hd3.domain.repository.ScheduleSendRepository
import com.ninefolders.hd3.domain.repository.SearchRecentSuggestionRepository
import com.ninefolders.hd3.domain.repository.SendOrSaveMailRepository
import com.ninefolders.hd3.domain.repository.SignatureRepository
import com.ninefolders.hd3.domain.repository.SuggestRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository
import com.ninefolders.hd3.domain.repository.TasksRepository
import com.ninefolders.hd3.domain.repository.WindowStateRepository
import com.ninefolders.hd3.domain.repository.WipeDataRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import com.ninefolders.hd3.domain.restriction.AppConfig
import com.ninefolders.hd3.domain.restriction.AppConfigChangeManager
import com.ninefolders.hd3.domain.restriction.AppConfigManager
import com.ninefolders.hd3.domain.restriction.AppRestrictionManager
import com.ninefolders.hd3.domain.service.IEngineService
import com.ninefolders.nfm.NFMCypher
import com.ninefolders.nfm.NFMVendor
import com.rework.foundation.model.calcarddav.DavCredential
import com.rework.foundation.service.calcarddav.manager.DavResourceManager
import com.rework.foundation.service.officenote.OfficeNoteManager

interface DomainFactory {
    val context: Context
    val appContext: Context get() = context
    val appLogging: com.ninefolders.hd3.domain.logging.AppLogging get() = com.ninefolders.hd3.domain.logging.AppLogging.Default
    val vendorPolicyManager: VendorPolicyManager
    val authenticationManager: AuthenticationManager
    val dnsManager: DNSManager
    val licenseManager: LicenseManager
    val policyRepository: PolicyRepository
    val syncCommandManager: SyncCommandManager
    val crashReportManager: CrashReportManager
    val permissionManager: PermissionManager
    val appConfigManager: AppConfigManager
    val complianceRepository: ComplianceRepository
    val certificateKeyRepository: CertificateKeyRepository
    val networkManager: NetworkManager
    val easCommandRepository: EasCommandRepository
    val userAgentManager: UserAgentManager
    val complianceManager: ComplianceManager
    val messageRepository: MessageRepository
    val ruleRepository: RuleRepository
    val tasksRepository: TasksRepository
    val signatureRepository: SignatureRepository
    val categoryRepository: CategoryRepository
    val calendarAlarmManager: CalendarAlarmManager
    val preferenceRepository: PreferenceRepository
    val windowStateRepository: WindowStateRepository
    val syncStateRepository: SyncStateRepository
    val workspaceRepository: WorkspaceRepository
    val attachmentRepository: AttachmentRepository
    val mailboxRepository: MailboxRepository
    val jobWorkerManager: JobWorkerManager
    val securityPolicyManager: SecurityPolicyManager
    val syncServiceManager: SyncServiceManager
    val calendarRepository: CalendarRepository
    val onlineCalendarRepository: CalendarRepository
    val calendarAlertManager: CalendarAlertManager
    val contactsRepository: ContactsRepository
    val onlineMeetingRepository: OnlineMeetingRepository
    val peakScheduleRepository: PeakScheduleRepository
    val attachmentDownloadStore: AttachmentDownloadStore
    val graphMetaRepository: GraphMetaRepository
    val notesRepository: NotesRepository
    val accountRepository: AccountRepository
    val hostAuthRepository: HostAuthRepository
    val resourceManager: ResourceManager
    val delaySendMailManager: DelaySendMailManager
    val fileManager: FileManager
    val appStateManager: AppStateManager
    val dateTimeController: DateTimeController
    val logReportRepository: LogReportRepository
    val syncEngineEntryPointFactory: SyncEngineEntryPointFactory
    val photoManager: PhotoManager
    val alarmManager: AppAlarmManager
    val recurrenceManager: RecurrenceManager
    val bitmapManager: BitmapManager
    val emlManager: EmlManager
    val appDeviceIdManager: AppDeviceIdManager
    val notificationManager: AppNotificationManager
    val suggestRepository: SuggestRepository
    val mentionManager: MentionManager
    val organizationRepository: OrganizationRepository
    val iCalendarMeetingManager: ICalendarMeetingManager
    val graphManager: GraphManager
    val legacyCertKeyManager: LegacyCertKeyManager
    val draftPublicCertRepository: DraftPublicCertRepository
    val phoneNumberManager: PhoneNumberManager
    val messageMoveRepository: MessageMoveRepository
    val policyManager: PolicyManager
    val gSuiteManager: GSuiteManager
    val messageStateChangeRepository: MessageStateChangeRepository
    val certificateLifeTime: CertificateLifeTime
    val easRecipientRepository: EasRecipientRepository
    val certificateRepository: CertificateRepository
    val appRestrictionManager: AppRestrictionManager
    val avatarManager: AvatarManager
    val linkPreviewRepository: ChatLinkPreviewRepository
    val linkPreviewManager: LinkPreviewManager
    val fcmManager: FcmManager
    val delaySyncManager: DelayUpSyncManager
    val chatMemberRepository: ChatMemberRepository
    val vCardParserManager: VCardParserManager
    val conversationRepository: ConversationRepository
    val onlineSearchMessageManager: OnlineSearchMessageManager
    val emailUndoManager: EmailUndoManager
    val sendOrSaveMailRepository: SendOrSaveMailRepository
    val appChangeNotifier: AppChangeNotifier
    val attachmentDownloadManager: AttachmentDownloadManager
    val customerContactCategoryRepository: CustomerContactCategoryRepository
    val customerContactCountRepository: CustomerContactCountRepository
    val wipeDataRepository: WipeDataRepository
    val configDownloader: ComplianceDownloader
    val appItemRepository: AppItemRepository
    val organizationChartController: OrganizationChartController
    val editorRepository: EditorRepository
    val companyLogoRepository: CompanyLogoRepository
    val gmailSignatureSyncManager: GmailSignatureSyncManager
    val folderRepository: FolderRepository
    val signatureSyncManager: SignatureSyncManager
    val analyticsManager: AnalyticsManager
    val aiIntelligenceController: AiIntelligenceController
    val appUpdateChecker: AppUpdateChecker
    val colorTableManager: ColorTableManager
    val calendarAlertPreference: CalendarAlertPreferenceRepository
    val databaseManager: DatabaseManager
    val initSyncRepository: InitSyncRepository
    val scheduleSendRepository: ScheduleSendRepository
    val isUseNFAL: Boolean
    val chatAppManager: ChatAppManager
    val chatRepository: ChatAppRepository
    val chatPreference: ChatPreference
    val engine: IEngineFactory
    val stringManager: StringManager
    val onlineMeetingManager: OnlineMeetingManager
    val externalImageAlwaysChecker: IExternalImageAlwaysChecker
    val iCalendarManager: ICalendarManager
    val calendarProvider: CalendarProviderHelper
    val envManager: EnvironmentManager
    val cloudStorageManager: DirectCloudManager
    val gigapodManager: GigapodManager
    val notificationStore: NotificationStore
    val searchEventResultRepository: OnlineSearchCalendarRepository
    fun getNFMCypher(): NFMCypher
    fun getNFALManager(): NFALManager
    fun getPIMManager(): PIMManager
    fun getEWSRepository(): EWSRepository
    fun getSMIMERepository(): SMIMERepository
    fun getLDAPManager(): LDAPManager
    fun getSMIMEManager(): SMIMEManager
    fun getPIMMoveRepository(): PIMMoveRepository
    fun getEWSManager(): EWSManager
    fun getIRMManager(): IRMManager
    fun getSSLPinningManager(): SSLPinningManager
    fun getLDAPRepository(): LDAPRepository
    fun createSearchRecentSuggestionRepository(appPane: AppPane): SearchRecentSuggestionRepository
    fun getTriggerInfo(): String
    suspend fun onStartApp()
    fun getOrCreateEngine(protocol: String): IEngineService
    fun getOrCreateEngine(account: AccountEntity): IEngineService
    fun getOrCreateStore(account: AccountEntity): Store
    fun getOrCreateImapStore(account: AccountEntity): Store
    fun createImapManager(account: AccountEntity, mailbox: MailboxEntity ): IMAPManager
    fun createDavResourceManager(davCredential: DavCredential): DavResourceManager
    fun createCustomerContactManagerBridge(): CustomerContactManagerBridge
    fun createAutoDetectManager(type: DetectType): AutoDetectManager
    fun executeSuspendTranslation(function: () -> Unit): Boolean
    fun executeTranslationSync(function: () -> Unit): Boolean
    fun executeTranslation(function: () -> Unit): Boolean
    fun createNotificationRepository(accountId: Long, protocolType: Int): EmailNotificationRepository
    fun createVipNotificationRepository(): EmailNotificationRepository
    fun createMeetingResponseParserManager(): MeetingResponseParser
    fun createRfc822Output(useAttachmentMimeType: Boolean, easVer: Double?, displayName: String?, useDraft: Boolean ): IRfc822Output
    fun createRfc822Output(useAttachmentMimeType: Boolean, easVer: Double?, useDraft: Boolean, loadContentCallback: LoadHtmlBodyContent ): IRfc822Output
    fun createFullMessageUpdater(accountKey: Long, updaterConfigure: UpdaterConfigure): IFullMessageUpdater
    fun createConversationIdGenerator(accountId: Long): IConversationIdGenerator
    fun createConversationIdGenerator(accountId: Long, target: Int): IConversationIdGenerator
    fun createGenerateThreadTopic(): IThreadTopicGenerator
    fun createCRLDownloader(certificateRepo: CertificateRepository, ldapSettings: List<LDAPServerConfigEntity> ): ICRLDownloader
    fun createFocusedInboxManager(account: AccountEntity): FocusedInboxManager
    fun getOrCreateClassificationRepository(reqCreate: Boolean): ClassificationRepository
    fun createAppConfigChangeManager(appConfig: AppConfig?): AppConfigChangeManager
    fun createContactNameSplitter(): ContactNameSplitter
    fun createCloudStorageUploaderManager(): CloudStorageUploaderManager
    fun createSearchContactsManager(): SearchContactsManager
    fun createSearchContactsManager(configuration: SearchContactConfiguration): SearchContactsManager
    fun createSearchMemberManager(): SearchContactsManager
    fun getCloudStoragePicker(cloudType: CloudStorageType): CloudStoragePickerAPI
    fun createOfficeNoteManager(authUrl: String, apiUrl: String): OfficeNoteManager
    fun createConnectionStateMonitor(callback: ConnectionStateMonitor.Callback): ConnectionStateMonitor
    val backupManager: AppBackupManager
    val contactsProvider: ContactProviderHelper
    val recentOutgoingContactsRepository: RecentOutgoingContactsRepository
    val vendor: NFMVendor
}
