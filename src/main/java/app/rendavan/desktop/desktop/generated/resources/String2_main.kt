/*
 * Declares the next forty-eight string resources, cancel through chat_room_remove_favorites, each
 * as a private Lazy building a StringResource with one unqualified ResourceItem, read through an
 * internal Res.string extension property. All items point at the same strings.commonMain.cvr path
 * under this file's own private MD prefix. Their offsets continue the sequence from 5027, each
 * record starting at the previous offset plus its size plus one. _collectMainString2Resources
 * fills a caller's map with these forty-eight resources keyed by bare name. Because no key repeats
 * between it and _collectMainString1Resources, calling both in either order yields ninety-six
 * entries.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * Offset 5027 is calibri's 4999 plus 27 plus one, so this record picks up directly after the last
 * record _collectMainString1Resources registers.
 */
private val cancel_delegate: Lazy<StringResource> = lazy {
      // MD here is a separate private copy built from the same three parts, so the path expands to
      // composeResources/app.rendavan.desktop.desktop.generated.resources/values/strings.commonMain.cvr,
      // identical to the other file's. This record spans bytes 5027 through 5048.
      StringResource("string:cancel", "cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5027, 22),
        ))
    }

/**
 * The extension property is evaluated on each access, but it only returns cancel_delegate.value.
 * Repeated reads therefore cost one lazy check and build nothing new.
 */
internal val Res.string.cancel: StringResource by cancel_delegate

/**
 * cancel_event_dialog_message (71 bytes at 5050) and cancel_event_dialog_title (69 bytes at 5122)
 * are linked by name only. Each is built on its own first read.
 */
private val cancel_event_dialog_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:cancel_event_dialog_message", "cancel_event_dialog_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5050, 71),
        ))
    }

internal val Res.string.cancel_event_dialog_message: StringResource by cancel_event_dialog_message_delegate

private val cancel_event_dialog_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:cancel_event_dialog_title", "cancel_event_dialog_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5122, 69),
        ))
    }

internal val Res.string.cancel_event_dialog_title: StringResource by cancel_event_dialog_title_delegate

private val cancel_send_delegate: Lazy<StringResource> = lazy {
      StringResource("string:cancel_send", "cancel_send", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5192, 35),
        ))
    }

internal val Res.string.cancel_send: StringResource by cancel_send_delegate

/**
 * canceled_meeting_prefix sorts after cancel_send because '_' comes before 'e' in character order.
 * Its offset follows that same order: 5228 = 5192 + 35 + 1.
 */
private val canceled_meeting_prefix_delegate: Lazy<StringResource> = lazy {
      StringResource("string:canceled_meeting_prefix", "canceled_meeting_prefix", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5228, 63),
        ))
    }

internal val Res.string.canceled_meeting_prefix: StringResource by canceled_meeting_prefix_delegate

private val categories_delegate: Lazy<StringResource> = lazy {
      StringResource("string:categories", "categories", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5292, 34),
        ))
    }

internal val Res.string.categories: StringResource by categories_delegate

/**
 * categories and categorize are both 34 bytes, at 5292 and 5327, which are 35 apart. category
 * follows at 5362 = 5327 + 34 + 1.
 */
private val categorize_delegate: Lazy<StringResource> = lazy {
      StringResource("string:categorize", "categorize", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5327, 34),
        ))
    }

internal val Res.string.categorize: StringResource by categorize_delegate

private val category_delegate: Lazy<StringResource> = lazy {
      StringResource("string:category", "category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5362, 28),
        ))
    }

internal val Res.string.category: StringResource by category_delegate

private val cc_attribution_delegate: Lazy<StringResource> = lazy {
      StringResource("string:cc_attribution", "cc_attribution", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5391, 38),
        ))
    }

internal val Res.string.cc_attribution: StringResource by cc_attribution_delegate

/**
 * change_focused_inbox (56 bytes at 5430) and change_priority_inbox (57 bytes at 5487) differ by
 * one byte in size, so change_profile lands at 5487 + 57 + 1 = 5545.
 */
private val change_focused_inbox_delegate: Lazy<StringResource> = lazy {
      StringResource("string:change_focused_inbox", "change_focused_inbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5430, 56),
        ))
    }

