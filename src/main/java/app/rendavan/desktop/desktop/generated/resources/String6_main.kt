/*
 * Declares the string resources keyed discard through error_delete_chat_message, each a
 * StringResource naming one byte range in the strings.commonMain.cvr file under the MD prefix.
 * Each key has a private Lazy holding its object and a Res.string extension property delegating to
 * it, so the object is built on first read and reused afterwards. _collectMainString6Resources
 * reads every property and stores it in the caller's map under the bare key, which forces each
 * Lazy to initialise. Offsets rise in key order, and each range ends one byte before the next
 * begins.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * The Lazy lives in a private top-level val because a Kotlin extension property cannot have a
 * backing field. Calling lazy with no mode argument runs this block once under a lock, so
 * concurrent first reads still get a single StringResource.
 */
private val discard_delegate: Lazy<StringResource> = lazy {
      // The id is the key with a "string:" prefix, and the second argument is the bare key. The
      // one ResourceItem has an empty qualifier set, so no locale or theme narrows it. It reads 27
      // bytes starting at offset 14878, that is bytes 14878 to 14904.
      StringResource("string:discard", "discard", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14878, 27),
        ))
    }

/**
 * Reading Res.string.discard returns discard_delegate.value. The map key written for it in
 * _collectMainString6Resources is a separate string literal, so renaming this property alone
 * leaves lookups by key unchanged.
 */
internal val Res.string.discard: StringResource by discard_delegate

/**
 * The offset follows from the entry above: 14878 + 27 = 14905, plus one gives 14906. The same
 * one-byte step holds between every pair of neighbouring entries in this file.
 */
private val dismiss_delegate: Lazy<StringResource> = lazy {
      StringResource("string:dismiss", "dismiss", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14906, 27),
        ))
    }

internal val Res.string.dismiss: StringResource by dismiss_delegate

/**
 * dismiss_all sorts after dismiss because the shorter key is its prefix, which matches the offsets
 * 14906 and 14934. This entry spans 35 bytes, 14934 to 14968.
 */
private val dismiss_all_delegate: Lazy<StringResource> = lazy {
      StringResource("string:dismiss_all", "dismiss_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14934, 35),
        ))
    }

internal val Res.string.dismiss_all: StringResource by dismiss_all_delegate

/**
 * The three display_density entries sit back to back: 14970 + 63 = 15033, so full starts at 15034,
 * and 15034 + 56 = 15090, so medium starts at 15091.
 */
private val display_density_compact_delegate: Lazy<StringResource> = lazy {
      StringResource("string:display_density_compact", "display_density_compact", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14970, 63),
        ))
    }

/**
 * The compact, full and medium strings are three independent properties. Nothing in this file
 * groups them, so code offering a density choice has to reference each one by name.
 */
internal val Res.string.display_density_compact: StringResource by display_density_compact_delegate

private val display_density_full_delegate: Lazy<StringResource> = lazy {
      StringResource("string:display_density_full", "display_density_full", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15034, 56),
        ))
    }

internal val Res.string.display_density_full: StringResource by display_density_full_delegate

private val display_density_medium_delegate: Lazy<StringResource> = lazy {
      StringResource("string:display_density_medium", "display_density_medium", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15091, 62),
        ))
    }

internal val Res.string.display_density_medium: StringResource by display_density_medium_delegate

/**
 * do_not_include_original_message comes before domain because the underscore sorts below the
 * letter m. Its 83 bytes run from 15154 to 15236.
 */
private val do_not_include_original_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:do_not_include_original_message", "do_not_include_original_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15154, 83),
        ))
    }

internal val Res.string.do_not_include_original_message: StringResource by do_not_include_original_message_delegate

/**
 * With 62 bytes from offset 15238, this range ends at 15299, and domain starts at 15301.
 */
private val do_not_send_a_response_delegate: Lazy<StringResource> = lazy {
      StringResource("string:do_not_send_a_response", "do_not_send_a_response", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15238, 62),
        ))
    }

internal val Res.string.do_not_send_a_response: StringResource by do_not_send_a_response_delegate

