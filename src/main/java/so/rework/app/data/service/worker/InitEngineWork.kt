/*
 * Runs the app's startup initialization as one Quartz job, as a single sequential pass with no
 * branching. The AI user and email migration checks run first, then device update, chat and room
 * work, engine start and data cleanup, then folder and polling scheduling, and finally the
 * attachment monitor, analytics, app state and Sentry setup. Every step goes through
 * ServiceLocator.
 */
package so.rework.app.data.service.worker

import com.ninefolders.hd3.domain.interactor.interactors.AiUserCheckInteractor
import com.ninefolders.hd3.domain.interactor.interactors.EmailMigrationCheckInteractor
import com.ninefolders.hd3.domain.manager.JobWorkerManager
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator

/**
 * Server Device Settings, FolderHierarchy 그리고 등록일정 초기화
 */
@DisallowConcurrentExecution
class InitEngineWork: CoroutineWorker() {
    private val jobWorkerManager: JobWorkerManager = ServiceLocator.jobWorkerManager

    override suspend fun doWork(context: JobExecutionContext?) {
        val aiUserCheckInteractor = AiUserCheckInteractor(ServiceLocator)
        // The AI user check runs with forceLogout = true before every other step, so any logout it
        // triggers happens before the device update or engine start.
        aiUserCheckInteractor.doWork(forceLogout = true)
        val emailMigrationCheckInteractor = EmailMigrationCheckInteractor(ServiceLocator)
        emailMigrationCheckInteractor.doWork()
        // force = true is passed to the device update on every startup.
        jobWorkerManager.updateDevice(force = true)
        jobWorkerManager.syncRoom()
        jobWorkerManager.resumeChat(false)
        jobWorkerManager.clearUnlinkedChatMessage()
        jobWorkerManager.requestOnlineMeeting()
        jobWorkerManager.startEngine()
        jobWorkerManager.refreshAppConfig()
        jobWorkerManager.clearUnlinkedAccountData()
        jobWorkerManager.migrationStart()

        // Scheduling of folder hierarchy and polling comes only after startEngine and
        // migrationStart have been called earlier in this method.
        jobWorkerManager.scheduleFolderHierarchy()
        jobWorkerManager.schedulePollingData()
        jobWorkerManager.restartSuspendAiSummary()
        ServiceLocator.attachmentDownloadManager.initMonitor()
        ServiceLocator.analyticsManager.also { manager ->
            manager.reportUserInfo()
            manager.startApp()
        }

        ServiceLocator.appStateManager.also {
            it.initialize()
            it.collectSyncError()
        }

        ServiceLocator.envManager.initSentry()
    }
}
