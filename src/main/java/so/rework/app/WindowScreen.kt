package so.rework.app

/**
 * Screens shown by the app window.
 */
sealed interface WindowScreen {
    /**
     * Only Error carries data. Two Errors are equal when their messages match.
     */
    data object Start : WindowScreen

    data object Main : WindowScreen

    data object Gate : WindowScreen

    /** Screen showing an [error] message. */
    data class Error(val error: String) : WindowScreen
}
