package so.rework.app.ui.model.threads

/** Orders thread messages by date, oldest first. */
internal class DiffThreadMessagesCompanionCreateInlinedSortedByClosure<T : Thread.Message> : Comparator<T> {
    /**
     * Oldest first. Equal dates compare as 0, so a stable sort keeps their given order.
     */
    override fun compare(a: T, b: T): Int = a.date.compareTo(b.date)
}
