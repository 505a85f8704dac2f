/*
 * Declares lazily built DrawableResource handles for images bundled under one resource directory,
 * exposes them as extension properties on Res.drawable, and copies all of them into a name-keyed
 * map. Each handle pairs an id of the form "drawable:<name>" with exactly one ResourceItem. That
 * item's path is the shared MD prefix plus "drawable/" and a file name. No handle exists until its
 * property is first read; the collector function at the end reads every property, so one call
 * builds them all. A property and its map entry give the same object, because both go through the
 * one lazy delegate behind that property.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every path in this file starts with this root, so changing it moves all lookups at once. For
 * example, toolbar_add resolves to
 * "composeResources/app.rendavan.desktop.desktop.generated.resources/drawable/toolbar_add.svg".
 * The trailing slash is needed because paths are joined to "drawable/..." by plain string
 * concatenation.
 */
private const val MD: String = "composeResources/app.rendavan.desktop.desktop.generated.resources/"

/**
 * The lazy block runs on first read and caches its result. Kotlin's default lazy mode synchronizes
 * that first run, so concurrent first reads still share one instance. The getter never uses its
 * Res.drawable receiver, so the value is a single process-wide object. The empty qualifier set
 * makes this lone item match every locale, theme and density. The two -1 arguments are the offset
 * and size, and they mark the item as a whole file rather than a slice of a larger one.
 */
val Res.drawable.toolbar_action_in_progress: DrawableResource by lazy { DrawableResource("drawable:toolbar_action_in_progress", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_action_in_progress.svg", -1, -1),
)) }

/**
 * The text after "drawable:" in the id matches the property name, and here also the file name
 * without its extension. That shared name ties the accessor, the id and the collector key
 * together.
 */
val Res.drawable.toolbar_action_overdue: DrawableResource by lazy { DrawableResource("drawable:toolbar_action_overdue", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_action_overdue.svg", -1, -1),
)) }

val Res.drawable.toolbar_action_requested: DrawableResource by lazy { DrawableResource("drawable:toolbar_action_requested", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_action_requested.svg", -1, -1),
)) }

val Res.drawable.toolbar_add: DrawableResource by lazy { DrawableResource("drawable:toolbar_add", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_add.svg", -1, -1),
)) }

val Res.drawable.toolbar_add_reaction: DrawableResource by lazy { DrawableResource("drawable:toolbar_add_reaction", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_add_reaction.svg", -1, -1),
)) }

val Res.drawable.toolbar_ai_agent: DrawableResource by lazy { DrawableResource("drawable:toolbar_ai_agent", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_ai_agent.svg", -1, -1),
)) }

val Res.drawable.toolbar_ai_organize: DrawableResource by lazy { DrawableResource("drawable:toolbar_ai_organize", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_ai_organize.svg", -1, -1),
)) }

val Res.drawable.toolbar_alarm: DrawableResource by lazy { DrawableResource("drawable:toolbar_alarm", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_alarm.svg", -1, -1),
)) }

/**
 * This entry is backed by an .xml file rather than .svg. The handle is built the same way, and
 * only the extension in the path tells the formats apart; the handle itself records no format.
 */
val Res.drawable.toolbar_app_settings: DrawableResource by lazy { DrawableResource("drawable:toolbar_app_settings", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_app_settings.xml", -1, -1),
)) }

val Res.drawable.toolbar_archive: DrawableResource by lazy { DrawableResource("drawable:toolbar_archive", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_archive.svg", -1, -1),
)) }

val Res.drawable.toolbar_attachment: DrawableResource by lazy { DrawableResource("drawable:toolbar_attachment", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_attachment.svg", -1, -1),
)) }

val Res.drawable.toolbar_back: DrawableResource by lazy { DrawableResource("drawable:toolbar_back", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_back.xml", -1, -1),
)) }

val Res.drawable.toolbar_calendar_frame: DrawableResource by lazy { DrawableResource("drawable:toolbar_calendar_frame", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_calendar_frame.xml", -1, -1),
)) }

val Res.drawable.toolbar_cancel_send: DrawableResource by lazy { DrawableResource("drawable:toolbar_cancel_send", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_cancel_send.svg", -1, -1),
)) }

val Res.drawable.toolbar_categorize: DrawableResource by lazy { DrawableResource("drawable:toolbar_categorize", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_categorize.xml", -1, -1),
)) }

