/*
 * Builds the right-click menu for one folder as an ordered list of text entries and separators,
 * choosing each action from the folder's own predicates, the account type and the favorite
 * context. Each entry's click handler only calls the matching caller-supplied callback with this
 * folder, so nothing runs until the user clicks. Folders of the combined account get at most three
 * entries and no separators. Other folders get grouped entries, with separators added only between
 * groups. Because labels come from stringResource, the function must be called during composition.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add_to_favorites
import app.rendavan.desktop.desktop.generated.resources.create_new_sublabel
import app.rendavan.desktop.desktop.generated.resources.create_new_subfolder
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.empty_folder
import app.rendavan.desktop.desktop.generated.resources.import_messages
import app.rendavan.desktop.desktop.generated.resources.mark_all_as_read
import app.rendavan.desktop.desktop.generated.resources.menu_sync
import app.rendavan.desktop.desktop.generated.resources.move_folder
import app.rendavan.desktop.desktop.generated.resources.remove_from_favorites
import app.rendavan.desktop.desktop.generated.resources.rename
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.FavoriteType

/**
 * Returns a fresh list on each call, in display order. isFavoriteType is compared to
 * FavoriteType.None, so a null value hides create-subfolder, rename and move just as a non-None
 * value does.
 */
@Composable
fun folderContextMenuItems(
    isFavoriteType: FavoriteType? = FavoriteType.None,
    account: Account, folder: Folder,
    onCreateSubFolder: (Folder) -> Unit,
    onRename: (Folder) -> Unit,
    onFavorite: (Folder, Boolean) -> Unit,
    onDelete: (Folder) -> Unit,
    onEmpty: (Folder) -> Unit,
    onMarkAsAllRead: (Folder) -> Unit,
    onRefresh: (Folder) -> Unit,
    onMove: (Folder) -> Unit,
    onImportMessages: (Folder) -> Unit,
): List<OxContextMenuElement> {
    val menuItems = mutableListOf<OxContextMenuElement>()

    // Combined-account folders offer only empty, sync and mark-all-read. Favorite, rename, move,
    // delete and import never appear here.
    if (folder.isCombinedAccount()) {
        if (folder.isTrash() || folder.isSpam()) {
            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.empty_folder),
                    onClick = { onEmpty(folder) },
                ),
            )
        }

        // Drafts show Sync only when isSyncableDrafts is true. Outbox, unread, starred and AI
        // inbox folders never show it.
        if (!folder.isOutbox() && (!folder.isDraft() || folder.isSyncableDrafts()) && !folder.isUnread() && !folder.isStarred() && !folder.isAiInbox()) {
            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.menu_sync),
                    onClick = { onRefresh(folder) },
                ),
            )
        }

        // Mark all as read uses the same exclusions as Sync, except that drafts are always
        // excluded.
        if (!folder.isOutbox() && !folder.isDraft() && !folder.isUnread() && !folder.isStarred() && !folder.isAiInbox()) {
            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.mark_all_as_read),
                    onClick = { onMarkAsAllRead(folder) },
                ),
            )
        }
    } else {
        // Both flags are read once and reused in several conditions below.
        val scheduleSend = folder.isScheduleSend()
        val spamSniper = folder.isSpamSniper()

        // A spam sniper folder gets no menu at all; the function returns before anything is added.
        if (spamSniper) {
            return emptyList()
        }

        // Create sub-folder
        if (!scheduleSend && (isFavoriteType == FavoriteType.None) && (!folder.isOutbox() && !folder.isTrash()) &&
            (!folder.isGmail() || (!folder.isSystemFolder() && !folder.isGmailSystemFolder()))) {

            // The wording depends only on isGmail; the click still calls onCreateSubFolder.
            val text = if (folder.isGmail()) {
                stringResource(Res.string.create_new_sublabel)
            } else {
                stringResource(Res.string.create_new_subfolder)
            }

            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = text,
                    onClick = {
                        onCreateSubFolder(folder)
                    },
                )
            )
            // This separator splits the create entry from the entries after it. Later blocks check
            // the last element, so they do not add a second separator.
            menuItems.add(OxContextMenuElement.ContextSeparator)
        }

        // Delete
        if (!scheduleSend && (!folder.isSystemFolder() && !folder.isGmailSystemFolder()) && !folder.isAiInbox()) {
            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.delete),
                    onClick = { onDelete(folder) },
                ),
            )
        }

        // Empty folder
        if (folder.isTrash() || folder.isSpam()) {
            // Empty is offered for any trash or spam folder, whatever the other flags are.
            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.empty_folder),
                    onClick = { onEmpty(folder) },
                ),
            )
        }

        // Mark all as read
        if (!folder.isOutbox() && !folder.isDraft() && !folder.isUnread() && !folder.isStarred() && !scheduleSend && !folder.isAiInbox()) {
            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.mark_all_as_read),
                    onClick = { onMarkAsAllRead(folder) },
                ),
            )
        }

        // Rename
        if (!scheduleSend && (isFavoriteType == FavoriteType.None) &&
            (!folder.isSystemFolder() && !folder.isGmailSystemFolder())
        ) {
            // Rename and Move share the same condition, so they always appear or disappear
            // together.
            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.rename),
                    onClick = { onRename(folder) },
                ),
            )
        }

        // Move folder
        if (!scheduleSend && (isFavoriteType == FavoriteType.None) &&
            (!folder.isSystemFolder() && !folder.isGmailSystemFolder())) {
            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.move_folder),
                    onClick = { onMove(folder) },
                ),
            )
        }

        // This flag records whether the favorite block ran. Refresh then skips its own separator,
        // so Sync sits in the favorite group. The flag is set even when no separator was added
        // because the last element already was one.
        var renderedSeparator = false

        // Import messages
        if (!scheduleSend && account.isImap()) {
            if ((folder.canImportMessages())) {
                // A separator is added only after at least one entry and never right after another
                // separator. This prevents a leading or doubled separator.
                if (menuItems.isNotEmpty() && menuItems.last() !is OxContextMenuElement.ContextSeparator) {
                    menuItems.add(OxContextMenuElement.ContextSeparator)
                }

                menuItems.add(
                    OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.import_messages),
                        onClick = { onImportMessages(folder) },
                    ),
                )
            }
        }

        // Favorite
        if (!folder.isUnread() && !folder.isStarred() && !folder.isAiInbox()) {
            // This uses the same guard as the import block, so Import and the favorite entry share
            // one group when both appear.
            if (menuItems.isNotEmpty() && menuItems.last() !is OxContextMenuElement.ContextSeparator) {
                menuItems.add(OxContextMenuElement.ContextSeparator)
            }

            renderedSeparator = true

            // Only a value of exactly 1 counts as already favorited; any other value offers Add.
            // The Boolean passed to onFavorite is the requested state.
            if (folder.getFavorites() == 1) {
                menuItems.add(
                    OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.remove_from_favorites),
                        onClick = {
                            onFavorite(folder, false)
                        },
                    ),
                )
            } else {
                menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.add_to_favorites),
                        onClick = {
                            onFavorite(folder, true)
                        },
                    ),
                )
            }
        }

        // Refresh
        if (!folder.isOutbox() && (!folder.isDraft() || folder.isSyncableDrafts())) {
            // Trace for an unread view folder: the favorite block is skipped, so renderedSeparator
            // stays false. If earlier entries exist, say Delete, the list becomes Delete,
            // separator, Sync. If the list is empty, Sync stands alone.
            if (!renderedSeparator && menuItems.isNotEmpty()) {
                menuItems.add(OxContextMenuElement.ContextSeparator)
            }

            menuItems.add(
                OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.menu_sync),
                    onClick = { onRefresh(folder) },
                ),
            )
        }
    }

    return menuItems
}
