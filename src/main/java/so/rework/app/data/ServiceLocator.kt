/*
 * Builds, once per process, the graph of repositories, managers and sync engines that the rest of
 * the app reaches through the DomainFactory interface, and it also builds new helper objects on
 * request. The init block constructs each dependency only after the objects it takes. It starts
 * from preferences, files and the master key, then the database and a shared Quartz scheduler, and
 * ends with the vendor-dependent chat and workspace pieces. Properties and getters return those
 * single instances, while the create methods build a new object on each call. Database
 * transactions can be funnelled onto one dedicated thread, and shutdown tears the scheduler,
 * downloads, HTTP client and Koin down in a fixed order.
 */
package so.rework.app.data

import android.content.Context

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.api.base.SharedOkHttpClient
import com.ninefolders.hd3.api.ldap.LDAPManagerImpl
import com.ninefolders.hd3.data.EngineFactoryImpl
import com.ninefolders.hd3.data.LogReporterDbCreator
import com.ninefolders.hd3.data.StoreFactory
import com.ninefolders.hd3.data.attachment.AttachmentUtilities
import com.ninefolders.hd3.data.certificate.CertificateLifeTimeImpl
import com.ninefolders.hd3.data.chat.NoChatAppManagerImpl
import com.ninefolders.hd3.data.chat.NoSoriAppManagerImpl
import com.ninefolders.hd3.data.chat.repo.ChatLinkPreviewRepositoryImpl
import com.ninefolders.hd3.data.chat.repo.ChatMemberRepositoryImpl
import com.ninefolders.hd3.data.classifcation.ClassificationBizzTrustFinder
import com.ninefolders.hd3.data.classifcation.WorkClassificationConfig
import com.ninefolders.hd3.data.cloud.NoGigapoadManager
import com.ninefolders.hd3.data.contacts.ContactNameSplitterImpl
import com.ninefolders.hd3.data.crl.CRLDownloader
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.extension.executeWithRetry
import com.ninefolders.hd3.data.focused.GraphFocusedInboxManager
import com.ninefolders.hd3.data.focused.PriorityFocusedInboxManager
import com.ninefolders.hd3.data.keystore.EasKeyStore
import com.ninefolders.hd3.data.keystore.InAppClientCertStorePrefsImpl
import com.ninefolders.hd3.data.keystore.InAppSMIMEStorePrefsImpl
import com.ninefolders.hd3.data.keystore.SMIMEKeyStore
import com.ninefolders.hd3.data.mailbox.MailboxUtilities
import com.ninefolders.hd3.data.manager.AppBackupManagerImpl
import com.ninefolders.hd3.data.manager.AppChangeNotifierImpl
import com.ninefolders.hd3.data.manager.AppDeviceIdManagerImpl
import com.ninefolders.hd3.data.manager.AppStateManagerImpl
import com.ninefolders.hd3.data.manager.AuthenticationManagerImpl
import com.ninefolders.hd3.data.manager.AutoDetectManagerImpl
import com.ninefolders.hd3.data.manager.AvatarManagerImpl
import com.ninefolders.hd3.data.manager.CertificateKeyRepositoryImpl
import com.ninefolders.hd3.data.manager.ChatSearchContactConfiguration
import com.ninefolders.hd3.data.manager.ColorTableManagerImpl
import com.ninefolders.hd3.data.manager.ComplianceManagerImpl
import com.ninefolders.hd3.data.manager.DateTimeControllerImpl
import com.ninefolders.hd3.data.manager.DefaultSearchContactConfiguration
import com.ninefolders.hd3.data.manager.DnsManagerImpl
import com.ninefolders.hd3.data.manager.EWSManagerImpl
import com.ninefolders.hd3.data.manager.EmlManagerImpl
import com.ninefolders.hd3.data.manager.FileManagerImpl
import com.ninefolders.hd3.data.manager.FolderTreeManagerImpl
import com.ninefolders.hd3.data.manager.GSuiteManagerImpl
import com.ninefolders.hd3.data.manager.GmailSignatureSyncManagerImpl
import com.ninefolders.hd3.data.manager.GraphManagerImpl
import com.ninefolders.hd3.data.manager.ICalendarManagerImpl
import com.ninefolders.hd3.data.manager.ICalendarMeetingManagerImpl
import com.ninefolders.hd3.data.manager.IMAPManagerImpl
import com.ninefolders.hd3.data.manager.IRMManagerImpl
import com.ninefolders.hd3.data.manager.LegacyCertKeyManagerImpl
import com.ninefolders.hd3.data.manager.LinkPreviewManagerImpl
import com.ninefolders.hd3.data.manager.MentionManagerImpl
import com.ninefolders.hd3.data.manager.NetworkManagerImpl
import com.ninefolders.hd3.data.manager.NoFcmManagerImpl
import com.ninefolders.hd3.data.manager.NoLicenseManager
import com.ninefolders.hd3.data.manager.NoNFALManagerImpl
import com.ninefolders.hd3.data.manager.OnlineSearchMessageManagerImpl
import com.ninefolders.hd3.data.manager.PIMManagerImpl
import com.ninefolders.hd3.data.manager.PermissionManagerImpl
import com.ninefolders.hd3.data.manager.PhoneNumberManagerImpl
import com.ninefolders.hd3.data.manager.PolicyManagerImpl
import com.ninefolders.hd3.data.manager.RecurrenceManagerImpl
import com.ninefolders.hd3.data.manager.SMIMEManagerImpl
import com.ninefolders.hd3.data.manager.SSLPinningManagerImpl
import com.ninefolders.hd3.data.manager.SearchContactConfigurationImpl
import com.ninefolders.hd3.data.manager.SearchContactsManagerImpl
import com.ninefolders.hd3.data.manager.SearchMemberManager
import com.ninefolders.hd3.data.manager.SecurityPolicyManagerImpl
import com.ninefolders.hd3.data.manager.SyncCommandManagerImpl
import com.ninefolders.hd3.data.manager.SyncServiceManagerImpl
import com.ninefolders.hd3.data.manager.ThreadTopicGenerator
import com.ninefolders.hd3.data.manager.UserAgentManagerImpl
import com.ninefolders.hd3.data.manager.VCardParserManagerImpl
import com.ninefolders.hd3.data.manager.VendorPolicyManagerImpl
import com.ninefolders.hd3.data.meeting.MeetingResponseParserImpl
import com.ninefolders.hd3.data.message.ConversationIdGenerator
import com.ninefolders.hd3.data.message.FullMessageUpdater
import com.ninefolders.hd3.data.message.Rfc822Output
import com.ninefolders.hd3.data.repository.AccountRepositoryImpl
import com.ninefolders.hd3.data.repository.AppItemRepositoryImpl
import com.ninefolders.hd3.data.repository.AttachmentRepositoryImpl
import com.ninefolders.hd3.data.repository.CalendarAlertPreferenceRepositoryImpl
import com.ninefolders.hd3.data.repository.CalendarOnlineRepositoryImpl
import com.ninefolders.hd3.data.repository.CalendarProviderHelperImpl
import com.ninefolders.hd3.data.repository.CalendarRepositoryImpl
import com.ninefolders.hd3.data.repository.CategoryRepositoryImpl
import com.ninefolders.hd3.data.repository.CertificateRepositoryImpl
import com.ninefolders.hd3.data.repository.ClassificationRepositoryImpl
import com.ninefolders.hd3.data.repository.CompanyLogoRepositoryImpl
import com.ninefolders.hd3.data.repository.ComplianceRepositoryImpl
import com.ninefolders.hd3.data.repository.ContactProviderHelperImpl
import com.ninefolders.hd3.data.repository.ContactsRepositoryImpl
import com.ninefolders.hd3.data.repository.ConversationRepositoryImpl
import com.ninefolders.hd3.data.repository.CustomerContactCategoryRepositoryImpl
import com.ninefolders.hd3.data.repository.CustomerContactCountRepositoryImpl
import com.ninefolders.hd3.data.repository.DraftPublicCertRepositoryImpl
import com.ninefolders.hd3.data.repository.EWSRepositoryImpl
import com.ninefolders.hd3.data.repository.EasCommandRepositoryImpl
import com.ninefolders.hd3.data.repository.EasRecipientRepositoryImpl
import com.ninefolders.hd3.data.repository.EditorRepositoryImpl
import com.ninefolders.hd3.data.repository.FolderRepositoryImpl
import com.ninefolders.hd3.data.repository.GraphMetaRepositoryImpl
import com.ninefolders.hd3.data.repository.HostAuthRepositoryImpl
import com.ninefolders.hd3.data.repository.InitSyncRepositoryImpl
import com.ninefolders.hd3.data.repository.LDAPRepositoryImpl
import com.ninefolders.hd3.data.repository.LogReportRepositoryImpl
import com.ninefolders.hd3.data.repository.MailboxRepositoryImpl
import com.ninefolders.hd3.data.repository.MemoryGlobalAddressListRepositoryImpl
import com.ninefolders.hd3.data.repository.MemoryPhotoRepositoryImpl
import com.ninefolders.hd3.data.repository.MessageMoveRepositoryImpl
import com.ninefolders.hd3.data.repository.MessageRepositoryImpl
import com.ninefolders.hd3.data.repository.MessageStateChangeRepositoryImpl
import com.ninefolders.hd3.data.repository.NotesRepositoryImpl
import com.ninefolders.hd3.data.repository.OnlineMeetingRepositoryImpl
import com.ninefolders.hd3.data.repository.OrganizationRepositoryImpl
import com.ninefolders.hd3.data.repository.PIMMoveRepositoryImpl
import com.ninefolders.hd3.data.repository.PeakScheduleRepositoryImpl
import com.ninefolders.hd3.data.repository.PolicyRepositoryImpl
import com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl
import com.ninefolders.hd3.data.repository.RecentOutgoingContactRepositoryImpl
import com.ninefolders.hd3.data.repository.RuleRepositoryImpl
import com.ninefolders.hd3.data.repository.SMIMERepositoryImpl
import com.ninefolders.hd3.data.repository.ScheduleSendRepositoryImpl
import com.ninefolders.hd3.data.repository.SearchRecentSuggestionRepositoryImpl
import com.ninefolders.hd3.data.repository.SendOrSaveMailRepositoryImpl
import com.ninefolders.hd3.data.repository.SignatureRepositoryImpl
import com.ninefolders.hd3.data.repository.SuggestRepositoryImpl
import com.ninefolders.hd3.data.repository.SyncStateRepositoryImpl
import com.ninefolders.hd3.data.repository.TasksRepositoryImpl
import com.ninefolders.hd3.data.repository.WindowStateRepositoryImpl
import com.ninefolders.hd3.data.repository.WipeDataRepositoryImpl
import com.ninefolders.hd3.data.repository.WorkspaceRepositoryImpl
import com.ninefolders.hd3.data.repository.calendar.CalendarAlarmManagerImpl
import com.ninefolders.hd3.data.repository.calendar.CalendarAlertManagerImpl
import com.ninefolders.hd3.data.repository.calendar.CalendarCacheImpl
import com.ninefolders.hd3.data.repository.calendar.CalendarInstancesHelper
import com.ninefolders.hd3.data.repository.calendar.CalendarMetaDataRepositoryImpl
import com.ninefolders.hd3.data.restriction.AppConfigManagerImpl
import com.ninefolders.hd3.data.restriction.AppNoRestrictionManagerImpl
import com.ninefolders.hd3.data.restriction.AppRestrictionManagerImpl
import com.ninefolders.hd3.data.restriction.CacheRestrictionGetter
import com.ninefolders.hd3.data.restriction.NewRestrictionGetter
import com.ninefolders.hd3.data.restriction.SecureRestrictionPrefs
import com.ninefolders.hd3.data.restriction.appconfig.AppConfigStoreContainer
import com.ninefolders.hd3.data.restriction.appconfig.PersonalAppConfigStore
import com.ninefolders.hd3.data.security.EncryptRepositoryImpl
import com.ninefolders.hd3.data.service.attachment.AttachmentDownloadStoreImpl
import com.ninefolders.hd3.data.service.handler.SyncEngineServiceHandler
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import com.ninefolders.hd3.domain.certificatge.CertificateLifeTime
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.classifcation.ClassificationConfig
import com.ninefolders.hd3.domain.classifcation.ClassificationFinder
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.engine.IEngineFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.LDAPServerConfigEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.exception.MessagingException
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
import com.ninefolders.hd3.domain.manager.ExternalImageAlwaysChecker
import com.ninefolders.hd3.domain.manager.FcmManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.manager.FocusedInboxManager
import com.ninefolders.hd3.domain.manager.noInboxManager
import com.ninefolders.hd3.domain.manager.FolderTreeManager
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
import com.ninefolders.hd3.domain.manager.NoAnalyticsManager
import com.ninefolders.hd3.domain.manager.NoExternalImageAlwaysChecker
import com.ninefolders.hd3.domain.manager.NoOnlineMeetingManager
import com.ninefolders.hd3.domain.manager.OnlineMeetingManager
import com.ninefolders.hd3.domain.manager.OnlineSearchMessageManager
import com.ninefolders.hd3.domain.manager.OrganizationChartController
import com.ninefolders.hd3.domain.manager.PIMManager
import com.ninefolders.hd3.domain.manager.PermissionManager
import com.ninefolders.hd3.domain.manager.PhoneNumberManager
import com.ninefolders.hd3.domain.manager.PhotoManager
import com.ninefolders.hd3.domain.manager.PolicyManager
import com.ninefolders.hd3.domain.manager.ProfilePhotoManager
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
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.notification.NotificationStore
import com.ninefolders.hd3.domain.notification.repository.BaseNotificationRepositoryImpl
import com.ninefolders.hd3.domain.notification.repository.EmailNotificationRepository
import com.ninefolders.hd3.domain.notification.repository.GmailNotificationRepositoryImpl
import com.ninefolders.hd3.domain.platform.IRfc822Output
import com.ninefolders.hd3.domain.platform.Store
import com.ninefolders.hd3.domain.platform.cypher.master.NineMasterKey
import com.ninefolders.hd3.domain.preference.ChatPreference
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AppItemRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CalendarAlarmManager
import com.ninefolders.hd3.domain.repository.CalendarAlertPreferenceRepository
import com.ninefolders.hd3.domain.repository.CalendarCache
import com.ninefolders.hd3.domain.repository.CalendarMetaDataRepository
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
import com.ninefolders.hd3.domain.repository.MemoryPhotoRepository
import com.ninefolders.hd3.domain.repository.MessageMoveRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.MessageStateChangeRepository
import com.ninefolders.hd3.domain.repository.NoWorkspaceRepository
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
import com.ninefolders.hd3.domain.restriction.NxComplianceStorage
import com.ninefolders.hd3.domain.restriction.RestrictionGetter
import com.ninefolders.hd3.domain.service.IEngineService
import com.ninefolders.hd3.domain.utils.DateTimeUtils
import com.ninefolders.nfm.NFMCypher
import com.ninefolders.nfm.NFMVendor
import com.ninefolders.service.cloudstorage.CloudStorageUploaderManagerImpl
import com.ninefolders.service.cloudstorage.DirectCloudManagerImpl
import com.ninefolders.service.cloudstorage.picker.DirectCloudPickerAPI
import com.ninefolders.service.cloudstorage.picker.GigapodPickerAPI
import com.ninefolders.service.manager.NFALManagerImpl
import com.ninefolders.service.manager.ReworkAppConfigDownloader
import com.ninefolders.service.manager.SignatureSyncManagerImpl
import com.rework.foundation.di.terminateKoin
import com.rework.foundation.model.calcarddav.DavCredential
import com.rework.foundation.service.calcarddav.manager.DavResourceManager
import com.rework.foundation.service.officenote.OfficeNoteManager

