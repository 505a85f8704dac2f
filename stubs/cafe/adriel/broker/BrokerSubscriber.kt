// Stand-in for the Broker event bus library (cafe.adriel.broker): the members this program calls.
package cafe.adriel.broker

import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

interface BrokerSubscriber {
    fun <T : Any> subscribe(
        subscriber: Any,
        eventClass: KClass<T>,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.Default,
        emitRetained: Boolean = false,
        distinctUntilChanged: Boolean = false,
        debounce: Long = 0L,
        throttleLatest: Long = 0L,
        onEvent: suspend (T) -> Unit,
    )

    fun unsubscribe(subscriber: Any)
}

inline fun <reified T : Any> BrokerSubscriber.subscribe(
    subscriber: Any,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    noinline onEvent: suspend (T) -> Unit,
) = subscribe(subscriber, T::class, scope, dispatcher, onEvent = onEvent)
