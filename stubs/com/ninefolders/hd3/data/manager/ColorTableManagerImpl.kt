// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the color table that folders, calendars and categories pick from.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.manager.ColorTableManager

class ColorTableManagerImpl(private val context: Context) : ColorTableManager {

    val colors: List<Int> = listOf(
        0xFFD50000, 0xFFE67C73, 0xFFF4511E, 0xFFF6BF26, 0xFF33B679, 0xFF0B8043,
        0xFF039BE5, 0xFF3F51B5, 0xFF7986CB, 0xFF8E24AA, 0xFF616161, 0xFF795548,
    ).map { it.toInt() }

    fun colorAt(index: Int): Int = colors[Math.floorMod(index, colors.size)]

    fun nearest(color: Int): Int = colors.minBy { distance(it, color) }

    private fun distance(a: Int, b: Int): Int {
        val dr = ((a shr 16) and 0xFF) - ((b shr 16) and 0xFF)
        val dg = ((a shr 8) and 0xFF) - ((b shr 8) and 0xFF)
        val db = (a and 0xFF) - (b and 0xFF)
        return dr * dr + dg * dg + db * db
    }
}
