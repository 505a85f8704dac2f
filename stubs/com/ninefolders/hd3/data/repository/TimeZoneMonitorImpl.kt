// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): reads the operating system's time zone.
package com.ninefolders.hd3.data.repository

import java.io.File
import java.time.ZoneId

class TimeZoneMonitorImpl {
    companion object {
        // The zone the OS is set to now (TZ, then /etc/timezone or /etc/localtime), not the JVM's cached default.
        fun getOsTimeZone(): String {
            System.getenv("TZ")?.removePrefix(":")?.takeIf { isZone(it) }?.let { return it }
            runCatching { File("/etc/timezone").readText().trim() }.getOrNull()?.takeIf { isZone(it) }?.let { return it }
            runCatching {
                val target = File("/etc/localtime").toPath().toRealPath().toString()
                target.substringAfter("zoneinfo/", "")
            }.getOrNull()?.takeIf { isZone(it) }?.let { return it }
            return ZoneId.systemDefault().id
        }

        private fun isZone(id: String): Boolean = id.isNotBlank() && runCatching { ZoneId.of(id) }.isSuccess
    }
}
