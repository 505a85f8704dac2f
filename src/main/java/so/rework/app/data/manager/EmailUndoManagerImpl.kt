/*
 * Stores undo lambdas under increasing ids and publishes each as an UndoEntry in a state flow. It
 * also schedules each one's discard after its timeout. undo, undoLast and discard all go through
 * take, which removes the lambda and the entry together. Whichever call comes first gets the
 * action; later calls find nothing.
 */
package so.rework.app.data.manager

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.EmailUndoManager
import com.ninefolders.hd3.domain.manager.EmailUndoManager.UndoEntry
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Mail actions that can be taken back for a while (move, delete, mark…): each one's undo runs at most once. */
class EmailUndoManagerImpl(
    private val domainFactory: DomainFactory,
) : EmailUndoManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val ids = AtomicLong()
    private val actions = HashMap<Long, suspend () -> Unit>()

    private val _undoable = MutableStateFlow<List<UndoEntry>>(emptyList())
    override val undoable: StateFlow<List<UndoEntry>> = _undoable.asStateFlow()

    override fun register(description: String, timeoutMillis: Long, undo: suspend () -> Unit): Long {
        val id = ids.incrementAndGet()
        val entry = UndoEntry(id, description, System.currentTimeMillis() + timeoutMillis)
        synchronized(actions) { actions[id] = undo }
        // Entries are appended, so the last item is the newest registration, which undoLast relies
        // on.
        _undoable.update { it + entry }
        scope.launch {
            delay(timeoutMillis)
            // After the timeout the action is dropped without running, and a later undo of that id
            // returns false.
            discard(id)
        }
        return id
    }

    override suspend fun undo(id: Long): Boolean {
        val action = take(id) ?: return false
        return try {
            action()
            true
        } catch (e: Exception) {
            LogTimber.e(e, "undo $id failed")
            false
        }
    }

    override suspend fun undoLast(): Boolean {
        val last = _undoable.value.lastOrNull() ?: return false
        return undo(last.id)
    }

    override fun discard(id: Long) {
        take(id)
    }

    private fun take(id: Long): (suspend () -> Unit)? {
        // Removing under the lock hands the action to one caller only, even when the timeout races
        // a user's undo.
        val action = synchronized(actions) { actions.remove(id) }
        _undoable.update { list -> list.filterNot { it.id == id } }
        return action
    }
}
