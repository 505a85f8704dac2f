/*
 * Declares an integer state flow and a suspending bring-to-front request.
 */
package so.rework.app.ui.screens.base.component

import kotlinx.coroutines.flow.StateFlow

interface BringToFrontComponent {
    val bringToFrontWindow: StateFlow<Int>

    suspend fun bringToFront()
}
