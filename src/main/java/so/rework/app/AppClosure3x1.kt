package so.rework.app

import com.ninefolders.hd3.domain.model.notification.NxNotification

import kotlinx.coroutines.flow.FlowCollector

import so.rework.app.data.ServiceLocator

/** Hands each notification the app state raises to the notification manager, which shows it once. */
internal class AppClosure3x1(private val app: App) : FlowCollector<NxNotification> {
    /**
     * Runs once for each emitted notification. An exception thrown here ends the flow's
     * collection.
     */
    override suspend fun emit(value: NxNotification) {
        ServiceLocator.notificationManager.notify(value)
    }
}
