/*
 * Runs a Quartz-scheduled sync job for one account. The job data map becomes a Bundle, and the
 * engine is marked as running for that account. The work then goes either to a push-setup command
 * or to a pending-request sync command, chosen by "extra_command_type". onStartRunningSync and
 * onEndRunningSync bracket each run that passes the isRunningSync check, so a job arriving while
 * the engine reports the account as running returns early. The pending-request path checks the
 * network, optionally verifies the account and runs a folder sync, raises a notification and
 * resets status on authentication or access errors, and then syncs mailbox kinds through a
 * SyncWorkDelegate, restarting when a sync is interrupted with new kinds. Exceptions are logged,
 * not rethrown.
 */
package so.rework.app.data.service.worker.sync

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.api.ews.ops.EWSContactDirectory
import com.ninefolders.hd3.data.TempDirectory
import com.ninefolders.hd3.data.exception.UrgencyStopException
import com.ninefolders.hd3.data.service.SyncHandlerSynchronizer
import com.ninefolders.hd3.data.service.handler.EngineInterface
import com.ninefolders.hd3.data.service.handler.SendMailAction
import com.ninefolders.hd3.data.service.handler.SyncCommandHandler
import com.ninefolders.hd3.data.service.handler.SyncComplete
import com.ninefolders.hd3.data.service.handler.SyncEngineServiceHandler
import com.ninefolders.hd3.data.service.handler.UrgencyAction
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.http.CommandAlarm
import com.ninefolders.hd3.domain.manager.NetworkManager
import com.ninefolders.hd3.domain.manager.SyncCommandManager
import com.ninefolders.hd3.domain.model.SyncKey
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.status.EasGlobalError
import com.ninefolders.hd3.engine.InterruptSyncCancellationException
import com.ninefolders.hd3.engine.eas.handler.EasVerifyAccountHandler
import com.ninefolders.hd3.engine.eas.handler.FolderSyncHandler
import com.ninefolders.hd3.engine.syncerror.SyncErrorAccessDenied
import com.ninefolders.hd3.engine.syncerror.SyncErrorAuthentication
import com.ninefolders.hd3.engine.syncerror.SyncErrorMaxDeviceReached
import com.ninefolders.hd3.engine.syncerror.SyncErrorServerMigration
import so.rework.app.data.ServiceLocator
import so.rework.app.data.service.worker.CoroutineWorker
import so.rework.app.data.service.worker.sync.delegate.DefaultSyncWorkDelegate
import so.rework.app.data.service.worker.sync.delegate.RouterSyncWorkDelegate
import so.rework.app.data.service.worker.sync.delegate.SyncWorkDelegate
import so.rework.app.desktop.BuildConfig
import so.rework.app.extension.toBundle
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ObsoleteCoroutinesApi
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobDataMap
import org.quartz.JobExecutionContext

/**
 * Quartz does not run two instances of the same job detail at once; the per-account check in
 * doWork is a separate guard based on the engine's running state.
 */
@DisallowConcurrentExecution
class SyncWorker : CoroutineWorker() {
    companion object {
        /**
         * Log tag used by WorkPendingRequestCommand's sync-progress messages.
         */
        const val TAG = "SyncEngine"
    }

    /**
     * A null context ends the job without doing anything; otherwise the job data map and
     * ServiceLocator, used as the DomainFactory, go to the private overload.
     */
    override suspend fun doWork(context: JobExecutionContext?) {
        context ?: return
        val factory = ServiceLocator
        doWork(context.jobDetail.jobDataMap, factory)
    }

