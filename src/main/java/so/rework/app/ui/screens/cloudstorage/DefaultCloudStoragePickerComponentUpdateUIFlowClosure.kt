/*
 * Applies a picker response to the component by calling its methods according to result.status.
 * Every branch except Load turns the loading indicator off before doing anything else. Session
 * timeouts also lead to the login view. Upload failures and an unavailable picker both end through
 * uploadFailFinish. The class is a suspend function because the fallback branch loads a localized
 * string with getString. The scope parameter is never used.
 */
package so.rework.app.ui.screens.cloudstorage

import android.util.Log
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.directcloud_service_is_not_available
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.FilePickerResponseStatus
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.PickerResponse
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString

internal class DefaultCloudStoragePickerComponentUpdateUIFlowClosure(
    private val result: PickerResponse,
    private val component: DefaultCloudStoragePickerComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (result.status) {
            FilePickerResponseStatus.Load -> {
                component.showLoading(true)
            }
            FilePickerResponseStatus.Success -> {
                component.showLoading(false)
            }
            // A null message is shown as "Unknown", and showLoginView is called after the error
            // message is shown.
            FilePickerResponseStatus.ErrorSessionIsTimeout -> {
                component.showLoading(false)
                Log.e("CloudPicker", "picker ErrorSessionIsTimeout : ${result.msg}")
                component.showErrorMessage(result.msg ?: "Unknown")
                component.showLoginView()

            }
            // The error is shown without switching views.
            FilePickerResponseStatus.ErrorCloudStorage -> {
                component.showLoading(false)
                Log.e("CloudPicker", "picker ErrorCloudStorage : ${result.msg}")
                component.showErrorMessage(result.msg ?: "Unknown")
            }

            FilePickerResponseStatus.FailUpload -> {
                component.showLoading(false)
                component.uploadFailFinish()
            }

            // Handled the same way as FailUpload.
            FilePickerResponseStatus.PickerIsCurrentlyUnavailable -> {
                component.showLoading(false)
                component.uploadFailFinish()
            }
            FilePickerResponseStatus.FailCreateViewer -> {
                component.showLoading(false)
                component.failCreateViewer()
            }
            else -> {
                component.showLoading(false)
                LogTimber.debugLog("picker Error : ${result.msg}")
                component.showErrorMessage(getString(Res.string.directcloud_service_is_not_available))
            }
        }
    }
}