import java.util.Date
import java.util.Objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.runBlocking

import org.quartz.impl.StdSchedulerFactory

import so.rework.app.data.avatar.ProfilePhotoManagerImpl
import so.rework.app.data.manager.ActivityStateManagerImpl
import so.rework.app.data.manager.AiDirectorySearchManager
import so.rework.app.data.manager.AppAlarmManagerImpl
import so.rework.app.data.manager.AppNotificationManagerImpl
import so.rework.app.data.manager.AppUpdateCheckerImpl
import so.rework.app.data.manager.AttachmentDownloadManagerImpl
import so.rework.app.data.manager.BitmapManagerImpl
import so.rework.app.data.manager.ConnectionStateMonitorImpl
import so.rework.app.data.manager.CrashReportManagerImpl
import so.rework.app.data.manager.DelaySendMailManagerImpl
import so.rework.app.data.manager.DelayUpSyncManagerImpl
import so.rework.app.data.manager.EmailUndoManagerImpl
import so.rework.app.data.manager.EnvironmentManagerImpl
import so.rework.app.data.manager.PhotoManagerImpl
import so.rework.app.data.manager.ResourceManagerImpl
import so.rework.app.data.manager.ShellManager
import so.rework.app.data.manager.entrypointer.SyncEngineEntryPointFactoryImpl
import so.rework.app.data.manager.entrypointer.internal.ExchangeScheduler
import so.rework.app.data.manager.entrypointer.internal.ImapScheduler
import so.rework.app.data.manager.entrypointer.jobcreator.JobWorkerManagerImpl
import so.rework.app.desktop.BuildConfig
import so.rework.app.initializer.KoinInitializer
import so.rework.app.logger.ReworkLogger
import so.rework.app.security.EncryptedSecurity

/**
 * As a Kotlin object, its init block runs once, on whichever thread first touches ServiceLocator.
 * If any step throws, class initialization fails and every later access to the object fails too,
 * so each constructor call in init can take the whole locator down. Many constructors receive this
 * object while init is still running. Such a constructor may only read members assigned before its
 * own line, because a val assigned later still holds null at that point.
 */
object ServiceLocator : DomainFactory {

    /**
     * Holds the ContextImpl created at the start of init, and the private setter means only this
     * object assigns it. Constructors in init that take a Context receive this same instance, and
     * the create methods further down pass it on too.
     */
    override var context: Context
        private set

