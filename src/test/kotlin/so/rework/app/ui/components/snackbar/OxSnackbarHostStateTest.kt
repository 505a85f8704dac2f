/*
 * Checks that a short snackbar ends as Dismissed on its own and clears currentSnackbarData. An
 * indefinite one with an Undo action is still waiting after 60 seconds, which runTest's virtual
 * time passes without real waiting.
 */
package so.rework.app.ui.components.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeoutOrNull

class OxSnackbarHostStateTest {

    @Test
    fun aShortToastEndsAsDismissedByItselfAndAnIndefiniteOneWaitsForAnAnswer() = runTest {
        val host = OxSnackbarHostState()
        assertEquals(SnackbarResult.Dismissed, host.showSnackbar(false, null, "Saved: 21 B", duration = SnackbarDuration.Short))
        assertNull(host.currentSnackbarData)

        val unanswered = withTimeoutOrNull(60_000) {
            host.showSnackbar(false, null, "Deleted", "Undo", SnackbarDuration.Indefinite)
        }
        assertNull(unanswered, "an indefinite toast ended by itself")
    }
}