/**
 * The six-letter key domain maps to a 22-byte range, so sizes here do not follow key length. Each
 * size must match its entry in the .cvr file exactly, or a read would cut the text short or run
 * into the next entry.
 */
private val domain_delegate: Lazy<StringResource> = lazy {
      StringResource("string:domain", "domain", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15301, 22),
        ))
    }

internal val Res.string.domain: StringResource by domain_delegate

/**
 * 83 bytes from 15324 end at 15406, leaving 15407 between this entry and dotum at 15408.
 */
private val dont_allow_change_email_address_delegate: Lazy<StringResource> = lazy {
      StringResource("string:dont_allow_change_email_address", "dont_allow_change_email_address", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15324, 83),
        ))
    }

internal val Res.string.dont_allow_change_email_address: StringResource by dont_allow_change_email_address_delegate

/**
 * dotum and dotumche are distinct keys even though one prefixes the other. The shorter one ends at
 * 15428 and the longer one starts at 15430.
 */
private val dotum_delegate: Lazy<StringResource> = lazy {
      StringResource("string:dotum", "dotum", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15408, 21),
        ))
    }

internal val Res.string.dotum: StringResource by dotum_delegate

private val dotumche_delegate: Lazy<StringResource> = lazy {
      StringResource("string:dotumche", "dotumche", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15430, 28),
        ))
    }

internal val Res.string.dotumche: StringResource by dotumche_delegate

/**
 * Its 97-byte size, 15459 to 15555, is the largest in this file, shared with
 * error_chat_convert_to_private_channel and error_chat_direct_message_member_over. Because every
 * offset is a literal, changing any earlier bytes of the .cvr file means rewriting this offset and
 * all that follow.
 */
private val draft_view_attachment_background_load_delegate: Lazy<StringResource> = lazy {
      StringResource("string:draft_view_attachment_background_load", "draft_view_attachment_background_load", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15459, 97),
        ))
    }

internal val Res.string.draft_view_attachment_background_load: StringResource by draft_view_attachment_background_load_delegate

/**
 * duplicate covers 29 bytes, 15557 to 15585, and edit begins two positions later at 15587.
 */
private val duplicate_delegate: Lazy<StringResource> = lazy {
      StringResource("string:duplicate", "duplicate", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15557, 29),
        ))
    }

internal val Res.string.duplicate: StringResource by duplicate_delegate

/**
 * edit spans only 20 bytes, 15587 to 15606. edit_the_response_before_sending follows at 15608
 * because the shorter key sorts first.
 */
private val edit_delegate: Lazy<StringResource> = lazy {
      StringResource("string:edit", "edit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15587, 20),
        ))
    }

internal val Res.string.edit: StringResource by edit_delegate

private val edit_the_response_before_sending_delegate: Lazy<StringResource> = lazy {
      StringResource("string:edit_the_response_before_sending", "edit_the_response_before_sending", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15608, 84),
        ))
    }

internal val Res.string.edit_the_response_before_sending: StringResource by edit_the_response_before_sending_delegate

/**
 * email reads 21 bytes from 15693. The same size appears for dotum and error, each also a
 * five-letter key.
 */
private val email_delegate: Lazy<StringResource> = lazy {
      StringResource("string:email", "email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15693, 21),
        ))
    }

internal val Res.string.email: StringResource by email_delegate

/**
 * The empty_ entries form a chain: 15715 + 36 = 15751 puts empty_trash at 15752, and 15752 + 35 =
 * 15787 puts empty_trash_message at 15788.
 */
private val empty_folder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:empty_folder", "empty_folder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15715, 36),
        ))
    }

internal val Res.string.empty_folder: StringResource by empty_folder_delegate

private val empty_trash_delegate: Lazy<StringResource> = lazy {
      StringResource("string:empty_trash", "empty_trash", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15752, 35),
        ))
    }

internal val Res.string.empty_trash: StringResource by empty_trash_delegate

/**
 * 15788 + 55 = 15843, so encryption_message_no_preview begins at 15844. empty sorts before
 * encryption because m precedes n.
 */
private val empty_trash_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:empty_trash_message", "empty_trash_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15788, 55),
        ))
    }

internal val Res.string.empty_trash_message: StringResource by empty_trash_message_delegate

