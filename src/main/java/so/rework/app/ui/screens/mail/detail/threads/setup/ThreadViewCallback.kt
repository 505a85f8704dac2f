/*
 * Hooks a thread web view calls on body scroll, mouse press and load finish, with its coroutine
 * scope.
 */
package so.rework.app.ui.screens.mail.detail.threads.setup

import kotlinx.coroutines.CoroutineScope

interface ThreadViewCallback {
    val scope: CoroutineScope
    suspend fun onTrackBodyScroll(scrollTop: Int, delta: Int, scrollHeight: Int)
    suspend fun onPressMouse()
    fun onLoadFinished()
}
