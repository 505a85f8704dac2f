/*
 * Drives the visual highlight of a chat message bubble with Compose animation states. Padding,
 * scale and colour each animate toward either a highlighted or a default target, and all three
 * share one tween length. The modifier extension combines the padding and scale states: vertical
 * padding first, then a graphics layer whose scale is anchored on one side of the bubble.
 */
package so.rework.app.ui.screens.chat.detail.message.animations

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ChatAnimation {
    /**
     * Tween length in milliseconds, shared by all three animations.
     */
    private val duration = 100

    object MessageHighlighted {
        @Composable
        fun padding(
            isHighlighted: Boolean,
            animatedValue: Dp = 2.dp,
            defaultValue: Dp = 0.dp
        ): State<Dp> {
            // When isHighlighted flips, the state animates from its current value to the new
            // target. For example, 0.dp to 2.dp over 100 ms, and back from wherever it is if the
            // highlight is removed mid-animation.
            return animateDpAsState(
                if (isHighlighted) {
                    animatedValue
                } else {
                    defaultValue
                },
                animationSpec = tween(duration)
            )
        }

        @Composable
        fun scale(
            isHighlighted: Boolean,
            animatedValue: Float = 1.08f,
            defaultValue: Float = 1f,
        ): State<Float> {
            // The 1.08f default enlarges the bubble by 8%. A 200 dp wide bubble draws 216 dp wide.
            return animateFloatAsState(
                if (isHighlighted) {
                    animatedValue
                } else {
                    defaultValue
                },
                animationSpec = tween(duration)
            )
        }

        @Composable
        fun bubbleColor(
            isHighlighted: Boolean,
            animatedValue: Color,
            defaultValue: Color
        ): State<Color> {
            // Both colours must come from the caller, and effectMessageHighlighted does not use
            // this state.
            return animateColorAsState(
                if (isHighlighted) {
                    animatedValue
                } else {
                    defaultValue
                },
                animationSpec = tween(duration)
            )
        }

        @Composable
        fun Modifier.effectMessageHighlighted(
            isHighlighted: Boolean,
            isSendMessage: Boolean,
        ): Modifier {
            // These calls hold remembered animation state, so they must run on every composition
            // of the modifier.
            val animatedPadding by padding(isHighlighted)
            val animatedScale by scale(isHighlighted)

            // Padding changes the measured size while the graphics-layer scale does not. The 2 dp
            // above and below is therefore the only part that moves neighbouring content.
            return padding(
                vertical = animatedPadding
            )
                .graphicsLayer {
                    scaleX = animatedScale
                    scaleY = animatedScale
                    // Scale from the bubble's outer edge: right for sent messages, left for received
                    transformOrigin = if (isSendMessage) {
                        // TransformOrigin takes fractions of width and height. (1, 0.5) fixes the
                        // middle of the right edge, so the bubble grows leftward and equally up
                        // and down.
                        TransformOrigin(1.0f, 0.5f)
                    } else {
                        TransformOrigin(0.0f, 0.5f)
                    }
                }
        }
    }
}
