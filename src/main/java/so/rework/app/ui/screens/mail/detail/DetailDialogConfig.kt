/*
 * Names the dialog the thread detail shows, if any: None means no dialog, and every other case
 * carries the data its dialog opens with.
 */
package so.rework.app.ui.screens.mail.detail

import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import so.rework.app.ui.screens.calendar.details.MeetingResponseValue
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.cloudstorage.PickerMode

sealed interface DetailDialogConfig {
    data object None : DetailDialogConfig

    data class CloudStorageLoginConfig(val type: CloudType) : DetailDialogConfig

    data class CloudStoragePickerConfig(
        val type: CloudType,
        val mode: PickerMode,
        val attachment: Attachment? = null,
    ) : DetailDialogConfig

    data class MeetingEditTheResponseConfig(
        val rawId: ConversationItemId,
        val meetingResponseValue: MeetingResponseValue,
    ) : DetailDialogConfig

    /**
     * Start and end are epoch milliseconds. The propose dialog is opened with the meeting's own
     * times or, failing those, with now and one hour later.
     */
    data class MeetingNewTimeProposeResponseConfig(
        val rawId: ConversationItemId,
        val startTime: Long,
        val endTime: Long,
        val meetingResponseValue: MeetingResponseValue,
    ) : DetailDialogConfig
}
