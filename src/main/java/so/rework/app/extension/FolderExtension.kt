/*
 * Turns a Folder's numeric type code into the icon and localized display name the UI shows, and
 * renumbers stored folder type codes into another code set. toIcon switches on the type first;
 * code 29 defers to getCategoryIcon, which reads inboxCategory, and codes it doesn't list fall
 * back to getLabelIcon, which reads isGmail and bgColorInt. displayName and toFolderDisplayName do
 * the name lookup but return null for codes they don't list instead of falling back.
 * toUiFolderType is a standalone table and none of the other functions here call it.
 */
package so.rework.app.extension

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.folder_ai_inbox
import app.rendavan.desktop.desktop.generated.resources.folder_all_folder
import app.rendavan.desktop.desktop.generated.resources.folder_all_mail
import app.rendavan.desktop.desktop.generated.resources.folder_archive
import app.rendavan.desktop.desktop.generated.resources.folder_category_forums
import app.rendavan.desktop.desktop.generated.resources.folder_category_primary
import app.rendavan.desktop.desktop.generated.resources.folder_category_promotions
import app.rendavan.desktop.desktop.generated.resources.folder_category_social
import app.rendavan.desktop.desktop.generated.resources.folder_category_updates
import app.rendavan.desktop.desktop.generated.resources.folder_drafts
import app.rendavan.desktop.desktop.generated.resources.folder_flagged
import app.rendavan.desktop.desktop.generated.resources.folder_general
import app.rendavan.desktop.desktop.generated.resources.folder_important
import app.rendavan.desktop.desktop.generated.resources.folder_inbox
import app.rendavan.desktop.desktop.generated.resources.folder_junk
import app.rendavan.desktop.desktop.generated.resources.folder_label
import app.rendavan.desktop.desktop.generated.resources.folder_label_fill
import app.rendavan.desktop.desktop.generated.resources.folder_outbox
import app.rendavan.desktop.desktop.generated.resources.folder_schedule_send
import app.rendavan.desktop.desktop.generated.resources.folder_sent
import app.rendavan.desktop.desktop.generated.resources.folder_spam_sniper
import app.rendavan.desktop.desktop.generated.resources.folder_trash
import app.rendavan.desktop.desktop.generated.resources.folder_unread
import app.rendavan.desktop.desktop.generated.resources.folder_vip
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_ai_inbox
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_all_box
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_archive
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_drafts
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_flagged
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_important
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox_forums
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox_personal
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox_promotions
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox_social
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox_updates
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_junk
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_outbox
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_schedule_send
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_sent
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_spam_sniper
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_trash
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_unread
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_vip
import com.ninefolders.hd3.domain.model.virtual.Folder
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Several codes share folder_general (10, 26, 31, 32, 33 and 51), so changing that drawable
 * changes all of them. Codes not listed, including 0, go through getLabelIcon; for example, type
 * 40 on a Gmail folder with bgColorInt 0 gets folder_label.
 */
fun Folder.toIcon(): DrawableResource {
    return when (type) {
        1 -> Res.drawable.folder_inbox
        2 -> Res.drawable.folder_drafts
        3 -> Res.drawable.folder_outbox
        4 -> Res.drawable.folder_sent
        5 -> Res.drawable.folder_trash
        6 -> Res.drawable.folder_junk
        7 -> Res.drawable.folder_flagged
        8 -> Res.drawable.folder_all_folder
        9 -> Res.drawable.folder_unread
        // 10 and 51 are grouped on one branch, but 26 and 31–33 give the same result on their own
        // branches.
        10, 51 -> Res.drawable.folder_general
        11 -> Res.drawable.folder_vip
        16 -> Res.drawable.folder_archive
        17 -> Res.drawable.folder_category_primary
        18 -> Res.drawable.folder_category_social
        19 -> Res.drawable.folder_category_promotions
        20 -> Res.drawable.folder_category_updates
        21 -> Res.drawable.folder_category_forums
        26 -> Res.drawable.folder_general
        27 -> Res.drawable.folder_all_mail
        28 -> Res.drawable.folder_important
        // Category inbox: the icon depends on the inbox category
        29 -> getCategoryIcon()
        31 -> Res.drawable.folder_general
        32 -> Res.drawable.folder_general
        33 -> Res.drawable.folder_general
        52 -> Res.drawable.folder_schedule_send
        53 -> Res.drawable.folder_spam_sniper
        54 -> Res.drawable.folder_ai_inbox
        else -> getLabelIcon()
    }
}

/**
 * inboxCategory 1–5 get the same icons as types 17–21. Any other category, 0 included, falls back
 * to getLabelIcon. The name lookup for type 29 differs here, because it maps category 0 to the
 * inbox name.
 */
