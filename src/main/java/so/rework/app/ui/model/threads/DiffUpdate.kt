package so.rework.app.ui.model.threads

/** A message of the thread that changed: its new state, file attachments, body and meeting details. */
data class DiffUpdate(
    val data: Thread.Message,
    val attachment: List<Thread.Attachment>,
    val body: String,
    val meetingInfo: Thread.MeetingInfo?,
)