    override val vendorPolicyManager: VendorPolicyManager
    override val authenticationManager: AuthenticationManager
    override val dnsManager: DNSManager
    /**
     * Chosen near the end of init by the vendor's isSupportNFAL flag: either NFALManagerImpl wired
     * with a chat app factory, or NoNFALManagerImpl. The chat getters, the customer contact and AI
     * objects and several create methods all go through whichever one was picked.
     */
    var nfalManager: NFALManager
        private set
    override val licenseManager: LicenseManager
    override val policyRepository: PolicyRepository
    override val syncCommandManager: SyncCommandManager
    override val crashReportManager: CrashReportManager
    override val permissionManager: PermissionManager

    override val appConfigManager: AppConfigManager
    override val complianceRepository: ComplianceRepository
    override val certificateKeyRepository: CertificateKeyRepository
    /**
     * Private, and callers reach it through envManager. In init it feeds both in-app key stores,
     * the direct cloud manager, the Koin initializer and the NFAL manager.
     */
    private val environmentManager: EnvironmentManager
    override val networkManager: NetworkManager
    override val easCommandRepository: EasCommandRepository
    override val userAgentManager: UserAgentManager
    override val complianceManager: ComplianceManager
    override val messageRepository: MessageRepository
    override val ruleRepository: RuleRepository
    override val tasksRepository: TasksRepository
    private val smimeRepository: SMIMERepository
    override val signatureRepository: SignatureRepository
    override val categoryRepository: CategoryRepository
    override val calendarAlarmManager: CalendarAlarmManager
    override val preferenceRepository: PreferenceRepository
    override val windowStateRepository: WindowStateRepository
    override val syncStateRepository: SyncStateRepository
    /**
     * First assigned early in init so that hostAuthRepository, accountRepository and other
     * constructors can take it. The NFAL branch near the end of init then replaces it with a new
     * WorkspaceRepositoryImpl or with NoWorkspaceRepository. Objects built before that branch hold
     * the first instance, while objects built after it receive the replacement.
     */
    override var workspaceRepository: WorkspaceRepository
        private set
    override val attachmentRepository: AttachmentRepository
    override val mailboxRepository: MailboxRepository
    override val jobWorkerManager: JobWorkerManager
    override val securityPolicyManager: SecurityPolicyManager
    override val syncServiceManager: SyncServiceManager
    private val calendarProviderHelper: CalendarProviderHelper
    override val calendarRepository: CalendarRepository
    /**
     * A second CalendarRepository, built from CalendarOnlineRepositoryImpl. It shares the
     * database, calendarProviderHelper and accountRepository with calendarRepository, but unlike
     * it is not given the attachment repository or the PIM manager.
     */
    override val onlineCalendarRepository: CalendarRepository
    private val calendarCache: CalendarCache
    private val calendarMetaDataRepository: CalendarMetaDataRepository
    private val calendarInstancesHelper: CalendarInstancesHelper
    override val calendarAlertManager: CalendarAlertManager
    override val contactsRepository: ContactsRepository
    private val contactProvider: ContactProviderHelper
    override val onlineMeetingRepository: OnlineMeetingRepository
    override val peakScheduleRepository: PeakScheduleRepository
    private val ewsRepository: EWSRepository

    override val attachmentDownloadStore: AttachmentDownloadStore

    override val graphMetaRepository: GraphMetaRepository
    override val notesRepository: NotesRepository

    override val accountRepository: AccountRepository
    override val hostAuthRepository: HostAuthRepository
    override val resourceManager: ResourceManager

    override val delaySendMailManager: DelaySendMailManager

    override val fileManager: FileManager
    override val appStateManager: AppStateManager
    override val dateTimeController: DateTimeController

    /**
     * Internal, so code elsewhere in this module can reach the database directly. It is created
     * from the master key in init. DatabaseManagerImpl and executeTranslationSync operate on this
     * single instance.
     */
    internal val database: RendaVanDatabase
    private val nfmCypher: NFMCypher
    private val nfmVendor: NFMVendor
    override val logReportRepository: LogReportRepository

    private val engineFactory: IEngineFactory

    /**
     * Built on first use, not during init, and reused afterwards. Kotlin's default lazy is
     * synchronized, so concurrent first calls still create a single handler. Because creation
     * happens after init has completed, the handler receives a fully built locator. Both the Int
     * and String forms of getOrCreateEngine return this instance for the Exchange-style protocols.
     */
    private val exchangeEngine by lazy {
        SyncEngineServiceHandler(this)
    }
    /**
     * Uses the same lazy single-instance pattern as exchangeEngine. It is returned for
     * protocolType 1 and for the "imap" protocol string.
     */
    private val imapEngine by lazy {
        ImapService(this)
    }

    override val syncEngineEntryPointFactory: SyncEngineEntryPointFactory

    override val photoManager: PhotoManager
    override val alarmManager: AppAlarmManager
    override val recurrenceManager: RecurrenceManager
    override val bitmapManager: BitmapManager
    override val emlManager: EmlManager
    override val appDeviceIdManager: AppDeviceIdManager
    private val pimManager: PIMManager
    override val notificationManager: AppNotificationManager
    private val noChatAppManager: ChatAppManager

    /**
     * Built in init from the environment manager and a logger. createDavResourceManager and
     * createOfficeNoteManager are served through it, and shutdown ends Koin with terminateKoin.
     */
    private val koin: KoinInitializer
    override val suggestRepository: SuggestRepository

    override val mentionManager: MentionManager
    private val calendarParserManager: ICalendarManager
    private val ldapManager: LDAPManager
    override var organizationRepository: OrganizationRepository
        private set
    override val iCalendarMeetingManager: ICalendarMeetingManager
    private val smimeManager: SMIMEManager
    override val graphManager: GraphManager

    override val legacyCertKeyManager: LegacyCertKeyManager

    override val draftPublicCertRepository: DraftPublicCertRepository

    override val phoneNumberManager: PhoneNumberManager
    override val messageMoveRepository: MessageMoveRepository
    private val pimMoveRepository: PIMMoveRepository
    private val ewsManager: EWSManager
    private val appBackupManager: AppBackupManager
    private val irmManager: IRMManager
    override val policyManager: PolicyManager

    override val gSuiteManager: GSuiteManager
    override val messageStateChangeRepository: MessageStateChangeRepository
    private val ldapRepository: LDAPRepository
    override val certificateLifeTime: CertificateLifeTime
    override val easRecipientRepository: EasRecipientRepository
    override val certificateRepository: CertificateRepository

    /**
     * Chosen once in init from nfmVendor.isSupportRestriction(). The result is either
     * AppRestrictionManagerImpl, which needs appConfigManager and jobWorkerManager, or
     * AppNoRestrictionManagerImpl, which takes no arguments.
     */
    override var appRestrictionManager: AppRestrictionManager
        private set
    /**
     * Cache used by getOrCreateClassificationRepository when reqCreate is false, and null until
     * that first call. Calls with reqCreate true build a separate repository and leave this field
     * untouched.
     */
    private var classificationRepository: ClassificationRepository? = null
    /**
     * configDownloader receives whatever instance this field holds when it is constructed, and
     * getSSLPinningManager returns the value held here.
     */
    private var sslPinningManager: SSLPinningManager


    override val avatarManager: AvatarManager

    private val recentOutgoingContactRepository: RecentOutgoingContactsRepository
    private val memoryPhotoRepository: MemoryPhotoRepository

    override val linkPreviewRepository: ChatLinkPreviewRepository
    override val linkPreviewManager: LinkPreviewManager
    override val fcmManager: FcmManager
    override val delaySyncManager: DelayUpSyncManager
    override val chatMemberRepository: ChatMemberRepository
    private val directCloudManager: DirectCloudManager
    private val gigaPodManager: GigapodManager

    override val vCardParserManager: VCardParserManager
    override val conversationRepository: ConversationRepository
    override val onlineSearchMessageManager: OnlineSearchMessageManager

    override val emailUndoManager: EmailUndoManager

    override val sendOrSaveMailRepository: SendOrSaveMailRepository
    override val appChangeNotifier: AppChangeNotifier
    override val attachmentDownloadManager: AttachmentDownloadManager
    override val customerContactCategoryRepository: CustomerContactCategoryRepository
    override val customerContactCountRepository: CustomerContactCountRepository
    override val wipeDataRepository: WipeDataRepository
    override val configDownloader: ComplianceDownloader
    override val appItemRepository: AppItemRepository
    override val organizationChartController: OrganizationChartController

    override val editorRepository: EditorRepository
    override val companyLogoRepository: CompanyLogoRepository
    override val gmailSignatureSyncManager: GmailSignatureSyncManager
    override val folderRepository: FolderRepository
    private val externalImageChecker: ExternalImageAlwaysChecker
    override val signatureSyncManager: SignatureSyncManager
    /**
     * The one Quartz factory for the whole app. Its scheduler is started in init and then handed
     * to the alarm manager, both protocol schedulers, the job worker manager and the delay-send
     * manager. shutdown stops it, and wakeUp may start it again.
     */
    private val schedulerFactory: StdSchedulerFactory
    override val analyticsManager: AnalyticsManager
    override val aiIntelligenceController: AiIntelligenceController
    override val appUpdateChecker: AppUpdateChecker

