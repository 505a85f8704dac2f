/*
 * Drains queued NfalUpdateAccountDevice commands. The Quartz entry point turns the job data into a
 * Bundle, and the private overload then sends one device update per queued command for that
 * command's account. A command leaves the queue when its account no longer exists or when its
 * update reports success.
 */
package so.rework.app.data.service.worker

import android.os.Bundle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.EasCommandType
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toBundle

class NFALUpdateAccountDeviceWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        // A null Quartz context ends the run without touching the command queue.
        context ?: return
        val jobDetail = context.jobDetail
        val jobDataMap = jobDetail.jobDataMap
        val bundle = jobDataMap.toBundle()
        doWork(bundle)
    }

    private fun doWork(params: Bundle) {
        val accountRepository = ServiceLocator.accountRepository
        val nfalManager = ServiceLocator.nfalManager
        val commandRepository = ServiceLocator.easCommandRepository
        val networkManager = ServiceLocator.networkManager

        // When NFAL is inactive or the network is down, the method returns early and every command
        // stays queued for a later run.
        if (!nfalManager.isActive()) {
            return
        }

        if (!networkManager.networkConnected) {
            return
        }

        try {
            val commands =
                commandRepository.getCommands(EasCommandType.NfalUpdateAccountDevice)
            commands.forEach { command ->
                val account = accountRepository.getAccount(command.accountId)
                // A command whose account has been deleted is removed. The account != null guard
                // below keeps that command from being handled twice.
                if (account == null) {
                    commandRepository.removeCommand(command.id)
                }
                // A false result leaves the command queued, so it is retried on the next run.
                if (account != null && nfalManager.updateAccountDevice(
                        account = account,
                        includeSystemAccount = false,
                        emptyList()
                    )
                ) {
                    commandRepository.removeCommand(command.id)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogTimber.wtf(e, "failed - update account device")
        }
    }
}
