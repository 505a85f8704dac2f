/*
 * Declares one lazily built DrawableResource per image file bundled under a shared
 * composeResources folder, each exposed as an extension property on Res.drawable so UI code can
 * name an icon by a typed property instead of a path string. Every resource has an id of the form
 * "drawable:<name>" and exactly one ResourceItem with no qualifiers, so each image has a single
 * default file and no locale, theme or density variants. Each item path is the MD prefix followed
 * by "drawable/" and the file name, and the file extension (svg, xml or png) is kept as written.
 * The collector function at the end reads all 100 accessors and copies them into a caller-supplied
 * map keyed by the bare name, which builds every lazy value.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Root folder shared by every item path in this file. For example, folder_inbox resolves to
 * "composeResources/app.rendavan.desktop.desktop.generated.resources/drawable/folder_inbox.svg".
 * Because it is private and const, it is inlined at each use and cannot be read from outside this
 * file. Changing it moves all 100 paths at once, so it has to match the folder where the packaged
 * files actually live.
 */
private const val MD: String = "composeResources/app.rendavan.desktop.desktop.generated.resources/"

/**
 * An extension property cannot hold a backing field, so the by lazy delegate provides the storage.
 * It builds the DrawableResource on the first read and returns that same instance on every later
 * read. Kotlin's default lazy is synchronized, so concurrent first reads from several threads
 * still yield a single instance.
 */
val Res.drawable.folder_drafts: DrawableResource by lazy {
      // The id is the name prefixed with "drawable:", and the set holds exactly one ResourceItem.
      // Its empty qualifier set makes it the default variant, which matches any environment. The
      // two -1 arguments are the offset and size, which the Compose resource reader takes to mean
      // the whole file rather than a byte range inside it.
      DrawableResource("drawable:folder_drafts", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_drafts.svg", -1, -1),
      ))
    }

/**
 * Same shape as the entry above: only the id name, the accessor name and the file path change.
 * When adding an entry, keep these three in step and add a matching put in the collector below.
 * Without that put, the typed accessor still works but a lookup by name in the collected map finds
 * nothing.
 */
val Res.drawable.folder_flagged: DrawableResource by lazy {
      DrawableResource("drawable:folder_flagged", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_flagged.svg", -1, -1),
      ))
    }

val Res.drawable.folder_general: DrawableResource by lazy {
      DrawableResource("drawable:folder_general", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_general.svg", -1, -1),
      ))
    }

/**
 * Names must stay unique across entries. The collector keys its map by the bare name, so a second
 * entry with the same key would overwrite the first in that map.
 */
val Res.drawable.folder_important: DrawableResource by lazy {
      DrawableResource("drawable:folder_important", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_important.svg", -1, -1),
      ))
    }

val Res.drawable.folder_inbox: DrawableResource by lazy {
      DrawableResource("drawable:folder_inbox", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_inbox.svg", -1, -1),
      ))
    }

/**
 * The resource object only records where the file lives, so building it reads no bytes from disk.
 * The image data is loaded later, when a caller passes the resource to the library's loading
 * functions.
 */
val Res.drawable.folder_junk: DrawableResource by lazy {
      DrawableResource("drawable:folder_junk", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_junk.svg", -1, -1),
      ))
    }

val Res.drawable.folder_label: DrawableResource by lazy {
      DrawableResource("drawable:folder_label", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_label.svg", -1, -1),
      ))
    }

/**
 * A separate resource from folder_label, with its own id and file. Nothing in this code links the
 * two, so choosing between them is left to the caller.
 */
val Res.drawable.folder_label_fill: DrawableResource by lazy {
      DrawableResource("drawable:folder_label_fill", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_label_fill.svg", -1, -1),
      ))
    }

val Res.drawable.folder_notes: DrawableResource by lazy {
      DrawableResource("drawable:folder_notes", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_notes.svg", -1, -1),
      ))
    }

val Res.drawable.folder_outbox: DrawableResource by lazy {
      DrawableResource("drawable:folder_outbox", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_outbox.svg", -1, -1),
      ))
    }