/**
 * The two encryption_message entries differ only in suffix and sit next to each other: no_preview
 * spans 15844 to 15920 and without_key spans 15922 to 15999.
 */
private val encryption_message_no_preview_delegate: Lazy<StringResource> = lazy {
      StringResource("string:encryption_message_no_preview", "encryption_message_no_preview", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15844, 77),
        ))
    }

internal val Res.string.encryption_message_no_preview: StringResource by encryption_message_no_preview_delegate

private val encryption_message_without_key_delegate: Lazy<StringResource> = lazy {
      StringResource("string:encryption_message_without_key", "encryption_message_without_key", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15922, 78),
        ))
    }

internal val Res.string.encryption_message_without_key: StringResource by encryption_message_without_key_delegate

/**
 * At 15 bytes, 16001 to 16015, end has the smallest size in this file.
 */
private val end_delegate: Lazy<StringResource> = lazy {
      StringResource("string:end", "end", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16001, 15),
        ))
    }

internal val Res.string.end: StringResource by end_delegate

/**
 * english takes 27 bytes from 16017, the same size as discard, so equal sizes say nothing about
 * equal text.
 */
private val english_delegate: Lazy<StringResource> = lazy {
      StringResource("string:english", "english", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16017, 27),
        ))
    }

internal val Res.string.english: StringResource by english_delegate

/**
 * enter_search_keyword runs from 16045 to 16100, 56 bytes, ending one byte before error at 16102.
 */
private val enter_search_keyword_delegate: Lazy<StringResource> = lazy {
      StringResource("string:enter_search_keyword", "enter_search_keyword", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16045, 56),
        ))
    }

internal val Res.string.enter_search_keyword: StringResource by enter_search_keyword_delegate

/**
 * error comes before every error_ key because it is their common prefix. Its 21 bytes run from
 * 16102 to 16122.
 */
private val error_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error", "error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16102, 21),
        ))
    }

internal val Res.string.error: StringResource by error_delegate

/**
 * error_add_to_company_contacts starts at 16124 = 16102 + 21 + 1 and is 77 bytes long.
 */
private val error_add_to_company_contacts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_add_to_company_contacts", "error_add_to_company_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16124, 77),
        ))
    }

internal val Res.string.error_add_to_company_contacts: StringResource by error_add_to_company_contacts_delegate

private val error_app_config_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_app_config_message", "error_app_config_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16202, 64),
        ))
    }

internal val Res.string.error_app_config_message: StringResource by error_app_config_message_delegate

/**
 * From here the error_chat_ keys follow in plain character order (archive, connection, convert,
 * create and so on), and their offsets rise in that same order from 16267 up to 17450.
 */
private val error_chat_archive_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_archive", "error_chat_archive", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16267, 50),
        ))
    }

internal val Res.string.error_chat_archive: StringResource by error_chat_archive_delegate

private val error_chat_connection_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_connection_message", "error_chat_connection_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16318, 77),
        ))
    }

internal val Res.string.error_chat_connection_message: StringResource by error_chat_connection_message_delegate

/**
 * error_chat_convert_to_private_channel shares the 97-byte maximum. 16396 + 97 = 16493, so
 * create_room_message starts at 16494.
 */
private val error_chat_convert_to_private_channel_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_convert_to_private_channel", "error_chat_convert_to_private_channel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16396, 97),
        ))
    }

internal val Res.string.error_chat_convert_to_private_channel: StringResource by error_chat_convert_to_private_channel_delegate

private val error_chat_create_room_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_create_room_message", "error_chat_create_room_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16494, 78),
        ))
    }

internal val Res.string.error_chat_create_room_message: StringResource by error_chat_create_room_message_delegate

private val error_chat_delete_room_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_delete_room", "error_chat_delete_room", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16573, 62),
        ))
    }

internal val Res.string.error_chat_delete_room: StringResource by error_chat_delete_room_delegate

/**
 * error_chat_direct_message_member_over also has 97 bytes, 16636 to 16732, and enter_room_message
 * follows at 16734.
 */
