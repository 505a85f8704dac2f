/*
 * Shows a collected count as the taskbar icon badge, and a count of zero or below clears the
 * badge.
 */
package so.rework.app

import java.awt.Taskbar

import kotlinx.coroutines.flow.FlowCollector

internal object AppClosure2x1 : FlowCollector<Int> {
    override suspend fun emit(count: Int) {
        try {
            if (count <= 0) {
                Taskbar.getTaskbar().setIconBadge("")
            } else {
                Taskbar.getTaskbar().setIconBadge(count.toString())
            }
        } catch (e: Exception) {
            // Errors are printed and swallowed, so emit returns normally and collection continues.
            e.printStackTrace()
        }
    }
}
