/*
 * Defines the contact toolbar entries, each pairing an optional icon, an optional label resource,
 * a color role and a flag, with a Compose getter that resolves the label. Only New uses the
 * Primary color and the NewAction flag, all entries with an icon share UpdateAction, and Divider
 * alone has no icon or label.
 */
package so.rework.app.ui.model.toolbar

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.empty_trash
import app.rendavan.desktop.desktop.generated.resources.import_contacts
import app.rendavan.desktop.desktop.generated.resources.menu_recover_contact
import app.rendavan.desktop.desktop.generated.resources.menu_sync
import app.rendavan.desktop.desktop.generated.resources.new_contact
import app.rendavan.desktop.desktop.generated.resources.other
import app.rendavan.desktop.desktop.generated.resources.toolbar_delete
import app.rendavan.desktop.desktop.generated.resources.toolbar_import
import app.rendavan.desktop.desktop.generated.resources.toolbar_more_h
import app.rendavan.desktop.desktop.generated.resources.toolbar_recover
import app.rendavan.desktop.desktop.generated.resources.toolbar_refresh
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Every entry here has a non-null flags value, even though the type allows null.
 */
enum class ContactToolbarId(
    val icon: DrawableResource?,
    val iconName: StringResource?,
    val color: IconColor,
    val flags: ContactToolbarFlags?,
) {
    /**
     * New has a label but no icon.
     */
    New(
        null,
        Res.string.new_contact,
        IconColor.Primary,
        ContactToolbarFlags.NewAction,
    ),

    // Restore
    Restore(
        Res.drawable.toolbar_recover,
        Res.string.menu_recover_contact,
        IconColor.Normal,
        ContactToolbarFlags.UpdateAction,
    ),

    // Delete
    Delete(
        Res.drawable.toolbar_delete,
        Res.string.delete,
        IconColor.Normal,
        ContactToolbarFlags.UpdateAction,
    ),

    // More
    More(
        Res.drawable.toolbar_more_h,
        Res.string.other,
        IconColor.Normal,
        ContactToolbarFlags.UpdateAction,
    ),

    /**
     * EmptyTrash reuses the delete drawable, so it differs from Delete only in its label.
     */
    EmptyTrash(
        Res.drawable.toolbar_delete,
        Res.string.empty_trash,
        IconColor.Normal,
        ContactToolbarFlags.UpdateAction,
    ),

    ImportContacts(
        Res.drawable.toolbar_import,
        Res.string.import_contacts,
        IconColor.Normal,
        ContactToolbarFlags.UpdateAction,
    ),

    SyncNow(
        Res.drawable.toolbar_refresh,
        Res.string.menu_sync,
        IconColor.Normal,
        ContactToolbarFlags.UpdateAction,
    ),

    /**
     * Divider uses the Divider color role and the None flag and has no icon or label.
     */
    Divider(
        null,
        null,
        IconColor.Divider,
        ContactToolbarFlags.None
    );

    /**
     * This needs a composable context for stringResource. Only Divider lacks iconName, so it is
     * the only entry that yields an empty string.
     */
    val toolbarName: String
        @Composable get() {
            return iconName?.let { t ->
                stringResource(t)
            } ?: ""
        }
}
