package so.rework.app.ui.components.recipient

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.repository.SuggestRepository

import kotlinx.coroutines.CoroutineScope

/** Keeps a suggested address (the add button of its row) and shows it as a known address from then on. */
internal class OxRecipientTextFieldOxRecipientTextFieldClosure4x8x1x1x5x1x1(
    private val suggestRepository: SuggestRepository,
    private val emailAddressWithPhoto: EmailAddressWithPhoto,
    private val searchAddressList: MutableState<List<EmailAddressWithPhoto>>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Saves the suggestion as a contact, then marks every equal entry of the shown list Local. The
     * row updates without a new search.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        suggestRepository.addContact(emailAddressWithPhoto.email, emailAddressWithPhoto.name)
        searchAddressList.value = searchAddressList.value.map {
            if (it == emailAddressWithPhoto) it.copy(order = SearchResultOrder.Local) else it
        }
    }
}
