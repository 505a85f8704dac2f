/*
 * Turns each non-null toast emitted by a component into a snackbar and reports the outcome back to
 * that component. Each emission launches a coroutine that dismisses any visible snackbar, calls
 * the notify callback after a short delay, shows the new snackbar, and then passes its action and
 * result to the component on the IO dispatcher.
 */
package so.rework.app.ui.screens.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.extension.collectAsEffect
import so.rework.app.extension.toView
import so.rework.app.ui.components.snackbar.OxSnackbarHostState
import so.rework.app.ui.screens.base.component.ToastComponent

/**
 * Collects the latest [component]'s [ToastComponent.toastBarState] Flow and converts it into a toast
 * message.
 */
@Suppress("LongParameterList")
@Composable
fun ToastEffect(
    component: ToastComponent,
    coroutineScope: CoroutineScope,
    snackbarHostState: OxSnackbarHostState,
    onNotifyToast: () -> Unit = {}
) {
    // Holds the latest callback, so the delayed call uses the one from the most recent
    // recomposition.
    val notifyToast = rememberUpdatedState(onNotifyToast)
    component.toastBarState.collectAsEffect { data ->
        if (data != null) {
            coroutineScope.launch {
                snackbarHostState.currentSnackbarData?.dismiss()

                // A child coroutine, so the 200 ms delay runs alongside showSnackbar instead of
                // after it returns.
                launch {
                    delay(200)
                    notifyToast.value()
                }

                val result = snackbarHostState.showSnackbar(
                    isError = data.isError,
                    toastAction = data.toastAction,
                    message = data.message,
                    actionLabel = data.toastAction?.actionLabel,
                    duration = data.duration.toView()
                )

                // Runs only once showSnackbar has produced a result.
                withContext(Dispatchers.IO) {
                    component.onToastAction(
                        data.toastAction?.actionType,
                        data.toastAction?.action,
                        result
                    )
                }
            }
        }
    }
}
