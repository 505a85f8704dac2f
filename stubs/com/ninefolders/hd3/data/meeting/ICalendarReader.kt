// Stand-in for the maker's core library (com.ninefolders.hd3.data.meeting): reads iCalendar (RFC 5545) text into components and properties.
package com.ninefolders.hd3.data.meeting

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

data class ICalProperty(val name: String, val params: Map<String, String>, val value: String) {
    /** Epoch millis of a DATE or DATE-TIME value (TZID honoured, floating times in the default zone). */
    fun timeMillis(): Long? = ICalendarReader.parseTime(value, params["TZID"])

    val isDate: Boolean get() = params["VALUE"].equals("DATE", true) || (value.length == 8 && value.all(Char::isDigit))
}

data class ICalComponent(val name: String, val properties: List<ICalProperty>, val children: List<ICalComponent>) {
    fun first(name: String): ICalProperty? = properties.firstOrNull { it.name.equals(name, true) }
    fun all(name: String): List<ICalProperty> = properties.filter { it.name.equals(name, true) }
    fun components(name: String): List<ICalComponent> =
        children.filter { it.name.equals(name, true) } + children.flatMap { it.components(name) }
}

object ICalendarReader {
    private val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss")
    private val UTC_OUT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC)
    private val DATE_OUT: DateTimeFormatter = DateTimeFormatter.BASIC_ISO_DATE

    /** Lines with folded continuations joined. */
    fun unfold(text: String): List<String> {
        val out = ArrayList<String>()
        for (raw in text.replace("\r\n", "\n").replace('\r', '\n').split('\n')) {
            if ((raw.startsWith(" ") || raw.startsWith("\t")) && out.isNotEmpty()) out[out.size - 1] = out.last() + raw.substring(1)
            else if (raw.isNotEmpty()) out.add(raw)
        }
        return out
    }

    fun parseLine(line: String): ICalProperty? {
        var inQuote = false
        var colon = -1
        for ((i, c) in line.withIndex()) {
            if (c == '"') inQuote = !inQuote
            if (c == ':' && !inQuote) { colon = i; break }
        }
        if (colon <= 0) return null
        val head = splitOutsideQuotes(line.substring(0, colon), ';')
        val params = head.drop(1).associate { p ->
            p.substringBefore('=').uppercase() to p.substringAfter('=', "").trim('"')
        }
        return ICalProperty(head[0].uppercase(), params, line.substring(colon + 1))
    }

    fun parse(text: String): List<ICalComponent> {
        data class Open(val name: String, val props: MutableList<ICalProperty> = ArrayList(), val kids: MutableList<ICalComponent> = ArrayList())
        val stack = ArrayList<Open>()
        val roots = ArrayList<ICalComponent>()
        for (line in unfold(text)) {
            val p = parseLine(line) ?: continue
            when (p.name) {
                "BEGIN" -> stack.add(Open(p.value.trim().uppercase()))
                "END" -> {
                    val open = stack.removeLastOrNull() ?: continue
                    val c = ICalComponent(open.name, open.props, open.kids)
                    if (stack.isEmpty()) roots.add(c) else stack.last().kids.add(c)
                }
                else -> stack.lastOrNull()?.props?.add(p)
            }
        }
        return roots
    }

    fun parseTime(value: String, tzid: String?): Long? = try {
        val v = value.trim()
        when {
            v.length == 8 -> LocalDate.parse(v, DATE_OUT).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            v.endsWith("Z") -> LocalDateTime.parse(v.dropLast(1), DATE_TIME).toInstant(ZoneOffset.UTC).toEpochMilli()
            else -> LocalDateTime.parse(v.take(15), DATE_TIME).atZone(zoneOf(tzid)).toInstant().toEpochMilli()
        }
    } catch (e: Exception) {
        null
    }

    private fun zoneOf(tzid: String?): ZoneId = runCatching { ZoneId.of(tzid ?: "") }.getOrDefault(ZoneId.systemDefault())

    fun formatUtc(millis: Long): String = UTC_OUT.format(java.time.Instant.ofEpochMilli(millis))

    fun formatDate(millis: Long): String = DATE_OUT.format(java.time.Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate())

    fun unescape(text: String): String =
        text.replace("\\n", "\n").replace("\\N", "\n").replace("\\,", ",").replace("\\;", ";").replace("\\\\", "\\")

    fun escape(text: String): String =
        text.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n")

    /** [line] folded at 75 octets as RFC 5545 asks. */
    fun fold(line: String): String {
        if (line.length <= 75) return line
        val sb = StringBuilder(line.substring(0, 75))
        var i = 75
        while (i < line.length) {
            sb.append("\r\n ").append(line, i, minOf(i + 74, line.length))
            i += 74
        }
        return sb.toString()
    }

    fun mailto(value: String): String = value.trim().removePrefix("mailto:").removePrefix("MAILTO:")

    private fun splitOutsideQuotes(s: String, sep: Char): List<String> {
        val out = ArrayList<String>()
        val sb = StringBuilder()
        var q = false
        for (c in s) {
            if (c == '"') q = !q
            if (c == sep && !q) { out.add(sb.toString()); sb.clear() } else sb.append(c)
        }
        out.add(sb.toString())
        return out
    }
}
