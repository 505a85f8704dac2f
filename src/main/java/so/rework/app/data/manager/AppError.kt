package so.rework.app.data.manager

import com.ninefolders.hd3.domain.exception.MessagingException
import so.rework.app.ui.model.StringValue

/** An error to show in a dialog: when it happened, what caused it, its title, message and details. */
data class AppError(
    val time: Long = System.currentTimeMillis(),
    val exception: MessagingException? = null,
    val title: StringValue? = null,
    val message: StringValue,
    val description: StringValue? = null,
)

/**
 * Leaves description null. The time is taken at the call, as the default would.
 */
fun newErrorNow(exception: MessagingException?, title: StringValue?, message: StringValue): AppError =
    AppError(System.currentTimeMillis(), exception, title, message)