    /**
     * The outer try catches failures that happen before the running flag is set. The inner
     * try/finally makes sure onEndRunningSync follows onStartRunningSync, whatever the outcome.
     */
    private suspend fun doWork(map: JobDataMap, domainFactory: DomainFactory) {
        val params = map.toBundle()
        try {
            // The cast expects a SyncEngineServiceHandler; if the engine is anything else, the
            // ClassCastException lands in the outer catch and nothing runs.
            val engine = domainFactory.engine.syncEngine as SyncEngineServiceHandler
            val context = domainFactory.context

            // Without an account key there is nothing to sync, so the job ends before touching the
            // engine's running state.
            val account = params.getString("EXTRA_ACCOUNT") ?: return

            if (BuildConfig.DEBUG) LogTimber.w("SyncWork", "[begin] doWork [%s], [%s]", account, Thread.currentThread())
            val commandType = params.getString("extra_command_type")
            // When the engine already reports a sync for this account, the job returns before
            // onStartRunningSync, so the inner finally that calls onEndRunningSync is never
            // entered and the other run keeps its flag.
            val isRunning = engine.isRunningSync(account)
            if (isRunning) {
                LogTimber.tag("SyncWorker").w("isRunning Sync [%s]", Thread.currentThread())
                return
            }

            try {
                engine.onStartRunningSync(account)
                // Any non-empty command type other than "Sync" counts as a push request; null,
                // empty or "Sync" go to the pending-request sync. For example, "Push" leads to
                // PushWorkCommand and "" leads to WorkPendingRequestCommand.
                if (!commandType.isNullOrEmpty() && commandType != "Sync") {
                    if (BuildConfig.DEBUG) LogTimber.tag("SyncWork").w("SyncWork(Push) [%s], [%s]", account, Thread.currentThread())
                    PushWorkCommand(context, params, engine, domainFactory).doWork()
                } else {
                    if (BuildConfig.DEBUG) LogTimber.tag("SyncWork").w("SyncWork(Work) [%s], [%s]", account, Thread.currentThread())
                    val acc = domainFactory.accountRepository.getAccount(account)
                    if (acc != null) {
                        // Gmail-protocol accounts get RouterSyncWorkDelegate backed by the job
                        // worker manager; all other accounts get DefaultSyncWorkDelegate built on
                        // the engine.
                        val pendingType = if (acc.isGmailProtocolType) {
                            RouterSyncWorkDelegate(domainFactory, domainFactory.jobWorkerManager)
                        } else {
                            DefaultSyncWorkDelegate(engine)
                        }

                        WorkPendingRequestCommand(context, params, engine, acc, pendingType, domainFactory).doWork()
                    } else {
                        // This return still passes through the finally below, so the running flag
                        // set above is cleared.
                        LogTimber.w("onPerformSync: could not load account %s" , params)
                        return
                    }
                }
                if (BuildConfig.DEBUG) LogTimber.tag("SyncWork").w("[end] doWork [%s], [%s]", account, Thread.currentThread())
            } catch (e: Exception) {
                e.printStackTrace()
                LogTimber.tag("SyncWork")
                        .wtf("SyncManager", "[end] doWork error\n")
            } finally {
                if (BuildConfig.DEBUG) LogTimber.tag("SyncWork").w("[end] doWork #2 [%s], [%s]", account, Thread.currentThread())
                // Runs on success, on exception and on the early return alike, which keeps the
                // start/end calls paired for this account.
                engine.onEndRunningSync(account)
            }
        } catch (e: Exception) {
            LogTimber.tag("SyncWork")
                    .wtf("[end] doWork error #2\n")
        }
    }

