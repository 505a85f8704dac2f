/*
 * Holds Compose snapshot state deciding how the chat thread is shown. visible and floating are set
 * only from the constructor values, and maximize and hasAnimation stay writable. The derived flags
 * recompute whenever these change. animationSpec chooses a timed transition or an instant one from
 * hasAnimation.
 */
package so.rework.app.ui.screens.chat

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Chat의 thread pane을 표현하기 위한 상태
 *
 * thread pane은 2가지 구성
 * 1. pane
 * 2. floating window
 */
internal data class ThreadVisibleState(
    private var initialVisible: Boolean = false,
    private var initialFloating: Boolean = false,
    private var initialMaximize: Boolean = false
) {
    private var visible by mutableStateOf(initialVisible)
    private var floating by mutableStateOf(initialFloating)
    var maximize by mutableStateOf(initialMaximize)
    var hasAnimation by mutableStateOf(false)

    /**
     * With visible and floating both true, this is true and isPaneVisible is false, so at most one
     * of the two forms shows.
     */
    val isFloatingVisible: Boolean by derivedStateOf {
        visible && floating
    }

    val isPaneVisible: Boolean by derivedStateOf {
        visible && !floating
    }

    /**
     * Stays false while hidden, even if maximize was set true.
     */
    val isMaximize: Boolean by derivedStateOf {
        visible && maximize
    }

    /**
     * A duration in milliseconds, passed to the tween.
     */
    val animateDuration = 100

    /**
     * tween and snap are both duration-based specs, and the cast gives the if-expression that
     * declared return type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> animationSpec(): DurationBasedAnimationSpec<T> = if (hasAnimation) {
        tween<T>(durationMillis = animateDuration, easing = FastOutSlowInEasing)
    } else {
        snap<T>()
    } as DurationBasedAnimationSpec<T>
}
