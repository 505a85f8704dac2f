package so.rework.app.extension

/**
 * A null list counts as 0.
 */
fun <T> List<T>?.countOrZero(): Int {
    return this?.size ?: 0
}

/**
 * Copies into a new list, keeping the argument order and any duplicates.
 */
fun <T> flatListOf(vararg lists: List<T>): List<T> {
    val flatList = ArrayList<T>()
    for (list in lists) {
        flatList.addAll(list)
    }
    return flatList
}

/**
 * Maps elements along with their index to compute a new element,
 * storing the previous element (if any) in each results.
 */
fun <T> List<T>.withPrevious(): List<Pair<T?, T>> =
    mapIndexed { index, t -> getOrNull(index - 1) to t }