/**
 * Close in name to folder_scheduled in the next entry but a different file. Mixing up the two
 * accessors would still compile and would show the other image.
 */
val Res.drawable.folder_schedule_send: DrawableResource by lazy {
      DrawableResource("drawable:folder_schedule_send", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_schedule_send.svg", -1, -1),
      ))
    }

val Res.drawable.folder_scheduled: DrawableResource by lazy {
      DrawableResource("drawable:folder_scheduled", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_scheduled.svg", -1, -1),
      ))
    }

val Res.drawable.folder_sent: DrawableResource by lazy {
      DrawableResource("drawable:folder_sent", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_sent.svg", -1, -1),
      ))
    }

/**
 * Unlike its neighbours, this entry points at a .png file, while the others here are .svg or .xml.
 * DrawableResource carries no format field, so the file extension in the path is the only place
 * the format appears, and any loader has to work it out from there.
 */
val Res.drawable.folder_spam_sniper: DrawableResource by lazy {
      DrawableResource("drawable:folder_spam_sniper", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_spam_sniper.png", -1, -1),
      ))
    }

val Res.drawable.folder_trash: DrawableResource by lazy {
      DrawableResource("drawable:folder_trash", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_trash.svg", -1, -1),
      ))
    }

val Res.drawable.folder_unread: DrawableResource by lazy {
      DrawableResource("drawable:folder_unread", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_unread.svg", -1, -1),
      ))
    }

val Res.drawable.folder_vip: DrawableResource by lazy {
      DrawableResource("drawable:folder_vip", setOf(
        ResourceItem(setOf(), "${MD}drawable/folder_vip.svg", -1, -1),
      ))
    }

/**
 * Names without the folder_ or ic_ prefix, such as this one and the next three, follow the same
 * pattern. The prefix is only part of the name and plays no part in how the file is located.
 */
val Res.drawable.global: DrawableResource by lazy {
      DrawableResource("drawable:global", setOf(
        ResourceItem(setOf(), "${MD}drawable/global.svg", -1, -1),
      ))
    }

val Res.drawable.group: DrawableResource by lazy {
      DrawableResource("drawable:group", setOf(
        ResourceItem(setOf(), "${MD}drawable/group.svg", -1, -1),
      ))
    }

val Res.drawable.help_circle: DrawableResource by lazy {
      DrawableResource("drawable:help_circle", setOf(
        ResourceItem(setOf(), "${MD}drawable/help_circle.svg", -1, -1),
      ))
    }

val Res.drawable.home: DrawableResource by lazy {
      DrawableResource("drawable:home", setOf(
        ResourceItem(setOf(), "${MD}drawable/home.svg", -1, -1),
      ))
    }

/**
 * From here on most files end in .xml rather than .svg. The extension stays in the stored path
 * verbatim, and ResourceItem has no other field that records the format.
 */
val Res.drawable.ic_accessory_directcloud: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_directcloud", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_directcloud.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_gigapod: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_gigapod", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_gigapod.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_maximize: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_maximize", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_maximize.xml", -1, -1),
      ))
    }

/**
 * The five meeting entries differ only in name and file. Nothing here ties them to a status value,
 * so mapping a meeting state to an icon happens in the callers.
 */
val Res.drawable.ic_accessory_meeting_accepted: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_meeting_accepted", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_meeting_accepted.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_meeting_canceled: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_meeting_canceled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_meeting_canceled.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_meeting_declined: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_meeting_declined", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_meeting_declined.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_meeting_invited: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_meeting_invited", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_meeting_invited.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_meeting_tentative: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_meeting_tentative", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_meeting_tentative.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_priority_high: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_priority_high", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_priority_high.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_priority_inbox_company: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_priority_inbox_company", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_priority_inbox_company.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_priority_inbox_general: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_priority_inbox_general", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_priority_inbox_general.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_priority_inbox_important: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_priority_inbox_important", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_priority_inbox_important.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_priority_inbox_news: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_priority_inbox_news", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_priority_inbox_news.xml", -1, -1),
      ))
    }