internal val Res.string.change_focused_inbox: StringResource by change_focused_inbox_delegate

private val change_priority_inbox_delegate: Lazy<StringResource> = lazy {
      StringResource("string:change_priority_inbox", "change_priority_inbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5487, 57),
        ))
    }

internal val Res.string.change_priority_inbox: StringResource by change_priority_inbox_delegate

private val change_profile_delegate: Lazy<StringResource> = lazy {
      StringResource("string:change_profile", "change_profile", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5545, 42),
        ))
    }

internal val Res.string.change_profile: StringResource by change_profile_delegate

private val change_schedule_date_delegate: Lazy<StringResource> = lazy {
      StringResource("string:change_schedule_date", "change_schedule_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5588, 56),
        ))
    }

internal val Res.string.change_schedule_date: StringResource by change_schedule_date_delegate

private val channels_delegate: Lazy<StringResource> = lazy {
      StringResource("string:channels", "channels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5645, 28),
        ))
    }

internal val Res.string.channels: StringResource by channels_delegate

/**
 * chat is the shortest record in this file at 20 bytes (5674 through 5693). chat and each chat_*
 * key are separate map entries matched exactly, not by prefix.
 */
private val chat_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat", "chat", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5674, 20),
        ))
    }

internal val Res.string.chat: StringResource by chat_delegate

private val chat_add_members_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_add_members", "chat_add_members", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5695, 48),
        ))
    }

internal val Res.string.chat_add_members: StringResource by chat_add_members_delegate

private val chat_archives_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_archives", "chat_archives", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5744, 41),
        ))
    }

internal val Res.string.chat_archives: StringResource by chat_archives_delegate

private val chat_comments_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_comments", "chat_comments", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5786, 41),
        ))
    }

internal val Res.string.chat_comments: StringResource by chat_comments_delegate

/**
 * chat_conversations reads 50 bytes from 5828, ending at 5877; chat_copy_file then begins at 5879.
 */
private val chat_conversations_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_conversations", "chat_conversations", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5828, 50),
        ))
    }

internal val Res.string.chat_conversations: StringResource by chat_conversations_delegate

private val chat_copy_file_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_copy_file", "chat_copy_file", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5879, 42),
        ))
    }

internal val Res.string.chat_copy_file: StringResource by chat_copy_file_delegate

private val chat_copy_image_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_copy_image", "chat_copy_image", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5922, 43),
        ))
    }

internal val Res.string.chat_copy_image: StringResource by chat_copy_image_delegate

private val chat_copy_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_copy_message", "chat_copy_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5966, 49),
        ))
    }

internal val Res.string.chat_copy_message: StringResource by chat_copy_message_delegate

private val chat_custom_emoji_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_custom_emoji", "chat_custom_emoji", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6016, 49),
        ))
    }

internal val Res.string.chat_custom_emoji: StringResource by chat_custom_emoji_delegate

private val chat_delete_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_delete_message", "chat_delete_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6066, 55),
        ))
    }

internal val Res.string.chat_delete_message: StringResource by chat_delete_message_delegate

/**
 * chat_delete_message and chat_direct_message both take 55 bytes, at 6066 and 6122, so their
 * offsets differ by 56.
 */
private val chat_direct_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_direct_message", "chat_direct_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6122, 55),
        ))
    }

internal val Res.string.chat_direct_message: StringResource by chat_direct_message_delegate

private val chat_edit_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_edit_message", "chat_edit_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6178, 49),
        ))
    }

internal val Res.string.chat_edit_message: StringResource by chat_edit_message_delegate

private val chat_events_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_events", "chat_events", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6228, 35),
        ))
    }

internal val Res.string.chat_events: StringResource by chat_events_delegate

private val chat_files_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_files", "chat_files", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6264, 34),
        ))
    }

internal val Res.string.chat_files: StringResource by chat_files_delegate

private val chat_find_people_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_find_people", "chat_find_people", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6299, 48),
        ))
    }

internal val Res.string.chat_find_people: StringResource by chat_find_people_delegate

private val chat_mails_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_mails", "chat_mails", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6348, 34),
        ))
    }

internal val Res.string.chat_mails: StringResource by chat_mails_delegate

private val chat_members_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_members", "chat_members", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6383, 36),
        ))
    }

