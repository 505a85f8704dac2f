/*
 * Composable content that draws a 24 dp close button; tapping it calls the supplied delete
 * callback with the id of the captured suggestion item, and the removal itself is left to whoever
 * passed that callback.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.SuggestionItem

internal class MailSearchHistoryPopupMailSearchHistoryPopupClosure2x1x6(
    private val deleteRecentSearch: (Long) -> Unit,
    private val suggestionItem: SuggestionItem,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        val modifier = Modifier.size(24.dp)
        IconButton(
            onClick = { deleteRecentSearch(suggestionItem.id) },
            modifier = modifier,
        ) {
            // No content description is set, so accessibility services get no label for this
            // button.
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}