val Res.drawable.ic_accessory_priority_inbox_other: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_priority_inbox_other", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_priority_inbox_other.xml", -1, -1),
      ))
    }

/**
 * This accessory entry points at an .svg file while its accessory neighbours use .xml. It is
 * declared the same way, and only the path differs.
 */
val Res.drawable.ic_accessory_shared: DrawableResource by lazy {
      DrawableResource("drawable:ic_accessory_shared", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_accessory_shared.svg", -1, -1),
      ))
    }

val Res.drawable.ic_account_gmail: DrawableResource by lazy {
      DrawableResource("drawable:ic_account_gmail", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_account_gmail.xml", -1, -1),
      ))
    }

val Res.drawable.ic_account_rendavan: DrawableResource by lazy {
      DrawableResource("drawable:ic_account_rendavan", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_account_rendavan.xml", -1, -1),
      ))
    }

val Res.drawable.ic_add_favorite: DrawableResource by lazy {
      DrawableResource("drawable:ic_add_favorite", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_add_favorite.xml", -1, -1),
      ))
    }

val Res.drawable.ic_button_chat_delete: DrawableResource by lazy {
      DrawableResource("drawable:ic_button_chat_delete", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_button_chat_delete.xml", -1, -1),
      ))
    }

val Res.drawable.ic_button_chat_resend: DrawableResource by lazy {
      DrawableResource("drawable:ic_button_chat_resend", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_button_chat_resend.xml", -1, -1),
      ))
    }

val Res.drawable.ic_button_more: DrawableResource by lazy {
      DrawableResource("drawable:ic_button_more", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_button_more.xml", -1, -1),
      ))
    }

/**
 * The compiler does not check the id string against the property name, so a mistyped id here would
 * go unnoticed. Only the accessor name is checked, at the places that use it.
 */
val Res.drawable.ic_calendar_busy_pattern_out_of_office: DrawableResource by lazy {
      DrawableResource("drawable:ic_calendar_busy_pattern_out_of_office", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_calendar_busy_pattern_out_of_office.xml", -1, -1),
      ))
    }

val Res.drawable.ic_calendar_busy_pattern_tentative: DrawableResource by lazy {
      DrawableResource("drawable:ic_calendar_busy_pattern_tentative", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_calendar_busy_pattern_tentative.xml", -1, -1),
      ))
    }

val Res.drawable.ic_calendar_busy_pattern_working_elsewhere: DrawableResource by lazy {
      DrawableResource("drawable:ic_calendar_busy_pattern_working_elsewhere", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_calendar_busy_pattern_working_elsewhere.xml", -1, -1),
      ))
    }

val Res.drawable.ic_check: DrawableResource by lazy {
      DrawableResource("drawable:ic_check", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_check.svg", -1, -1),
      ))
    }

val Res.drawable.ic_chip_accessory_category: DrawableResource by lazy {
      DrawableResource("drawable:ic_chip_accessory_category", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_chip_accessory_category.xml", -1, -1),
      ))
    }

/**
 * The accessor and id use underscores, but the path names the file with hyphens. The path string
 * is used exactly as written, so it must match the packaged file name on its own terms. Renaming
 * the file without editing this path makes it unfindable, while the id and accessor stay
 * unchanged.
 */
val Res.drawable.ic_close_pane: DrawableResource by lazy {
      DrawableResource("drawable:ic_close_pane", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic-close-pane.svg", -1, -1),
      ))
    }

/**
 * Reading one accessor builds only that one object. The toolbar entries that follow are each built
 * on their own first read, unless the collector below runs and builds them all at once.
 */
