/*
 * Draws the close button of the mail search bar as a composable lambda. Tapping it launches
 * clearMailSearchQuery on the given scope, which turns search off and empties the query text.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.screens.mail.MailPaneComponent

internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x6x1(
    private val scope: CoroutineScope,
    private val component: MailPaneComponent,
    private val queryStr: MutableState<String>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The click starts a coroutine because clearMailSearchQuery is a suspend function. The 20
        // dp icon sits inside a 32 dp button.
        OxIconButton(
            { scope.launch { clearMailSearchQuery(component, queryStr) } },
            modifier = Modifier.size(32.dp),
            icon = { Icon(
                Icons.Default.Close,
                contentDescription = "Search close",
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            ) }
        )
    }
}
