/*
 * A base for screen components. It delegates the Decompose context and the user-action dialog, and
 * it supplies a coroutine scope, a single-threaded IO dispatcher, and flows for a progress dialog
 * and an error dialog. launchLoading starts loading on the scope and keeps its job so that
 * onCancel can stop it. loading shows the progress dialog only if the work outlasts a delay, and
 * it always resets the dialog to Done. A scope the component creates itself is cancelled on
 * lifecycle destroy; a parent scope is left to its owner.
 */
package so.rework.app.ui.screens.base

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.doOnDestroy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.component.DefaultUserActinDialogComponent
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

abstract class BaseComponent(
    componentContext: ComponentContext = DefaultComponentContext(LifecycleRegistry()),
    userActionDialogComponent: UserActionDialogComponent = DefaultUserActinDialogComponent(),
    parentScope: CoroutineScope? = null,
) : ComponentContext by componentContext,
    UserActionDialogComponent by userActionDialogComponent,
    ProgressBehaviorComponent,
    ErrorBehaviorComponent {

    constructor(componentContext: ComponentContext, coroutineScope: CoroutineScope?) :
        this(componentContext, DefaultUserActinDialogComponent(), coroutineScope)

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings. Main.immediate runs the
     * work at once when the caller is already on the main thread.
     */
    val coroutineScope: CoroutineScope = parentScope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * limitedParallelism(1) runs at most one task at a time on IO threads, so work sent here is
     * serialized.
     */
    val singleDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    val _progressDialog: MutableStateFlow<ProgressDialogState> = MutableStateFlow(ProgressDialogState.Done)
    override val progressDialog: StateFlow<ProgressDialogState> = _progressDialog.asStateFlow()

    val _errorDialog: MutableStateFlow<AppError?> = MutableStateFlow(null)
    override val errorDialog: StateFlow<AppError?> = _errorDialog.asStateFlow()

    private var loadingJob: Job? = null

    init {
        if (parentScope == null) {
            lifecycle.doOnDestroy { coroutineScope.cancel() }
        }
    }

    /**
     * JvmName gives this function a JVM name that differs from the property getter
     * getCoroutineScope, which would otherwise clash.
     */
    @JvmName("coroutineScopeOf")
    fun getCoroutineScope(): CoroutineScope = coroutineScope

    @JvmName("singleDispatcherOf")
    fun getSingleDispatcher(): CoroutineDispatcher = singleDispatcher

    override fun closeError() {
        _errorDialog.value = null
    }

    override fun updateProgress(state: ProgressDialogState): Boolean {
        // Returns whether the state changed. For example, setting Done while Done is shown returns
        // false.
        val changed = _progressDialog.value != state
        _progressDialog.value = state
        return changed
    }

    override suspend fun updateProgressState(state: ProgressDialogState) {
        _progressDialog.emit(state)
    }

    override fun onCancel() {
        // Only the job from the latest launchLoading call is held here, so only that job is
        // cancelled.
        loadingJob?.cancel()
        loadingJob = null
        _progressDialog.value = ProgressDialogState.Done
    }

    override fun launchLoading(
        title: String?,
        subTitle: String?,
        delay: Long,
        modal: Boolean,
        content: suspend () -> Unit,
    ): Job {
        val job = coroutineScope.launch {
            loading(title, subTitle, delay, modal, content)
        }
        // Replaces any earlier job reference; an earlier job keeps running but onCancel can no
        // longer reach it.
        loadingJob = job
        return job
    }

    override suspend fun loading(
        title: String?,
        subTitle: String?,
        delay: Long,
        modal: Boolean,
        content: suspend () -> Unit,
    ) {
        // The dialog appears only after the delay. With delay = 300 and content finishing in 100
        // ms, the shower is cancelled first and no dialog is shown.
        val shower = coroutineScope.launch {
            delay(delay)
            _progressDialog.value = ProgressDialogState.Loading(
                title = title ?: "",
                subTitle = subTitle,
                modal = modal,
            )
        }
        try {
            content()
        } catch (e: CancellationException) {
            suspendCanceled()
            // The CancellationException is rethrown so that the cancellation still reaches the
            // caller's coroutine.
            throw e
        } finally {
            // Runs after success, failure or cancellation, so a pending shower never shows a stale
            // dialog and the state ends as Done.
            shower.cancel()
            _progressDialog.value = ProgressDialogState.Done
        }
    }
}