val Res.drawable.ic_compose_toolbar_alignment_center: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_alignment_center", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_alignment_center.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_alignment_left: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_alignment_left", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_alignment_left.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_alignment_right: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_alignment_right", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_alignment_right.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_bulleted_list: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_bulleted_list", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_bulleted_list.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_close: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_close", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_close.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_font_family: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_font_family", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_font_family.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_font_size: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_font_size", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_font_size.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_indent_decrease: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_indent_decrease", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_indent_decrease.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_indent_increase: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_indent_increase", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_indent_increase.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_insert_image: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_insert_image", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_insert_image.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_insert_table: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_insert_table", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_insert_table.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_line: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_line", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_line.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_link: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_link", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_link.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_ltr: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_ltr", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_ltr.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_numbered_list: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_numbered_list", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_numbered_list.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_quote: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_quote", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_quote.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_redo: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_redo", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_redo.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_rtl: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_rtl", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_rtl.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_style_bold: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_style_bold", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_style_bold.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_style_clear: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_style_clear", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_style_clear.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_style_italic: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_style_italic", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_style_italic.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_style_strikeout: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_style_strikeout", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_style_strikeout.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_style_underline: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_style_underline", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_style_underline.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_text_bg_color: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_text_bg_color", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_text_bg_color.xml", -1, -1),
      ))
    }

/**
 * Named as a companion of the entry above, but it is a separate resource with its own file.
 * Nothing in this code pairs the two, so a caller that draws both must request each one.
 */
val Res.drawable.ic_compose_toolbar_text_bg_color_tint: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_text_bg_color_tint", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_text_bg_color_tint.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_text_color: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_text_color", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_text_color.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_text_color_tint: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_text_color_tint", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_text_color_tint.xml", -1, -1),
      ))
    }

val Res.drawable.ic_compose_toolbar_undo: DrawableResource by lazy {
      DrawableResource("drawable:ic_compose_toolbar_undo", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_compose_toolbar_undo.xml", -1, -1),
      ))
    }

/**
 * With no density qualifier, the same file serves every screen density. A variant for a specific
 * density would be another ResourceItem with qualifiers inside this set, not a new accessor.
 */
val Res.drawable.ic_contact_person_large: DrawableResource by lazy {
      DrawableResource("drawable:ic_contact_person_large", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_contact_person_large.xml", -1, -1),
      ))
    }

val Res.drawable.ic_dock_zerodarkweb: DrawableResource by lazy {
      DrawableResource("drawable:ic_dock_zerodarkweb", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_dock_zerodarkweb.xml", -1, -1),
      ))
    }

val Res.drawable.ic_download: DrawableResource by lazy {
      DrawableResource("drawable:ic_download", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_download.svg", -1, -1),
      ))
    }

val Res.drawable.ic_drag_drop_email: DrawableResource by lazy {
      DrawableResource("drawable:ic_drag_drop_email", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_drag_drop_email.xml", -1, -1),
      ))
    }

val Res.drawable.ic_drag_drop_multi_email: DrawableResource by lazy {
      DrawableResource("drawable:ic_drag_drop_multi_email", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_drag_drop_multi_email.xml", -1, -1),
      ))
    }

val Res.drawable.ic_dragdrop_directcloud: DrawableResource by lazy {
      DrawableResource("drawable:ic_dragdrop_directcloud", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_dragdrop_directcloud.xml", -1, -1),
      ))
    }

val Res.drawable.ic_dragdrop_file: DrawableResource by lazy {
      DrawableResource("drawable:ic_dragdrop_file", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_dragdrop_file.xml", -1, -1),
      ))
    }

val Res.drawable.ic_event_availability: DrawableResource by lazy {
      DrawableResource("drawable:ic_event_availability", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_event_availability.xml", -1, -1),
      ))
    }

val Res.drawable.ic_event_private: DrawableResource by lazy {
      DrawableResource("drawable:ic_event_private", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_event_private.xml", -1, -1),
      ))
    }

val Res.drawable.ic_eye: DrawableResource by lazy {
      DrawableResource("drawable:ic_eye", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_eye.svg", -1, -1),
      ))
    }

val Res.drawable.ic_fab_import_contacts: DrawableResource by lazy {
      DrawableResource("drawable:ic_fab_import_contacts", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_fab_import_contacts.xml", -1, -1),
      ))
    }

val Res.drawable.ic_favorite: DrawableResource by lazy {
      DrawableResource("drawable:ic_favorite", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_favorite.xml", -1, -1),
      ))
    }

