/*
 * Vacation holds out-of-office settings with times as epoch milliseconds and converts them to and
 * from two other forms: OOFContentEntity and RendaVanVacation. The create factories in the
 * companion build a Vacation from either source, and toEntity and toRendaVanVacation convert it
 * back. An endTime of 0 means no end date, and an oofState of 0 means disabled. The
 * RendaVanVacation path keeps only the state, times, subject and internal reply message, so the
 * body types and external fields are not carried through it.
 */
package so.rework.app.ui.model

import com.ninefolders.hd3.domain.entity.OOFContentEntity
import com.ninefolders.hd3.domain.extension.getDomain
import com.ninefolders.hd3.domain.model.OOFContent
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.status.OofState
import com.ninefolders.hd3.domain.utils.DateTimeUtils
import com.rework.foundation.model.mailbox.RendaVanVacation
import org.joda.time.DateTime
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

data class Vacation(
    val oofState: Int = 0,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val internalEnabled: Int = 0,
    val internalReplyMessage: String? = null,
    val internalBodyType: Int = 0,
    val externalEnabled: Int = 0,
    val externalReplyMessage: String? = null,
    val externalBodyType: Int = 0,
    val externalUnknownEnabled: Int = 0,
    val externalUnknownReplyMessage: String? = null,
    val externalUnknownBodyType: Int = 0,
    val subject: String? = null,
    // For Google Workspace
    val googleWorkspace: Boolean = false,
    val workspaceDomain: String = ""
) {
    /**
     * Any nonzero oofState counts as enabled, the same test toRendaVanVacation uses for its
     * enabled flag.
     */
    fun isVacationEnable(): Boolean = oofState != 0

    /**
     * Zero is the no-end marker; create(RendaVanVacation) produces it when until is null.
     */
    fun hasEndDate(): Boolean = endTime != 0L

    /**
     * Copies every field except googleWorkspace and workspaceDomain into an OOFContent, passing
     * both times through DateTimeUtils.millisToDateTime3339; endTime is converted even when it is
     * 0.
     */
    fun toEntity(): OOFContentEntity {
        val entity = OOFContent(
            oofState = oofState,
            startTime = DateTimeUtils.millisToDateTime3339(startTime),
            endTime = DateTimeUtils.millisToDateTime3339(endTime),
            internalEnabled = internalEnabled,
            internalReplyMessage = internalReplyMessage,
            internalBodyType = internalBodyType,
            externalEnabled = externalEnabled,
            externalReplyMessage = externalReplyMessage,
            externalBodyType = externalBodyType,
            externalUnknownEnabled = externalUnknownEnabled,
            externalUnknownReplyMessage = externalUnknownReplyMessage,
            externalUnknownBodyType = externalUnknownBodyType,
            subject = subject,
        )
        return entity
    }

    fun toRendaVanVacation(): RendaVanVacation {
        // The pattern prints a literal Z without zone conversion, so the instants below are first
        // placed in UTC; for example, 0 becomes 1970-01-01T00:00:00.000Z.
        val formatter =  DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val enabled = oofState != 0
        val since = startTime.let {
            val startLocalDateTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(it),
                ZoneOffset.UTC
            )
            startLocalDateTime.format(formatter)
        }
        // A zero endTime becomes a null until, the reverse of the mapping in
        // create(RendaVanVacation).
        val until = if (endTime == 0L) null else endTime.let {
            val startLocalDateTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(it),
                ZoneOffset.UTC
            )
            startLocalDateTime.format(formatter)
        }
        val subject = subject
        // Only the subject and internal reply message are sent, reused as the external subject and
        // message, and hasRange is always true.
        val message = internalReplyMessage
        return RendaVanVacation(
            enabled = enabled,
            since = since,
            until = until,
            subject = subject,
            internalMessage = message,
            externalSubject = subject,
            externalMessage = message,
            hasRange = true
        )
    }

    companion object {

        /**
         * Returns null only for a null oof. A null or blank start defaults to local midnight today
         * through Joda's withTimeAtStartOfDay. The two Workspace fields come from the account, and
         * workspaceDomain becomes empty when getDomain yields null.
         */
        fun create(oof: OOFContentEntity?, account: Account): Vacation? {
            if (oof == null) {
                return null
            }

            val startTime = if (oof.startTime.isNullOrBlank()) {
                DateTime.now().withTimeAtStartOfDay().millis
            } else {
                DateTimeUtils.parseEmailDateTimeMillisToMillis(oof.startTime!!)
            }

            return Vacation(
                oofState = oof.oofState,
                startTime = startTime,
                endTime = DateTimeUtils.parseEmailDateTimeMillisToMillis(oof.endTime),
                internalEnabled = oof.internalEnabled,
                internalReplyMessage = oof.internalReplyMessage,
                internalBodyType = oof.internalBodyType,
                externalEnabled = oof.externalEnabled,
                externalReplyMessage = oof.externalReplyMessage,
                externalBodyType = oof.externalBodyType,
                externalUnknownEnabled = oof.externalUnknownEnabled,
                externalUnknownReplyMessage = oof.externalUnknownReplyMessage,
                externalUnknownBodyType = oof.externalUnknownBodyType,
                subject = oof.subject,
                googleWorkspace = account.isGoogleWorkspace,
                workspaceDomain = account.emailAddress.getDomain().orEmpty(),
            )
        }

        /**
         * Never returns null; a null source gives a disabled Vacation starting at the current
         * moment, since now in the system zone converts back to the present epoch millis.
         */
        fun create(rendaVanVacation: RendaVanVacation?): Vacation {
            if (rendaVanVacation == null) {
                return Vacation(
                    oofState = OofState.DISABLED.value,
                    startTime = LocalDateTime.now()
                        .atZone(ZoneId.systemDefault())
                        .toInstant()
                        .toEpochMilli()
                )
            }

            val formatter =  DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

            // Only GLOBAL or DISABLED can result here; no other OofState value is produced from
            // the boolean.
            val oofState = if (rendaVanVacation.enabled) {
                OofState.GLOBAL.value
            } else {
                OofState.DISABLED.value
            }

            // since must match the pattern exactly, or LocalDateTime.parse throws
            // DateTimeParseException; the parsed time is read as UTC, mirroring
            // toRendaVanVacation.
            val startTime = rendaVanVacation.since.let {
                val startLocalDateTime = LocalDateTime.parse(it, formatter)
                val startInstant = startLocalDateTime.toInstant(ZoneOffset.UTC)
                startInstant.toEpochMilli()
            }

            // A null until yields 0L, the no-end marker that hasEndDate checks.
            val endTime = rendaVanVacation.until?.let {
                val endLocalDateTime = LocalDateTime.parse(it, formatter)
                val endInstant = endLocalDateTime.toInstant(ZoneOffset.UTC)
                endInstant.toEpochMilli()
            } ?: 0L

            // Unset fields keep their defaults, so enabled flags and body types are 0, external
            // messages are null, and googleWorkspace is false.
            return Vacation(
                oofState = oofState,
                startTime = startTime,
                endTime = endTime,
                internalEnabled = 0,
                internalReplyMessage = rendaVanVacation.message,
                subject = rendaVanVacation.subject
            )
        }
    }
}
