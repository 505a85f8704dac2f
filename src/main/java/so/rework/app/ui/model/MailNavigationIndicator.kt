package so.rework.app.ui.model

data class MailNavigationIndicator(
    val total: Int, // total count
    val current: Int // current index, start 1
) {
    /**
     * Example: total 5 accepts current 1 through 5; total 0 is never valid.
     */
    fun isValid(): Boolean {
        return total > 0 && current in 1..total
    }
}
