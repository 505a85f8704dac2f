// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.event): the members this program calls.
package com.ninefolders.hd3.domain.model.event

import com.ninefolders.hd3.domain.model.OnlineMeetingType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * One entry point of an event's conference data, as kept in the event's extra JSON:
 * {"entryPoints":[{"type":"Video","provider":"Zoom","uri":"…","code":"…","password":"…"}]}
 */
@Serializable
data class ConferenceItem(
    val type: EntryPointType = EntryPointType.Video,
    val provider: String? = null,
    val uri: String? = null,
    val code: String? = null,
    val password: String? = null,
    val label: String? = null,
) {
    @Serializable
    private data class Data(val entryPoints: List<ConferenceItem> = emptyList())

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun toEntryPoints(extraData: String?): List<ConferenceEntryPoint>? {
            if (extraData.isNullOrBlank()) return null
            val data = runCatching { json.decodeFromString(Data.serializer(), extraData) }.getOrNull() ?: return null
            return data.entryPoints.map { item ->
                val meetingType = OnlineMeetingType.entries.firstOrNull { it.name.equals(item.provider, ignoreCase = true) }
                    ?: OnlineMeetingType.Hangout
                ConferenceEntryPoint(item.type, meetingType, item.uri, item.code, item.password, item.label)
            }
        }

        fun findEntryPoint(type: EntryPointType, entryPoints: List<ConferenceEntryPoint>?): ConferenceEntryPoint? =
            entryPoints?.firstOrNull { it.entryPointType == type }
    }
}
