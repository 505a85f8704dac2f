package so.rework.app

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

/** Starts the services on the IO dispatcher while the splash is shown. */
internal class MainMainTimeInMillisClosure1x1x1x1x2 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused; this runs on whatever dispatcher the caller chose.
        ServiceLocator.onStartApp()
    }
}