internal val Res.string.chat_members: StringResource by chat_members_delegate

private val chat_mentions_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_mentions", "chat_mentions", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6420, 41),
        ))
    }

internal val Res.string.chat_mentions: StringResource by chat_mentions_delegate

private val chat_reaction_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_reaction", "chat_reaction", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6462, 41),
        ))
    }

internal val Res.string.chat_reaction: StringResource by chat_reaction_delegate

/**
 * chat_reply is 34 bytes from 6504. chat_resend_message follows at 6539 = 6504 + 34 + 1.
 */
private val chat_reply_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_reply", "chat_reply", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6504, 34),
        ))
    }

internal val Res.string.chat_reply: StringResource by chat_reply_delegate

private val chat_resend_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_resend_message", "chat_resend_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6539, 55),
        ))
    }

internal val Res.string.chat_resend_message: StringResource by chat_resend_message_delegate

private val chat_room_action_details_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_action_details", "chat_room_action_details", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6595, 64),
        ))
    }

internal val Res.string.chat_room_action_details: StringResource by chat_room_action_details_delegate

private val chat_room_add_favorites_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_add_favorites", "chat_room_add_favorites", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6660, 63),
        ))
    }

internal val Res.string.chat_room_add_favorites: StringResource by chat_room_add_favorites_delegate

private val chat_room_archive_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_archive", "chat_room_archive", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6724, 49),
        ))
    }

internal val Res.string.chat_room_archive: StringResource by chat_room_archive_delegate

/**
 * Large records are handled no differently: 83 bytes from 6774 end at 6856, and the following item
 * starts at 6858.
 */
private val chat_room_change_to_access_role_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_change_to_access_role", "chat_room_change_to_access_role", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6774, 83),
        ))
    }

internal val Res.string.chat_room_change_to_access_role: StringResource by chat_room_change_to_access_role_delegate

/**
 * At 91 bytes from 6858, the largest size in this file, this record runs through 6948.
 * chat_room_change_to_public_channel then starts at 6950.
 */
private val chat_room_change_to_private_channel_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_change_to_private_channel", "chat_room_change_to_private_channel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6858, 91),
        ))
    }

internal val Res.string.chat_room_change_to_private_channel: StringResource by chat_room_change_to_private_channel_delegate

private val chat_room_change_to_public_channel_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_change_to_public_channel", "chat_room_change_to_public_channel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6950, 90),
        ))
    }

internal val Res.string.chat_room_change_to_public_channel: StringResource by chat_room_change_to_public_channel_delegate

private val chat_room_convert_to_channel_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_convert_to_channel", "chat_room_convert_to_channel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7041, 76),
        ))
    }

internal val Res.string.chat_room_convert_to_channel: StringResource by chat_room_convert_to_channel_delegate

private val chat_room_delete_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_delete", "chat_room_delete", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7118, 48),
        ))
    }

internal val Res.string.chat_room_delete: StringResource by chat_room_delete_delegate

/**
 * chat_room_delete and chat_room_delete_confirm are separate lazies, so reading one does not build
 * the other. The confirm entry occupies 64 bytes from 7167.
 */
private val chat_room_delete_confirm_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_delete_confirm", "chat_room_delete_confirm", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7167, 64),
        ))
    }

internal val Res.string.chat_room_delete_confirm: StringResource by chat_room_delete_confirm_delegate

private val chat_room_invite_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_invite", "chat_room_invite", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7232, 48),
        ))
    }

internal val Res.string.chat_room_invite: StringResource by chat_room_invite_delegate

private val chat_room_leave_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_leave", "chat_room_leave", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7281, 43),
        ))
    }

internal val Res.string.chat_room_leave: StringResource by chat_room_leave_delegate

private val chat_room_notification_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_notification", "chat_room_notification", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7325, 62),
        ))
    }

internal val Res.string.chat_room_notification: StringResource by chat_room_notification_delegate

/**
 * This is the last record in this file: 70 bytes from 7388 end at 7457, the highest byte either
 * file refers to.
 */
private val chat_room_remove_favorites_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_room_remove_favorites", "chat_room_remove_favorites", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7388, 70),
        ))
    }