val Res.drawable.toolbar_chat_attachment: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_attachment", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chat_attachment.svg", -1, -1),
)) }

val Res.drawable.toolbar_chat_copy: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_copy", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chat_copy.xml", -1, -1),
)) }

val Res.drawable.toolbar_chat_delete: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_delete", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chat_delete.xml", -1, -1),
)) }

/**
 * toolbar_chat_edit_16 and toolbar_chat_edit_24 are two independent handles with separate files.
 * Nothing here links them or chooses between them, so a caller has to pick one explicitly.
 */
val Res.drawable.toolbar_chat_edit_16: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_edit_16", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chat_edit_16.xml", -1, -1),
)) }

val Res.drawable.toolbar_chat_edit_24: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_edit_24", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chat_edit_24.xml", -1, -1),
)) }

val Res.drawable.toolbar_chat_edited: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_edited", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chat_edited.svg", -1, -1),
)) }

val Res.drawable.toolbar_chat_pencil: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_pencil", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chat_pencil.svg", -1, -1),
)) }

val Res.drawable.toolbar_chat_read_all: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_read_all", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chat_read_all.svg", -1, -1),
)) }

/**
 * The file name uses hyphens (toolbar-chat-remove.svg) while the id and property use underscores.
 * The path therefore cannot be derived from the id by adding an extension; it is stored verbatim
 * and must match the bundled file exactly.
 */
val Res.drawable.toolbar_chat_remove: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_remove", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar-chat-remove.svg", -1, -1),
)) }

val Res.drawable.toolbar_chat_resend: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_resend", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar-chat-resend.svg", -1, -1),
)) }

val Res.drawable.toolbar_chat_send_completed: DrawableResource by lazy { DrawableResource("drawable:toolbar_chat_send_completed", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chat_send_completed.svg", -1, -1),
)) }

/**
 * toolbar_check has no tie to the internal check handle near the end of the file: the ids differ
 * and so do the files (toolbar_check.xml and check.svg).
 */
val Res.drawable.toolbar_check: DrawableResource by lazy { DrawableResource("drawable:toolbar_check", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_check.xml", -1, -1),
)) }

val Res.drawable.toolbar_chevron_down: DrawableResource by lazy { DrawableResource("drawable:toolbar_chevron_down", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chevron_down.svg", -1, -1),
)) }

val Res.drawable.toolbar_chevron_left: DrawableResource by lazy { DrawableResource("drawable:toolbar_chevron_left", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chevron_left.svg", -1, -1),
)) }

val Res.drawable.toolbar_chevron_right: DrawableResource by lazy { DrawableResource("drawable:toolbar_chevron_right", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chevron_right.svg", -1, -1),
)) }

val Res.drawable.toolbar_chevron_up: DrawableResource by lazy { DrawableResource("drawable:toolbar_chevron_up", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_chevron_up.svg", -1, -1),
)) }

val Res.drawable.toolbar_close_1: DrawableResource by lazy { DrawableResource("drawable:toolbar_close_1", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_close_1.xml", -1, -1),
)) }

val Res.drawable.toolbar_comments: DrawableResource by lazy { DrawableResource("drawable:toolbar_comments", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_comments.svg", -1, -1),
)) }

val Res.drawable.toolbar_copy: DrawableResource by lazy { DrawableResource("drawable:toolbar_copy", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_copy.svg", -1, -1),
)) }

val Res.drawable.toolbar_delete: DrawableResource by lazy { DrawableResource("drawable:toolbar_delete", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_delete.svg", -1, -1),
)) }

val Res.drawable.toolbar_double_check: DrawableResource by lazy { DrawableResource("drawable:toolbar_double_check", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_double_check.xml", -1, -1),
)) }

val Res.drawable.toolbar_edit: DrawableResource by lazy { DrawableResource("drawable:toolbar_edit", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_edit.svg", -1, -1),
)) }

val Res.drawable.toolbar_email_forward: DrawableResource by lazy { DrawableResource("drawable:toolbar_email_forward", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_email_forward.svg", -1, -1),
)) }

val Res.drawable.toolbar_email_mark_read: DrawableResource by lazy { DrawableResource("drawable:toolbar_email_mark_read", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_email_mark_read.svg", -1, -1),
)) }

val Res.drawable.toolbar_email_mark_unread: DrawableResource by lazy { DrawableResource("drawable:toolbar_email_mark_unread", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_email_mark_unread.svg", -1, -1),
)) }

