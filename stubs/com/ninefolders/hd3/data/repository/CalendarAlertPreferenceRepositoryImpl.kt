// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): calendar alert settings, saved as JSON in the app's data folder.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.domain.repository.CalendarAlertPreferenceRepository
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class CalendarAlertPreferenceRepositoryImpl(private val context: Context) : CalendarAlertPreferenceRepository {

    @Serializable
    data class Values(
        val alertsEnabled: Boolean = true,
        val popup: Boolean = true,
        val defaultReminderMinutes: Int = 15,
        val snoozeMinutes: Int = 5,
    )

    private val json = Json { ignoreUnknownKeys = true }
    private val file: File get() = File(context.getFilesDir(), "calendar-alert.json")

    @Volatile
    private var values: Values = runCatching { json.decodeFromString(Values.serializer(), file.readText()) }.getOrDefault(Values())

    var alertsEnabled: Boolean
        get() = values.alertsEnabled
        set(v) = update(values.copy(alertsEnabled = v))

    var popup: Boolean
        get() = values.popup
        set(v) = update(values.copy(popup = v))

    var defaultReminderMinutes: Int
        get() = values.defaultReminderMinutes
        set(v) = update(values.copy(defaultReminderMinutes = v))

    var snoozeMinutes: Int
        get() = values.snoozeMinutes
        set(v) = update(values.copy(snoozeMinutes = v))

    @Synchronized
    private fun update(v: Values) {
        values = v
        file.parentFile?.mkdirs()
        file.writeText(json.encodeToString(Values.serializer(), v))
    }
}