internal val Res.string.chat_room_remove_favorites: StringResource by chat_room_remove_favorites_delegate

/**
 * As with _collectMainString1Resources, callers must opt in to InternalResourceApi. There is no
 * guard against repeat calls, so calling twice puts the same forty-eight instances again.
 */
@InternalResourceApi
internal fun _collectMainString2Resources(map: MutableMap<String, StringResource>) {
  // Every put reads a property, and that read runs the lazy block the first time. By the end, all
  // forty-eight StringResource objects in this file are built and held both by their delegates and
  // by the map.
  map.put("cancel", Res.string.cancel)
  map.put("cancel_event_dialog_message", Res.string.cancel_event_dialog_message)
  map.put("cancel_event_dialog_title", Res.string.cancel_event_dialog_title)
  map.put("cancel_send", Res.string.cancel_send)
  map.put("canceled_meeting_prefix", Res.string.canceled_meeting_prefix)
  map.put("categories", Res.string.categories)
  map.put("categorize", Res.string.categorize)
  map.put("category", Res.string.category)
  map.put("cc_attribution", Res.string.cc_attribution)
  map.put("change_focused_inbox", Res.string.change_focused_inbox)
  map.put("change_priority_inbox", Res.string.change_priority_inbox)
  map.put("change_profile", Res.string.change_profile)
  map.put("change_schedule_date", Res.string.change_schedule_date)
  map.put("channels", Res.string.channels)
  // Putting an existing key replaces its value. Since the Lazy returns the same instance each
  // time, a repeated put of "chat" stores an identical reference, and the map size stays the same.
  map.put("chat", Res.string.chat)
  map.put("chat_add_members", Res.string.chat_add_members)
  map.put("chat_archives", Res.string.chat_archives)
  map.put("chat_comments", Res.string.chat_comments)
  map.put("chat_conversations", Res.string.chat_conversations)
  map.put("chat_copy_file", Res.string.chat_copy_file)
  map.put("chat_copy_image", Res.string.chat_copy_image)
  map.put("chat_copy_message", Res.string.chat_copy_message)
  map.put("chat_custom_emoji", Res.string.chat_custom_emoji)
  map.put("chat_delete_message", Res.string.chat_delete_message)
  map.put("chat_direct_message", Res.string.chat_direct_message)
  map.put("chat_edit_message", Res.string.chat_edit_message)
  map.put("chat_events", Res.string.chat_events)
  map.put("chat_files", Res.string.chat_files)
  map.put("chat_find_people", Res.string.chat_find_people)
  map.put("chat_mails", Res.string.chat_mails)
  map.put("chat_members", Res.string.chat_members)
  map.put("chat_mentions", Res.string.chat_mentions)
  map.put("chat_reaction", Res.string.chat_reaction)
  map.put("chat_reply", Res.string.chat_reply)
  map.put("chat_resend_message", Res.string.chat_resend_message)
  // Keys go in ascending character order with ascending offsets. chat_room_action_details at 6595
  // follows chat_resend_message's 6539 + 55 + 1.
  map.put("chat_room_action_details", Res.string.chat_room_action_details)
  map.put("chat_room_add_favorites", Res.string.chat_room_add_favorites)
  map.put("chat_room_archive", Res.string.chat_room_archive)
  map.put("chat_room_change_to_access_role", Res.string.chat_room_change_to_access_role)
  map.put("chat_room_change_to_private_channel", Res.string.chat_room_change_to_private_channel)
  map.put("chat_room_change_to_public_channel", Res.string.chat_room_change_to_public_channel)
  map.put("chat_room_convert_to_channel", Res.string.chat_room_convert_to_channel)
  map.put("chat_room_delete", Res.string.chat_room_delete)
  map.put("chat_room_delete_confirm", Res.string.chat_room_delete_confirm)
  map.put("chat_room_invite", Res.string.chat_room_invite)
  map.put("chat_room_leave", Res.string.chat_room_leave)
  map.put("chat_room_notification", Res.string.chat_room_notification)
  // This makes forty-eight puts in total, matching the forty-eight delegates above one to one. A
  // resource declared above but left out of this list would still work as a property yet be absent
  // from the map.
  map.put("chat_room_remove_favorites", Res.string.chat_room_remove_favorites)
}
