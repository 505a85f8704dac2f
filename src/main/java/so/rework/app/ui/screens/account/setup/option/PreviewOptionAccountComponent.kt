/*
 * Implements OptionAccountComponent with fixed state and empty actions, so a screen can be drawn
 * without an account or services. Each flow is created once and never written again. Callbacks and
 * progress updates return without doing anything, so the displayed state never changes.
 */
package so.rework.app.ui.screens.account.setup.option

import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.AppType
import com.ninefolders.hd3.domain.model.LogResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.AppItem
import so.rework.app.ui.model.FocusedInboxUse
import so.rework.app.ui.model.ProgressDialogState

class PreviewOptionAccountComponent : OptionAccountComponent {
    /**
     * Holds a single Email item built with true, the flag that DefaultOptionAccountComponent reads
     * as checked.
     */
    override val appItems: StateFlow<List<AppItem>> = MutableStateFlow(
        listOf(
            AppItem(AppType.Email, true)
        )
    )
    override val focusedInbox: StateFlow<FocusedInboxUse> = MutableStateFlow(
        FocusedInboxUse(true, false, false)
    )
    override val useInboxCategories: StateFlow<Boolean> = MutableStateFlow(
        true
    )

    /**
     * None of the change handlers write to the flows above, so the UI stays on its first values.
     */
    override fun onNext() = Unit

    override fun onChangeAppItem(appType: AppType, checked: Boolean) = Unit

    override fun onCancel() = Unit

    override fun onChangeFocusedInbox(checked: Boolean) = Unit

    override fun onChangeUseInboxCategories(use: Boolean) = Unit

    override val onBack: () -> Unit
        get() = {}
    override val onMoreInformation: () -> Unit
        get() = TODO("Not yet implemented")
    override val onReportProblem: suspend () -> LogResult
        get() = TODO("Not yet implemented")

    /**
     * Always returns false and leaves progressDialog untouched.
     */
    override fun updateProgress(state: ProgressDialogState): Boolean {
        return false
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
     * Returns at once and never runs content.
     */
    override suspend fun loading(
        title: String?,
        subTitle: String?,
        delay: Long,
        modal: Boolean,
        content: suspend () -> Unit
    ) = Unit

    /**
     * Stays Done, because updateProgressState discards whatever state it receives.
     */
    override val progressDialog: StateFlow<ProgressDialogState> = MutableStateFlow(ProgressDialogState.Done)
    override suspend fun updateProgressState(state: ProgressDialogState) = Unit

}