val Res.drawable.ic_favorite_stroke: DrawableResource by lazy {
      DrawableResource("drawable:ic_favorite_stroke", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_favorite_stroke.xml", -1, -1),
      ))
    }

/**
 * The ic_file_ entries from here to the end are all .svg files. Choosing which one to show for a
 * given attachment type is not done in this file.
 */
val Res.drawable.ic_file_archive: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_archive", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_archive.svg", -1, -1),
      ))
    }

val Res.drawable.ic_file_audio: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_audio", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_audio.svg", -1, -1),
      ))
    }

val Res.drawable.ic_file_code: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_code", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_code.svg", -1, -1),
      ))
    }

val Res.drawable.ic_file_eml: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_eml", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_eml.svg", -1, -1),
      ))
    }

val Res.drawable.ic_file_excel: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_excel", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_excel.svg", -1, -1),
      ))
    }

val Res.drawable.ic_file_general_frame: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_general_frame", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_general_frame.svg", -1, -1),
      ))
    }

val Res.drawable.ic_file_hwp: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_hwp", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_hwp.svg", -1, -1),
      ))
    }

val Res.drawable.ic_file_ical: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_ical", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_ical.svg", -1, -1),
      ))
    }

val Res.drawable.ic_file_image: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_image", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_image.svg", -1, -1),
      ))
    }

val Res.drawable.ic_file_online_link: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_online_link", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_online_link.svg", -1, -1),
      ))
    }

/**
 * Last of the lazily declared accessors, and the collector below lists it too. Entries appear in
 * alphabetical order of name, but no code here depends on that order.
 */
val Res.drawable.ic_file_pdf: DrawableResource by lazy {
      DrawableResource("drawable:ic_file_pdf", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_file_pdf.svg", -1, -1),
      ))
    }

/**
 * Opt-in marker from the Compose resources library: a caller has to opt in to InternalResourceApi
 * before calling this function. Being internal, the function is also visible only inside this
 * module.
 */