    override val colorTableManager: ColorTableManager
    override val calendarAlertPreference: CalendarAlertPreferenceRepository
    override val databaseManager: DatabaseManager

    override val initSyncRepository: InitSyncRepository
    override val scheduleSendRepository: ScheduleSendRepository

    /**
     * Public but not a DomainFactory override. It is built late in init because it needs
     * organizationRepository.
     */
    val profilePhotoManager: ProfilePhotoManager

    /**
     * Property initializers declared before the init block run before it. So shellManager,
     * isUseNFAL and isShutdown already hold their values when init starts.
     */
    val shellManager: ShellManager = ShellManager()

    /**
     * Fixed at true and independent of nfmVendor.isSupportNFAL(), which is the flag init checks
     * when choosing nfalManager.
     */
    override val isUseNFAL: Boolean = true

    /**
     * Volatile, so threads other than the one running shutdown see the change at once. It becomes
     * true only if every step in shutdown completed without throwing.
     */
    @Volatile
    var isShutdown: Boolean = false
        private set

    /**
     * A single thread named database-thread. It is created lazily by the first executeTranslation
     * or executeSuspendTranslation call, or by shutdown when it closes it. With one thread, blocks
     * sent through those two methods do not run in parallel, though they can interleave where a
     * block suspends.
     */
    @DelicateCoroutinesApi
    private val dispatcher: ExecutorCoroutineDispatcher by lazy {
        newFixedThreadPoolContext(1, "database-thread")
    }

    /**
     * These three getters read nfalManager on every access and cache nothing, so they follow
     * whichever NFALManager init selected. Reading them inside init before nfalManager is assigned
     * would fail.
     */
    override val chatAppManager: ChatAppManager
        get() = nfalManager.chatApiManager

    override val chatRepository: ChatAppRepository
        get() = nfalManager.chatApiManager.chatRepository

    override val chatPreference: ChatPreference
        get() = nfalManager.chatApiManager.preference

