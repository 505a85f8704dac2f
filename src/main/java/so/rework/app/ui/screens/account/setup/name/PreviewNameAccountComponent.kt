package so.rework.app.ui.screens.account.setup.name

import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.LogResult
import com.ninefolders.hd3.domain.model.virtual.Person

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.ProgressDialogState

class PreviewNameAccountComponent : NameAccountComponent {
    override val person: Person = Person("Jane Doe", "jane@mail.example")
    override val showPolicy: Boolean = true
    override val showSentName: Boolean = false
    /**
     * These flows wrap MutableStateFlow instances that nothing updates, so a preview never shows
     * progress, an error or the empty state.
     */
    override val progressDialog: StateFlow<ProgressDialogState> = MutableStateFlow(ProgressDialogState.Done)
    override val errorDialog: StateFlow<AppError?> = MutableStateFlow(null)
    override val showEmpty: StateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Always returns false without changing any state.
     */
    override fun updateProgress(state: ProgressDialogState): Boolean {
        return false
    }

    override suspend fun updateProgressState(state: ProgressDialogState) {
    }

    override fun launchLoading(
        title: String?,
        subTitle: String?,
        delay: Long,
        modal: Boolean,
        content: suspend () -> Unit
    ): Job {
        throw NPDebug.shouldNotBeHere()
    }

    /**
     * Returns at once without running content.
     */
    override suspend fun loading(
        title: String?,
        subTitle: String?,
        delay: Long,
        modal: Boolean,
        content: suspend () -> Unit
    ) {
    }

    override fun onNext(displayName: String) {
        // NONE Implementation
    }

    override fun onCancel() {
        // NONE Implementation
    }

    override val onMoreInformation: () -> Unit
        get() = TODO("Not yet implemented")
    override val onReportProblem: suspend () -> LogResult
        get() = TODO("Not yet implemented")
}
