package so.rework.app.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Collects this flow with [block] on [context] inside a [LaunchedEffect], without returning
 * the started job.
 *
 * The Job this function starts will be cancelled as soon as this composable leaves the
 * composition.
 */
@Composable
fun <T> Flow<T>.collectAsEffect(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend (T) -> Unit
) {
    // Keyed on Unit, so collection starts once per entry into the composition. Later
    // recompositions with another flow, context or block keep the first ones.
    LaunchedEffect(Unit) {
        // flowOn sits after onEach, so block itself runs on context.
        onEach(block).flowOn(context).launchIn(this)
    }
}
