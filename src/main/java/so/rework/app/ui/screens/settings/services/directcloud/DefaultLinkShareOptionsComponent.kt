/*
 * Backs a dialog for editing cloud link-share options. Init seeds one state flow per field from
 * the given options, or from stored defaults when none are given. Each update method writes the
 * new value to both its flow and the shared options object, and for common options most of them
 * also persist a copy to preferences. Saving hands the options object to a callback. Logout asks
 * for confirmation, clears the stored session for the current cloud type, then notifies the
 * caller.
 */
package so.rework.app.ui.screens.settings.services.directcloud

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.sign_out_online_meeting

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.manager.DirectCloudManager
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.cloudstorage.ShareOptionPermission
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.restriction.AppConfigManager

import java.util.Calendar
import java.util.TimeZone

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.cloudstorage.CloudType

/**
 * The update methods change shareOptions in place, so any object passed in by the caller sees
 * every edit. When it is null, init replaces it with the stored defaults or a fresh instance.
 */
class DefaultLinkShareOptionsComponent(
    componentContext: ComponentContext,
    var cloudStorageType: CloudType = CloudType.DIRECT_CLOUD,
    var shareOptions: AttachmentLinkShareOptions?,
    val isCommonOptions: Boolean = true,
    val onDismiss: () -> Unit = {},
    val onSaveOptions: (AttachmentLinkShareOptions) -> Unit = {},
    val onLogoutSuccess: () -> Unit = {},
) : BaseComponent(componentContext), LinkShareOptionsComponent {

    val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    val cloudStorageManager: DirectCloudManager = ServiceLocator.cloudStorageManager
    val appConfigManager: AppConfigManager = ServiceLocator.appConfigManager

    private val _permission = MutableStateFlow(ShareOptionPermission.PreviewAndDownload)
    override val permission: StateFlow<ShareOptionPermission> = _permission.asStateFlow()

    private val _expireDate = MutableStateFlow<String?>(null)
    override val expireDate: StateFlow<String?> = _expireDate.asStateFlow()

    private val _expireDateDuration = MutableStateFlow(0)
    override val expireDateDuration: StateFlow<Int> = _expireDateDuration.asStateFlow()

    private val _visitLimit = MutableStateFlow(0)
    override val visitLimit: StateFlow<Int> = _visitLimit.asStateFlow()

    private val _password = MutableStateFlow<String?>(null)
    override val password: StateFlow<String?> = _password.asStateFlow()

    private val _showPassword = MutableStateFlow(false)
    override val showPassword: StateFlow<Boolean> = _showPassword.asStateFlow()

    private var orgShareOptions: AttachmentLinkShareOptions? = null

    init {
        // This runs in a coroutine, so until it completes the flows still hold their initial
        // values: PreviewAndDownload, null, 0 and false.
        coroutineScope.launch {
            if (shareOptions == null) {
                shareOptions = preferenceRepository.directLinkShareOptions ?: AttachmentLinkShareOptions()
            }
            // The password field starts visible only for per-item options, that is, when
            // isCommonOptions is false.
            _showPassword.emit(!isCommonOptions)

            // The copy is taken before any edit, so it holds the starting values.
            orgShareOptions = shareOptions?.copy()
            shareOptions?.also { options ->
                _visitLimit.emit(options.visitLimit)
                _permission.emit(options.permission)
                _password.emit(options.password)
                _expireDate.emit(options.viewingExpireDate)
                _expireDateDuration.emit(options.expireDateDuration)
            }
        }
    }

    override fun updatePermission(permission: ShareOptionPermission) {
        _permission.value = permission
        shareOptions?.permission = permission
        updateCommonOptions()
    }

    override fun updateExpireDate(date: String) {
        _expireDate.value = date
        shareOptions?.expireDate = date
        updateCommonOptions()
    }

    // Picking an explicit date resets the duration to 0, so the stored options never carry both a
    // chosen date and a duration.
    override fun updateExpireDate(millis: Long) {
        _expireDate.value = AttachmentLinkShareOptions.getCloudExpireDate(millis)
        shareOptions?.expireDate = _expireDate.value
        shareOptions?.expireDateDuration = 0
        updateCommonOptions()
    }

    override fun updateExpireDuration(duration: Int) {
        _expireDateDuration.value = duration
        shareOptions?.expireDateDuration = duration
        // Setting the duration to 0 also clears the end date, in both the flow and the options.
        if (duration == 0) {
            // 종료 시간 초기화
            _expireDate.value = null
            shareOptions?.expireDate = null
        }
        updateCommonOptions()
    }

    override fun updateVisitLimit(limit: Int) {
        _visitLimit.value = limit
        shareOptions?.visitLimit = limit
        updateCommonOptions()
    }

    // This method does not call updateCommonOptions. A new password reaches preferences only
    // inside the copy written by a later edit to another field.
    override fun updatePassword(pw: String) {
        _password.value = pw
        shareOptions?.password = pw
    }

    // A copy is stored rather than the live object, so later in-place edits do not change what was
    // saved. Per-item options are never written to preferences.
    fun updateCommonOptions() {
        if (isCommonOptions) {
            preferenceRepository.directLinkShareOptions = shareOptions?.copy()
        }
    }

    override fun onLogout() {
        coroutineScope.launch {
            showLogoutConfirm()
        }
    }

    override fun onSave() {
        onSaveOptions(shareOptions!!)
    }

    // Gives the initial value for a date picker, computed in UTC. With no end date, or an empty
    // one, it adds the duration in days to now, so a duration of 3 gives now plus 3 days. A
    // duration of 0 falls back to now plus 7 days. A non-empty date string is parsed instead. The
    // method never returns null.
    override fun getSelectedDateMillis(): Long? {
        val timeInPeriodDuration = expireDateDuration.value
        val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        val date = shareOptions?.expireDate
        if (date != null) {
            if (date.isEmpty()) {
                // duration이 없는 경우 7일
                if (timeInPeriodDuration > 0) {
                    utcCalendar.add(Calendar.DATE, timeInPeriodDuration)
                } else {
                    utcCalendar.add(Calendar.DATE, 7) // default 7days
                }
            } else {
                // Dates are stored as "yyyy-MM-dd HH:mm:ss" in UTC. A string in any other shape
                // makes Joda's parseDateTime throw.
                val dtf: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC)
                val dt = dtf.parseDateTime(date)
                utcCalendar.timeInMillis = dt.millis
            }
        } else {
            if (timeInPeriodDuration > 0) {
                utcCalendar.add(Calendar.DATE, timeInPeriodDuration)
            } else {
                utcCalendar.add(Calendar.DATE, 7) // default 7days
            }
        }

        return utcCalendar.timeInMillis
    }

    override fun onDismissClicked() {
        onDismiss()
    }

    private suspend fun logout() {
        // Only the keys for the matching cloud type are cleared. For any other type nothing is
        // cleared, but onLogoutSuccess is still called.
        if (cloudStorageType == CloudType.DIRECT_CLOUD) {
            preferenceRepository.directLinkShareOptions = null
            preferenceRepository.directCloudLogin = null
            preferenceRepository.directToken = null
            preferenceRepository.directCloudStorageFolderList = emptyList()
            preferenceRepository.directCloudLoginId = null
        } else if (cloudStorageType == CloudType.GIGAPOD) {
            preferenceRepository.gigapodLogin = null
            preferenceRepository.gigapodStorageFolderList = emptyList()
        }

        onLogoutSuccess()
    }

    private suspend fun showLogoutConfirm() {
        val confirmDialog = DialogInfo(
            title = null,
            message = StringValue(rawString = getString(Res.string.sign_out_online_meeting))
        )
        val result = showUserActionDialogAndWait(confirmDialog)
        // Any answer other than Ok leaves the stored session untouched.
        if (result != DialogUserAction.Ok) {
            return
        }
        logout()
    }
}
