/*
 * Turns each LoadStatus from a load flow into UI effects on a DefaultOfficeNotePickerComponent. It
 * drives the picker's progress flag, shows message dialogs for failures, and for a session timeout
 * or NeedLogin shows a fixed unauthorized message whose callback triggers onNeedRefreshToken.
 * After every emission, whatever the status, it calls clearStatus.
 */
package so.rework.app.ui.screens.officenote

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.unauthorized_check

import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.compose.resources.getString

internal class StatusCollector<T>(
    private val picker: DefaultOfficeNotePickerComponent
) : FlowCollector<LoadStatus> {
    override suspend fun emit(value: LoadStatus) {
        when (value.status) {
            OfficeNoteLoadResponseStatus.Success -> {
                picker._showProgress.emit(false)
            }

            OfficeNoteLoadResponseStatus.Load -> {
                picker._showProgress.emit(true)
            }

            // If msg is null, the error only stops progress and no dialog appears.
            OfficeNoteLoadResponseStatus.ErrorNetwork,
            OfficeNoteLoadResponseStatus.ErrorServerResponse -> {
                picker._showProgress.emit(false)
                value.msg?.let {
                    picker.showMessageDialog(it) {

                    }
                }
            }

            // The text comes from resources, not value.msg, and the token refresh starts only from
            // the dialog callback.
            OfficeNoteLoadResponseStatus.ErrorSessionIsTimeout,
            OfficeNoteLoadResponseStatus.NeedLogin -> {
                picker._showProgress.emit(false)
                picker.showMessageDialog(getString(Res.string.unauthorized_check)) {
                    picker.onNeedRefreshToken.invoke()
                }
            }

            else -> {
                picker._showProgress.emit(false)
                value.msg?.let {
                    picker.showMessageDialog(it) { }
                }
            }
        }

        picker.clearStatus()
    }
}