val Res.drawable.toolbar_email_reply: DrawableResource by lazy { DrawableResource("drawable:toolbar_email_reply", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_email_reply.svg", -1, -1),
)) }

val Res.drawable.toolbar_email_reply_all: DrawableResource by lazy { DrawableResource("drawable:toolbar_email_reply_all", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_email_reply_all.svg", -1, -1),
)) }

val Res.drawable.toolbar_email_unflag: DrawableResource by lazy { DrawableResource("drawable:toolbar_email_unflag", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_email_unflag.xml", -1, -1),
)) }

val Res.drawable.toolbar_export: DrawableResource by lazy { DrawableResource("drawable:toolbar_export", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_export.svg", -1, -1),
)) }

val Res.drawable.toolbar_file_link: DrawableResource by lazy { DrawableResource("drawable:toolbar_file_link", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_file_link.svg", -1, -1),
)) }

/**
 * toolbar_file_link (.svg) and toolbar_file_links (.xml) differ by one letter and by file type.
 * Their ids are distinct strings, so they do not collide as map keys.
 */
val Res.drawable.toolbar_file_links: DrawableResource by lazy { DrawableResource("drawable:toolbar_file_links", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_file_links.xml", -1, -1),
)) }

val Res.drawable.toolbar_filter: DrawableResource by lazy { DrawableResource("drawable:toolbar_filter", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_filter.xml", -1, -1),
)) }

val Res.drawable.toolbar_filter_by: DrawableResource by lazy { DrawableResource("drawable:toolbar_filter_by", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_filter_by.svg", -1, -1),
)) }

val Res.drawable.toolbar_filtered: DrawableResource by lazy { DrawableResource("drawable:toolbar_filtered", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_filtered.xml", -1, -1),
)) }

val Res.drawable.toolbar_flag_fill: DrawableResource by lazy { DrawableResource("drawable:toolbar_flag_fill", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_flag_fill.xml", -1, -1),
)) }

val Res.drawable.toolbar_flag_outline: DrawableResource by lazy { DrawableResource("drawable:toolbar_flag_outline", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_flag_outline.xml", -1, -1),
)) }

val Res.drawable.toolbar_help: DrawableResource by lazy { DrawableResource("drawable:toolbar_help", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_help.svg", -1, -1),
)) }

val Res.drawable.toolbar_horizontal_split: DrawableResource by lazy { DrawableResource("drawable:toolbar_horizontal_split", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_horizontal_split.xml", -1, -1),
)) }

/**
 * This is another hyphenated file name under an underscored id. Nothing in this file checks that a
 * path exists, so a mismatch between this string and the real file name would only surface when
 * the resource is loaded.
 */
val Res.drawable.toolbar_import: DrawableResource by lazy { DrawableResource("drawable:toolbar_import", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar-import.svg", -1, -1),
)) }

val Res.drawable.toolbar_info: DrawableResource by lazy { DrawableResource("drawable:toolbar_info", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar-info.svg", -1, -1),
)) }

val Res.drawable.toolbar_junk: DrawableResource by lazy { DrawableResource("drawable:toolbar_junk", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_junk.svg", -1, -1),
)) }

val Res.drawable.toolbar_label: DrawableResource by lazy { DrawableResource("drawable:toolbar_label", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_label.svg", -1, -1),
)) }

val Res.drawable.toolbar_labels: DrawableResource by lazy { DrawableResource("drawable:toolbar_labels", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_labels.xml", -1, -1),
)) }

/**
 * toolbar-maximize.svg, toolbar-merge.svg and toolbar-minimize.svg all use hyphens. Their ids and
 * collector keys still use underscores, so code looks them up as toolbar_maximize, toolbar_merge
 * and toolbar_minimize.
 */
val Res.drawable.toolbar_maximize: DrawableResource by lazy { DrawableResource("drawable:toolbar_maximize", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar-maximize.svg", -1, -1),
)) }

val Res.drawable.toolbar_merge: DrawableResource by lazy { DrawableResource("drawable:toolbar_merge", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar-merge.svg", -1, -1),
)) }

val Res.drawable.toolbar_minimize: DrawableResource by lazy { DrawableResource("drawable:toolbar_minimize", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar-minimize.svg", -1, -1),
)) }

val Res.drawable.toolbar_more: DrawableResource by lazy { DrawableResource("drawable:toolbar_more", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_more.xml", -1, -1),
)) }