@InternalResourceApi
internal fun _collectMainDrawable1Resources(map: MutableMap<String, DrawableResource>) {
  // Fills the caller's map with one entry per accessor above, keyed by the bare name without the
  // "drawable:" prefix. For example, "folder_drafts" maps to the resource whose id is
  // "drawable:folder_drafts". Reading each property here runs its lazy initializer, so after one
  // call all 100 objects exist. The function only adds entries: it never clears or reads the map,
  // so entries under other keys stay, and an existing entry under one of these names is replaced.
  map.put("folder_drafts", Res.drawable.folder_drafts)
  map.put("folder_flagged", Res.drawable.folder_flagged)
  map.put("folder_general", Res.drawable.folder_general)
  map.put("folder_important", Res.drawable.folder_important)
  map.put("folder_inbox", Res.drawable.folder_inbox)
  map.put("folder_junk", Res.drawable.folder_junk)
  map.put("folder_label", Res.drawable.folder_label)
  map.put("folder_label_fill", Res.drawable.folder_label_fill)
  map.put("folder_notes", Res.drawable.folder_notes)
  map.put("folder_outbox", Res.drawable.folder_outbox)
  map.put("folder_schedule_send", Res.drawable.folder_schedule_send)
  map.put("folder_scheduled", Res.drawable.folder_scheduled)
  map.put("folder_sent", Res.drawable.folder_sent)
  // The .png entry goes into the same map with no marking. A caller that looks it up by name gets
  // a DrawableResource and can learn the format only from its item path.
  map.put("folder_spam_sniper", Res.drawable.folder_spam_sniper)
  map.put("folder_trash", Res.drawable.folder_trash)
  map.put("folder_unread", Res.drawable.folder_unread)
  map.put("folder_vip", Res.drawable.folder_vip)
  map.put("global", Res.drawable.global)
  map.put("group", Res.drawable.group)
  map.put("help_circle", Res.drawable.help_circle)
  map.put("home", Res.drawable.home)
  map.put("ic_accessory_directcloud", Res.drawable.ic_accessory_directcloud)
  map.put("ic_accessory_gigapod", Res.drawable.ic_accessory_gigapod)
  map.put("ic_accessory_maximize", Res.drawable.ic_accessory_maximize)
  map.put("ic_accessory_meeting_accepted", Res.drawable.ic_accessory_meeting_accepted)
  map.put("ic_accessory_meeting_canceled", Res.drawable.ic_accessory_meeting_canceled)
  map.put("ic_accessory_meeting_declined", Res.drawable.ic_accessory_meeting_declined)
  map.put("ic_accessory_meeting_invited", Res.drawable.ic_accessory_meeting_invited)
  // Each put reads its accessor independently, and no initializer depends on another. The order of
  // these lines therefore does not affect the result.
  map.put("ic_accessory_meeting_tentative", Res.drawable.ic_accessory_meeting_tentative)
  map.put("ic_accessory_priority_high", Res.drawable.ic_accessory_priority_high)
  map.put("ic_accessory_priority_inbox_company", Res.drawable.ic_accessory_priority_inbox_company)
  map.put("ic_accessory_priority_inbox_general", Res.drawable.ic_accessory_priority_inbox_general)
  map.put("ic_accessory_priority_inbox_important", Res.drawable.ic_accessory_priority_inbox_important)
  map.put("ic_accessory_priority_inbox_news", Res.drawable.ic_accessory_priority_inbox_news)
  map.put("ic_accessory_priority_inbox_other", Res.drawable.ic_accessory_priority_inbox_other)
  map.put("ic_accessory_shared", Res.drawable.ic_accessory_shared)
  map.put("ic_account_gmail", Res.drawable.ic_account_gmail)
  map.put("ic_account_rendavan", Res.drawable.ic_account_rendavan)
  map.put("ic_add_favorite", Res.drawable.ic_add_favorite)
  map.put("ic_button_chat_delete", Res.drawable.ic_button_chat_delete)
  map.put("ic_button_chat_resend", Res.drawable.ic_button_chat_resend)
  map.put("ic_button_more", Res.drawable.ic_button_more)
  // The string keys are plain literals that the compiler does not compare with the property names.
  // A typo in a key would store the right resource under the wrong name, and lookups by the
  // correct name would find nothing.
  map.put("ic_calendar_busy_pattern_out_of_office", Res.drawable.ic_calendar_busy_pattern_out_of_office)
  map.put("ic_calendar_busy_pattern_tentative", Res.drawable.ic_calendar_busy_pattern_tentative)
  map.put("ic_calendar_busy_pattern_working_elsewhere", Res.drawable.ic_calendar_busy_pattern_working_elsewhere)
  map.put("ic_check", Res.drawable.ic_check)
  map.put("ic_chip_accessory_category", Res.drawable.ic_chip_accessory_category)
  // The key uses the underscore name even though this resource's file uses hyphens, so lookups by
  // name must use ic_close_pane.
  map.put("ic_close_pane", Res.drawable.ic_close_pane)
  map.put("ic_compose_toolbar_alignment_center", Res.drawable.ic_compose_toolbar_alignment_center)
  map.put("ic_compose_toolbar_alignment_left", Res.drawable.ic_compose_toolbar_alignment_left)
  map.put("ic_compose_toolbar_alignment_right", Res.drawable.ic_compose_toolbar_alignment_right)
  map.put("ic_compose_toolbar_bulleted_list", Res.drawable.ic_compose_toolbar_bulleted_list)
  map.put("ic_compose_toolbar_close", Res.drawable.ic_compose_toolbar_close)
  map.put("ic_compose_toolbar_font_family", Res.drawable.ic_compose_toolbar_font_family)
  map.put("ic_compose_toolbar_font_size", Res.drawable.ic_compose_toolbar_font_size)
  map.put("ic_compose_toolbar_indent_decrease", Res.drawable.ic_compose_toolbar_indent_decrease)
  map.put("ic_compose_toolbar_indent_increase", Res.drawable.ic_compose_toolbar_indent_increase)
  map.put("ic_compose_toolbar_insert_image", Res.drawable.ic_compose_toolbar_insert_image)
  map.put("ic_compose_toolbar_insert_table", Res.drawable.ic_compose_toolbar_insert_table)
  map.put("ic_compose_toolbar_line", Res.drawable.ic_compose_toolbar_line)
  map.put("ic_compose_toolbar_link", Res.drawable.ic_compose_toolbar_link)
  map.put("ic_compose_toolbar_ltr", Res.drawable.ic_compose_toolbar_ltr)
  map.put("ic_compose_toolbar_numbered_list", Res.drawable.ic_compose_toolbar_numbered_list)
  map.put("ic_compose_toolbar_quote", Res.drawable.ic_compose_toolbar_quote)
  map.put("ic_compose_toolbar_redo", Res.drawable.ic_compose_toolbar_redo)
  map.put("ic_compose_toolbar_rtl", Res.drawable.ic_compose_toolbar_rtl)
  map.put("ic_compose_toolbar_style_bold", Res.drawable.ic_compose_toolbar_style_bold)
  map.put("ic_compose_toolbar_style_clear", Res.drawable.ic_compose_toolbar_style_clear)
  map.put("ic_compose_toolbar_style_italic", Res.drawable.ic_compose_toolbar_style_italic)
  map.put("ic_compose_toolbar_style_strikeout", Res.drawable.ic_compose_toolbar_style_strikeout)
  map.put("ic_compose_toolbar_style_underline", Res.drawable.ic_compose_toolbar_style_underline)
  map.put("ic_compose_toolbar_text_bg_color", Res.drawable.ic_compose_toolbar_text_bg_color)
  map.put("ic_compose_toolbar_text_bg_color_tint", Res.drawable.ic_compose_toolbar_text_bg_color_tint)
  map.put("ic_compose_toolbar_text_color", Res.drawable.ic_compose_toolbar_text_color)
  map.put("ic_compose_toolbar_text_color_tint", Res.drawable.ic_compose_toolbar_text_color_tint)
  map.put("ic_compose_toolbar_undo", Res.drawable.ic_compose_toolbar_undo)
  map.put("ic_contact_person_large", Res.drawable.ic_contact_person_large)
  map.put("ic_dock_zerodarkweb", Res.drawable.ic_dock_zerodarkweb)
  map.put("ic_download", Res.drawable.ic_download)
  map.put("ic_drag_drop_email", Res.drawable.ic_drag_drop_email)
  map.put("ic_drag_drop_multi_email", Res.drawable.ic_drag_drop_multi_email)
  map.put("ic_dragdrop_directcloud", Res.drawable.ic_dragdrop_directcloud)
  map.put("ic_dragdrop_file", Res.drawable.ic_dragdrop_file)
  map.put("ic_event_availability", Res.drawable.ic_event_availability)
  map.put("ic_event_private", Res.drawable.ic_event_private)
  map.put("ic_eye", Res.drawable.ic_eye)
  map.put("ic_fab_import_contacts", Res.drawable.ic_fab_import_contacts)
  map.put("ic_favorite", Res.drawable.ic_favorite)
  map.put("ic_favorite_stroke", Res.drawable.ic_favorite_stroke)
  map.put("ic_file_archive", Res.drawable.ic_file_archive)
  map.put("ic_file_audio", Res.drawable.ic_file_audio)
  map.put("ic_file_code", Res.drawable.ic_file_code)
  map.put("ic_file_eml", Res.drawable.ic_file_eml)
  map.put("ic_file_excel", Res.drawable.ic_file_excel)
  map.put("ic_file_general_frame", Res.drawable.ic_file_general_frame)
  map.put("ic_file_hwp", Res.drawable.ic_file_hwp)
  map.put("ic_file_ical", Res.drawable.ic_file_ical)
  map.put("ic_file_image", Res.drawable.ic_file_image)
  map.put("ic_file_online_link", Res.drawable.ic_file_online_link)
  // Last put. A second call with the same map leaves its contents unchanged, because each key
  // receives the same cached lazy instance again.
  map.put("ic_file_pdf", Res.drawable.ic_file_pdf)
}
