// Stand-in for the maker's core library (com.rework.foundation.model.ai): the AI service's results and settings as the program reads them.
package com.rework.foundation.model.ai

import kotlinx.serialization.Serializable

@Serializable
enum class AiEmailStatus {
    Unknown, None, Ignore, InProgress, Completed, Requested, Overdue, Calendar, PastCalendar;

    fun toWeb(): String = name.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase()
}

@Serializable
enum class AiFeedBack(val value: String) {
    ThumbsUp("up"),
    ThumbsDown("down");

    companion object {
        fun of(value: String?): AiFeedBack? =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) }
    }
}

@Serializable
enum class FeedbackType { Summary, Extraction, Signature }

@Serializable
enum class AiService { Summary, Extraction, Signature, LocalAnswer, LocalGeneratedAnswer }

@Serializable
enum class AiLoading { Summary, Extraction, Signature, Translation }

@Serializable
data class AiTranslation(
    val language: String? = null,
    val translation: String? = null,
)

@Serializable
data class AiSummary(
    val conciseSummary: Map<String, AiTranslation> = emptyMap(),
    val detailedSummary: Map<String, AiTranslation> = emptyMap(),
    val newTitle: Map<String, AiTranslation> = emptyMap(),
)

@Serializable
data class AiDocumentSummary(
    val pageId: String? = null,
    val summary: Map<String, AiTranslation> = emptyMap(),
)

@Serializable
data class AiDocumentSummaryRequest(
    val pageId: String,
    val updatedDate: String? = null,
    val title: String? = null,
    val text: String? = null,
)

@Serializable
data class AiSignature(
    val html: String? = null,
    val text: String? = null,
)

@Serializable
data class AiReply(
    val recipients: List<String> = emptyList(),
    val body: String,
)

@Serializable
data class AiModelName(
    val provider: String,
    val modelName: String,
) {
    companion object {
        fun of(models: List<AiModelName>, name: String?): AiModelName? =
            if (name.isNullOrEmpty()) null else models.firstOrNull { it.modelName == name }
    }
}

@Serializable
data class AiPromptModel(
    val provider: String,
    val model: AiModelName,
    val service: AiService,
)

@Serializable
data class AiAnswerSetting(
    val answer: String? = null,
    val reply: String? = null,
    val numOfDocument: Int = 0,
) {
    val modelName: String? get() = answer
    val generateModelName: String? get() = reply
}

@Serializable
data class AiExtractionAttendee(
    val name: String? = null,
    val email: String = "",
)

@Serializable
data class AiExtractionTask(
    val id: String,
    val title: String? = null,
    val dueDate: String? = null,
    val assignedMe: Boolean = false,
    val status: AiEmailStatus = AiEmailStatus.Requested,
)

@Serializable
data class AiExtractionEvent(
    val id: String,
    val title: String? = null,
    val location: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val allDay: Boolean = false,
    val attendees: List<AiExtractionAttendee> = emptyList(),
)

@Serializable
data class AiExtraction(
    val tasks: List<AiExtractionTask>? = null,
    val events: List<AiExtractionEvent>? = null,
) {
    companion object {
        fun toStatus(
            extraction: AiExtraction?,
            unifiedInfoIgnoreTasks: Collection<String>,
            unifiedInfoIgnoreEvents: Collection<String>,
        ): AiEmailStatus {
            if (extraction == null) return AiEmailStatus.Unknown
            val tasks = extraction.tasks.orEmpty().filter { it.id !in unifiedInfoIgnoreTasks }
            val events = extraction.events.orEmpty().filter { it.id !in unifiedInfoIgnoreEvents }
            if (tasks.isNotEmpty()) {
                return when {
                    tasks.all { it.status == AiEmailStatus.Completed } -> AiEmailStatus.Completed
                    tasks.any { it.status == AiEmailStatus.Overdue } -> AiEmailStatus.Overdue
                    tasks.any { it.status == AiEmailStatus.InProgress } -> AiEmailStatus.InProgress
                    else -> AiEmailStatus.Requested
                }
            }
            if (events.isNotEmpty()) {
                val now = System.currentTimeMillis()
                val past = events.all { e ->
                    val end = (e.endDate ?: e.startDate)?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() }
                    end != null && end < now
                }
                return if (past) AiEmailStatus.PastCalendar else AiEmailStatus.Calendar
            }
            return if (extraction.tasks == null && extraction.events == null) AiEmailStatus.Unknown else AiEmailStatus.None
        }
    }
}