    /**
     * Handles push-type commands. It loads the account, decides push mode from the peak schedule,
     * and then either arms the ping or changes the sync method, depending on connectivity.
     */
    private class PushWorkCommand(
            private val context: Context,
            private val params: Bundle,
            private val engine: EngineInterface,
            private val domainFactory: DomainFactory) {

        private val networkManager: NetworkManager = domainFactory.networkManager
        private val accountRepository: AccountRepository = domainFactory.accountRepository

        /**
         * A getter, not a stored value, so each read asks the NetworkManager again; the answer can
         * differ between the mode check and the final log line.
         */
        private val netConnected: Boolean
            get() = networkManager.networkConnected

        fun doWork() {
            val account = params.getString("EXTRA_ACCOUNT")
            // Bundle.getBoolean yields false when the key is absent, so a missing flag means
            // modifyPing is called with false.
            val useFCM = params.getBoolean("extra_fcm_push")

            val peakScheduleRepository = domainFactory.peakScheduleRepository
            try {
                val acct = accountRepository.getAccount(account)
                if (acct == null) {
                    LogTimber.tag("SyncWork").w("onActionResumeDirectPush: could not load account [%s]", account)
                    return
                }
                // Push mode is decided from the peak schedule repository together with the
                // account.
                val isEASMode = SyncHandlerSynchronizer.isPushMode(peakScheduleRepository, acct)
                if (isEASMode) {
                    // Push mode account

                    if (!netConnected) {
                        LogTimber.w("[Push Mode] Network disconnected - in push check")
                        // An offline push account has its ping delayed by 15 * 60 * 1000 = 900000
                        // ms, which is 15 minutes, and modifyPing is skipped.
                        engine.delayRequestPing(acct, (15 * 60 * 1000).toLong())
                        return
                    }


                    // This account set Push
                    engine.modifyPing(acct, useFCM)
                } else {
                    // For a non-push account, the engine is told to change its sync method with
                    // false only when online; offline, the command only logs.
                    if (netConnected) {
                        // Non-push account
                        engine.onActionChangeSyncMethod(false)
                    } else {
                        LogTimber.w("[Other Mode] Network disconnected - in push check")
                    }
                }
                LogTimber.v("onActionResumeDirectPush, netConnected :" + netConnected)
            } finally {
                // The finally only emits a debug log, and it runs on the early returns as well.
                if (BuildConfig.DEBUG) {
                    Log.e("debug", "[end] FetchWork thread = " + Thread.currentThread() + ", account=" + account)
                }
            }
        }
    }

