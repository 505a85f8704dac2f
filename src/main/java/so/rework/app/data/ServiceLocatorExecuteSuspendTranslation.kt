/*
 * Adapts a plain block into a suspend function of CoroutineScope that runs it in a transaction
 * through messageQueries.executeWithRetry. The scope argument is never used.
 */
package so.rework.app.data

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.extension.executeWithRetry

import kotlinx.coroutines.CoroutineScope

/**
 * messageQueries에서 재시도하며 function을 트랜잭션으로 실행하고 성공 여부를 반환
 */
internal class ServiceLocatorExecuteSuspendTranslationClosure(
    private val function: () -> Unit,
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            ServiceLocator.database.messageQueries.executeWithRetry {
                transaction {
                    function()
                }
            }
            // Reached only when executeWithRetry returns normally; any Exception becomes false.
            true
        } catch (e : Exception) {
            e.printStackTrace()

            LogTimber.i("!!sqlite3 #2 busy error!!")

            false
        }
    }
}
