// Stand-in for Android's android.graphics.Color: packed ARGB colour helpers.
package android.graphics

object Color {
    const val TRANSPARENT = 0
    const val BLACK = -0x1000000
    const val WHITE = -0x1

    @JvmStatic fun alpha(color: Int): Int = color ushr 24
    @JvmStatic fun red(color: Int): Int = (color shr 16) and 0xFF
    @JvmStatic fun green(color: Int): Int = (color shr 8) and 0xFF
    @JvmStatic fun blue(color: Int): Int = color and 0xFF

    @JvmStatic
    fun argb(alpha: Int, red: Int, green: Int, blue: Int): Int =
        (alpha shl 24) or (red shl 16) or (green shl 8) or blue

    @JvmStatic
    fun rgb(red: Int, green: Int, blue: Int): Int = argb(255, red, green, blue)

    @JvmStatic
    fun parseColor(colorString: String): Int {
        if (colorString.startsWith("#")) {
            val hex = colorString.substring(1)
            val value = hex.toLongOrNull(16) ?: throw IllegalArgumentException("Unknown color")
            return when (hex.length) {
                6 -> (value or 0xFF000000L).toInt()
                8 -> value.toInt()
                else -> throw IllegalArgumentException("Unknown color")
            }
        }
        // Android also accepts names such as cyan, magenta, yellow, lightgray and darkgray; here
        // only these names are known and any other throws.
        return when (colorString.lowercase()) {
            "black" -> BLACK
            "white" -> WHITE
            "transparent" -> TRANSPARENT
            "red" -> rgb(255, 0, 0)
            "green" -> rgb(0, 255, 0)
            "blue" -> rgb(0, 0, 255)
            "gray", "grey" -> rgb(0x88, 0x88, 0x88)
            else -> throw IllegalArgumentException("Unknown color")
        }
    }
}
