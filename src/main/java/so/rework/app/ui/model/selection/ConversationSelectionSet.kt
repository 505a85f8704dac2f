/*
 * Holds the conversations checked during multi-select in a map keyed by conversation id and
 * reports changes to registered observers. When they notify, put, removeAll, clear and the putAll
 * overloads send onSetChanged first and then, depending on the size before and after,
 * onSetPopulated, onSetEmpty or onMultiToSingleChanged. One lock object is taken for the map and
 * the observer list; Kotlin's synchronized uses reentrant JVM monitors, so methods already holding
 * it can call each other.
 */
package so.rework.app.ui.model.selection

import com.google.common.annotations.VisibleForTesting
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId

/**
 * Maintains a set of "checked" conversations for multi-select. Observers
 * register so they can be notified of changes in the selection set.
 */
class ConversationSelectionSet {
    private val lock = Any()

    private val internalMap = mutableMapOf<ConversationItemId, Conversation>()

    @VisibleForTesting
    private val observers: MutableList<ConversationSetObserver> = ArrayList()

    /**
     * Example: with one selected conversation A, passing B gives true and passing A or null gives
     * false; with two or more selected it is always true.
     */
    fun isShowMultiSelectionView(conversation: Conversation?): Boolean {
        return if (conversation != null && size() == 1) {
            !contains(conversation)
        } else {
            size() > 1
        }
    }

    /**
     * True when the selected conversations span more than one accountId, e.g. two from account 1
     * and one from account 2.
     */
    val isCombinedSelected: Boolean get() {
        return values().groupBy { it.accountId }.size > 1
    }

    /**
     * Collects matching keys first and removes them afterwards so the map is not modified while
     * its key set is iterated; with no match it returns false and notifies nobody.
     */
    fun removeIf(predicate: (Conversation?) -> Boolean): Boolean {
        synchronized(lock) {
            val removeKey = mutableListOf<ConversationItemId>()
            internalMap.keys.forEach { key ->
                if (predicate(internalMap[key])) {
                    removeKey.add(key)
                }
            }
            if (removeKey.isEmpty()) {
                return false
            } else {
                removeAll(removeKey)
                return true
            }
        }
    }

    fun addObserver(observer: ConversationSetObserver) {
        synchronized(lock) {
            observers.add(observer)
        }
    }

    /**
     * Notifies only when the set held entries before clearing, sending onSetChanged before
     * onSetEmpty; clearing an empty set is silent.
     */
    fun clear() {
        synchronized(lock) {
            val initiallyNotEmpty = !internalMap.isEmpty()
            internalMap.clear()
            if (internalMap.isEmpty() and initiallyNotEmpty) {
                // Copy observer collection
                val observersCopy = ArrayList(observers)
                // The copy keeps an observer that adds or removes observers during a callback from
                // altering the list being iterated.
                dispatchOnChange(observersCopy)
                dispatchOnEmpty(observersCopy)
            }
        }
    }

    fun containsKey(key: ConversationItemId): Boolean {
        synchronized(lock) {
            return internalMap.containsKey(key)
        }
    }

    fun contains(conversation: Conversation): Boolean {
        synchronized(lock) {
            return containsKey(conversation.id)
        }
    }

    private fun dispatchOnBecomeUnempty(observers: List<ConversationSetObserver>) {
        synchronized(lock) {
            for (i in observers.indices) {
                val observer = observers[i]
                observer.onSetPopulated(this)
            }
        }
    }

    private fun dispatchOnChange(observers: List<ConversationSetObserver>) {
        synchronized(lock) {
            for (i in observers.indices) {
                val observer = observers[i]
                observer.onSetChanged(this)
            }
        }
    }

    private fun dispatchOnMultiToSingle(
        conversation: Conversation,
        observers: List<ConversationSetObserver>
    ) {
        synchronized(lock) {
            for (i in observers.indices) {
                val observer = observers[i]
                observer.onMultiToSingleChanged(conversation)
            }
        }
    }

    private fun dispatchOnEmpty(observers: List<ConversationSetObserver>) {
        synchronized(lock) {
            for (i in observers.indices) {
                val observer = observers[i]
                observer.onSetEmpty()
            }
        }
    }

    fun isEmpty(): Boolean {
        synchronized(lock) {
            return internalMap.isEmpty()
        }
    }

    /**
     * onSetChanged always precedes onSetPopulated, and onSetPopulated fires only when this
     * insertion is the first entry.
     */
    private fun put(id: ConversationItemId, info: Conversation) {
        synchronized(lock) {
            val initiallyEmpty = internalMap.isEmpty()
            internalMap[id] = info
            // Copy observer collection
            val observersCopy = ArrayList(observers)
            dispatchOnChange(observersCopy)
            if (initiallyEmpty) {
                dispatchOnBecomeUnempty(observersCopy)
            }
        }
    }

