package so.rework.app.ui.screens.mail

import androidx.compose.ui.unit.dp

/**
 * AI QuickAgent 버튼 애니메이션 상수들
 */
internal object QuickAgentAnimationConstants {
    // 스케일 값
    const val PRESS_SCALE = 0.92f
    /**
     * Press shrinks the button by 8%, and the pulse grows it by at most 2%.
     */
    const val NORMAL_SCALE = 1.0f
    const val PULSE_SCALE_MAX = 1.02f

    // 엘리베이션 값
    val PRESS_ELEVATION = 2.dp
    /**
     * Pressing lowers the elevation from 6dp to 2dp.
     */
    val NORMAL_ELEVATION = 6.dp

    // 화면 진입/종료 애니메이션에 사용되는 공용 상수
    const val ENTRANCE_ANIMATION_DURATION = 300
    const val ENTRANCE_ANIMATION_DELAY = 150
    const val EXIT_ANIMATION_DURATION = 200
    // Pulse 애니메이션 주기 (밀리초)
    const val PULSE_DURATION_MS = 2000
}
