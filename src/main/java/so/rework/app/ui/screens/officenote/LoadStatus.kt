/*
 * Describes how loading office notes stands, as a status plus an optional failure message that
 * default to None and null. It also builds a FlowCollector of such statuses bound to a picker
 * component.
 */
package so.rework.app.ui.screens.officenote

import kotlinx.coroutines.flow.FlowCollector

enum class OfficeNoteLoadResponseStatus {
    None,
    Load,
    Success,
    NeedLogin,
    ErrorNetwork,
    ErrorServerResponse,
    ErrorSessionIsTimeout,
    UnknownError,
}

/** Where loading office notes stands, with the message of a failure. */
data class LoadStatus(
    val status: OfficeNoteLoadResponseStatus = OfficeNoteLoadResponseStatus.None,
    val msg: String? = null,
)

internal fun loadStatusCollector(picker: DefaultOfficeNotePickerComponent): FlowCollector<LoadStatus> =
    StatusCollector<LoadStatus>(picker)
