/*
 * Pads integers with leading spaces to a fixed width, and converts an Int read as dp into an sp
 * text size using the current Compose density.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * If the number is wider than charactersCount, lengthDiff is negative and the loop doesn't run, so
 * the text comes back unpadded and uncut. For example, 7 with width 3 gives "  7", and a minus
 * sign counts toward the length.
 */
fun Int.toStringWithSpaces(charactersCount: Int): String {
    val numberStr = this.toString()
    return if (numberStr.length == charactersCount) {
        numberStr
    } else {
        val lengthDiff = charactersCount - numberStr.length

        val numberBuilder = StringBuilder()
        for (i in 0 until lengthDiff) {
            numberBuilder.append(" ")
        }
        numberBuilder.append(numberStr)
        numberBuilder.toString()
    }
}

private fun Int.textDp(density: Density): TextUnit {
    return with(density) {
        this@textDp.dp.toSp()
    }
}

/**
 * The getter reads LocalDensity, so it can only be called during composition.
 */
val Int.textDp: TextUnit
    @Composable
    get() = textDp(LocalDensity.current)