    /**
     * Steps run strictly top to bottom, and each constructor takes only objects already built
     * above it. Moving a line above one of its arguments would leave that argument null. nfmVendor
     * is fixed first because many steps read it, including the casts back to its concrete type
     * further down.
     */
    init {
        nfmVendor = NFMVendor.RendaVanDesktop
        context = ContextImpl()

        // Preferences come first because a large share of later constructors take them.
        // appChangeNotifier must exist before AttachmentUtilities, which in turn must exist before
        // the file manager.
        preferenceRepository = PreferenceRepositoryImpl.create(context, this)
        appChangeNotifier = AppChangeNotifierImpl(this)
        val attachmentUtilities = AttachmentUtilities(context, appChangeNotifier, this)
        fileManager = FileManagerImpl(context, this, attachmentUtilities)

        // The master key is assembled from an encryption repository, the file manager,
        // EncryptedSecurity and the package name as a char array. For that reason fileManager has
        // to be built before this point.
        val encryptSecurity = EncryptedSecurity()
        val encryptRepo = EncryptRepositoryImpl(this)
        nfmCypher = NineMasterKey(encryptRepo, fileManager, encryptSecurity, BuildConfig.PACKAGE_NAME.toCharArray())
        // If the master key fails to initialize, a fresh ContextImpl is made and the parent of its
        // files directory is deleted recursively. The error is then logged. Init carries on
        // afterwards and creates the database with the same key object.
        try {
            (nfmCypher as NineMasterKey).init()
        } catch (t: Throwable) {
            val ctx = ContextImpl()
            ctx.filesDir.parentFile.deleteRecursively()
            LogTimber.wtf(t)
        }

        // Needs the key from the step above. The cast to the master key type holds because
        // nfmCypher was constructed as that type. databaseManager only wraps this instance for
        // encryption queries and switches.
        database = RendaVanDatabase.create(context, nfmCypher as NineMasterKey)
        databaseManager = DatabaseManagerImpl(database)

        // The log reporter uses its own SQLite file, log-reporter.db in the context's database
        // directory, which LogReporterDbCreator opens without the master key. logReportRepository
        // works on that separate database.
        val logReportDbPath = context.getDatabasePath("log-reporter.db")
        val creatror = LogReporterDbCreator(logReportDbPath)
        val logReportDb = creatror.database
        logReportRepository = LogReportRepositoryImpl(logReportDb, this)

        recurrenceManager = RecurrenceManagerImpl()
        windowStateRepository = WindowStateRepositoryImpl.create(context, this)
        // Gets its own scope with a SupervisorJob on the IO dispatcher, so one failed child
        // coroutine does not cancel its siblings. appStateManager just below is built with a
        // separate scope of the same kind.
        networkManager = NetworkManagerImpl(this, CoroutineScope(SupervisorJob() + Dispatchers.IO))
        analyticsManager = NoAnalyticsManager
        appUpdateChecker = AppUpdateCheckerImpl(preferenceRepository)
        resourceManager = ResourceManagerImpl()
        workspaceRepository = WorkspaceRepositoryImpl(preferenceRepository, fileManager, this)
        // dateTimeController takes resourceManager and appStateManager, so both are created first.
        // workspaceRepository on the line above is the first of its two assignments.
        appStateManager = AppStateManagerImpl(CoroutineScope(SupervisorJob() + Dispatchers.IO), preferenceRepository, this)
        dateTimeController = DateTimeControllerImpl(resourceManager, appStateManager)

        // Setting this property before the factory creates its scheduler makes Quartz's scheduler
        // thread a daemon, so it does not on its own keep the JVM alive. The scheduler is started
        // right away, before any of the managers that receive this factory are constructed.
        System.setProperty("org.quartz.scheduler.makeSchedulerThreadDaemon", "true")
        schedulerFactory = StdSchedulerFactory()
        schedulerFactory.scheduler.start()

        alarmManager = AppAlarmManagerImpl(context, schedulerFactory)
        // The Exchange and IMAP schedulers are local values that share the one Quartz factory. The
        // same two instances go to the sync entry point factory and to the job worker manager.
        val exchangeScheduler = ExchangeScheduler(schedulerFactory)
        val imapScheduler = ImapScheduler(schedulerFactory)

        delaySyncManager = DelayUpSyncManagerImpl(this)
        emailUndoManager = EmailUndoManagerImpl(this)
        syncEngineEntryPointFactory = SyncEngineEntryPointFactoryImpl(exchangeScheduler, imapScheduler, this)
        crashReportManager = CrashReportManagerImpl()
        bitmapManager = BitmapManagerImpl(context, fileManager)
        appDeviceIdManager = AppDeviceIdManagerImpl(context, this)

        permissionManager = PermissionManagerImpl()
        // From here on, many repositories take the database, which is why they follow its
        // creation. categoryRepository is needed early because the account, message, calendar
        // provider and contact provider objects all take it.
        categoryRepository = CategoryRepositoryImpl(database, this)
        syncStateRepository = SyncStateRepositoryImpl(context, this)
        easCommandRepository = EasCommandRepositoryImpl(database, this)
        // Takes the scheduler factory, easCommandRepository, preferences and both protocol
        // schedulers, so those are built just before it. accountRepository, syncServiceManager and
        // appRestrictionManager later receive this manager.
        jobWorkerManager = JobWorkerManagerImpl(context, schedulerFactory, easCommandRepository, preferenceRepository, exchangeScheduler, imapScheduler, this)
        securityPolicyManager = SecurityPolicyManagerImpl(this)
        attachmentRepository = AttachmentRepositoryImpl(context, database, fileManager, nfmCypher, appChangeNotifier, this)
        ruleRepository = RuleRepositoryImpl()
        tasksRepository = TasksRepositoryImpl()
        notesRepository = NotesRepositoryImpl()
        smimeRepository = SMIMERepositoryImpl(context, this)
        syncCommandManager = SyncCommandManagerImpl(this)
        attachmentDownloadStore = AttachmentDownloadStoreImpl(context, this)

        peakScheduleRepository = PeakScheduleRepositoryImpl(database)
        photoManager = PhotoManagerImpl(fileManager, this)
        sslPinningManager = SSLPinningManagerImpl()
        avatarManager = AvatarManagerImpl(context)
        delaySendMailManager = DelaySendMailManagerImpl(schedulerFactory)
        externalImageChecker = ExternalImageAlwaysChecker(this)
        signatureRepository = SignatureRepositoryImpl(database, resourceManager, this)

        // accountRepository needs the vendor, cypher, signature, category, preference, sync-state,
        // workspace, job-worker and security-policy objects, which fixes where it sits. The
        // message, init-sync, calendar, compliance and mailbox objects built later all take it.
        accountRepository = AccountRepositoryImpl(context, nfmVendor, nfmCypher, signatureRepository,
                categoryRepository, preferenceRepository, syncStateRepository, workspaceRepository, jobWorkerManager, securityPolicyManager, database, this)
        messageRepository = MessageRepositoryImpl(context, database, accountRepository, attachmentRepository, tasksRepository, smimeRepository, categoryRepository, appChangeNotifier, this)
        initSyncRepository = InitSyncRepositoryImpl(database, accountRepository, attachmentRepository, smimeRepository, this)

        // Receives the cypher and the workspace repository instance held at this point in init.
        hostAuthRepository = HostAuthRepositoryImpl(nfmCypher, workspaceRepository, database)
        userAgentManager = UserAgentManagerImpl()
        folderRepository = FolderRepositoryImpl(this)

        calendarAlertPreference = CalendarAlertPreferenceRepositoryImpl(context)
        calendarCache = CalendarCacheImpl(database)
        calendarMetaDataRepository = CalendarMetaDataRepositoryImpl(database)
        calendarInstancesHelper = CalendarInstancesHelper(database, calendarMetaDataRepository, calendarCache)
        calendarAlarmManager = CalendarAlarmManagerImpl(database, this)
        // The two casts require calendarMetaDataRepository and categoryRepository to be the Impl
        // classes assigned above. Swapping either for another implementation makes this line throw
        // ClassCastException during init.
        calendarProviderHelper = CalendarProviderHelperImpl(database, calendarMetaDataRepository as CalendarMetaDataRepositoryImpl, calendarInstancesHelper, calendarCache, categoryRepository as CategoryRepositoryImpl, calendarAlarmManager, attachmentRepository, this)
        pimManager = PIMManagerImpl(context, this)

        // Both calendar repositories share the one calendarProviderHelper. calendarRepository
        // additionally needs pimManager, so the PIM manager is created just before it. The online
        // meeting repository is then built on top of calendarRepository.
        calendarRepository = CalendarRepositoryImpl(database, calendarProviderHelper, accountRepository, attachmentRepository, pimManager, this)
        onlineCalendarRepository = CalendarOnlineRepositoryImpl(database, calendarProviderHelper, accountRepository, this)
        onlineMeetingRepository = OnlineMeetingRepositoryImpl(context, database, calendarRepository, nfmCypher)
        colorTableManager = ColorTableManagerImpl(context)

        contactProvider = ContactProviderHelperImpl(database, categoryRepository, this)
        contactsRepository = ContactsRepositoryImpl(database, contactProvider, syncStateRepository, this)
        engineFactory = EngineFactoryImpl(context, this)
        recentOutgoingContactRepository = RecentOutgoingContactRepositoryImpl(database)
        memoryPhotoRepository = MemoryPhotoRepositoryImpl(context)
        chatMemberRepository = ChatMemberRepositoryImpl(context, database)

        dnsManager = DnsManagerImpl()
        authenticationManager = AuthenticationManagerImpl(context, onlineMeetingRepository, this)
        vendorPolicyManager = VendorPolicyManagerImpl(preferenceRepository)

        // The cast succeeds only because nfmVendor was set to that vendor type at the top of init,
        // and productName is read from the concrete vendor. The NFAL check further down relies on
        // the same cast.
        environmentManager = EnvironmentManagerImpl(context, preferenceRepository, syncStateRepository, (nfmVendor as NFMVendor.RendaVanDesktop).productName, this)
        sslPinningManager = SSLPinningManagerImpl()

        // SecureRestrictionPrefs.get takes the cypher. The !! on the next line throws
        // NullPointerException if it returns null, which aborts init. The same prefs object is
        // shared with nxComplianceStorage later on.
        val secureRestrictionPrefs = SecureRestrictionPrefs.get(context, nfmCypher)
        val personalAppConfigStore = PersonalAppConfigStore(context, accountRepository, secureRestrictionPrefs!!,
                preferenceRepository)
        // The downloader is built from the personal store and the SSL pinning manager.
        // appConfigManager wraps a container that holds only the personal store.
        // complianceRepository later receives this same downloader.
        configDownloader = ReworkAppConfigDownloader(context, nfmVendor, personalAppConfigStore, sslPinningManager, this)
        val appConfigStores = listOf(personalAppConfigStore)
        val appConfigStoreContainer = AppConfigStoreContainer(appConfigStores)

        appConfigManager = AppConfigManagerImpl(context, appConfigStoreContainer, configDownloader, this)

        licenseManager = NoLicenseManager()
        fcmManager = NoFcmManagerImpl(context)
        // The client-certificate and S/MIME stores receive the same package-name char array as the
        // master key and share the cypher. The S/MIME prefs store is passed to both the S/MIME key
        // store and legacyCertKeyManager.
        val easKeyStore = EasKeyStore(InAppClientCertStorePrefsImpl(fileManager, environmentManager, nfmCypher, BuildConfig.PACKAGE_NAME.toCharArray()))
        val simeStore = InAppSMIMEStorePrefsImpl(fileManager, environmentManager, nfmCypher, BuildConfig.PACKAGE_NAME.toCharArray())
        val smimeKeyStore = SMIMEKeyStore(simeStore, this)
        legacyCertKeyManager = LegacyCertKeyManagerImpl(simeStore)

        certificateKeyRepository = CertificateKeyRepositoryImpl(fileManager, easKeyStore, smimeKeyStore)
        // The compliance storage reuses the secure restriction prefs from above along with
        // appConfigManager. complianceRepository then combines it with the downloader, sync state,
        // preferences and vendor.
        val nxComplianceStorage = NxComplianceStorage(context, appConfigManager, secureRestrictionPrefs, accountRepository, fileManager)
        complianceRepository = ComplianceRepositoryImpl(accountRepository, nxComplianceStorage,
                configDownloader, appConfigManager, syncStateRepository, preferenceRepository, nfmVendor)
        // syncServiceManager needs complianceRepository and jobWorkerManager. complianceManager is
        // in turn required by emlManager, so these lines keep this order.
        syncServiceManager = SyncServiceManagerImpl(context, complianceRepository, syncStateRepository, jobWorkerManager, this)

        complianceManager = ComplianceManagerImpl(context, appConfigManager, accountRepository, complianceRepository, this)
        emlManager = EmlManagerImpl(context, messageRepository, attachmentRepository, fileManager, complianceManager, this)

        linkPreviewRepository = ChatLinkPreviewRepositoryImpl(database)
        linkPreviewManager = LinkPreviewManagerImpl(context, linkPreviewRepository)
        policyRepository = PolicyRepositoryImpl(context, database, securityPolicyManager, accountRepository)
        val mailboxUtility = MailboxUtilities(database, accountRepository, attachmentRepository)
        notificationManager = AppNotificationManagerImpl(this)
        // mailboxRepository draws on twelve earlier objects, including calendarProviderHelper and
        // the MailboxUtilities made from the database, account and attachment repositories.
        // graphMetaRepository, appItemRepository and the conversation, search and send objects
        // built later take it.
        mailboxRepository = MailboxRepositoryImpl(database, resourceManager, preferenceRepository,
                accountRepository, syncStateRepository, attachmentRepository, ruleRepository, messageRepository, folderRepository,
                mailboxUtility, appStateManager, calendarProviderHelper)
        graphMetaRepository = GraphMetaRepositoryImpl(context, database, mailboxRepository)

        noChatAppManager = NoChatAppManagerImpl(NoSoriAppManagerImpl)
        suggestRepository = SuggestRepositoryImpl(context, database)
        mentionManager = MentionManagerImpl()
        calendarParserManager = ICalendarManagerImpl(context)
        ldapManager = LDAPManagerImpl()
        appItemRepository = AppItemRepositoryImpl(networkManager, appConfigManager, mailboxRepository, preferenceRepository)
        iCalendarMeetingManager = ICalendarMeetingManagerImpl(context, syncServiceManager, this)
        smimeManager = SMIMEManagerImpl(context, this)
        graphManager = GraphManagerImpl(context, this)
        // Koin is set up from the environment manager and a logger. Later calls to
        // createDavResourceManager and createOfficeNoteManager go through this initializer.
        koin = KoinInitializer(environmentManager, ReworkLogger())
        draftPublicCertRepository = DraftPublicCertRepositoryImpl(this)
        phoneNumberManager = PhoneNumberManagerImpl()

        messageMoveRepository = MessageMoveRepositoryImpl(context, database)
        pimMoveRepository = PIMMoveRepositoryImpl(context, database)
        ewsManager = EWSManagerImpl(context, this)
        appBackupManager = AppBackupManagerImpl(context)
        irmManager = IRMManagerImpl(context, database, accountRepository, this)
        policyManager = PolicyManagerImpl(context)
        gSuiteManager = GSuiteManagerImpl(context, this)
        messageStateChangeRepository = MessageStateChangeRepositoryImpl(context, database, messageMoveRepository)
        ldapRepository = LDAPRepositoryImpl(context, database, ldapManager, this)
        certificateLifeTime = CertificateLifeTimeImpl()
        easRecipientRepository = EasRecipientRepositoryImpl(context, database)
        // certificateRepository takes ldapRepository and certificateLifeTime, so both are created
        // on the lines just before it.
        certificateRepository = CertificateRepositoryImpl(this, database, fileManager, ldapRepository, certificateLifeTime)
        ewsRepository = EWSRepositoryImpl(context, hostAuthRepository, accountRepository, attachmentRepository, this)

        if (nfmVendor.isSupportRestriction()) {
            appRestrictionManager = AppRestrictionManagerImpl(context, appConfigManager, jobWorkerManager, this)
        } else {
            appRestrictionManager = AppNoRestrictionManagerImpl()
        }
        // calendarProviderHelper.initialize() runs after the alert manager exists and is reached
        // through a cast to CalendarProviderHelperImpl. A different helper implementation would
        // fail that cast.
        calendarAlertManager = CalendarAlertManagerImpl(calendarAlertPreference, calendarAlarmManager,
                calendarProviderHelper, notificationManager)
        (calendarProviderHelper as CalendarProviderHelperImpl).initialize()

        // Receives null as its last argument. createCloudStorageUploaderManager and the
        // DIRECT_CLOUD picker both reuse this instance.
        directCloudManager = DirectCloudManagerImpl(
                context, appConfigManager, accountRepository,
                preferenceRepository, appDeviceIdManager, environmentManager, fileManager, null)

        vCardParserManager = VCardParserManagerImpl(context)
        onlineSearchMessageManager = OnlineSearchMessageManagerImpl(messageRepository, mailboxRepository, this)

        conversationRepository = ConversationRepositoryImpl(mailboxRepository, messageRepository, categoryRepository,
                attachmentRepository, resourceManager, preferenceRepository, dateTimeController, this, database)
        sendOrSaveMailRepository = SendOrSaveMailRepositoryImpl(
                fileManager, accountRepository, mailboxRepository, messageRepository,
                complianceRepository, categoryRepository, attachmentRepository, this)

        attachmentDownloadManager = AttachmentDownloadManagerImpl(this)

        // With NFAL support, a chat app factory is assembled and workspaceRepository is replaced
        // by a new WorkspaceRepositoryImpl before NFALManagerImpl takes it. Without support, the
        // no-op workspace repository and NoNFALManagerImpl are used. Either way, both vars are set
        // before any line below reads them.
        if ((nfmVendor as NFMVendor.RendaVanDesktop).isSupportNFAL()) {
            val activityStateManager = ActivityStateManagerImpl()
            // The cast requires accountRepository to be AccountRepositoryImpl, which is the class
            // assigned to it earlier in init.
            val chatNotificationFactory = ChatNotificationFactoryImpl(accountRepository as AccountRepositoryImpl)
            val chatAppFactory = ChatAppFactory(context, fileManager, accountRepository,
                    chatMemberRepository, linkPreviewRepository, preferenceRepository,
                    NoSoriAppManagerImpl,
                    chatNotificationFactory, activityStateManager,
                    appChangeNotifier, database, this, notificationManager)

            workspaceRepository = WorkspaceRepositoryImpl(preferenceRepository, fileManager, this)
            nfalManager = NFALManagerImpl(context, nfmVendor, environmentManager, accountRepository,
                    complianceRepository, photoManager, chatMemberRepository, preferenceRepository,
                    workspaceRepository, this, bitmapManager, chatAppFactory)
        } else {
            workspaceRepository = NoWorkspaceRepository
            nfalManager = NoNFALManagerImpl(preferenceRepository, workspaceRepository, nfmVendor)
        }

        // The gigapod manager is the no-op NoGigapoadManager, and the gigapod picker and cloud
        // uploader receive it unchanged.
        gigaPodManager = NoGigapoadManager

        // Built after the NFAL branch, so it receives the final nfalManager and
        // workspaceRepository. The same holds for the organization, customer contact and
        // schedule-send objects that follow.
        aiIntelligenceController = AiIntelligenceController(
                nfalManager, accountRepository, hostAuthRepository, analyticsManager,
                messageRepository, preferenceRepository, workspaceRepository,
                categoryRepository, appChangeNotifier, notificationManager
        )
        organizationRepository = OrganizationRepositoryImpl(context, database, accountRepository, preferenceRepository)
        organizationChartController = OrganizationChartController(nfalManager, nfmVendor, organizationRepository)
        signatureSyncManager = SignatureSyncManagerImpl(accountRepository, signatureRepository, this)

        customerContactCategoryRepository = CustomerContactCategoryRepositoryImpl(nfalManager, preferenceRepository)
        customerContactCountRepository = CustomerContactCountRepositoryImpl(nfalManager)

        wipeDataRepository = WipeDataRepositoryImpl(database, this)
        // Needs organizationRepository, which is why it comes after the organization chart
        // controller rather than with the other managers.
        profilePhotoManager = ProfilePhotoManagerImpl(context, organizationRepository, this)

        editorRepository = EditorRepositoryImpl(context)
        companyLogoRepository = CompanyLogoRepositoryImpl(context, database)
        gmailSignatureSyncManager = GmailSignatureSyncManagerImpl(context, accountRepository, this)

        nfmVendor.nfalUrl(preferenceRepository)

        // Built last, because it needs the final nfalManager together with mailboxRepository and
        // dateTimeController.
        scheduleSendRepository = ScheduleSendRepositoryImpl(nfalManager, mailboxRepository, dateTimeController, this)
    }

