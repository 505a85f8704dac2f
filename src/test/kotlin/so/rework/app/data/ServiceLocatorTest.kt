/*
 * Starts the shared ServiceLocator and checks four things. Its data folder exists under user.home.
 * An account saved through it is read back by a second repository over a freshly opened database.
 * A polling job asked of the job worker manager runs on the Quartz scheduler. The sync entry point
 * chosen depends on the account's protocol.
 */
package so.rework.app.data

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.repository.AccountRepositoryImpl
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.virtual.AccountParty
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.platform.cypher.master.NineMasterKey
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import org.quartz.JobExecutionContext
import org.quartz.JobKey
import org.quartz.JobExecutionException
import org.quartz.impl.StdSchedulerFactory
import org.quartz.listeners.JobListenerSupport
import so.rework.app.data.manager.entrypointer.ExchangeSyncEngineEntryPointer
import so.rework.app.data.manager.entrypointer.ImapSyncEngineEntryPointer

/** ServiceLocator as the program starts it, with the user's home (and so its data folder) under target/. */
class ServiceLocatorTest {

    @Test
    fun startsWithItsDataFolderUnderTheUsersHome() {
        // Both sides use canonical paths, so a symlinked or relative home still matches as a
        // prefix.
        val home = File(System.getProperty("user.home")).canonicalFile
        assertTrue(ServiceLocator.context.getFilesDir().canonicalPath.startsWith(home.path))
        assertTrue(ServiceLocator.context.getFilesDir().isDirectory)
    }

    @Test
    fun anAddedAccountIsThereAfterTheStoreIsReadAgain() {
        val id = ServiceLocator.accountRepository.saveAccount(
            AccountEntity(emailAddress = "kept@example.test", displayName = "Kept", protocolType = AccountProtocolType.IMAP)
        )
        // The remover is saved and restored around the constructor, so the second repository
        // leaves the shared AccountParty.remover as the running ServiceLocator set it.
        val remover = AccountParty.remover
        // A separately opened database with the same cipher must find the account, which shows it
        // was written to the store and not only held in memory.
        val reread = RendaVanDatabase.create(ServiceLocator.context, ServiceLocator.getNFMCypher() as NineMasterKey)
        val repository = AccountRepositoryImpl(
            ServiceLocator.context, ServiceLocator.vendor, ServiceLocator.getNFMCypher(), ServiceLocator.signatureRepository,
            ServiceLocator.categoryRepository, ServiceLocator.preferenceRepository, ServiceLocator.syncStateRepository,
            ServiceLocator.workspaceRepository, ServiceLocator.jobWorkerManager, ServiceLocator.securityPolicyManager,
            reread, ServiceLocator,
        ).also { AccountParty.remover = remover }
        assertEquals("kept@example.test", repository.getAccount(id)?.emailAddress)
    }

    @Test
    fun aJobScheduledThroughTheJobWorkerManagerRuns() {
        // The listener counts this down when a job named schedulePollingData finishes, whether or
        // not the job threw.
        val ran = CountDownLatch(1)
        val scheduler = StdSchedulerFactory().scheduler
        scheduler.listenerManager.addJobListener(object : JobListenerSupport() {
            override fun getName() = "test-listener"
            override fun jobWasExecuted(context: JobExecutionContext, error: JobExecutionException?) {
                if (context.jobDetail.key.name == "schedulePollingData") ran.countDown()
            }
        })
        scheduler.deleteJob(JobKey("schedulePollingData")) // the start (InitEngineWork) may have scheduled it already
        // This call must come after the listener is added, or a quick run could finish before
        // anything watches for it.
        ServiceLocator.jobWorkerManager.schedulePollingData()
        // Fails if no run finishes within 20 seconds.
        assertTrue(ran.await(20, TimeUnit.SECONDS))
    }

    @Test
    fun theEntryPointerFollowsTheAccountsProtocol() {
        // The entities are not saved and their ids are fixed, so the factory is expected to choose
        // from protocolType alone.
        val imap = AccountEntity(id = 41, emailAddress = "imap@example.test", protocolType = AccountProtocolType.IMAP)
        val eas = AccountEntity(id = 42, emailAddress = "eas@example.test", protocolType = AccountProtocolType.EAS)
        val factory = ServiceLocator.syncEngineEntryPointFactory
        assertTrue(factory.create(imap) is ImapSyncEngineEntryPointer)
        assertTrue(factory.create(eas) is ExchangeSyncEngineEntryPointer)
        assertNotEquals(factory.create(imap)::class, factory.create(eas)::class)
    }
}
