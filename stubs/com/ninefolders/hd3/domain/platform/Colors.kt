// Stand-in for the maker's core library (com.ninefolders.hd3.domain.platform): the color palettes of calendars, categories and letters.
package com.ninefolders.hd3.domain.platform

enum class ColorName {
    Cocoa, Flamingo, Tomato, Tangerine, Pumpkin, Mango, Eucalyptus, Basil, Pistachio, Avocado, Citron, Banana,
    Sage, Peacock, Cobalt, Blueberry, Lavender, Wisteria, Graphite, Birch, Radicchio, CherryBlossom, Grape, Amethyst,
}

private fun darker(hex: String, factor: Double): String {
    val v = hex.removePrefix("#").toInt(16)
    fun ch(shift: Int) = (((v shr shift) and 0xFF) * factor).toInt().coerceIn(0, 255)
    return String.format("#%02X%02X%02X", ch(16), ch(8), ch(0))
}

private fun entry(hex: String, name: ColorName): Pair<String, Triple<String, String, ColorName>> =
    hex to Triple(darker(hex, 0.8), darker(hex, 0.6), name)

/** Color (#RRGGBB) to its bold light variant, bold dark variant and name. */
val colorMaps: Map<String, Triple<String, String, ColorName>> = linkedMapOf(
    entry("#795548", ColorName.Cocoa),
    entry("#E67C73", ColorName.Flamingo),
    entry("#D50000", ColorName.Tomato),
    entry("#F4511E", ColorName.Tangerine),
    entry("#EF6C00", ColorName.Pumpkin),
    entry("#F09300", ColorName.Mango),
    entry("#009688", ColorName.Eucalyptus),
    entry("#0B8043", ColorName.Basil),
    entry("#7CB342", ColorName.Pistachio),
    entry("#C0CA33", ColorName.Avocado),
    entry("#E4C441", ColorName.Citron),
    entry("#F6BF26", ColorName.Banana),
    entry("#33B679", ColorName.Sage),
    entry("#039BE5", ColorName.Peacock),
    entry("#4285F4", ColorName.Cobalt),
    entry("#3F51B5", ColorName.Blueberry),
    entry("#7986CB", ColorName.Lavender),
    entry("#B39DDB", ColorName.Wisteria),
    entry("#616161", ColorName.Graphite),
    entry("#A79B8E", ColorName.Birch),
    entry("#AD1457", ColorName.Radicchio),
    entry("#D81B60", ColorName.CherryBlossom),
    entry("#8E24AA", ColorName.Grape),
    entry("#9E69AF", ColorName.Amethyst),
)

@get:JvmName("ColorMapsOf")
val ColorMaps: Map<String, Triple<String, String, ColorName>> get() = colorMaps

/** Google Calendar event colors: color (#RRGGBB) to Google's color id and name. */
val googleEventColorMaps: Map<String, Pair<String, ColorName>> = linkedMapOf(
    "#7986CB" to ("1" to ColorName.Lavender),
    "#33B679" to ("2" to ColorName.Sage),
    "#8E24AA" to ("3" to ColorName.Grape),
    "#E67C73" to ("4" to ColorName.Flamingo),
    "#F6BF26" to ("5" to ColorName.Banana),
    "#F4511E" to ("6" to ColorName.Tangerine),
    "#039BE5" to ("7" to ColorName.Peacock),
    "#616161" to ("8" to ColorName.Graphite),
    "#3F51B5" to ("9" to ColorName.Blueberry),
    "#0B8043" to ("10" to ColorName.Basil),
    "#D50000" to ("11" to ColorName.Tomato),
)

private fun hexToArgb(hex: String): Int = (0xFF000000L or hex.removePrefix("#").toLong(16)).toInt()

val colorThemeColorToBoldLightColor: Map<Int, Int> =
    colorMaps.entries.associate { hexToArgb(it.key) to hexToArgb(it.value.first) }

val colorThemeColorToBoldDarkColor: Map<Int, Int> =
    colorMaps.entries.associate { hexToArgb(it.key) to hexToArgb(it.value.second) }

object ColorTable {
    private val letterColors: List<Int> = colorMaps.keys.map { hexToArgb(it) }

    fun getLetterHashCode(name: String?): Int {
        val key = name?.trim()?.lowercase().orEmpty()
        return key.hashCode() and Int.MAX_VALUE
    }

    fun getLetterColor(name: String?): Int = letterColors[getLetterHashCode(name) % letterColors.size]

    fun toHexColor(color: Int): String = String.format("%06X", color and 0xFFFFFF)
}