private val error_chat_direct_message_member_over_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_direct_message_member_over", "error_chat_direct_message_member_over", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16636, 97),
        ))
    }

internal val Res.string.error_chat_direct_message_member_over: StringResource by error_chat_direct_message_member_over_delegate

private val error_chat_enter_room_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_enter_room_message", "error_chat_enter_room_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16734, 77),
        ))
    }

internal val Res.string.error_chat_enter_room_message: StringResource by error_chat_enter_room_message_delegate

/**
 * error_chat_favorite precedes error_chat_favorite_order because it is that key's prefix. 16812 +
 * 55 = 16867, so the order entry starts at 16868.
 */
private val error_chat_favorite_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_favorite", "error_chat_favorite", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16812, 55),
        ))
    }

internal val Res.string.error_chat_favorite: StringResource by error_chat_favorite_delegate

private val error_chat_favorite_order_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_favorite_order", "error_chat_favorite_order", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16868, 69),
        ))
    }

internal val Res.string.error_chat_favorite_order: StringResource by error_chat_favorite_order_delegate

private val error_chat_invite_member_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_invite_member", "error_chat_invite_member", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16938, 64),
        ))
    }

internal val Res.string.error_chat_invite_member: StringResource by error_chat_invite_member_delegate

private val error_chat_leave_member_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_leave_member", "error_chat_leave_member", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17003, 63),
        ))
    }

internal val Res.string.error_chat_leave_member: StringResource by error_chat_leave_member_delegate

/**
 * The notification, private_access_role and public_access_role entries run 17067 to 17144, 17146
 * to 17223 and 17225 to 17301.
 */
private val error_chat_notification_config_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_notification_config", "error_chat_notification_config", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17067, 78),
        ))
    }

internal val Res.string.error_chat_notification_config: StringResource by error_chat_notification_config_delegate

private val error_chat_private_access_role_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_private_access_role", "error_chat_private_access_role", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17146, 78),
        ))
    }

internal val Res.string.error_chat_private_access_role: StringResource by error_chat_private_access_role_delegate

private val error_chat_public_access_role_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_public_access_role", "error_chat_public_access_role", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17225, 77),
        ))
    }

internal val Res.string.error_chat_public_access_role: StringResource by error_chat_public_access_role_delegate

/**
 * error_chat_room_not_found spans 69 bytes, ending at 17371, just before save_room_message at
 * 17373.
 */
private val error_chat_room_not_found_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_room_not_found", "error_chat_room_not_found", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17303, 69),
        ))
    }

internal val Res.string.error_chat_room_not_found: StringResource by error_chat_room_not_found_delegate

private val error_chat_save_room_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_save_room_message", "error_chat_save_room_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17373, 76),
        ))
    }

internal val Res.string.error_chat_save_room_message: StringResource by error_chat_save_room_message_delegate

/**
 * error_chat_unarchive closes the error_chat_ run at 17450 to 17505. error_clear follows because l
 * sorts after h in chat.
 */
private val error_chat_unarchive_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_chat_unarchive", "error_chat_unarchive", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17450, 56),
        ))
    }

internal val Res.string.error_chat_unarchive: StringResource by error_chat_unarchive_delegate

/**
 * error_clear_default_failed_signature spans 92 bytes, 17507 to 17598, and precedes error_create
 * because l sorts before r.
 */
private val error_clear_default_failed_signature_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_clear_default_failed_signature", "error_clear_default_failed_signature", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17507, 92),
        ))
    }

internal val Res.string.error_clear_default_failed_signature: StringResource by error_clear_default_failed_signature_delegate

private val error_create_customer_contact_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_create_customer_contact", "error_create_customer_contact", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17600, 77),
        ))
    }

internal val Res.string.error_create_customer_contact: StringResource by error_create_customer_contact_delegate

/**
 * This is the last entry here: 17678 + 69 = 17747, so it occupies 17678 to 17746. The next key,
 * error_delete_customer_contact in String7_main.kt, starts at 17748.
 */
private val error_delete_chat_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_delete_chat_message", "error_delete_chat_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17678, 69),
        ))
    }

internal val Res.string.error_delete_chat_message: StringResource by error_delete_chat_message_delegate

