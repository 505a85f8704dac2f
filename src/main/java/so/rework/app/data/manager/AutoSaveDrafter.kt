/*
 * Starts a loop in the given scope that waits intervalMillis, then saves the draft through the
 * compose component if it reports changes. The loop is cancelled when the lifecycle is destroyed
 * or when stop is called.
 */
package so.rework.app.data.manager

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.compose.ComposeComponent

/** Saves the message being written as a draft every [intervalMillis] while it has unsaved changes, until the window closes. */
class AutoSaveDrafter(
    private val domainFactory: DomainFactory,
    lifecycle: Lifecycle,
    scope: CoroutineScope,
    private val composeComponent: ComposeComponent,
    private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS,
) {
    private val job: Job = scope.launch {
        while (isActive) {
            // Waiting before the first save means nothing is saved at start; the first save comes
            // after a full interval, 60 s by default.
            delay(intervalMillis)
            saveIfChanged()
        }
    }

    init {
        lifecycle.doOnDestroy { stop() }
    }

    suspend fun saveIfChanged(): Boolean {
        if (!composeComponent.isChange()) return false
        return try {
            composeComponent.saveDraft(false)
            true
        } catch (e: Exception) {
            LogTimber.e(e, "auto-save of the draft failed")
            false
        }
    }

    fun stop() {
        job.cancel()
    }

    companion object {
        const val DEFAULT_INTERVAL_MILLIS = 60_000L
    }
}
