package so.rework.jni

import com.ninefolders.hd3.domain.model.notification.UserNotificationAction

/** A notification as the system's notification center shows it. */
data class UserNotification(
    val id: String,
    val action: UserNotificationAction,
    val title: String,
    val subTitle: String? = null,
    val content: String,
)