@InternalResourceApi
internal fun _collectMainString6Resources(map: MutableMap<String, StringResource>) {
  // Each put evaluates a Res.string property and so runs that key's lazy block if it has not run
  // yet. After the call returns, the caller's map holds all 48 entries of this file. map.put
  // replaces any value already stored under the same key, so whichever put for a key runs last
  // wins.
  map.put("discard", Res.string.discard)
  map.put("dismiss", Res.string.dismiss)
  map.put("dismiss_all", Res.string.dismiss_all)
  map.put("display_density_compact", Res.string.display_density_compact)
  map.put("display_density_full", Res.string.display_density_full)
  map.put("display_density_medium", Res.string.display_density_medium)
  map.put("do_not_include_original_message", Res.string.do_not_include_original_message)
  map.put("do_not_send_a_response", Res.string.do_not_send_a_response)
  // The key strings here repeat the second StringResource argument, not the "string:"-prefixed id,
  // so lookups through this map use bare names such as domain.
  map.put("domain", Res.string.domain)
  map.put("dont_allow_change_email_address", Res.string.dont_allow_change_email_address)
  map.put("dotum", Res.string.dotum)
  map.put("dotumche", Res.string.dotumche)
  map.put("draft_view_attachment_background_load", Res.string.draft_view_attachment_background_load)
  map.put("duplicate", Res.string.duplicate)
  map.put("edit", Res.string.edit)
  map.put("edit_the_response_before_sending", Res.string.edit_the_response_before_sending)
  map.put("email", Res.string.email)
  map.put("empty_folder", Res.string.empty_folder)
  map.put("empty_trash", Res.string.empty_trash)
  map.put("empty_trash_message", Res.string.empty_trash_message)
  map.put("encryption_message_no_preview", Res.string.encryption_message_no_preview)
  map.put("encryption_message_without_key", Res.string.encryption_message_without_key)
  map.put("end", Res.string.end)
  map.put("english", Res.string.english)
  map.put("enter_search_keyword", Res.string.enter_search_keyword)
  // error is stored under its own key even though many other keys start with it. Map lookups match
  // whole keys, so error_chat_archive never resolves to this entry.
  map.put("error", Res.string.error)
  map.put("error_add_to_company_contacts", Res.string.error_add_to_company_contacts)
  map.put("error_app_config_message", Res.string.error_app_config_message)
  map.put("error_chat_archive", Res.string.error_chat_archive)
  map.put("error_chat_connection_message", Res.string.error_chat_connection_message)
  map.put("error_chat_convert_to_private_channel", Res.string.error_chat_convert_to_private_channel)
  map.put("error_chat_create_room_message", Res.string.error_chat_create_room_message)
  map.put("error_chat_delete_room", Res.string.error_chat_delete_room)
  map.put("error_chat_direct_message_member_over", Res.string.error_chat_direct_message_member_over)
  map.put("error_chat_enter_room_message", Res.string.error_chat_enter_room_message)
  map.put("error_chat_favorite", Res.string.error_chat_favorite)
  map.put("error_chat_favorite_order", Res.string.error_chat_favorite_order)
  map.put("error_chat_invite_member", Res.string.error_chat_invite_member)
  map.put("error_chat_leave_member", Res.string.error_chat_leave_member)
  map.put("error_chat_notification_config", Res.string.error_chat_notification_config)
  map.put("error_chat_private_access_role", Res.string.error_chat_private_access_role)
  map.put("error_chat_public_access_role", Res.string.error_chat_public_access_role)
  map.put("error_chat_room_not_found", Res.string.error_chat_room_not_found)
  map.put("error_chat_save_room_message", Res.string.error_chat_save_room_message)
  map.put("error_chat_unarchive", Res.string.error_chat_unarchive)
  map.put("error_clear_default_failed_signature", Res.string.error_clear_default_failed_signature)
  map.put("error_create_customer_contact", Res.string.error_create_customer_contact)
  // The put order follows the declaration order above. It only shows up if the caller passes an
  // insertion-ordered map such as a LinkedHashMap, whose iteration then follows it.
  map.put("error_delete_chat_message", Res.string.error_delete_chat_message)
}