val Res.drawable.toolbar_more_circle: DrawableResource by lazy { DrawableResource("drawable:toolbar_more_circle", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_more_circle.xml", -1, -1),
)) }

val Res.drawable.toolbar_more_h: DrawableResource by lazy { DrawableResource("drawable:toolbar_more_h", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_more_h.svg", -1, -1),
)) }

val Res.drawable.toolbar_move: DrawableResource by lazy { DrawableResource("drawable:toolbar_move", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_move.svg", -1, -1),
)) }

val Res.drawable.toolbar_navigation_drawer: DrawableResource by lazy { DrawableResource("drawable:toolbar_navigation_drawer", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_navigation_drawer.xml", -1, -1),
)) }

val Res.drawable.toolbar_new_mail: DrawableResource by lazy { DrawableResource("drawable:toolbar_new_mail", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_new_mail.xml", -1, -1),
)) }

val Res.drawable.toolbar_no_split: DrawableResource by lazy { DrawableResource("drawable:toolbar_no_split", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_no_split.xml", -1, -1),
)) }

val Res.drawable.toolbar_rendavan_ai: DrawableResource by lazy { DrawableResource("drawable:toolbar_rendavan_ai", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_rendavan_ai.svg", -1, -1),
)) }

val Res.drawable.toolbar_options: DrawableResource by lazy { DrawableResource("drawable:toolbar_options", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_options.svg", -1, -1),
)) }

val Res.drawable.toolbar_recover: DrawableResource by lazy { DrawableResource("drawable:toolbar_recover", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_recover.svg", -1, -1),
)) }

val Res.drawable.toolbar_refresh: DrawableResource by lazy { DrawableResource("drawable:toolbar_refresh", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_refresh.svg", -1, -1),
)) }

val Res.drawable.toolbar_replace: DrawableResource by lazy { DrawableResource("drawable:toolbar_replace", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar-replace.svg", -1, -1),
)) }

val Res.drawable.toolbar_reply_to: DrawableResource by lazy { DrawableResource("drawable:toolbar_reply_to", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_reply_to.svg", -1, -1),
)) }

val Res.drawable.toolbar_resync: DrawableResource by lazy { DrawableResource("drawable:toolbar_resync", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_resync.svg", -1, -1),
)) }

val Res.drawable.toolbar_schedule_send: DrawableResource by lazy { DrawableResource("drawable:toolbar_schedule_send", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_schedule_send.svg", -1, -1),
)) }

val Res.drawable.toolbar_search: DrawableResource by lazy { DrawableResource("drawable:toolbar_search", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar-search.svg", -1, -1),
)) }

/**
 * toolbar_search_l and toolbar_search_r are .xml items, while toolbar_search above points at the
 * hyphenated toolbar-search.svg. The three are separate handles with separate ids.
 */
val Res.drawable.toolbar_search_l: DrawableResource by lazy { DrawableResource("drawable:toolbar_search_l", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_search_l.xml", -1, -1),
)) }

val Res.drawable.toolbar_search_r: DrawableResource by lazy { DrawableResource("drawable:toolbar_search_r", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_search_r.xml", -1, -1),
)) }

val Res.drawable.toolbar_seen_by: DrawableResource by lazy { DrawableResource("drawable:toolbar_seen_by", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_seen_by.svg", -1, -1),
)) }

val Res.drawable.toolbar_send: DrawableResource by lazy { DrawableResource("drawable:toolbar_send", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_send.svg", -1, -1),
)) }

val Res.drawable.toolbar_signature: DrawableResource by lazy { DrawableResource("drawable:toolbar_signature", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_signature.svg", -1, -1),
)) }

val Res.drawable.toolbar_sort: DrawableResource by lazy { DrawableResource("drawable:toolbar_sort", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_sort.xml", -1, -1),
)) }

val Res.drawable.toolbar_sort_by: DrawableResource by lazy { DrawableResource("drawable:toolbar_sort_by", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_sort_by.svg", -1, -1),
)) }

val Res.drawable.toolbar_sparkle: DrawableResource by lazy { DrawableResource("drawable:toolbar_sparkle", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_sparkle.xml", -1, -1),
)) }

/**
 * Outline and filled variants are separate resources. Switching between them means swapping the
 * handle, because each DrawableResource here carries a single item and no state of its own.
 */
val Res.drawable.toolbar_thumb_down: DrawableResource by lazy { DrawableResource("drawable:toolbar_thumb_down", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_thumb_down.xml", -1, -1),
)) }

