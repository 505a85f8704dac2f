// Stand-in for the AOSP calendar helper com.android.eascalendarcommon.util.TimeUtils: a time zone cache.
package com.android.eascalendarcommon.util

import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

object TimeUtils {
    private val zones = ConcurrentHashMap<String, TimeZone>()

    @JvmStatic
    fun getTimeZone(id: String): TimeZone = zones.getOrPut(id) { TimeZone.getTimeZone(id) }

    /** Forgets cached zones and the JVM's default zone, so a changed system zone is read again. */
    @JvmStatic
    fun clearTimeZoneCache() {
        zones.clear()
        TimeZone.setDefault(null)
    }
}
