// Stand-in for the maker's core library (com.ninefolders.hd3.IdUtils): id helpers.
package com.ninefolders.hd3

object IdUtils {
    fun hashString64Bit(value: CharSequence?): Long {
        var h = -0x340d631b7bdddcdbL
        value?.forEach { c ->
            h = h xor c.code.toLong()
            h *= 0x100000001b3L
        }
        return h
    }
}