    private fun remove(id: ConversationItemId) {
        synchronized(lock) {
            removeAll(setOf(id))
        }
    }

    /**
     * Ids not in the map are ignored but onSetChanged still fires. Removing 2 of 3 entries
     * triggers onMultiToSingleChanged with the survivor; removing both of 2 triggers onSetEmpty.
     */
    private fun removeAll(ids: Collection<ConversationItemId>) {
        synchronized(lock) {
            val initiallySize = internalMap.size
            val initiallyNotEmpty = initiallySize != 0
            ids.forEach {
                internalMap.remove(it)
            }
            // Copy observer collection
            val observersCopy = ArrayList(observers)
            dispatchOnChange(observersCopy)
            if (internalMap.isEmpty() && initiallyNotEmpty) {
                dispatchOnEmpty(observersCopy)
            } else if (internalMap.size == 1 && initiallySize > 1) {
                dispatchOnMultiToSingle(internalMap.values.iterator().next(), observersCopy)
            }
        }
    }

    fun removeObserver(observer: ConversationSetObserver) {
        synchronized(lock) {
            observers.remove(observer)
        }
    }

    fun size(): Int {
        synchronized(lock) {
            return internalMap.size
        }
    }

    /**
     * Adds the specified {@link Conversation} to the selected set if it is not present or
     * removes it if it was present. In essence, toggles the check box.
     *
     * @param conversation {@link Conversation} to be toggled.
     * @return {@code true} if the item is now in the selected set, {@code false} if it was
     *         removed.
     */
    fun toggle(conversation: Conversation): Boolean {
        return toggleInternal(conversation.id, conversation)
    }

    /**
     * Decides by key only, so a different Conversation object with the same id still counts as
     * selected and is removed.
     */
    private fun <T : Conversation> toggleInternal(id: ConversationItemId, conv: T): Boolean {
        if (containsKey(id)) {
            remove(id)
            return false
        }
        put(id, conv)
        return true
    }

    // Returns the live view of the underlying map, not a copy
    fun values(): MutableCollection<Conversation> {
        synchronized(lock) {
            return internalMap.values
        }
    }

    /**
     * Returns the map's own key set, so removing through it changes the selection without
     * notifying observers.
     */
    fun keySet(): MutableSet<ConversationItemId> {
        synchronized(lock) {
            return internalMap.keys
        }
    }

    /**
     * With withClear, an empty list clears with notifications; otherwise the map is emptied
     * silently and the map overload reports onSetChanged and onSetPopulated. Example: {A} with
     * items [B] becomes {B}. Duplicate ids keep the last item.
     */
    fun putAll(items: List<Conversation>, withClear: Boolean = true) {
        synchronized(lock) {
            if (withClear) {
                if (items.isEmpty()) clear() else internalMap.clear()
            }
            putAll(items.associateBy { it.id })
        }
    }

    /**
     * A null other is ignored; an empty other still triggers onSetChanged, and onSetPopulated
     * follows whenever this set started empty.
     */
    fun putAll(other: ConversationSelectionSet?) {
        if (other == null) return

        val initiallyEmpty = internalMap.isEmpty()
        internalMap.putAll(other.internalMap)
        // Copy observer collection
        val observersCopy = ArrayList(observers)
        dispatchOnChange(observersCopy)
        if (initiallyEmpty) {
            dispatchOnBecomeUnempty(observersCopy)
        }
    }

    /**
     * An empty map returns before any notification; existing ids are overwritten by the incoming
     * conversations.
     */
    fun putAll(selectionMap: Map<ConversationItemId, Conversation>) {
        if (selectionMap.isEmpty()) return

        val initiallyEmpty = internalMap.isEmpty()
        internalMap.putAll(selectionMap)
        // Copy observer collection
        val observersCopy = ArrayList(observers)
        dispatchOnChange(observersCopy)
        if (initiallyEmpty) {
            dispatchOnBecomeUnempty(observersCopy)
        }
    }

    /**
     * Copy the "saved" state of the set into the destination.
     */
    fun copy(selectionMap: HashMap<ConversationItemId, Conversation>) {
        // Replaces the destination's contents with this set's entries; observers are not notified.
        selectionMap.clear()
        selectionMap.putAll(internalMap)
    }

    fun delete(deletedRows: List<ConversationItemId>) {
        removeAll(deletedRows)
    }

    /**
     * Equal only to an instance of exactly this class with the same entries; hashCode hashes the
     * same map.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return internalMap == (other as ConversationSelectionSet).internalMap
    }

    override fun hashCode(): Int {
        return internalMap.hashCode()
    }

    companion object {
        /**
         * A single shared instance, so anything added to it is seen by every user of EMPTY.
         */
        val EMPTY = ConversationSelectionSet()
    }
}
