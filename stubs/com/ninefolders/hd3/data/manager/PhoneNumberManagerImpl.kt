// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): phone numbers normalised and compared.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.PhoneNumberManager

class PhoneNumberManagerImpl : PhoneNumberManager {
    /** Digits with a leading + kept. */
    fun normalize(number: String?): String {
        val s = number?.trim().orEmpty()
        val digits = s.filter(Char::isDigit)
        return if (s.startsWith("+")) "+$digits" else digits
    }

    /** True when both numbers have the same digits, or the same last 8 digits when one carries a country code. */
    fun isSameNumber(a: String?, b: String?): Boolean {
        val x = normalize(a).trimStart('+')
        val y = normalize(b).trimStart('+')
        if (x.isEmpty() || y.isEmpty()) return false
        if (x == y) return true
        val n = minOf(8, x.length, y.length)
        return n >= 7 && x.takeLast(n) == y.takeLast(n)
    }

    /** [number] grouped for display (a US/NANP number as (555) 123-4567, others left alone). */
    fun format(number: String?): String {
        val n = normalize(number)
        val d = n.trimStart('+')
        return when {
            d.length == 10 && !n.startsWith("+") -> "(${d.substring(0, 3)}) ${d.substring(3, 6)}-${d.substring(6)}"
            d.length == 11 && d.startsWith("1") -> "+1 (${d.substring(1, 4)}) ${d.substring(4, 7)}-${d.substring(7)}"
            else -> number?.trim().orEmpty()
        }
    }
}
