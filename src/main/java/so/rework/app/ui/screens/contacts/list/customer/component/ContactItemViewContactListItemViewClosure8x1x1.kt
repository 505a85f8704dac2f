/*
 * A coroutine body that decides whether one contact counts as a favorite and stores the answer in
 * shared state.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.model.virtual.Contact

import kotlinx.coroutines.CoroutineScope

internal class ContactItemViewContactListItemViewClosure8x1x1(
    private val isFavoriteFolder: Boolean,
    private val isFavoriteItem: suspend (String) -> Boolean,
    private val contact: Contact,
    private val isFavoriteContactDelegate: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Inside the favorite folder every contact is treated as a favorite, so the lookup is
        // skipped.
        if (isFavoriteFolder) {
            isFavoriteContactDelegate.value = true
            return
        } else {
            // A null serverId is looked up as an empty string.
            val isFavorite = isFavoriteItem(contact.serverId.orEmpty())
            isFavoriteContactDelegate.value = isFavorite
        }
    }
}