    /**
     * Runs the pending-request sync for one loaded account. It computes the command types to
     * process, then goes in order through the push-only short-circuit, delegate start, network
     * check, folder sync with optional verification, and mailbox-kind sync. Once onSyncStarted has
     * run, onSyncCompleted is guaranteed by a finally.
     */
    class WorkPendingRequestCommand(
        private val context: Context,
        private val params: Bundle,
        private val engine: EngineInterface,
        private val account: AccountEntity,
        private val syncDelegate: SyncWorkDelegate,
        private val domainFactory: DomainFactory
    ) {
        private val networkManager: NetworkManager = domainFactory.networkManager
        private val accountRepository: AccountRepository = domainFactory.accountRepository
        private val syncCommandManager: SyncCommandManager = domainFactory.syncCommandManager

        private val sendMailAction: SendMailAction
        private val syncComplete: SyncComplete
        private val urgencyAction: UrgencyAction
        private val commandAlarm: CommandAlarm
        private val netConnected: Boolean
            get() = networkManager.networkConnected

        /**
         * The engine's send-mail, completion, urgency and alarm collaborators are captured once
         * here and shared by every handler this command creates.
         */
        init {
            sendMailAction = engine.sendMailAction
            syncComplete = engine.syncComplete
            urgencyAction = engine.urgencyAction
            commandAlarm = engine.commandAlarm
        }

        @ObsoleteCoroutinesApi
        suspend fun doWork() {

            // The key from params is used only for debug logging; everything else comes from the
            // loaded AccountEntity.
            val accountKey = params.getString("EXTRA_ACCOUNT")
            try {
                if (BuildConfig.DEBUG) {
                    Log.e("debug", "[begin] SyncWork thread = " + Thread.currentThread() + ", account=" + accountKey)
                }
                // Skip accounts that are still incomplete
                if ((account.flags and 0x10) != 0) {
                    LogTimber.v("onPerformSync: could not load incomplete account : " + account.emailAddress)
                    return
                }

                // The temp directory is configured from the context before any handler below runs.
                TempDirectory.setTempDirectory(context)

                // Whether the sync key is initial is passed with the params to
                // willBeProcessingTypes; the resulting list answers every has* check below.
                val isInitSync = SyncKey.isInitialSyncKey(account.syncKey)
                val typeList = syncCommandManager.willBeProcessingTypes(isInitSync, params)

                // Only a push request is pending: reschedule the ping and stop.
                if (syncCommandManager.hasPushOnly(typeList)) {
                    engine.delayRequestPing(account, false)
                    LogTimber.v("request push only")
                    return
                }

                try {
                    // onSyncStarted comes before the network check, so an offline run still
                    // reaches the paired onSyncCompleted in the outer finally.
                    syncDelegate.onSyncStarted(account)

                    if (!netConnected) {
                        return
                    }

                    if (syncCommandManager.hasFolderSync(typeList)) {
                        // verifyResult stays 0 when the sync key is not initial or the account is
                        // EWS; only a non-zero result from EAS verification skips both the folder
                        // sync and the room-list step.
                        var verifyResult = 0
                        // initial sync 인 경우, verify account 를 수행한다.
                        if (SyncKey.isInitialSyncKey(account.syncKey)) {
                            LogTimber.tag(TAG, account.id).d("Try account verify")
                            if (!account.isEWSProtocolType) {
                                val verifyHandler = EasVerifyAccountHandler(
                                    context, account, commandAlarm, domainFactory)
                                verifyResult = verifyHandler.perform()
                            }
                        }

                        if (verifyResult == 0) {
                            LogTimber.tag(TAG, account.id).d("Try folder sync")
                            val handler =
                                FolderSyncHandler(context, account, commandAlarm, domainFactory)
                            val status = handler.doFolderSync()
                            LogTimber.tag(TAG, account.id).d("doFolderSync. status: $status")

                            val notificationManager = domainFactory.notificationManager
                            val hostAuthRepository = domainFactory.hostAuthRepository

                            // The when only sees 401 or statuses that isDeniedAccess accepts. Each
                            // such status raises its notification, resets the sync status and ends
                            // the run before mailbox sync.
                            if (status == 401 || EasGlobalError.isDeniedAccess(status)) {
                                when (status) {
                                    401 -> {
                                        // serverMigration ends true only for a server-migration
                                        // account with empty OAuth info, which raises
                                        // SyncErrorServerMigration. A migration account with OAuth
                                        // info, or any other account, raises
                                        // SyncErrorAuthentication.
                                        var serverMigration = true
                                        if (account.isServerMigration) {
                                            val checkEmpty = hostAuthRepository.isEmptyOAuthInfo(account)
                                            if (!checkEmpty) {
                                                serverMigration = false
                                            }
                                        } else {
                                            serverMigration = false
                                        }

                                        if (!serverMigration) {
                                            SyncErrorAuthentication(
                                                    notificationManager, account.id, account.emailAddress
                                            )
                                                    .raiseNotification()
                                        } else {
                                            SyncErrorServerMigration(notificationManager, account)
                                                    .raiseNotification()
                                        }
                                    }

                                    177 -> {
                                        SyncErrorMaxDeviceReached(
                                                notificationManager, account.id, account.emailAddress
                                        ).raiseNotification()
                                    }
                                    else -> {
                                        // The status reaching else already passed isDeniedAccess
                                        // in the outer condition, so this branch raises
                                        // SyncErrorAccessDenied.
                                        if (EasGlobalError.isDeniedAccess(status)) {
                                            SyncErrorAccessDenied(
                                                    notificationManager, account.id, account.emailAddress
                                            ).raiseNotification()
                                        }
                                    }
                                }

                                LogTimber.tag(TAG).w("Fatal Error : $status")

                                // The return inside this try still runs onSyncCompleted in the
                                // finally.
                                syncCommandManager.resetSyncStatus(account.id)
                                return
                            }

                            // ews room list
                            val executeRoom =
                                EWSContactDirectory(context, account, commandAlarm, domainFactory)
                            // Runs for EAS and EWS accounts alike, once the folder sync status
                            // passes the error checks.
                            executeRoom.execute()
                        }
                    }

                    // Mailbox sync is skipped when the 0x20 flag bit is set or no sync item types
                    // are pending; the folder sync above does not look at this bit.
                    val isUserStopped = (0 != (account.flags and 0x20))
                    // Bundle.getInt returns 0 when the key is absent, which the loop treats like
                    // any value of 0 or less: all kinds from 1 to 5.
                    val mailboxKind = params.getInt("EXTRA_KIND_MAILBOX")
                    if (!isUserStopped && syncCommandManager.hasSyncItems(typeList)) {


                        // Both urgency-stop states are cleared before syncing kinds. An
                        // UrgencyStopException thrown inside the loop ends mailbox sync and is
                        // only logged.
                        engine.urgencyStop(false)
                        syncCommandManager.resetUrgencyStop()


                        try {
                            val mailboxKinds = ArrayList<Int>()
                            // Starts true so the loop body runs once; it becomes true again only
                            // after an InterruptSyncCancellationException.
                            var interrupted = true

                            while (interrupted) {
                                interrupted = false

                                // Examples: mailboxKind 0 gives [1,2,3,4,5], 3 gives [3], and 7
                                // adds nothing, so no handler runs. After an interrupt the list
                                // already holds the requested kinds and this step appends the
                                // missing ones, so a request for [4] with mailboxKind 0 becomes
                                // [4,1,2,3,5].
                                if (mailboxKind <= 0) {
                                    for (i in 1..5) {
                                        if (!mailboxKinds.contains(i)) {
                                            mailboxKinds.add(i)
                                        }
                                    }
                                } else if (mailboxKind in 1..5) {
                                    if (!mailboxKinds.contains(mailboxKind)) {
                                        mailboxKinds.add(mailboxKind)
                                    }
                                }

                                for (kind in mailboxKinds) {
                                    // One handler per kind, labelled "mailboxKind:<kind>"; use
                                    // closes it after the delegate's syncWork returns or throws.
                                    val handler = SyncCommandHandler(context, account,
                                            syncComplete,
                                            sendMailAction,
                                            urgencyAction,
                                            "mailboxKind:$kind", null, domainFactory)
                                    try {
                                        handler.use {
                                            syncDelegate.syncWork(it, account, kind, commandAlarm)
                                        }
                                    } catch (e: CancellationException) {
                                        e.printStackTrace()

                                        // The interrupt carries the kinds to sync next. They
                                        // replace the list, the handler's deferred job is cleared,
                                        // and the while loop starts over.
                                        if (e is InterruptSyncCancellationException) {
                                            LogTimber.v("[rr-schedule] InterruptSyncCancellationException")
                                            mailboxKinds.clear()
                                            mailboxKinds.addAll(e.getRequestSyncMailboxKinds())
                                            handler.clearDeferredJob()
                                            interrupted = true
                                            // The list was replaced; restart with the requested kinds
                                            break
                                        }
                                    }
                                }
                            }
                        } catch (e: UrgencyStopException) {
                            LogTimber.tag(TAG).i("Urgency Stop")
                        }
                    }
                } finally {
                    // Runs after onSyncStarted whether the run returned offline, stopped on a
                    // fatal status, or finished.
                    syncDelegate.onSyncCompleted(account)
                    LogTimber.tag(TAG).v("Sync has finished")
                }
            } finally {
                // Debug-only log that also runs on the incomplete-account and push-only returns.
                if (BuildConfig.DEBUG) {
                    Log.e("debug", "[end] SyncWork thread = " + Thread.currentThread() + ", account=" + accountKey)
                }
            }
        }
    }
}
