// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class TimeFormatOption(val value: Int) {
    System(0),
    Hour_24(1),
    Hour_AM_PM(2);

    fun is24Hour(locale: String): Boolean = when (this) {
        Hour_24 -> true
        Hour_AM_PM -> false
        System -> locale.lowercase().substringBefore("-").substringBefore("_") !in setOf("en", "ko", "ja", "zh", "hi", "ar")
    }

    fun toFormat(locale: String): String = if (is24Hour(locale)) "HH:mm" else "h:mm a"

    fun toMomentFormat(locale: String): String = if (is24Hour(locale)) "HH:mm" else "h:mm A"

    val momentFormat: String
        get() = when (this) {
            Hour_24 -> "HH:mm"
            Hour_AM_PM -> "h:mm A"
            System -> "LT"
        }

    companion object {
        val FormatAuto: TimeFormatOption = System
        val AUTO: TimeFormatOption = System

        fun of(value: Int): TimeFormatOption = entries.firstOrNull { it.value == value } ?: System
    }
}
