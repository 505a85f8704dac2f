/*
 * Schedules the app's background work on a Quartz scheduler and forwards engine start, stop and
 * resume requests to the Exchange and IMAP schedulers. Most public methods follow one pattern:
 * optional feature gates, a job with a fixed identity plus job-data extras, a trigger, then
 * `scheduleJob` with replace off, so a second request while the first is still stored is rejected
 * and only logged. Chat-related methods first require an active NFAL manager and a vendor with
 * chat support. Push, EWS and sync job creation is handed to lazily built creator objects. One-off
 * jobs fire at once unless a start time is set; two jobs repeat on fixed hour intervals.
 */
package so.rework.app.data.manager.entrypointer.jobcreator

import android.content.Context
import android.os.Bundle

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.EasIntents
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.manager.EwsJobCreator
import com.ninefolders.hd3.domain.manager.GmailPushJobCreator
import com.ninefolders.hd3.domain.manager.ImapBasePushJobCreator
import com.ninefolders.hd3.domain.manager.ImapPushJobCreator
import com.ninefolders.hd3.domain.manager.JobWorkerManager
import com.ninefolders.hd3.domain.manager.SyncJobCreator
import com.ninefolders.hd3.domain.model.EasCommandType
import com.ninefolders.hd3.domain.model.RequestUpdateAccountDevice
import com.ninefolders.hd3.domain.model.chat.ChatNotificationAction
import com.ninefolders.hd3.domain.model.chat.ChatNotificationArgs
import com.ninefolders.hd3.domain.repository.EasCommandRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository

import java.util.Date

import org.joda.time.DateTime
import org.quartz.JobBuilder
import org.quartz.JobKey
import org.quartz.ObjectAlreadyExistsException
import org.quartz.SchedulerFactory
import org.quartz.SimpleScheduleBuilder
import org.quartz.TriggerBuilder

import so.rework.app.data.manager.entrypointer.internal.ExchangeScheduler
import so.rework.app.data.manager.entrypointer.internal.ImapScheduler
import so.rework.app.data.manager.entrypointer.jobcreator.migrator.CalendarMigrator
import so.rework.app.data.manager.entrypointer.jobcreator.migrator.PersonalContactMigrator
import so.rework.app.data.manager.entrypointer.jobcreator.migrator.PreferenceMigrator
import so.rework.app.data.manager.entrypointer.jobcreator.migrator.SignatureMigrator
import so.rework.app.data.service.worker.AiSummarySyncWorker
import so.rework.app.data.service.worker.ChatNotificationWorker
import so.rework.app.data.service.worker.ClearUnlinkedChatMessageWorker
import so.rework.app.data.service.worker.InitEngineWork
import so.rework.app.data.service.worker.NFALResumeChatWorker
import so.rework.app.data.service.worker.NFALSyncRoomWorker
import so.rework.app.data.service.worker.NFALUpdateAccountDeviceWorker
import so.rework.app.data.service.worker.NFALUpdateDeviceWorker
import so.rework.app.data.service.worker.NFALUpdateOboTokenWorker
import so.rework.app.data.service.worker.OnlineMeetingWorker
import so.rework.app.data.service.worker.RefreshAppConfigWorker
import so.rework.app.data.service.worker.RequestDelaySyncJob
import so.rework.app.data.service.worker.ResyncWorker
import so.rework.app.data.service.worker.ScheduleFolderHierarchyWorker
import so.rework.app.data.service.worker.SchedulePollingDataWorker
import so.rework.app.data.service.worker.SoriSubscribeWorker
import so.rework.app.data.service.worker.UpdateCheckWorker
import so.rework.app.data.service.worker.sync.SyncWorker
import so.rework.app.desktop.BuildConfig
import so.rework.app.extension.addQueue
import so.rework.app.extension.safeInterruptAndDelete
import so.rework.app.extension.safeScheduler

/**
 * Implements `JobWorkerManager` with the injected scheduler factory, repositories and the Exchange
 * and IMAP schedulers; no job is scheduled until one of its methods is called.
 */
