/*
 * Carries a mail thread's subject, account email, message ids and ACL emails, and encodes them as
 * a JSON string with snake_case keys.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import com.rework.foundation.extension.jsonWithOption
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.Transient

@Serializable
data class QuickAgentData(
    @Transient val id: Long,
    @Transient val accountId: Long,
    val subject: String,
    @SerialName("account_email") val accountEmail: String,
    @SerialName("thread_id") val primaryMessageId: String,
    @SerialName("message_ids") val messageIds: List<String>,
    @SerialName("acl_emails") val aclEmails: List<String>,
) {
    fun toJson(): String {
        // Encoding uses the shared jsonWithOption configuration with this class's generated
        // serializer.
        val json = jsonWithOption
        return json.encodeToString(QuickAgentData.serializer(), this)
    }
}
