// Stand-in for the Broker event bus library (cafe.adriel.broker): the members this program calls.
package cafe.adriel.broker

import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

/**
 * In-process publish/subscribe: each subscription owns an unbounded channel that [publish] feeds with
 * every event that is an instance of the subscribed type; the subscription drains it in its own scope.
 * The last event of each type is kept and handed to new subscribers that ask for it.
 */
object GlobalBroker : BrokerPublisher, BrokerSubscriber {

    private class Subscription(val owner: Any, val eventClass: KClass<*>, val channel: Channel<Any>) {
        var job: Job? = null
    }

    private val lock = Any()
    private val subscriptions = LinkedHashMap<KClass<*>, MutableList<Subscription>>()
    private val retained = LinkedHashMap<KClass<*>, Any>()

    override fun publish(event: Any) {
        val targets = synchronized(lock) {
            retained.remove(event::class)
            retained[event::class] = event
            subscriptions.filterKeys { it.isInstance(event) }.values.flatten()
        }
        targets.forEach { it.channel.trySend(event) }
    }

    @OptIn(FlowPreview::class)
    override fun <T : Any> subscribe(
        subscriber: Any,
        eventClass: KClass<T>,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        emitRetained: Boolean,
        distinctUntilChanged: Boolean,
        debounce: Long,
        throttleLatest: Long,
        onEvent: suspend (T) -> Unit,
    ) {
        val subscription = Subscription(subscriber, eventClass, Channel(Channel.UNLIMITED))
        synchronized(lock) {
            subscriptions.getOrPut(eventClass) { mutableListOf() } += subscription
            if (emitRetained) {
                retained.values.lastOrNull { eventClass.isInstance(it) }?.let { subscription.channel.trySend(it) }
            }
        }

        @Suppress("UNCHECKED_CAST")
        var events: Flow<T> = subscription.channel.receiveAsFlow() as Flow<T>
        if (distinctUntilChanged) events = events.distinctUntilChanged()
        if (debounce > 0) events = events.debounce(debounce)
        if (throttleLatest > 0) events = events.throttleLatest(throttleLatest)

        val job = scope.launch(dispatcher) {
            events.collect { onEvent(it) }
        }
        subscription.job = job
        job.invokeOnCompletion { remove(subscription) }
    }

    override fun unsubscribe(subscriber: Any) {
        val removed = synchronized(lock) {
            val found = subscriptions.values.flatten().filter { it.owner === subscriber }
            found.forEach { detach(it) }
            found
        }
        removed.forEach { it.job?.cancel() }
    }

    private fun remove(subscription: Subscription) {
        synchronized(lock) { detach(subscription) }
    }

    private fun detach(subscription: Subscription) {
        val list = subscriptions[subscription.eventClass] ?: return
        if (list.remove(subscription)) subscription.channel.close()
        if (list.isEmpty()) subscriptions.remove(subscription.eventClass)
    }

    /** Emits the first event at once, then at most one event (the latest) per [periodMillis]. */
    private fun <T> Flow<T>.throttleLatest(periodMillis: Long): Flow<T> =
        conflate().transform {
            emit(it)
            delay(periodMillis)
        }
}