    override val engine: IEngineFactory get() = engineFactory

    /**
     * Asks resourceManager for a StringManager on every read, and nothing is cached here.
     */
    override val stringManager: StringManager
        get() = resourceManager.asStringManager()

    override val onlineMeetingManager: OnlineMeetingManager
        get() = NoOnlineMeetingManager

    /**
     * Decided on each read from nfmVendor.isSupportKnownSender(). The result is either the
     * ExternalImageAlwaysChecker built in init or the no-op NoExternalImageAlwaysChecker. The real
     * checker is constructed in init in both cases.
     */
    override val externalImageAlwaysChecker: IExternalImageAlwaysChecker
        get() = if (nfmVendor.isSupportKnownSender()) {
            externalImageChecker
        } else {
            NoExternalImageAlwaysChecker
        }

    override val iCalendarManager: ICalendarManager
        get() = calendarParserManager

    override val calendarProvider: CalendarProviderHelper
        get() = calendarProviderHelper

    override val envManager: EnvironmentManager
        get() = environmentManager

    override val cloudStorageManager: DirectCloudManager
        get() = directCloudManager

    override val gigapodManager: GigapodManager
        get() = gigaPodManager

    override val notificationStore: NotificationStore
        get() = TODO("Not yet implemented")

    override val searchEventResultRepository: OnlineSearchCalendarRepository
        get() = throw NPDebug.notImplmented()

    /**
     * These getters hand out the single instances built in init, several of which are private
     * fields, so all callers share the same objects.
     */
    override fun getNFMCypher(): NFMCypher = nfmCypher

    override fun getNFALManager(): NFALManager = nfalManager

    override fun getPIMManager(): PIMManager = pimManager

    override fun getEWSRepository(): EWSRepository = ewsRepository

    override fun getSMIMERepository(): SMIMERepository = smimeRepository

    override fun getLDAPManager(): LDAPManager = ldapManager

    override fun getSMIMEManager(): SMIMEManager = smimeManager

    override fun getPIMMoveRepository(): PIMMoveRepository = pimMoveRepository

    override fun getEWSManager(): EWSManager = ewsManager

    override fun getIRMManager(): IRMManager = irmManager

    override fun getSSLPinningManager(): SSLPinningManager = sslPinningManager

    override fun getLDAPRepository(): LDAPRepository = ldapRepository

    /**
     * Each call builds a new repository for the given pane, backed by a new search manager that
     * uses DefaultSearchContactConfiguration. The no-argument createSearchContactsManager differs,
     * because it reads its configuration from preferences.
     */
    override fun createSearchRecentSuggestionRepository(appPane: AppPane): SearchRecentSuggestionRepository {
        return SearchRecentSuggestionRepositoryImpl(database, appPane, createSearchContactsManager(DefaultSearchContactConfiguration()))
    }

