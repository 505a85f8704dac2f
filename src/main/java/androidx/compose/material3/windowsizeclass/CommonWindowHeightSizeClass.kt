/*
 * Sorts a non-negative window height into one of three size classes ordered by their wrapped
 * integers 0, 1 and 2; fromHeight picks the class from fixed dp thresholds and toString names it.
 */
package androidx.compose.material3.windowsizeclass

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@JvmInline
value class CommonWindowHeightSizeClass private constructor(private val value: Int) :
    Comparable<CommonWindowHeightSizeClass> {

    override fun compareTo(other: CommonWindowHeightSizeClass): Int =
        value.compareTo(other.value)

    override fun toString() = "WindowHeightSizeClass." + when (this) {
        Compact -> "Compact"
        Medium -> "Medium"
        Expanded -> "Expanded"
        else -> ""
    }

    companion object {

        val Compact = CommonWindowHeightSizeClass(0)

        val Medium = CommonWindowHeightSizeClass(1)

        val Expanded = CommonWindowHeightSizeClass(2)

        internal fun fromHeight(height: Dp): CommonWindowHeightSizeClass {
            require(height >= 0.dp) { "Height must not be negative" }
            return when {
                // Each bound is exclusive: 479.dp gives Compact, 480.dp and 899.dp give Medium,
                // and 900.dp gives Expanded.
                height < 480.dp -> Compact
                height < 900.dp -> Medium
                else -> Expanded
            }
        }
    }
}