class JobWorkerManagerImpl(
    private val context: Context,
    private val schedulerFactory: SchedulerFactory,
    private val easCommandRepo: EasCommandRepository,
    private val preferenceRepository: PreferenceRepository,
    private val exchangeScheduler: ExchangeScheduler,
    private val imapScheduler: ImapScheduler,
    private val domainFactory: DomainFactory,
) : JobWorkerManager {

    /**
     * Built on first access and then reused for the life of this manager; it shares the same
     * `schedulerFactory` as the jobs below.
     */
    override val ewsJobCreator: EwsJobCreator by lazy {
        EwsJobCreatorImpl(schedulerFactory)
    }

    /**
     * Unlike the Quartz-based creators, this one drives sync through `exchangeScheduler`.
     */
    override val syncJobCreator: SyncJobCreator by lazy {
        SyncJobCreatorImpl(domainFactory, exchangeScheduler)
    }

    override val gmailPushJobCreator: GmailPushJobCreator by lazy {
        GmailPushJobCreatorImpl(domainFactory, schedulerFactory)
    }

    /**
     * Backs protocol type 1 in `getPushJobCreator`, the same value `resumeEngine` uses to pick
     * IMAP accounts.
     */
    override val imapPushJobCreator: ImapPushJobCreator by lazy {
        ImapPushJobCreatorImpl(domainFactory, imapScheduler)
    }

    /**
     * Maps a protocol type to its push creator: 1 gives the IMAP creator and 3 the Gmail creator.
     * Any other value, including Exchange accounts, throws instead of returning, so callers must
     * pass only these two types.
     */
    override fun getPushJobCreator(protocolType: Int): ImapBasePushJobCreator {
        return when (protocolType) {
            1 -> imapPushJobCreator
            3 -> gmailPushJobCreator
            else -> throw NPDebug.shouldNotBeHere()
        }
    }

    /**
     * Starts the Exchange engine, then queues a folder-hierarchy sync for every account before
     * requesting first-sync items. Chat starts only after all accounts have been handed to the
     * sync service manager.
     */
    override fun startEngine() {
        exchangeScheduler.requestEngine(EasIntents.Action.START_SYNC_ENGINE)
        syncFolderHierarchy()

        val accountRepo = domainFactory.accountRepository
        val accounts = accountRepo.getAccounts()
        val syncServiceManager = domainFactory.syncServiceManager

        // Each account gets `requestFirstSyncItems` with `false`; with no accounts the loop is
        // skipped and chat still starts.
        accounts.forEach {
            syncServiceManager.requestFirstSyncItems(it, false)
        }

        syncServiceManager.startChat()
    }

    /**
     * Queues one resync job whose extras carry the account email and the folder kinds as a
     * comma-joined string, so kinds (1, 5) arrive as "1,5".
     */
    override fun requestResync(accountEmail: String, vararg kinds: Int) {
        // The identity does not include the account, so while one resync is stored a request for
        // any other account is rejected too.
        val job = JobBuilder.newJob(ResyncWorker::class.java).withIdentity("account-resync").build()
        job.jobDataMap.apply {
            put("EXTRA_ACCOUNT", accountEmail)
            put("EXTRA_FOLDER_KINDS", kinds.joinToString(","))
        }

        val trigger = TriggerBuilder.newTrigger().withIdentity("account-resync-trigger")
        // If no scheduler can be obtained the request is dropped silently.
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [account-resync]")
        }
    }

    /**
     * Does nothing unless the NFAL manager is active; otherwise schedules the device update for
     * `accountId`.
     */
    override fun updateDevice(accountId: Long, delay: Boolean) {
        if (!domainFactory.getNFALManager().isActive()) {
            return
        }

        val job = JobBuilder.newJob(NFALUpdateDeviceWorker::class.java)
            .withIdentity("nfal-update-device").build()
        job.jobDataMap.apply {
            put("EXTRA_ACCOUNT_ID", accountId)
        }

        val trigger = TriggerBuilder.newTrigger().withIdentity("updateDeviceTrigger")
        val sched = schedulerFactory.safeScheduler() ?: return
        // With `delay` the trigger starts two seconds from now; without it the trigger keeps its
        // default start time and fires right away.
        if (delay) {
            // 2초 후에 업데이트 한다.
            trigger.startAt(DateTime.now().plusSeconds(2).toDate())
        }
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [updateDevice]")
        }
    }

    /**
     * Schedules engine initialisation four seconds from now, and at most one such job can be
     * stored at a time.
     */
    override fun initEngine() {
        val job = JobBuilder.newJob(InitEngineWork::class.java).withIdentity("init-engine").build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("initEngine")
        val sched = schedulerFactory.safeScheduler() ?: return

        trigger.startAt(DateTime.now().plusSeconds(4).toDate())

        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [initEngine]")
        }
    }

    /**
     * Schedules a single AI summary sync with no extras; job and trigger share the name
     * "summary-sync".
     */
    override fun restartSuspendAiSummary() {
        val job = JobBuilder.newJob(AiSummarySyncWorker::class.java).withIdentity("summary-sync").build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("summary-sync")
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"summary-sync"}]")
        }
    }

    /**
     * Gated on an active NFAL manager, like the other NFAL workers.
     */
    override fun refreshAppConfig() {
        if (!domainFactory.getNFALManager().isActive()) {
            return
        }

        val job = JobBuilder.newJob(RefreshAppConfigWorker::class.java).withIdentity("refresh-appconfig").build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("refreshAppConfig")
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"refreshAppConfig"}]")
        }
    }

    /**
     * Runs the online meeting worker once with no gates or extras.
     */
    override fun requestOnlineMeeting() {
        val job = JobBuilder.newJob(OnlineMeetingWorker::class.java).withIdentity("online-meeting-worker").build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("onlineMeetingTrigger")
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"restartChat"}]")
        }
    }

    /**
     * Schedules a push-type `SyncWorker` run for one account. The job identity is "account-" plus
     * the email and the trigger adds "Trigger", so different accounts can be pending together
     * while a repeat for the same account is rejected.
     */
    override fun resumeDirectPush(accountEmail: String, fcmPush: Boolean) {
        val job = JobBuilder.newJob(SyncWorker::class.java).withIdentity("account-$accountEmail").build()
        job.jobDataMap.apply {
            put("EXTRA_ACCOUNT", accountEmail)
            // Tells the worker whether this push was caused by an FCM message.
            put("extra_fcm_push", fcmPush)
            put("extra_command_type", "Push")
        }

        val tag = "account-$accountEmail" + "Trigger"
        // The tag is logged only in debug builds.
        if (BuildConfig.DEBUG) {
            LogTimber.tag("Push").w("onActionResumeDirectPush SyncWork [%s]", tag)
        }

        val trigger = TriggerBuilder.newTrigger().withIdentity(tag)
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"resumeDirectPush"}]")
        }
    }

    /**
     * The command must be queued before `syncPendingAccountDevice` runs, because that method
     * schedules the worker only when a pending `NfalUpdateAccountDevice` command exists.
     */
    override fun requestUpdateAccountDevice(account: AccountEntity, requestUpdateAccountDevice: RequestUpdateAccountDevice) {
        easCommandRepo.enqueueToUpdateAccountDevice(account, requestUpdateAccountDevice)
        syncPendingAccountDevice()
    }

    /**
     * Requires an active NFAL manager and vendor chat support. `reconnect` is passed to the worker
     * through the job data.
     */
    override fun resumeChat(reconnect: Boolean) {
        if (!domainFactory.getNFALManager().isActive()) {
            return
        }

        if (!domainFactory.vendor.supportChatFeature) {
            return
        }

        val job = JobBuilder.newJob(NFALResumeChatWorker::class.java).withIdentity("resume-chat").build()
        job.jobDataMap.apply {
            put("reconnect", reconnect)
        }

        val trigger = TriggerBuilder.newTrigger().withIdentity("resumeChatTrigger")
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"resumeChat"}]")
        }
    }

    /**
     * Runs the migrators one after another in list order, each finishing before the next starts.
     * An exception from one stops the rest, since nothing here catches it.
     */
    override suspend fun migrationStart() {
        val migrators = listOf(
            SignatureMigrator(schedulerFactory, domainFactory, preferenceRepository),
            CalendarMigrator(schedulerFactory, domainFactory, preferenceRepository),
            PersonalContactMigrator(schedulerFactory, domainFactory, preferenceRepository),
            PreferenceMigrator(domainFactory)
        )

        migrators.forEach {
            it.migrate()
        }
    }

    /**
     * Uses the resume-chat worker with no `reconnect` extra, under the same job and trigger keys
     * as `syncRoom`. While either job is stored, scheduling the other is rejected.
     */
    override fun restartChat() {
        if (!domainFactory.getNFALManager().isActive()) {
            return
        }

        if (!domainFactory.vendor.supportChatFeature) {
            return
        }

        val job = JobBuilder.newJob(NFALResumeChatWorker::class.java).withIdentity("sync-room").build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("syncRoomTrigger")
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"restartChat"}]")
        }
    }

    /**
     * Records the latest room sync in preferences before scheduling. That happens even if the
     * scheduler is unavailable or the job is rejected as a duplicate.
     */
    override fun syncRoom() {
        if (!domainFactory.getNFALManager().isActive()) {
            return
        }

        if (!domainFactory.vendor.supportChatFeature) {
            return
        }

        preferenceRepository.updateLatestSyncRoom()

        val job = JobBuilder.newJob(NFALSyncRoomWorker::class.java).withIdentity("sync-room").build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("syncRoomTrigger")
        // Starts the room sync 150 ms from now instead of immediately.
        trigger.startAt(DateTime.now().plusMillis(150).toDate())

        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"syncRoom"}]")
        }
    }

    /**
     * The scheduled path checks `canSyncRoomScheduled` unless `forceSync` is set. After passing it
     * delegates to `syncRoom`, which repeats the NFAL and chat checks.
     */
    override fun syncRoomByScheduled(forceSync: Boolean) {
        if (!domainFactory.getNFALManager().isActive()) {
            return
        }

        if (!domainFactory.vendor.supportChatFeature) {
            return
        }

        if (!forceSync && !preferenceRepository.canSyncRoomScheduled()) {
            return
        }

        LogTimber.i("Sync room (scheduled, forceSync:%b)", forceSync)

        syncRoom()
    }

    /**
     * Removes message, mailbox and calendar data for accounts no longer in the account list. All
     * three stores use the same id list read once at the start.
     */
    override fun clearUnlinkedAccountData() {
        val accountRepository = domainFactory.accountRepository
        val messageRepository = domainFactory.messageRepository
        val mailboxRepository = domainFactory.mailboxRepository
        val calendarRepository = domainFactory.calendarRepository

        val accountIds = accountRepository.getAccountIds()
        // Hidden flags are cleaned right after the unlinked messages go and before mailboxes are
        // cleared.
        messageRepository.clearUnlinkedAccountData(accountIds)
        messageRepository.cleanUpHiddenFlags()
        mailboxRepository.clearUnlinkedAccountData(accountIds)
        calendarRepository.clearUnlinkedAccountData(accountIds)

        // Clear unlinked FindMail
        val findMailboxes = accountIds.mapNotNull {
            // `mapNotNull` skips accounts that have no mailbox of this type, so only existing
            // mailboxes reach `clearFindData`.
            mailboxRepository.getMailboxByAccountIdAndType(it, 49)
        }
        messageRepository.clearFindData(findMailboxes)
    }

    /**
     * Looks up the job by the fixed key "update-checker", the same key `scheduleAppUpdateCheck`
     * uses, and removes it through the extension helper.
     */
    fun cancelScheduleAppUpdateCheck() {
        val sched = schedulerFactory.safeScheduler() ?: return
        val key = JobKey("update-checker")
        sched.safeInterruptAndDelete(key)
    }

    /**
     * With `polling` false, any stored update check is removed first and a new one fires at once.
     * With `polling` true nothing is removed and the new job is set to start one day later.
     */
    override fun scheduleAppUpdateCheck(polling: Boolean) {
        if (!polling) {
            cancelScheduleAppUpdateCheck()
        }

        val job = JobBuilder.newJob(UpdateCheckWorker::class.java).withIdentity("update-checker").build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("update-checker")
        val sched = schedulerFactory.safeScheduler() ?: return

        // 1일 후에 실행되도록 한다.
        if (polling) {
            // 86400000 ms is 24 × 60 × 60 × 1000, one day after the current time.
            trigger.startAt(Date(System.currentTimeMillis() + 86400000L))
        }

        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            // A duplicate here goes to the `addQueue` extension with the scheduler, trigger, job
            // and key, instead of being logged and dropped.
            e.addQueue(sched, trigger, job, "update-checker")
        }
    }

    /**
     * Registers a job that repeats every four hours with no end. The first run comes at once
     * because no start time is set. Calling again while it is registered is rejected, so only one
     * polling schedule exists.
     */
    override fun schedulePollingData() {
        val jobKey = JobKey("schedulePollingData")
        val sched = schedulerFactory.safeScheduler() ?: return
        val job = JobBuilder.newJob(SchedulePollingDataWorker::class.java).withIdentity(jobKey).build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("schedulePollingDataTrigger")

        trigger.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInHours(4).repeatForever())

        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [schedulePollingData]")
        }
    }

    /**
     * Same pattern as `schedulePollingData` with a one-hour interval, for the folder-hierarchy
     * worker.
     */
    override fun scheduleFolderHierarchy() {
        val jobKey = JobKey("scheduleFolderHierarchy")
        val sched = schedulerFactory.safeScheduler() ?: return
        val job = JobBuilder.newJob(ScheduleFolderHierarchyWorker::class.java).withIdentity(jobKey).build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("scheduleFolderHierarchyTrigger")

        trigger.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInHours(1).repeatForever())

        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"clearUnlinkedChatMessage"}]")
        }
    }

    /**
     * Gated on an active NFAL manager and vendor chat support, then runs the cleanup worker once.
     */
    override fun clearUnlinkedChatMessage() {
        if (!domainFactory.getNFALManager().isActive()) {
            return
        }

        if (!domainFactory.vendor.supportChatFeature) {
            return
        }

        val job = JobBuilder.newJob(ClearUnlinkedChatMessageWorker::class.java).withIdentity("clear-unlinked-message").build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("clearUnlinkedMessageTrigger")
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"clearUnlinkedChatMessage"}]")
        }
    }

    override fun appConfigChanged() {
        TODO("Not yet implemented")
    }

    override fun broadcastRestriction() {
        TODO("Not yet implemente")
    }

    /**
     * Unlike the other jobs, this one is scheduled with replace set to true, so a new notification
     * action overwrites a stored one with the same identity rather than throwing.
     */
    override fun notificationAction(args: ChatNotificationArgs, message: String?, action: ChatNotificationAction) {
        val job = JobBuilder.newJob(ChatNotificationWorker::class.java)
            .withIdentity("notification-action").build()
        job.jobDataMap.apply {
            put("roomId", args.roomId)
            put("messageId", args.messageId)
            put("commentId", args.commentId)
            put("message", message)
            put("primaryId", args.primaryId)
            put("senderEmail", args.senderEmail)
            // The action is stored as its enum ordinal, so the worker's decoding depends on the
            // order of the enum constants.
            put("action", action.ordinal)
            put("roomName", args.roomName)
            // A null raw chat item id is stored as -1.
            put("chatItemRawId", args.chatItemRawId ?: -1L)
        }

        val trigger = TriggerBuilder.newTrigger().withIdentity("notificationActionTrigger")
        val sched = schedulerFactory.safeScheduler() ?: return
        // No duplicate handler is needed with replace on; a null scheduler still drops the
        // request.
        sched.scheduleJob(job, mutableSetOf(trigger.build()), true)
    }

    /**
     * The job name includes the mailbox id, so mailbox 42 becomes "request-delay-sync-job-42".
     * Each mailbox can have its own pending delayed sync, and a second request for the same
     * mailbox within the window is rejected.
     */
    override fun startDelaySync(mailbox: MailboxEntity) {
        val name = "request-delay-sync-job-${mailbox.id}"
        val job = JobBuilder.newJob(RequestDelaySyncJob::class.java).withIdentity(name).build()
        job.jobDataMap.apply {
            put("EXTRA_ACCOUNT_ID", mailbox.accountKey)
            put("EXTRA_MAILBOX_ID", mailbox.id)
        }

        val trigger = TriggerBuilder.newTrigger().withIdentity(name)
        // 30초 후에 실행되도록 한다.
        trigger.startAt(DateTime.now()
            .toMutableDateTime()
            .apply {
                // Schedules the run 30 seconds after the current time.
                addSeconds(30)
            }.toDate()
        )

        val sched = schedulerFactory.safeScheduler() ?: return

        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"subscribe"}]")
        }
    }

    override fun startSendMailDelay(message: MessageEntity) {
        TODO("Not yet implemente")
    }

    /**
     * Returns early when no `NfalUpdateAccountDevice` command is queued, so the worker starts only
     * when there is work.
     */
    override fun syncPendingAccountDevice() {
        if (!easCommandRepo.hasCommand(EasCommandType.NfalUpdateAccountDevice)) {
            return
        }

        val job = JobBuilder.newJob(NFALUpdateAccountDeviceWorker::class.java).withIdentity("update-account-device").build()
        val trigger = TriggerBuilder.newTrigger().withIdentity("updateAccountDeviceTrigger")
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"updateOboToken"}]")
        }
    }

    /**
     * Skips vendors without the OBO flow and negative account ids; otherwise passes the id to the
     * token worker.
     */
    override fun updateOboToken(accountId: Long) {
        val vendor = domainFactory.vendor
        if (!vendor.isOBOFlow || accountId < 0L) {
            return
        }

        val job = JobBuilder.newJob(NFALUpdateOboTokenWorker::class.java)
            .withIdentity("nfal-obo-token-device").build()
        job.jobDataMap.apply {
            put("EXTRA_ACCOUNT_ID", accountId)
        }

        val trigger = TriggerBuilder.newTrigger().withIdentity("nfalOBOTokenDeviceTrigger")
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"updateOboToken"}]")
        }
    }

    /**
     * Only vendors with the Sori feature get the job. One identity serves all accounts, so a
     * second account's request is rejected while the first is stored.
     */
    override fun subscribe(accountId: Long) {
        val vendor = domainFactory.vendor
        if (!vendor.supportSoriFeature) {
            return
        }

        val job = JobBuilder.newJob(SoriSubscribeWorker::class.java)
            .withIdentity("sori-subscribe-unsubscribe").build()
        job.jobDataMap.apply {
            put("EXTRA_ACCOUNT_ID", accountId)
        }

        val trigger = TriggerBuilder.newTrigger().withIdentity("soriSubscribeUnsubscribeTrigger")
        val sched = schedulerFactory.safeScheduler() ?: return
        try {
            sched.scheduleJob(job, mutableSetOf(trigger.build()), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("one already exists with this identification. [${"subscribe"}]")
        }
    }

    /**
     * Sends a force-stop to the Exchange engine and stops IMAP sync directly, without going
     * through `imapScheduler`.
     */
    override fun killEngine() {
        exchangeScheduler.requestEngine(EasIntents.Action.SERVICE_FORCE_STOP)
        ImapService.stopSync()
    }

    /**
     * Stops the Exchange engine with the trigger check-up flag set in the bundle, then stops IMAP
     * push through `imapScheduler`.
     */
    override fun stopEngine() {
        val intent = EasIntents.Action.STOP_SYNC_ENGINE
        val bundle = Bundle().apply {
            putBoolean("USE_TRIGGER_CHECK_UP", true)
        }

        exchangeScheduler.requestEngine(intent, bundle)

        imapScheduler.pushStop()
    }

    /**
     * Wakes the Exchange engine, then asks each account with protocol type 1 to sync its pending
     * IMAP work; other accounts are left to the Exchange wake-up.
     */
    override fun resumeEngine() {
        exchangeScheduler.requestEngine(EasIntents.Action.TRIGGER_RESTART_WAKE_UP)
        val accountRepo = domainFactory.accountRepository
        val accounts = accountRepo.getAccounts()
        val imapAccounts = accounts.filter { it.protocolType == 1 }
        val factory = domainFactory.syncEngineEntryPointFactory

        imapAccounts.forEach {
            factory.create(it).syncImapPending(1, true)
        }
    }

    /**
     * Requests a push-only, scheduled, pending folder sync for every account through the
     * sync-state repository. The mailbox kind is set to -1 and the folder-sync flag is on.
     */
    private fun syncFolderHierarchy() {
        val accountRepo = domainFactory.accountRepository
        val accounts = accountRepo.getAccounts()

        if (accounts.isEmpty()) {
            return
        }

        accounts.forEach {
            val repository = domainFactory.syncStateRepository
            val extra = Bundle().apply {
                putBoolean("__pending_sync__", true)
                putInt("EXTRA_KIND_MAILBOX", -1)
                putBoolean("extra_schedule", true)
                putBoolean("__push_only__", true)
                putBoolean("extra_folder_sync", true)
            }
            // Each request goes to the account's system-account form under the message authority,
            // so every account gets its own sync request.
            repository.requestSync(it.createSystemAccount(), MessageEntity.authority, extra)
        }
    }
}
