/*
 * Ties coroutine scopes and GlobalBroker event subscriptions to an Essenty lifecycle, so work and
 * listeners stop when the owner is destroyed, including an owner that was already destroyed at the
 * time of the call.
 */
package so.rework.app.ui.utils

import cafe.adriel.broker.GlobalBroker
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleOwner
import com.arkivanov.essenty.lifecycle.doOnDestroy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext

/**
 * Builds a MainScope running on the given dispatcher. A lifecycle that is already destroyed gets a
 * scope cancelled at once, so anything launched in it is cancelled immediately.
 */
fun LifecycleOwner.coroutineScope(context: CoroutineContext = Dispatchers.Main.immediate): CoroutineScope {
    val scope = MainScope() + context
    if (lifecycle.state == Lifecycle.State.DESTROYED) {
        scope.cancel()
    } else {
        lifecycle.doOnDestroy { scope.cancel() }
    }
    return scope
}

inline fun <reified T : Any> LifecycleOwner.subscribe(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    emitRetained: Boolean = false,
    distinctUntilChanged: Boolean = false,
    debounce: Long = 0L,
    throttleLatest: Long = 0L,
    noinline onEvent: suspend (T) -> Unit,
) {
    GlobalBroker.subscribe(
        this,
        T::class,
        scope,
        dispatcher,
        emitRetained,
        distinctUntilChanged,
        debounce,
        throttleLatest,
        onEvent,
    )
    // An owner that is already destroyed is unsubscribed straight away instead of waiting for an
    // onDestroy callback.
    if (lifecycle.state == Lifecycle.State.DESTROYED) {
        GlobalBroker.unsubscribe(this)
    } else {
        lifecycle.subscribe(DecomposeUtilsSubscribeInlinedDoOnDestroyClosure(this))
    }
}

/**
 * Lifecycle callback that removes the given subscriber's GlobalBroker subscriptions when the
 * lifecycle is destroyed.
 */
class DecomposeUtilsSubscribeInlinedDoOnDestroyClosure(
    private val subscriber: Any,
) : Lifecycle.Callbacks {
    override fun onDestroy() {
        GlobalBroker.unsubscribe(subscriber)
    }
}
