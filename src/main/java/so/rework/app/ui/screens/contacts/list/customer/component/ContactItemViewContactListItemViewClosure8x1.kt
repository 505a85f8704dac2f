/*
 * Builds the context-menu entries for one contact row as a composable function object that returns
 * a list of menu elements. Nothing is built unless canShowContextMenuState is true, and then a
 * LaunchedEffect keyed on the contact's serverId runs a helper that can update
 * isFavoriteContactState. The list is rebuilt on every recomposition, so the favorite label
 * follows that state. The folder flags decide which entries appear, and clicking an entry only
 * forwards the contact, and sometimes an account, to the matching callback.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add_to_favorites
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.duplicate
import app.rendavan.desktop.desktop.generated.resources.menu_recover_contact
import app.rendavan.desktop.desktop.generated.resources.move_to_personal_contact
import app.rendavan.desktop.desktop.generated.resources.personal_contacts
import app.rendavan.desktop.desktop.generated.resources.remove_from_favorites

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.virtual.Contact

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.contextmenu.OxContextMenuElement
import so.rework.app.ui.components.contextmenu.OxContextMenuElement.ContextListEntry
import so.rework.app.ui.components.contextmenu.OxContextMenuElement.ContextSeparator
import so.rework.app.ui.components.contextmenu.OxContextMenuElement.ContextTextEntry

/**
 * The two MutableState fields are read inside invoke, so writes to them from outside recompose the
 * caller and rebuild the list.
 */
internal class ContactItemViewContactListItemViewClosure8x1(
    private val contact: Contact,
    private val isDeleteFolder: Boolean,
    private val isCheckMode: Boolean,
    private val moveableAccountList: List<AccountEntity>,
    private val isEditable: Boolean,
    private val isFavoriteFolder: Boolean,
    private val canShowContextMenuState: MutableState<Boolean>,
    private val isFavoriteItem: suspend (String) -> Boolean,
    private val isFavoriteContactState: MutableState<Boolean>,
    private val onFavorite: (Contact, Boolean) -> Unit,
    private val onDuplicate: (Contact) -> Unit,
    private val onMoveToPersonalContacts: (Contact, AccountEntity?) -> Unit,
    private val onDelete: (Contact) -> Unit,
    private val onRecovery: (Contact) -> Unit,
) : @Composable () -> List<OxContextMenuElement> {

    @Composable
    override operator fun invoke(): List<OxContextMenuElement> {
        // When the menu is hidden this branch is skipped, so the effect leaves composition and is
        // cancelled. Reopening the menu starts it again.
        val contentItems = if (canShowContextMenuState.value) {
            // Resolves the favorite state of the contact while the menu is shown
            LaunchedEffect(
                contact.serverId,
                ContactItemViewContactListItemViewClosure8x1x1(
                    isFavoriteFolder,
                    isFavoriteItem,
                    contact,
                    isFavoriteContactState,
                ),
            )
            // Entries are added in display order, and the separator sits only before the delete
            // group.
            mutableListOf<OxContextMenuElement>().apply {
                if (!isDeleteFolder) {
                    // The click passes the negated current state. For example, with
                    // isFavoriteContactState true the label reads remove_from_favorites and
                    // onFavorite receives false.
                    add(
                        ContextTextEntry(
                            text = if (isFavoriteContactState.value) {
                                stringResource(Res.string.remove_from_favorites)
                            } else {
                                stringResource(Res.string.add_to_favorites)
                            },
                            onClick = {
                                onFavorite(
                                    contact,
                                    !isFavoriteContactState.value,
                                )
                            },
                        ),
                    )
                    // In check mode no duplicate entry is offered, while favorite and move still
                    // are.
                    if (!isCheckMode) {
                        add(
                            ContextTextEntry(
                                text = stringResource(Res.string.duplicate),
                                onClick = { onDuplicate(contact) },
                            ),
                        )
                    }
                    // Only with two or more accounts does move become a submenu with one child per
                    // account, in list order. With zero or one account the else branch is used
                    // instead.
                    if (moveableAccountList.size > 1) {
                        add(
                            ContextListEntry(
                                label = stringResource(Res.string.move_to_personal_contact),
                                children = moveableAccountList.map { account ->
                                    val name = account.displayName ?: account.emailAddress

                                    // The label falls back from displayName to emailAddress to the
                                    // personal_contacts string. An account with a null displayName
                                    // and email "a@x" shows "a@x". These child entries also set
                                    // canShowContextMenuState to false after the callback.
                                    ContextTextEntry(
                                        text = name ?: stringResource(Res.string.personal_contacts),
                                        onClick = {
                                            onMoveToPersonalContacts(contact, account)
                                            canShowContextMenuState.value = false
                                        },
                                    )
                                },
                            ),
                        )
                    }
                    else {
                        // This single entry passes a null account, even when the list holds
                        // exactly one account.
                        add(
                            ContextTextEntry(
                                text = stringResource(Res.string.move_to_personal_contact),
                                onClick = { onMoveToPersonalContacts(contact, null) },
                            ),
                        )
                    }
                }
                // Delete needs isEditable and a folder that is not the favorites folder. In the
                // delete folder the earlier entries are skipped, so an editable delete folder
                // yields exactly separator, delete and recover.
                if (isEditable) {
                    if (!isFavoriteFolder) {
                        add(ContextSeparator)
                        add(
                            ContextTextEntry(
                                text = stringResource(Res.string.delete),
                                onClick = { onDelete(contact) },
                            ),
                        )
                        if (isDeleteFolder) {
                            add(
                                ContextTextEntry(
                                    text = stringResource(Res.string.menu_recover_contact),
                                    onClick = { onRecovery(contact) },
                                ),
                            )
                        }
                    }
                }
            }
        }
        else {
            // A hidden menu yields no entries, and no favorite lookup runs.
            emptyList()
        }

        return contentItems
    }

}
