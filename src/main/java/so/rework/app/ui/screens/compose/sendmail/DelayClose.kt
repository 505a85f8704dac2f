/*
 * Contract for closing now or after a delay, plus finishing.
 */
package so.rework.app.ui.screens.compose.sendmail

interface DelayClose {

    suspend fun closeImmediately()
    suspend fun close()
    fun isDelaySend(): Boolean

    interface ActivityFinish {
        fun finish()
    }
}
