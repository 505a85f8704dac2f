// Stand-in for the AOSP calendar helper com.android.eascalendarcommon.Duration: an RFC 5545 DURATION value.
package com.android.eascalendarcommon

class Duration {
    private var sign: Int = 1
    private var weeks: Int = 0
    private var days: Int = 0
    private var hours: Int = 0
    private var minutes: Int = 0
    private var seconds: Int = 0

    /** Reads a value such as "P1D", "PT1H30M", "-P2W" or "P3600S". */
    @Throws(DateException::class)
    fun parse(str: String?) {
        sign = 1
        weeks = 0
        days = 0
        hours = 0
        minutes = 0
        seconds = 0
        val text = str?.trim()?.uppercase()
        // Empty or null input throws here, while the AOSP Duration returns on an empty string with
        // every field zero.
        if (text.isNullOrEmpty()) throw DateException("empty duration")
        var index = 0
        when (text[0]) {
            '-' -> { sign = -1; index++ }
            '+' -> index++
        }
        if (index >= text.length || text[index] != 'P') throw DateException("Duration.parse(str='$str') expected 'P' at index=$index")
        index++
        var number = -1
        var inTime = false
        var anyPart = false
        while (index < text.length) {
            val c = text[index]
            when {
                c.isDigit() -> number = (if (number < 0) 0 else number) * 10 + (c - '0')
                c == 'T' -> inTime = true
                else -> {
                    if (number < 0) throw DateException("Duration.parse(str='$str') missing number before '$c'")
                    when {
                        c == 'W' && !inTime -> weeks = number
                        c == 'D' && !inTime -> days = number
                        // Here H and M are accepted only after T, so "P1H" throws, while the AOSP
                        // Duration takes them anywhere.
                        c == 'H' && inTime -> hours = number
                        c == 'M' && inTime -> minutes = number
                        c == 'S' && inTime -> seconds = number
                        c == 'S' -> seconds = number
                        else -> throw DateException("Duration.parse(str='$str') unexpected character '$c' at index=$index")
                    }
                    number = -1
                    anyPart = true
                }
            }
            index++
        }
        if (number >= 0 || !anyPart) throw DateException("Duration.parse(str='$str') incomplete duration")
    }

    val millis: Long
        get() {
            val total = ((weeks * 7L + days) * 24L * 60L * 60L) + hours * 3600L + minutes * 60L + seconds
            return sign * total * 1000L
        }
}