val Res.drawable.toolbar_thumb_down_filled: DrawableResource by lazy { DrawableResource("drawable:toolbar_thumb_down_filled", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_thumb_down_filled.xml", -1, -1),
)) }

val Res.drawable.toolbar_thumb_up: DrawableResource by lazy { DrawableResource("drawable:toolbar_thumb_up", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_thumb_up.xml", -1, -1),
)) }

val Res.drawable.toolbar_thumb_up_filled: DrawableResource by lazy { DrawableResource("drawable:toolbar_thumb_up_filled", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_thumb_up_filled.xml", -1, -1),
)) }

val Res.drawable.toolbar_vertical_split: DrawableResource by lazy { DrawableResource("drawable:toolbar_vertical_split", setOf(
    ResourceItem(setOf(), "${MD}drawable/toolbar_vertical_split.xml", -1, -1),
)) }

/**
 * From here on the ids drop the toolbar_ prefix. The collector keys follow the ids, so the prefix
 * has no meaning in the lookup itself.
 */
val Res.drawable.unread_dot: DrawableResource by lazy { DrawableResource("drawable:unread_dot", setOf(
    ResourceItem(setOf(), "${MD}drawable/unread_dot.xml", -1, -1),
)) }

val Res.drawable.video: DrawableResource by lazy { DrawableResource("drawable:video", setOf(
    ResourceItem(setOf(), "${MD}drawable/video.svg", -1, -1),
)) }

val Res.drawable.visibility: DrawableResource by lazy { DrawableResource("drawable:visibility", setOf(
    ResourceItem(setOf(), "${MD}drawable/visibility.xml", -1, -1),
)) }

val Res.drawable.visibility_off: DrawableResource by lazy { DrawableResource("drawable:visibility_off", setOf(
    ResourceItem(setOf(), "${MD}drawable/visibility_off.xml", -1, -1),
)) }

/**
 * This is a raster .png item. With an empty qualifier set it has no density-specific variant, so
 * the same file is picked on every screen density.
 */
val Res.drawable.welcome_background: DrawableResource by lazy { DrawableResource("drawable:welcome_background", setOf(
    ResourceItem(setOf(), "${MD}drawable/welcome_background.png", -1, -1),
)) }

val Res.drawable.welcome_icon: DrawableResource by lazy { DrawableResource("drawable:welcome_icon", setOf(
    ResourceItem(setOf(), "${MD}drawable/welcome_icon.png", -1, -1),
)) }

/**
 * The id x_circle points at x-circle.svg. The collector key is also x_circle, so it follows the
 * id, not the file name.
 */
val Res.drawable.x_circle: DrawableResource by lazy { DrawableResource("drawable:x_circle", setOf(
    ResourceItem(setOf(), "${MD}drawable/x-circle.svg", -1, -1),
)) }

/**
 * This is the last public entry. Unlike x_circle just above, x_square keeps underscores in its
 * file name.
 */
val Res.drawable.x_square: DrawableResource by lazy { DrawableResource("drawable:x_square", setOf(
    ResourceItem(setOf(), "${MD}drawable/x_square.xml", -1, -1),
)) }

// Registers every drawable of this file under its resource name.
private val check_delegate: Lazy<DrawableResource> = lazy {
      // This handle is built only when Res.drawable.check is first read, either directly or
      // through the collector. Its id "drawable:check" differs from "drawable:toolbar_check", so
      // both can be registered without one replacing the other.
      DrawableResource("drawable:check", setOf(
          ResourceItem(setOf(), "${MD}drawable/check.svg", -1, -1),
        ))
    }

/**
 * Delegating to a Lazy object uses Kotlin's getValue extension on Lazy, which initializes the
 * value on first use and returns it. Internal visibility limits this accessor to its module, but
 * the collector function is not internal and still puts the handle in the caller's map under the
 * key "check".
 */
internal val Res.drawable.check: DrawableResource by check_delegate

/**
 * This uses the same named-delegate form as check_delegate and holds the handle for
 * ox_chevron_right.svg. It is private, so only the extension property below reads it.
 */
private val ox_chevron_right_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:ox_chevron_right", setOf(
          ResourceItem(setOf(), "${MD}drawable/ox_chevron_right.svg", -1, -1),
        ))
    }

/**
 * Like check, this accessor is internal. These two named-delegate entries are the only internal
 * accessors in the file; every other property has no modifier and is public.
 */
