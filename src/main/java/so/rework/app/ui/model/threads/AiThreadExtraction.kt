/*
 * Converts the AI extraction of one mail into serializable task and event models and builds the
 * payload for the web view. from copies the domain data with every ignored flag false.
 * Extraction.create runs from, marks the ignored items and gathers attendees as people. A shared
 * encoder writes the result, default values included.
 */
package so.rework.app.ui.model.threads

import com.rework.foundation.model.ai.AiExtraction
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** The AI extraction of one mail (tasks and events) as the thread view shows it. */
@Serializable
data class AiThreadExtraction(
    val tasks: List<Task>? = null,
    val events: List<Event>? = null,
) {
    /**
     * An attendee with an empty email is skipped when create collects people.
     */
    @Serializable
    data class Attendee(val name: String? = null, val email: String = "")

    @Serializable
    data class Task(
        val id: String,
        val title: String? = null,
        val dueDate: String? = null,
        val assignedMe: Boolean = false,
        val ignored: Boolean = false,
    )

    @Serializable
    data class Event(
        val id: String,
        val title: String? = null,
        val location: String? = null,
        val description: String? = null,
        val startDate: String? = null,
        val endDate: String? = null,
        val allDay: Boolean = false,
        val attendees: List<Attendee> = emptyList(),
        val meetingLink: String? = null,
        val ignored: Boolean = false,
    )

    /** The extraction sent to the web view, with the people named in it resolved to addresses. */
    @Serializable
    data class Extraction(
        val version: Int,
        val tasks: List<Task>,
        val events: List<Event>,
        val people: List<Thread.Address>,
        val showReceiptInfo: Boolean,
        val shippingTrackingMail: Boolean,
    ) {
        fun toJson(): String = json.encodeToString(this)

        companion object {
            suspend fun create(
                useV2: Boolean,
                emails: List<Thread.Address>,
                unifiedIgnoreTasks: Collection<String>,
                unifiedIgnoreEvents: Collection<String>,
                data: AiExtraction?,
                showReceiptInfo: Boolean,
                shippingTrackingMail: Boolean,
                meEmails: List<String>,
                findUser: suspend (String) -> Thread.Address?,
            ): Extraction? {
                val extraction = from(data) ?: return null
                // Keys are lowercased addresses, so matches ignore case. The map starts with the
                // thread's own addresses.
                val known = emails.associateBy { it.email.lowercase() }.toMutableMap()
                val attendeeEmails = extraction.events.orEmpty().flatMap { event -> event.attendees.map { it.email } }
                for (email in attendeeEmails) {
                    val key = email.lowercase()
                    if (key.isEmpty() || key in known || meEmails.any { it.equals(email, ignoreCase = true) }) continue
                    known[key] = findUser(email) ?: Thread.Address(email, email)
                }
                return Extraction(
                    version = if (useV2) 2 else 1,
                    tasks = extraction.tasks.orEmpty().map { it.copy(ignored = it.id in unifiedIgnoreTasks) },
                    events = extraction.events.orEmpty().map { it.copy(ignored = it.id in unifiedIgnoreEvents) },
                    people = known.values.toList(),
                    showReceiptInfo = showReceiptInfo,
                    shippingTrackingMail = shippingTrackingMail,
                )
            }
        }
    }

    companion object {
        /**
         * encodeDefaults keeps fields such as ignored = false in the JSON even when they equal
         * their defaults.
         */
        private val json = Json { encodeDefaults = true }

        /**
         * Returns null for null input, and task or event lists that are null stay null rather than
         * empty. Event description and meetingLink are not copied, so they stay null.
         */
        fun from(data: AiExtraction?): AiThreadExtraction? = data?.let { extraction ->
            AiThreadExtraction(
                tasks = extraction.tasks?.map { Task(it.id, it.title, it.dueDate, it.assignedMe) },
                events = extraction.events?.map { event ->
                    Event(
                        id = event.id,
                        title = event.title,
                        location = event.location,
                        startDate = event.startDate,
                        endDate = event.endDate,
                        allDay = event.allDay,
                        attendees = event.attendees.map { Attendee(it.name, it.email) },
                    )
                },
            )
        }
    }
}
