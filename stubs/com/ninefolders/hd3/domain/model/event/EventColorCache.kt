// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.event): the members this program calls.
package com.ninefolders.hd3.domain.model.event

/** Event colours each calendar account offers, keyed by account name and type. */
class EventColorCache {
    private val colors = mutableMapOf<Pair<String?, String?>, MutableMap<Int, Int>>()

    fun insertColor(accountName: String?, accountType: String?, color: Int, colorKey: Int) {
        colors.getOrPut(accountName to accountType) { linkedMapOf() }[color] = colorKey
    }

    fun getColorArray(accountName: String?, accountType: String?): IntArray? =
        colors[accountName to accountType]?.keys?.toIntArray()

    fun getColorKey(accountName: String?, accountType: String?, color: Int): Int =
        colors[accountName to accountType]?.get(color) ?: -1
}