private fun Folder.getCategoryIcon(): DrawableResource {
    return when (inboxCategory) {
        1 -> Res.drawable.folder_category_primary
        2 -> Res.drawable.folder_category_social
        3 -> Res.drawable.folder_category_promotions
        4 -> Res.drawable.folder_category_updates
        5 -> Res.drawable.folder_category_forums
        else -> getLabelIcon()
    }
}

/**
 * Only Gmail folders get a label icon. A bgColorInt of exactly 0 picks the outline label, and any
 * other value, negative ARGB ints included, picks the filled one.
 */
private fun Folder.getLabelIcon(): DrawableResource {
    return if (isGmail) {
        if (bgColorInt == 0) {
            Res.drawable.folder_label
        } else {
            Res.drawable.folder_label_fill
        }
    } else {
        // For non-Gmail folders, every unlisted type ends up with the general icon, whatever its
        // color.
        Res.drawable.folder_general
    }
}

/**
 * A null folder and a folder whose type has no entry both give null, so callers must handle a
 * missing name.
 */
val Folder?.displayName: StringResource?
    get() = if (this == null) null else type.toFolderDisplayName(inboxCategory)

/**
 * A null receiver matches no branch and reaches else, so it returns null. Codes that do get an
 * icon, such as 10, 26, 31–33 and 51, get no name here.
 */
fun Int?.toFolderDisplayName(inboxCategory: Int): StringResource? {
    return when (this) {
        1 -> Res.string.mailbox_name_display_inbox
        2 -> Res.string.mailbox_name_display_drafts
        3 -> Res.string.mailbox_name_display_outbox
        4 -> Res.string.mailbox_name_display_sent
        5 -> Res.string.mailbox_name_display_trash
        6 -> Res.string.mailbox_name_display_junk
        11 -> Res.string.mailbox_name_display_vip
        9 -> Res.string.mailbox_name_display_unread
        7 -> Res.string.mailbox_name_display_flagged
        // Types 8 and 27 share the all_box name even though toIcon gives them different icons
        // (folder_all_folder and folder_all_mail).
        8 -> Res.string.mailbox_name_display_all_box
        16 -> Res.string.mailbox_name_display_archive
        27 -> Res.string.mailbox_name_display_all_box
        28 -> Res.string.mailbox_name_display_important
        // Type 17 gets the personal inbox name, while its icon is folder_category_primary.
        17 -> Res.string.mailbox_name_display_inbox_personal
        18 -> Res.string.mailbox_name_display_inbox_social
        19 -> Res.string.mailbox_name_display_inbox_promotions
        20 -> Res.string.mailbox_name_display_inbox_updates
        21 -> Res.string.mailbox_name_display_inbox_forums

        52 -> Res.string.mailbox_name_display_schedule_send
        53 -> Res.string.mailbox_name_display_spam_sniper
        54 -> Res.string.mailbox_name_display_ai_inbox

        // Category inbox: the name depends on the inbox category
        29 -> when (inboxCategory) {
            // Category 0 and any category outside 0–5 both end up with the plain inbox name; for
            // example, type 29 with category 7 gives mailbox_name_display_inbox.
            0 -> Res.string.mailbox_name_display_inbox
            1 -> Res.string.mailbox_name_display_inbox_personal
            2 -> Res.string.mailbox_name_display_inbox_social
            3 -> Res.string.mailbox_name_display_inbox_promotions
            4 -> Res.string.mailbox_name_display_inbox_updates
            5 -> Res.string.mailbox_name_display_inbox_forums
            else -> Res.string.mailbox_name_display_inbox
        }

        else -> null
    }
}

/**
 * Maps a stored folder type to the type used by the UI; unknown types map to 0.
 */
fun Int.toUiFolderType(): Int {
    // The table is neither the identity nor in order: 0→1, 8→10, 9→7, 12→8. Only 11 and 27 keep
    // their value. Inputs 1 and 2 are not listed, so they return 0 like any unknown code.
    return when (this) {
        0 -> 1
        3 -> 2
        4 -> 3
        5 -> 4
        6 -> 5
        7 -> 6
        // 8 and 10 map across each other's neighbours (8→10, 10→9), so the output doesn't sort in
        // input order.
        8 -> 10
        9 -> 7
        10 -> 9
        11 -> 11
        12 -> 8
        13 -> 16
        19 -> 26
        20 -> 28
        21 -> 17
        22 -> 18
        23 -> 19
        24 -> 20
        25 -> 21
        27 -> 27
        32 -> 31
        33 -> 32
        34 -> 33
        // 41–46 map to the contiguous run 39–44, two lower each.
        41 -> 39
        42 -> 40
        43 -> 41
        44 -> 42
        45 -> 43
        46 -> 44
        // 49–52 map to 51–54, two higher each.
        49 -> 51
        50 -> 52
        51 -> 53
        52 -> 54
        // 82–86 map to 45–49, but 85 and 86 cross (85→49, 86→48).
        82 -> 45
        83 -> 46
        84 -> 47
        85 -> 49
        86 -> 48

        else -> 0
    }
}
