/*
 * Holds the share options being edited in an office note options dialog and exposes the expiry
 * date and expiry duration to the UI as state flows. On creation it loads missing options from
 * preferences or defaults and seeds both flows. Each update method changes a flow and the shared
 * options object together, then, for common options, saves a copy to preferences. Logout first
 * asks the user to confirm in a dialog, then clears the stored options and token.
 */
package so.rework.app.ui.screens.settings.services.officenote

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.sign_out_online_meeting
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteShareOptions
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.restriction.AppConfigManager
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent

class DefaultOfficeNoteOptionsComponent(
    componentContext: ComponentContext,
    var shareOptions: OfficeNoteShareOptions?,
    val isCommonOptions: Boolean = true,
    val onDismiss: () -> Unit = {},
    val onSaveOptions: (OfficeNoteShareOptions) -> Unit = {},
    val onLogoutSuccess: () -> Unit = {},
) : BaseComponent(componentContext), OfficeNoteShareOptionsComponent {
    val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    val appConfigManager: AppConfigManager = ServiceLocator.appConfigManager

    private val _expireDate = MutableStateFlow<String?>(null)
    override val expireDate: StateFlow<String?> = _expireDate.asStateFlow()

    private val _expireDateDuration = MutableStateFlow(0)
    override val expireDateDuration: StateFlow<Int> = _expireDateDuration.asStateFlow()

    private var orgShareOptions: OfficeNoteShareOptions? = null

    init {
        // Loading runs in a coroutine, so shareOptions can still be null right after construction;
        // until then, updates leave the options untouched.
        coroutineScope.launch {
            if (shareOptions == null) {
                shareOptions = preferenceRepository.officeNoteShareOptions ?: OfficeNoteShareOptions()
            }

            orgShareOptions = shareOptions?.copy()

            shareOptions?.let {
                // The date flow is seeded from viewingExpireDate, not from expireDate.
                _expireDate.emit(it.viewingExpireDate)
                _expireDateDuration.emit(it.expireDateDuration)
            }
        }
    }

    override fun updateExpireDate(date: String) {
        _expireDate.value = date
        shareOptions?.expireDate = date
        updateCommonOptions()
    }

    // Picking a calendar date sets the options' duration to 0, but the duration flow keeps its
    // previous value.
    override fun updateExpireDate(millis: Long) {
        _expireDate.value = OfficeNoteShareOptions.getCloudExpireDate(millis)
        shareOptions?.expireDate = _expireDate.value
        shareOptions?.expireDateDuration = 0

        updateCommonOptions()
    }

    override fun updateExpireDuration(duration: Int) {
        _expireDateDuration.value = duration
        shareOptions?.expireDateDuration = duration
        // A duration of 0 also clears any explicit date, so neither expiry field is set.
        if (duration == 0) {
            _expireDate.value = null
            shareOptions?.expireDate = null
        }
        updateCommonOptions()
    }

    // Saves a copy only when isCommonOptions is true, so per-item options never reach preferences.
    fun updateCommonOptions() {
        if (isCommonOptions) {
            preferenceRepository.officeNoteShareOptions = shareOptions?.copy()
        }
    }

    override fun onLogout() {
        coroutineScope.launch {
            showLogoutConfirm()
        }
    }

    override fun onSave() {
        // Throws if shareOptions is still null, for example before the init coroutine has run.
        onSaveOptions(shareOptions!!)
    }

    // Returns the stored date parsed as UTC. If there is no date or it is empty, it returns now
    // plus the duration from the flow, or plus 7 days when that duration is 0. With duration 30
    // and no date, the result is now plus 30 days.
    override fun getSelectedDateMillis(): Long? {
        val selectedDay = _expireDateDuration.value
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        if (shareOptions?.expireDate != null) {
            val date = shareOptions?.expireDate
            if (date!!.isEmpty()) {
                if (selectedDay > 0) {
                    calendar.add(Calendar.DAY_OF_YEAR, selectedDay)
                } else {
                    calendar.add(Calendar.DAY_OF_YEAR, 7)
                }
            } else {
                val dtf: DateTimeFormatter =
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC)
                // Throws if the stored text is not in exactly this pattern, for example a date
                // with no time part.
                val dt: DateTime = dtf.parseDateTime(date)

                calendar.timeInMillis = dt.millis
            }
        } else {
            if (selectedDay > 0) {
                calendar.add(Calendar.DAY_OF_YEAR, selectedDay)
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, 7)
            }
        }

        return calendar.timeInMillis
    }

    override fun onDismissClicked() {
        onDismiss()
    }

    // Clears both the options and the token before notifying the caller.
    private suspend fun logout() {
        preferenceRepository.officeNoteShareOptions = null
        preferenceRepository.officeNoteToken = null
        onLogoutSuccess()
    }

    private suspend fun showLogoutConfirm() {
        val signoutConfirmMessage = StringValue(rawString = getString(Res.string.sign_out_online_meeting))
        val dialogInfo = DialogInfo(null, signoutConfirmMessage)

        val action = showUserActionDialogAndWait(dialogInfo)
        // Any action other than Ok, including dismissing the dialog, leaves the session in place.
        if (action != DialogUserAction.Ok) {
            return
        }

        logout()
    }
}
