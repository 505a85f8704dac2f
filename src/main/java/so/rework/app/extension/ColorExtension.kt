/*
 * Formats an AWT Color as an uppercase #RRGGBB string.
 */
package so.rework.app.extension

import java.awt.Color

fun Color.colorToHex(): String {
    // Alpha is dropped, so red 255, green 128, blue 0 gives "#FF8000".
    return String.format("#%02X%02X%02X", red, green, blue)
}
