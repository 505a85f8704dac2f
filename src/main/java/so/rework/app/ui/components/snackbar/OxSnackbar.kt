/*
 * Queues and draws toasts. showSnackbar holds a Mutex, so calls run one after another. Inside, it
 * publishes a private Data as currentSnackbarData and suspends until the UI calls performAction or
 * dismiss on it, or until the duration's timeout ends the wait. OxSnackbar reads an OxSnackbarData
 * for its text, label and error flag, and its action button calls performAction, which resumes the
 * waiting showSnackbar. currentSnackbarData is Compose state, so hosts recompose when a toast
 * appears or clears.
 */
package so.rework.app.ui.components.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.ToastAction

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/** One toast being shown, and the way to answer it. */
interface OxSnackbarData {
    val message: String
    val actionLabel: String?
    val isError: Boolean
    val toastAction: ToastAction?
    val duration: SnackbarDuration

    /**
     * In Data, this resumes the waiting showSnackbar with ActionPerformed; once that call has
     * ended, further calls do nothing.
     */
    fun performAction()

    /**
     * In Data, this resumes the waiting showSnackbar with Dismissed, under the same one-shot rule.
     */
    fun dismiss()
}

/**
 * Shows toasts one at a time: [showSnackbar] waits for its turn, shows the toast as [currentSnackbarData]
 * and returns how it ended. A Short or Long toast ends by itself after its time, as Dismissed.
 */
@Stable
class OxSnackbarHostState {
    /**
     * Held for the whole display, so a second showSnackbar suspends until the first toast ends and
     * toasts never overlap.
     */
    private val mutex = Mutex()

    /**
     * Null while no toast is showing; only showSnackbar writes it.
     */
    var currentSnackbarData: OxSnackbarData? by mutableStateOf(null)
        private set

    /**
     * The default duration depends on actionLabel: no label means Short (4 s), while a label means
     * Indefinite, so the toast waits for the user.
     */
    suspend fun showSnackbar(
        isError: Boolean,
        toastAction: ToastAction?,
        message: String,
        actionLabel: String? = null,
        duration: SnackbarDuration = if (actionLabel == null) SnackbarDuration.Short else SnackbarDuration.Indefinite,
    ): SnackbarResult = mutex.withLock {
        val millis = when (duration) {
            SnackbarDuration.Short -> 4_000L
            SnackbarDuration.Long -> 10_000L
            // Long.MAX_VALUE keeps the timeout from firing in practice, so only performAction,
            // dismiss or cancellation end the wait.
            SnackbarDuration.Indefinite -> Long.MAX_VALUE
        }
        try {
            // On timeout, withTimeoutOrNull cancels the inner wait and yields null, which maps to
            // Dismissed; for example, an untouched Short toast returns Dismissed after 4000 ms.
            withTimeoutOrNull(millis) {
                suspendCancellableCoroutine { continuation ->
                    currentSnackbarData = Data(message, actionLabel, isError, toastAction, duration, continuation)
                }
            } ?: SnackbarResult.Dismissed
        } finally {
            // Runs on every exit, including cancellation of the caller, so a finished or abandoned
            // toast never stays on screen.
            currentSnackbarData = null
        }
    }

    private class Data(
        override val message: String,
        override val actionLabel: String?,
        override val isError: Boolean,
        override val toastAction: ToastAction?,
        override val duration: SnackbarDuration,
        private val continuation: CancellableContinuation<SnackbarResult>,
    ) : OxSnackbarData {
        override fun performAction() {
            // isActive prevents a second resume after a timeout, a cancellation or an earlier
            // click, since resuming twice would throw.
            if (continuation.isActive) continuation.resume(SnackbarResult.ActionPerformed)
        }

        override fun dismiss() {
            if (continuation.isActive) continuation.resume(SnackbarResult.Dismissed)
        }
    }
}

/**
 * A toast: its message and, when it has one, its action button; error toasts use the error colors.
 */
@Composable
fun OxSnackbar(
    snackbarData: OxSnackbarData,
    modifier: Modifier = Modifier,
    actionOnNewLine: Boolean = false,
    shape: Shape = SnackbarDefaults.shape,
    containerColor: Color = if (snackbarData.isError) SnackbarDefaults.errorColor else SnackbarDefaults.color,
    contentColor: Color = if (snackbarData.isError) SnackbarDefaults.errorContentColor else SnackbarDefaults.contentColor,
    actionColor: Color = if (snackbarData.isError) SnackbarDefaults.errorActionColor else SnackbarDefaults.actionColor,
    actionContentColor: Color =
        if (snackbarData.isError) SnackbarDefaults.errorActionContentColor else SnackbarDefaults.actionContentColor,
    dividerColor: Color = if (snackbarData.isError) SnackbarDefaults.errorDividerColor else SnackbarDefaults.dividerColor,
) {
    // 12 dp of outer padding keeps the toast off the edges, and the 560 dp cap keeps it narrow on
    // wide windows.
    Surface(
        modifier = modifier.padding(12.dp).widthIn(max = 560.dp),
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        shadowElevation = 6.dp,
    ) {
        val label = snackbarData.actionLabel
        // The stacked layout needs both the flag and a label; a toast without a label always uses
        // the single row.
        if (actionOnNewLine && label != null) {
            Column(modifier = Modifier.padding(start = 16.dp, end = 8.dp, top = 12.dp, bottom = 4.dp)) {
                Text(snackbarData.message, color = contentColor)
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = dividerColor)
                // The action sits at the column's end, below a divider, and uses actionColor.
                TextButton(onClick = snackbarData::performAction, modifier = Modifier.align(Alignment.End)) {
                    Text(label, color = actionColor)
                }
            }
        } else {
            Row(
                modifier = Modifier.padding(start = 16.dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A weight with fill=false lets a long message wrap within the space the button
                // leaves, without stretching a short one.
                Text(snackbarData.message, color = contentColor, modifier = Modifier.weight(1f, fill = false))
                if (label != null) {
                    TextButton(onClick = snackbarData::performAction) {
                        // The inline action uses actionContentColor, whereas the stacked layout
                        // uses actionColor.
                        Text(label, color = actionContentColor)
                    }
                }
            }
        }
    }
}
