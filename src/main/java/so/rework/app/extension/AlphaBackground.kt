package so.rework.app.extension

/**
 * A gray level ([value], 0..255) a color is blended onto, keeping [alpha] of the color.
 */
enum class AlphaBackground(val alpha: Float, val value: Int) {
    /**
     * Onto white, keeping 20% of the color.
     */
    Light(0.2f, 255),
    Dark(0.2f, 0),
}
