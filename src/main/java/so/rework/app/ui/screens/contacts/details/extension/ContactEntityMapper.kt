/*
 * Converts hex color strings to packed ARGB ints and maps labels to categories, taking each
 * category's color from that conversion and its uid from a 64-bit hash of the name.
 */
package so.rework.app.ui.screens.contacts.details.extension

import android.graphics.Color
import com.ninefolders.hd3.IdUtils
import com.ninefolders.hd3.domain.model.Label
import com.ninefolders.hd3.domain.model.virtual.Category

fun String.toColorInt(): Int {
    // Empty input yields transparent rather than an error.
    if (isEmpty()) return Color.TRANSPARENT
    if (get(0) == '#') {
        val hexString = substring(1)
        return when (hexString.length) {
            6 -> Color.parseColor(this)
            // 8-digit values are RRGGBBAA; move the alpha byte to the top (AARRGGBB)
            8 -> {
                val state = hexString.toLong(16)
                ((state shl 24) or (state shr 8)).toInt()
            }
            else -> throw IllegalArgumentException("Unknown color format: $this")
        }
    } else {
        val state = toLong(16)
        return when (length) {
            // Without '#', six digits get alpha forced to FF, so "FF0000" becomes 0xFFFF0000.
            6 -> (state or 0xFF000000L).toInt()
            8 -> ((state shl 24) or (state shr 8)).toInt()
            else -> throw IllegalArgumentException("Unknown color format: $this")
        }
    }
}

fun List<Label>.toCategory(): List<Category> {
    return map {
        // Equal names give equal uids, while cid keeps the label id.
        val uid = IdUtils.hashString64Bit(it.name)
        Category(name = it.name, color = it.color.toColorInt(), uid = uid, cid = it.id.toString())
    }
}