internal val Res.drawable.ox_chevron_right: DrawableResource by ox_chevron_right_delegate

@InternalResourceApi
fun _collectMainDrawable4Resources(map: MutableMap<String, DrawableResource>) {
    // Reading each property here forces its lazy initialization, so after this function returns
    // every handle in the file has been built. Calling it again reuses the cached handles and puts
    // the same objects once more.
    map.put("toolbar_action_in_progress", Res.drawable.toolbar_action_in_progress)
    map.put("toolbar_action_overdue", Res.drawable.toolbar_action_overdue)
    map.put("toolbar_action_requested", Res.drawable.toolbar_action_requested)
    map.put("toolbar_add", Res.drawable.toolbar_add)
    map.put("toolbar_add_reaction", Res.drawable.toolbar_add_reaction)
    map.put("toolbar_ai_agent", Res.drawable.toolbar_ai_agent)
    map.put("toolbar_ai_organize", Res.drawable.toolbar_ai_organize)
    map.put("toolbar_alarm", Res.drawable.toolbar_alarm)
    map.put("toolbar_app_settings", Res.drawable.toolbar_app_settings)
    map.put("toolbar_archive", Res.drawable.toolbar_archive)
    map.put("toolbar_attachment", Res.drawable.toolbar_attachment)
    map.put("toolbar_back", Res.drawable.toolbar_back)
    map.put("toolbar_calendar_frame", Res.drawable.toolbar_calendar_frame)
    map.put("toolbar_cancel_send", Res.drawable.toolbar_cancel_send)
    map.put("toolbar_categorize", Res.drawable.toolbar_categorize)
    map.put("toolbar_chat_attachment", Res.drawable.toolbar_chat_attachment)
    map.put("toolbar_chat_copy", Res.drawable.toolbar_chat_copy)
    map.put("toolbar_chat_delete", Res.drawable.toolbar_chat_delete)
    map.put("toolbar_chat_edit_16", Res.drawable.toolbar_chat_edit_16)
    map.put("toolbar_chat_edit_24", Res.drawable.toolbar_chat_edit_24)
    map.put("toolbar_chat_edited", Res.drawable.toolbar_chat_edited)
    map.put("toolbar_chat_pencil", Res.drawable.toolbar_chat_pencil)
    map.put("toolbar_chat_read_all", Res.drawable.toolbar_chat_read_all)
    map.put("toolbar_chat_remove", Res.drawable.toolbar_chat_remove)
    map.put("toolbar_chat_resend", Res.drawable.toolbar_chat_resend)
    map.put("toolbar_chat_send_completed", Res.drawable.toolbar_chat_send_completed)
    map.put("toolbar_check", Res.drawable.toolbar_check)
    map.put("toolbar_chevron_down", Res.drawable.toolbar_chevron_down)
    map.put("toolbar_chevron_left", Res.drawable.toolbar_chevron_left)
    map.put("toolbar_chevron_right", Res.drawable.toolbar_chevron_right)
    map.put("toolbar_chevron_up", Res.drawable.toolbar_chevron_up)
    map.put("toolbar_close_1", Res.drawable.toolbar_close_1)
    map.put("toolbar_comments", Res.drawable.toolbar_comments)
    map.put("toolbar_copy", Res.drawable.toolbar_copy)
    map.put("toolbar_delete", Res.drawable.toolbar_delete)
    map.put("toolbar_double_check", Res.drawable.toolbar_double_check)
    map.put("toolbar_edit", Res.drawable.toolbar_edit)
    map.put("toolbar_email_forward", Res.drawable.toolbar_email_forward)
    map.put("toolbar_email_mark_read", Res.drawable.toolbar_email_mark_read)
    map.put("toolbar_email_mark_unread", Res.drawable.toolbar_email_mark_unread)
    map.put("toolbar_email_reply", Res.drawable.toolbar_email_reply)
    map.put("toolbar_email_reply_all", Res.drawable.toolbar_email_reply_all)
    map.put("toolbar_email_unflag", Res.drawable.toolbar_email_unflag)
    map.put("toolbar_export", Res.drawable.toolbar_export)
    map.put("toolbar_file_link", Res.drawable.toolbar_file_link)
    map.put("toolbar_file_links", Res.drawable.toolbar_file_links)
    map.put("toolbar_filter", Res.drawable.toolbar_filter)
    map.put("toolbar_filter_by", Res.drawable.toolbar_filter_by)
    map.put("toolbar_filtered", Res.drawable.toolbar_filtered)
    map.put("toolbar_flag_fill", Res.drawable.toolbar_flag_fill)
    map.put("toolbar_flag_outline", Res.drawable.toolbar_flag_outline)
    map.put("toolbar_help", Res.drawable.toolbar_help)
    map.put("toolbar_horizontal_split", Res.drawable.toolbar_horizontal_split)
    map.put("toolbar_import", Res.drawable.toolbar_import)
    map.put("toolbar_info", Res.drawable.toolbar_info)
    map.put("toolbar_junk", Res.drawable.toolbar_junk)
    map.put("toolbar_label", Res.drawable.toolbar_label)
    map.put("toolbar_labels", Res.drawable.toolbar_labels)
    map.put("toolbar_maximize", Res.drawable.toolbar_maximize)
    map.put("toolbar_merge", Res.drawable.toolbar_merge)
    map.put("toolbar_minimize", Res.drawable.toolbar_minimize)
    map.put("toolbar_more", Res.drawable.toolbar_more)
    map.put("toolbar_more_circle", Res.drawable.toolbar_more_circle)
    map.put("toolbar_more_h", Res.drawable.toolbar_more_h)
    map.put("toolbar_move", Res.drawable.toolbar_move)
    map.put("toolbar_navigation_drawer", Res.drawable.toolbar_navigation_drawer)
    map.put("toolbar_new_mail", Res.drawable.toolbar_new_mail)
    map.put("toolbar_no_split", Res.drawable.toolbar_no_split)
    map.put("toolbar_rendavan_ai", Res.drawable.toolbar_rendavan_ai)
    map.put("toolbar_options", Res.drawable.toolbar_options)
    map.put("toolbar_recover", Res.drawable.toolbar_recover)
    map.put("toolbar_refresh", Res.drawable.toolbar_refresh)
    map.put("toolbar_replace", Res.drawable.toolbar_replace)
    map.put("toolbar_reply_to", Res.drawable.toolbar_reply_to)
    map.put("toolbar_resync", Res.drawable.toolbar_resync)
    map.put("toolbar_schedule_send", Res.drawable.toolbar_schedule_send)
    map.put("toolbar_search", Res.drawable.toolbar_search)
    map.put("toolbar_search_l", Res.drawable.toolbar_search_l)
    map.put("toolbar_search_r", Res.drawable.toolbar_search_r)
    map.put("toolbar_seen_by", Res.drawable.toolbar_seen_by)
    map.put("toolbar_send", Res.drawable.toolbar_send)
    map.put("toolbar_signature", Res.drawable.toolbar_signature)
    map.put("toolbar_sort", Res.drawable.toolbar_sort)
    map.put("toolbar_sort_by", Res.drawable.toolbar_sort_by)
    map.put("toolbar_sparkle", Res.drawable.toolbar_sparkle)
    map.put("toolbar_thumb_down", Res.drawable.toolbar_thumb_down)
    map.put("toolbar_thumb_down_filled", Res.drawable.toolbar_thumb_down_filled)
    map.put("toolbar_thumb_up", Res.drawable.toolbar_thumb_up)
    map.put("toolbar_thumb_up_filled", Res.drawable.toolbar_thumb_up_filled)
    map.put("toolbar_vertical_split", Res.drawable.toolbar_vertical_split)
    // Keys need not start with toolbar_. The puts run in the same order as the declarations above,
    // but the map's iteration order depends on the map type the caller passes in.
    map.put("unread_dot", Res.drawable.unread_dot)
    map.put("video", Res.drawable.video)
    map.put("visibility", Res.drawable.visibility)
    map.put("visibility_off", Res.drawable.visibility_off)
    map.put("welcome_background", Res.drawable.welcome_background)
    map.put("welcome_icon", Res.drawable.welcome_icon)
    map.put("x_circle", Res.drawable.x_circle)
    map.put("x_square", Res.drawable.x_square)
    // The two internal handles are registered last. Through the map they become reachable by name
    // in any code that can see the map, even outside this module.
    map.put("check", Res.drawable.check)
    // The key ox_chevron_right matches both its id and its file name without the extension. If
    // this line were removed, the handle would still exist as a property but could no longer be
    // found by name through the map.
    map.put("ox_chevron_right", Res.drawable.ox_chevron_right)
}
