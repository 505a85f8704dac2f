// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): letter avatars: initials and a stable color per name or address.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.manager.AvatarManager

class AvatarManagerImpl(private val context: Context) : AvatarManager {

    fun initials(displayName: String?, email: String?): String {
        val name = displayName?.trim().orEmpty().ifEmpty { email?.substringBefore('@').orEmpty() }
        val words = name.split(Regex("[\\s._-]+")).filter { it.isNotEmpty() }
        return when {
            words.isEmpty() -> "?"
            words.size == 1 -> words[0].take(1).uppercase()
            else -> (words[0].take(1) + words[1].take(1)).uppercase()
        }
    }

    fun colorFor(key: String?): Int = PALETTE[Math.floorMod((key ?: "").lowercase().hashCode(), PALETTE.size)]

    companion object {
        val PALETTE = intArrayOf(
            0xFFE57373.toInt(), 0xFFF06292.toInt(), 0xFFBA68C8.toInt(), 0xFF9575CD.toInt(),
            0xFF7986CB.toInt(), 0xFF64B5F6.toInt(), 0xFF4FC3F7.toInt(), 0xFF4DD0E1.toInt(),
            0xFF4DB6AC.toInt(), 0xFF81C784.toInt(), 0xFFAED581.toInt(), 0xFFFF8A65.toInt(),
        )
    }
}
