/*
 * Fills the trailing slot of one search result row as a composable function object. Drawing it
 * never starts any work. A job starts only from the button's onClick, which passes the repository,
 * the item and the shared searchAddressList state unchanged to a separate block object.
 */
package so.rework.app.ui.components.recipient

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.repository.SuggestRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import so.rework.app.ui.components.buttons.OxIconButton

/**
 * Trailing content of a search result row. Items from
 * `SearchResultOrder.SuggestedContacts` get an [OxIconButton] that starts a
 * background job on the IO dispatcher; all other items get an empty
 * [Spacer] of the same width.
 */
internal class OxRecipientTextFieldOxRecipientTextFieldClosure4x8x1x1x5(
    private val emailAddressWithPhoto: EmailAddressWithPhoto,
    private val scope: CoroutineScope,
    private val suggestRepository: SuggestRepository,
    private val searchAddressList: MutableState<List<EmailAddressWithPhoto>>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only this one source value gets the button. Every other source value falls through to
        // the Spacer.
        if (emailAddressWithPhoto.source == SearchResultOrder.SuggestedContacts) {
            // Each click builds a new block and launches it on Dispatchers.IO in the given scope,
            // so repeated clicks start separate jobs that all depend on that scope's lifetime.
            OxIconButton(
                onClick = {
                    scope.launch(
                        Dispatchers.IO,
                        block = OxRecipientTextFieldOxRecipientTextFieldClosure4x8x1x1x5x1x1(
                            suggestRepository,
                            emailAddressWithPhoto,
                            searchAddressList,
                        ),
                    )
                },
                modifier = Modifier.size(24.dp),
                icon = { Icon(Icons.Default.Add, contentDescription = "Add") },
            )
        } else {
            // The 24 dp width matches the button's size, so rows with and without a button keep
            // their contents aligned.
            Spacer(modifier = Modifier.width(24.dp))
        }
    }
}
