/*
 * Same wrapper as the messageQueries variant, but it retries on the database object itself; the
 * scope argument is ignored.
 */
package so.rework.app.data

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.extension.executeWithRetry

import kotlinx.coroutines.CoroutineScope

/**
 * database에서 재시도하며 function을 트랜잭션으로 실행하고 성공 여부를 반환
 */
internal class ServiceLocatorExecuteTranslationClosure(
    private val function: () -> Unit,
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            ServiceLocator.database.executeWithRetry {
                transaction {
                    function()
                }
            }
            // Reached only if executeWithRetry returns without throwing; any Exception is logged,
            // printed and turned into false.
            true
        } catch (e: Exception) {
            LogTimber.i("!!sqlite3 busy error!!")
            e.printStackTrace()
            false
        }
    }
}