    /**
     * The steps run in this order: stop the engine through jobWorkerManager, shut the Quartz
     * scheduler down, end attachment downloads, close the database dispatcher, shut down the
     * shared OkHttp client and end Koin. If any step throws, the remaining steps are skipped. The
     * exception is only printed, and isShutdown stays false.
     */
    suspend fun shutdown() {
        try {
            jobWorkerManager.killEngine()
            // shutdown(true) makes Quartz wait for jobs already executing. This call can therefore
            // take as long as the slowest running job.
            schedulerFactory.scheduler.shutdown(true)
            attachmentDownloadManager.terminate()
            // Reading the lazy dispatcher here creates the thread first if no transaction ever
            // ran, and then closes it.
            dispatcher.close()
            SharedOkHttpClient.shutdown()
            terminateKoin()
            isShutdown = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the scheduler only when Quartz reports it was never started. Quartz's isStarted stays
     * true once start has been called, so a scheduler in standby takes the else branch and is not
     * resumed here. That branch only reads the executing jobs and logs.
     */
    fun wakeUp() {
        val scheduler = schedulerFactory.scheduler
        if (!scheduler.isStarted) {
            LogTimber.i("wakeUp and restart scheduler")
            scheduler.start()
        } else {
            scheduler.currentlyExecutingJobs
            LogTimber.i("wakeUp scheduler already started")
        }
    }

    /**
     * Returns an empty string when no job is running. Otherwise it returns a header line followed
     * by one block per executing job, numbered from 1. For example, with two running jobs the text
     * holds the header, then "Job 1:" and "Job 2:", each followed by ten indented field lines and
     * a blank line.
     */
    override fun getTriggerInfo(): String {
        val scheduler = schedulerFactory.scheduler
        val jobs = scheduler.currentlyExecutingJobs
        if (jobs.isEmpty()) return ""

        return buildString {
            append("Executing triggers: \n")
            jobs.forEachIndexed { index, jobExecutionContext ->
                val trigger = jobExecutionContext.trigger
                // Quartz records the run time when a job completes, and for a job still executing
                // it reports -1.
                val execTime = jobExecutionContext.jobRunTime
                val isRecovering = jobExecutionContext.isRecovering
                val jobDetail = jobExecutionContext.jobDetail
                // Any of these three fire times can be null, and a null prints as the text null.
                val nextFireTime: Date? = trigger.nextFireTime
                val prevFireTime: Date? = trigger.previousFireTime
                val endTime: Date? = trigger.finalFireTime
                val misfireInstruction: Int = trigger.misfireInstruction

                append("Job ${index + 1}:\n")
                append("  Trigger: ${trigger.key}\n")
                // The trigger state is queried from the scheduler by key while formatting. It can
                // therefore differ from the state at the moment the job list was taken.
                append("  State: ${scheduler.getTriggerState(trigger.key)}\n")
                append("  Job: ${jobDetail.key}\n")
                append("  Exec time: $execTime ms\n")
                append("  Recover: $isRecovering\n")
                append("  Next: $nextFireTime\n")
                append("  Prev: $prevFireTime\n")
                append("  Final: $endTime\n")
                append("  Misfire: $misfireInstruction\n")
                append("  Priority: ${trigger.priority}\n")
                append("\n")
            }
        }
    }

    /**
     * Suspends until organizationRepository.initialize() returns. It then launches
     * ServiceLocatorOnStartAppClosure2 in the app state manager's scope and returns without
     * waiting, so that work belongs to appScope rather than to the caller.
     */
    override suspend fun onStartApp() {
        organizationRepository.initialize()
        appStateManager.appScope.launch(block = ServiceLocatorOnStartAppClosure2())
    }

    // 0, 2, 3 은 Exchange 계열 엔진, 1 은 IMAP 엔진을 사용한다.
    private fun getOrCreateEngine(protocolType: Int): IEngineService {
        // Reached through getOrCreateEngine(account). For example, protocolType 1 yields
        // imapEngine and 3 yields exchangeEngine, while any value outside 0 to 3 throws from
        // NPDebug.shouldNotBeHere(). Repeated calls return the same handler, because both engines
        // are lazy single instances.
        return when (protocolType) {
            1 -> imapEngine
            0,
            2,
            3 -> exchangeEngine

            else -> throw NPDebug.shouldNotBeHere()
        }
    }

    /**
     * The String form of the same choice: "eas", "ews" and "gmail" share exchangeEngine, and
     * "imap" gets imapEngine. Matching is exact and case-sensitive, so "IMAP" or any other string
     * throws.
     */
    override fun getOrCreateEngine(protocol: String): IEngineService {
        return when (protocol) {
            "eas" -> exchangeEngine
            "ews" -> exchangeEngine
            "imap" -> imapEngine
            "gmail" -> exchangeEngine
            else -> throw NPDebug.shouldNotBeHere()
        }
    }

    override fun getOrCreateEngine(account: AccountEntity): IEngineService {
        return getOrCreateEngine(account.protocolType)
    }

    /**
     * Objects.requireNonNull turns a null from StoreFactory into a NullPointerException here.
     * getOrCreateImapStore below forces the "imap" protocol and returns StoreFactory's result
     * without this check.
     */
    override fun getOrCreateStore(account: AccountEntity): Store {
        return Objects.requireNonNull(StoreFactory.getInstance(this, account, this.context))
    }

    override fun getOrCreateImapStore(account: AccountEntity): Store {
        return StoreFactory.getInstance(this, account, "imap", this.context)
    }

    /**
     * Asks StoreFactory for an "imap" store regardless of the account's protocol type. A
     * MessagingException from the factory or from IMAPManagerImpl's constructor is rethrown as
     * IllegalArgumentException. A null store fails the !! with a NullPointerException, which is
     * not wrapped.
     */
    override fun createImapManager(
        account: AccountEntity,
        mailbox: MailboxEntity
    ): IMAPManager {
        try {
            val store = StoreFactory.getInstance(this, account, "imap", this@ServiceLocator.context)
            return IMAPManagerImpl(this@ServiceLocator.context, this, account, mailbox, store!!)
        } catch (e: MessagingException) {
            throw IllegalArgumentException(e)
        }
    }

    /**
     * Each call delegates to the Koin initializer for a new DAV resource manager bound to the
     * given credential.
     */
    override fun createDavResourceManager(davCredential: DavCredential): DavResourceManager {
        return koin.createDavResourceManager(davCredential)
    }

    /**
     * Each call creates a new customer contact manager from nfalManager and a new name splitter.
     * When init chose NoNFALManagerImpl, the customer contact manager comes from that
     * implementation.
     */
    override fun createCustomerContactManagerBridge(): CustomerContactManagerBridge {
        val pubContactManager = nfalManager.createCustomerContactManager()

        val bridge = CustomerContactManagerBridge(
            pubContactManager, contactsRepository, categoryRepository,
            createContactNameSplitter(), nfalManager
        )

        return bridge
    }

    /**
     * An exhaustive when over DetectType, so adding an enum value will not compile until it is
     * mapped here. Each call builds a new manager.
     */
    override fun createAutoDetectManager(type: DetectType): AutoDetectManager {
        return when (type) {
            DetectType.Default -> AutoDetectManagerImpl.createDefault(this)
            DetectType.Imap -> AutoDetectManagerImpl.createImap(this)
            DetectType.Eas -> AutoDetectManagerImpl.createEas(this)
        }
    }

    /**
     * Blocks the calling thread until the closure completes on the single database thread, then
     * returns its Boolean. Calling this or executeTranslation from the database thread itself
     * would block the only thread the closure needs, so the call would never return.
     */
    override fun executeSuspendTranslation(function: () -> Unit): Boolean {
        return runBlocking(dispatcher, ServiceLocatorExecuteSuspendTranslationClosure(function))
    }

    /**
     * 호출한 스레드에서 바로 트랜잭션을 실행한다.
     */
    override fun executeTranslationSync(function: () -> Unit): Boolean {
        // Runs on the caller's thread and bypasses the database dispatcher. result starts true and
        // becomes false only when an exception escapes executeWithRetry, and that exception is
        // logged and printed rather than rethrown. For example, a function that throws inside the
        // transaction makes this return false.
        var result = true
        try {
            database.executeWithRetry {
                transaction {
                    function()
                }
            }
        } catch (e: Exception) {
            LogTimber.i("!!sqlite3 #1 busy error!!")
            e.printStackTrace()
            result = false
        }

        return result
    }

    /**
     * Uses the same blocking pattern as executeSuspendTranslation, with
     * ServiceLocatorExecuteTranslationClosure. The caller waits until the closure finishes on the
     * database thread.
     */
    override fun executeTranslation(function: () -> Unit): Boolean {
        return runBlocking(dispatcher, ServiceLocatorExecuteTranslationClosure(function))
    }

    /**
     * Only protocolType 3 gets the Gmail notification repository, which also receives accountId
     * and ruleRepository. Every other value, including ones getOrCreateEngine would reject, gets
     * BaseNotificationRepositoryImpl without the account id.
     */
    override fun createNotificationRepository(accountId: Long, protocolType: Int): EmailNotificationRepository {
        return if (protocolType == 3) {
            GmailNotificationRepositoryImpl(this, accountId, ruleRepository)
        } else {
            BaseNotificationRepositoryImpl(this)
        }
    }

    override fun createVipNotificationRepository(): EmailNotificationRepository {
        TODO("Not yet implemented")
    }

    override fun createMeetingResponseParserManager(): MeetingResponseParser {
        return MeetingResponseParserImpl(context, this)
    }

    /**
     * A null easVer becomes 0.0, while a value such as 14.1 is passed through unchanged. The
     * default body loader Rfc822Output.sDefault is used. The sender display name is set only when
     * displayName is not null.
     */
    override fun createRfc822Output(
        useAttachmentMimeType: Boolean,
        easVer: Double?,
        displayName: String?,
        useDraft: Boolean
    ): IRfc822Output {
        return Rfc822Output(
            this, useAttachmentMimeType,
            easVer?.toDouble() ?: 0.0, useDraft, Rfc822Output.sDefault
        ).also {
            if (displayName != null) {
                it.setFromDisplayName(displayName)
            }
        }
    }

    /**
     * Unlike the overload above, the caller supplies the body loader and no display name is
     * applied. easVer falls back to 0.0 in the same way.
     */
    override fun createRfc822Output(
        useAttachmentMimeType: Boolean,
        easVer: Double?,
        useDraft: Boolean,
        loadContentCallback: LoadHtmlBodyContent
    ): IRfc822Output {
        return Rfc822Output(
            this, useAttachmentMimeType,
            easVer?.toDouble() ?: 0.0, useDraft, loadContentCallback
        )
    }

    override fun createFullMessageUpdater(accountKey: Long, updaterConfigure: UpdaterConfigure): IFullMessageUpdater {
        return FullMessageUpdater(this, accountKey, updaterConfigure)
    }

    override fun createConversationIdGenerator(accountId: Long): IConversationIdGenerator {
        return ConversationIdGenerator(this, accountId)
    }

    /**
     * Builds the same generator as the one-argument form, with setTarget applied before it is
     * returned.
     */
    override fun createConversationIdGenerator(accountId: Long, target: Int): IConversationIdGenerator {
        return ConversationIdGenerator(this, accountId).also { it.setTarget(target) }
    }

    override fun createGenerateThreadTopic(): IThreadTopicGenerator {
        return ThreadTopicGenerator()
    }

    override fun createCRLDownloader(
        certificateRepo: CertificateRepository,
        ldapSettings: List<LDAPServerConfigEntity>
    ): ICRLDownloader {
        return CRLDownloader(context, certificateRepo, ldapSettings)
    }

    /**
     * Exchange protocol types are tested first and get a Graph-based manager using graphManager.
     * Personal protocol types get the priority manager backed by nfalManager, and anything else
     * gets the shared noInboxManager. An account for which both checks hold takes the Exchange
     * branch.
     */
    override fun createFocusedInboxManager(account: AccountEntity): FocusedInboxManager {
        return if (account.isExchangeProtocolType()) {
            GraphFocusedInboxManager(context, account, graphManager, this)
        } else if (account.isPersonalProtocolType()) {
            PriorityFocusedInboxManager(context, account, nfalManager, this)
        } else {
            noInboxManager
        }
    }

    /**
     * reqCreate 이면 캐시된 앱 설정으로 새로 만들고, 아니면 한 번 만든 인스턴스를 재사용한다.
     */
    override fun getOrCreateClassificationRepository(reqCreate: Boolean): ClassificationRepository {
        // With reqCreate true, the config reads a CacheRestrictionGetter over the current
        // appConfig snapshot. The new repository is returned without being stored, so each such
        // call yields a different object.
        if (reqCreate) {
            val appConfig = this.appConfigManager.appConfig
            return ClassificationRepositoryImpl(
                this.createClassificationConfig(CacheRestrictionGetter(appConfig)),
                this.createClassificationFinder()
            )
        }

        // The cached instance reads restrictions through NewRestrictionGetter on this locator
        // instead of a snapshot. It is built on the first call with reqCreate false and returned
        // on later ones.
        if (classificationRepository == null) {
            classificationRepository = ClassificationRepositoryImpl(
                this.createClassificationConfig(NewRestrictionGetter(this)),
                this.createClassificationFinder()
            )
        }
        return classificationRepository ?: throw NPDebug.shouldNotBeHere()
    }

    private fun createClassificationFinder(): ClassificationFinder {
        return ClassificationBizzTrustFinder()
    }

    private fun createClassificationConfig(restrictionGetter: RestrictionGetter): ClassificationConfig {
        return WorkClassificationConfig(
            restrictionGetter
        )
    }

    /**
     * Delegates to appConfigManager and adds complianceRepository. appConfig may be null and is
     * passed on unchanged.
     */
    override fun createAppConfigChangeManager(appConfig: AppConfig?): AppConfigChangeManager {
        return appConfigManager.createChangeManager(appConfig, complianceRepository)
    }

    override fun createContactNameSplitter(): ContactNameSplitter {
        return ContactNameSplitterImpl(preferenceRepository)
    }

    /**
     * Each call builds a new uploader over the single direct cloud manager, the no-op gigapod
     * manager and the nfalManager chosen in init.
     */
    override fun createCloudStorageUploaderManager(): CloudStorageUploaderManager {
        return CloudStorageUploaderManagerImpl(this, directCloudManager, gigaPodManager, nfalManager)
    }

    /**
     * The no-argument form reads search settings from preferences through
     * SearchContactConfigurationImpl. createAiDirectorySearchManager uses this form as well.
     */
    override fun createSearchContactsManager(): SearchContactsManager {
        return createSearchContactsManager(SearchContactConfigurationImpl(preferenceRepository))
    }

    /**
     * Every call builds a new manager with its own IO scope under a SupervisorJob and a new
     * in-memory global address list. This object keeps no reference to either. Callers vary only
     * the configuration: the default one, the preference-based one or the chat one.
     */
    override fun createSearchContactsManager(configuration: SearchContactConfiguration): SearchContactsManager {
        val memoryGlobalAddressListRepository = MemoryGlobalAddressListRepositoryImpl(context)
        return SearchContactsManagerImpl(context,
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            this,
            permissionManager, accountRepository, recentOutgoingContactRepository,
            organizationRepository, mailboxRepository, messageRepository, memoryPhotoRepository,
            memoryGlobalAddressListRepository, contactsRepository, suggestRepository, configuration,
            nfmVendor
        )
    }

    /**
     * Wraps a chat-configured contact search inside SearchMemberManager together with
     * chatAppManager. Because chatAppManager reads nfalManager, the result depends on which
     * NFALManager init chose.
     */
    override fun createSearchMemberManager(): SearchContactsManager {
        return SearchMemberManager(
            preferenceRepository, chatAppManager,
            createSearchContactsManager(ChatSearchContactConfiguration),
            organizationRepository, contactsRepository, this,
            nfmVendor
        )
    }

    /**
     * Not a DomainFactory override. It combines the preference-configured contact search with the
     * account repository and the current NFALManager.
     */
    fun createAiDirectorySearchManager(): AiDirectorySearchManager {
        return AiDirectorySearchManager(createSearchContactsManager(), accountRepository, getNFALManager())
    }

    /**
     * An exhaustive when over CloudStorageType. DIRECT_CLOUD builds a picker over the shared
     * directCloudManager and fileManager, and GIGAPOD builds one over the no-op gigapod manager. A
     * new picker is returned on each call.
     */
    override fun getCloudStoragePicker(cloudType: CloudStorageType): CloudStoragePickerAPI {
        return when (cloudType) {
            CloudStorageType.DIRECT_CLOUD -> {
                DirectCloudPickerAPI(this.context, directCloudManager, fileManager, preferenceRepository)
            }
            CloudStorageType.GIGAPOD -> {
                GigapodPickerAPI(gigaPodManager, preferenceRepository)
            }
        }
    }

    /**
     * Delegates to the Koin initializer, in the same way createDavResourceManager does.
     */
    override fun createOfficeNoteManager(authUrl: String, apiUrl: String): OfficeNoteManager {
        return koin.createOfficeNoteManager(authUrl, apiUrl)
    }

    /**
     * Not a DomainFactory override. It builds a new tree manager from the given folder list on
     * each call.
     */
    fun createFolderTreeManager(folder: List<Folder>): FolderTreeManager {
        return FolderTreeManagerImpl(folder)
    }

    /**
     * Each monitor reports through the given callback and shares the single networkManager.
     */
    override fun createConnectionStateMonitor(callback: ConnectionStateMonitor.Callback): ConnectionStateMonitor {
        return ConnectionStateMonitorImpl(networkManager, callback)
    }

    /**
     * A thin adapter that exposes the database's encryption state and switches through
     * DatabaseManager. Each method forwards to the database and returns its Boolean unchanged. One
     * instance is built in init over the shared database.
     */
    class DatabaseManagerImpl(private val database: RendaVanDatabase) : DatabaseManager {
        override fun isEncryption(): Boolean {
            return database.isSecureDatabase()
        }

        override suspend fun changeToSecureDatabase(): Boolean {
            return database.changeToSecureDatabase()
        }

        override suspend fun changeToPlainDatabase(): Boolean {
            return database.changeToPlainDatabase()
        }
    }

    /**
     * Clears the DateTimeUtils and calendar TimeUtils time zone caches first. It then rechecks the
     * next calendar alarm with false and has the calendar provider update its time zone, so those
     * two calls start from emptied caches.
     */
    fun changeTimeZone() {
        DateTimeUtils.clearTimeZoneCache()
        com.android.eascalendarcommon.util.TimeUtils.clearTimeZoneCache()
        calendarAlarmManager.checkNextAlarm(false)
        calendarProvider.updateTimeZone()
    }

    /**
     * The getters from here on expose private fields under the names DomainFactory declares.
     * vendor returns the fixed nfmVendor set at the start of init.
     */
    override val backupManager: AppBackupManager
        get() = appBackupManager

    override val contactsProvider: ContactProviderHelper
        get() = contactProvider

    override val recentOutgoingContactsRepository: RecentOutgoingContactsRepository
        get() = recentOutgoingContactRepository

    override val vendor: NFMVendor
        get() = nfmVendor
}
