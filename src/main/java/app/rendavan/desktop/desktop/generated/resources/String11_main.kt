/*
 * Declares 48 string entries for a Compose Multiplatform resource set and registers them under
 * their keys; each entry points at a byte range inside one shared values/strings.commonMain.cvr
 * file. Each key has a private Lazy that builds its StringResource on first read, and an internal
 * extension property on Res.string that delegates to that Lazy, so no entry is built until code
 * reads it or the collector runs. The collector at the end reads every property in turn, which
 * forces all the Lazies, and puts each result into a map supplied by the caller under the same
 * key. In this file each range starts exactly one byte after the previous range ends.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * The first argument is the key with a "string:" prefix and the second is the bare key. The single
 * ResourceItem has an empty qualifier set, so it is the only variant and applies whatever locale
 * or theme is active. Its path expands through MD to
 * composeResources/app.rendavan.desktop.desktop.generated.resources/values/strings.commonMain.cvr,
 * and 28583, 48 are the start byte and the length, so this entry covers bytes 28583 through 28630.
 */
private val mark_all_as_read_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mark_all_as_read", "mark_all_as_read", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28583, 48),
        ))
    }

/**
 * An extension property cannot hold a backing field, so the value lives in the top-level Lazy
 * above, and this property delegates to it through Lazy's getValue. The first read runs the lazy
 * block and later reads return the same instance. Kotlin's default lazy is synchronized, so
 * concurrent first reads still build only one object.
 */
internal val Res.string.mark_all_as_read: StringResource by mark_all_as_read_delegate

/**
 * Starts at 28632, one byte past the last byte of mark_all_as_read (28583 + 48 = 28631 is the gap
 * byte). Its 36 bytes run to 28667, and mark_as_read begins at 28669. The offset and the length
 * must match where the bytes actually lie in the .cvr file, or the read returns part of a
 * neighbouring range.
 */
private val mark_as_junk_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mark_as_junk", "mark_as_junk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28632, 36),
        ))
    }

internal val Res.string.mark_as_junk: StringResource by mark_as_junk_delegate

/**
 * Same layout as mark_as_junk: 36 bytes from 28669, ending at 28704, and mark_as_unread begins at
 * 28706.
 */
private val mark_as_read_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mark_as_read", "mark_as_read", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28669, 36),
        ))
    }

internal val Res.string.mark_as_read: StringResource by mark_as_read_delegate

/**
 * 42 bytes from 28706, so the last byte is 28747, and meeting_accept begins at 28749 (28706 + 42 +
 * 1).
 */
private val mark_as_unread_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mark_as_unread", "mark_as_unread", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28706, 42),
        ))
    }

internal val Res.string.mark_as_unread: StringResource by mark_as_unread_delegate

/**
 * The meeting_ entries differ only in key and range. Each next start is the previous start plus
 * its size plus one, for example 28749 + 42 + 1 = 28792 for meeting_canceled.
 */
private val meeting_accept_delegate: Lazy<StringResource> = lazy {
      StringResource("string:meeting_accept", "meeting_accept", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28749, 42),
        ))
    }

internal val Res.string.meeting_accept: StringResource by meeting_accept_delegate

private val meeting_canceled_delegate: Lazy<StringResource> = lazy {
      StringResource("string:meeting_canceled", "meeting_canceled", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28792, 48),
        ))
    }

internal val Res.string.meeting_canceled: StringResource by meeting_canceled_delegate

/**
 * 43 bytes from 28841 end at 28883, and meeting_info_attribution follows at 28885.
 */
private val meeting_decline_delegate: Lazy<StringResource> = lazy {
      StringResource("string:meeting_decline", "meeting_decline", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28841, 43),
        ))
    }

internal val Res.string.meeting_decline: StringResource by meeting_decline_delegate

/**
 * Covers 68 bytes from 28885 to 28952, and the next entry starts at 28954.
 */
private val meeting_info_attribution_delegate: Lazy<StringResource> = lazy {
      StringResource("string:meeting_info_attribution", "meeting_info_attribution", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28885, 68),
        ))
    }

internal val Res.string.meeting_info_attribution: StringResource by meeting_info_attribution_delegate

/**
 * At 78 bytes this is the largest range in the file, running from 28954 to 29031. The id and the
 * key are both built from the full key text, so the "string:" id grows with the key length.
 */
private val meeting_info_extra_attribution_delegate: Lazy<StringResource> = lazy {
      StringResource("string:meeting_info_extra_attribution", "meeting_info_extra_attribution", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28954, 78),
        ))
    }

internal val Res.string.meeting_info_extra_attribution: StringResource by meeting_info_extra_attribution_delegate

private val meeting_tentative_delegate: Lazy<StringResource> = lazy {
      StringResource("string:meeting_tentative", "meeting_tentative", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29033, 49),
        ))
    }

internal val Res.string.meeting_tentative: StringResource by meeting_tentative_delegate

/**
 * 29 bytes from 29083, the last byte at 29111, and meiryo at 29113.
 */
private val megabytes_delegate: Lazy<StringResource> = lazy {
      StringResource("string:megabytes", "megabytes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29083, 29),
        ))
    }

internal val Res.string.megabytes: StringResource by megabytes_delegate

/**
 * One of the smallest ranges here, 22 bytes, 29113 through 29134.
 */
private val meiryo_delegate: Lazy<StringResource> = lazy {
      StringResource("string:meiryo", "meiryo", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29113, 22),
        ))
    }

internal val Res.string.meiryo: StringResource by meiryo_delegate

private val menu_help_delegate: Lazy<StringResource> = lazy {
      StringResource("string:menu_help", "menu_help", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29136, 29),
        ))
    }

internal val Res.string.menu_help: StringResource by menu_help_delegate

private val menu_new_chat_delegate: Lazy<StringResource> = lazy {
      StringResource("string:menu_new_chat", "menu_new_chat", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29166, 41),
        ))
    }

internal val Res.string.menu_new_chat: StringResource by menu_new_chat_delegate

/**
 * 56 bytes from 29208 to 29263. menu_report_log then starts at 29265.
 */
private val menu_recover_contact_delegate: Lazy<StringResource> = lazy {
      StringResource("string:menu_recover_contact", "menu_recover_contact", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29208, 56),
        ))
    }

internal val Res.string.menu_recover_contact: StringResource by menu_recover_contact_delegate

private val menu_report_log_delegate: Lazy<StringResource> = lazy {
      StringResource("string:menu_report_log", "menu_report_log", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29265, 43),
        ))
    }

internal val Res.string.menu_report_log: StringResource by menu_report_log_delegate

private val menu_start_chat_delegate: Lazy<StringResource> = lazy {
      StringResource("string:menu_start_chat", "menu_start_chat", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29309, 43),
        ))
    }

internal val Res.string.menu_start_chat: StringResource by menu_start_chat_delegate

private val menu_sync_delegate: Lazy<StringResource> = lazy {
      StringResource("string:menu_sync", "menu_sync", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29353, 29),
        ))
    }

internal val Res.string.menu_sync: StringResource by menu_sync_delegate

private val menu_tools_delegate: Lazy<StringResource> = lazy {
      StringResource("string:menu_tools", "menu_tools", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29383, 34),
        ))
    }

internal val Res.string.menu_tools: StringResource by menu_tools_delegate

/**
 * 57 bytes from 29418, ending at 29474. migration_settings starts at 29476 (29418 + 57 + 1).
 */
private val message_has_been_sent_delegate: Lazy<StringResource> = lazy {
      StringResource("string:message_has_been_sent", "message_has_been_sent", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29418, 57),
        ))
    }

internal val Res.string.message_has_been_sent: StringResource by message_has_been_sent_delegate

private val migration_settings_delegate: Lazy<StringResource> = lazy {
      StringResource("string:migration_settings", "migration_settings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29476, 50),
        ))
    }

internal val Res.string.migration_settings: StringResource by migration_settings_delegate

private val mobile_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mobile", "mobile", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29527, 22),
        ))
    }

internal val Res.string.mobile: StringResource by mobile_delegate

/**
 * Same 22-byte size as mobile just above, placed right after it at 29550 (29527 + 22 + 1).
 */
private val monday_delegate: Lazy<StringResource> = lazy {
      StringResource("string:monday", "monday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29550, 22),
        ))
    }

internal val Res.string.monday: StringResource by monday_delegate

private val month_delegate: Lazy<StringResource> = lazy {
      StringResource("string:month", "month", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29573, 21),
        ))
    }

internal val Res.string.month: StringResource by month_delegate

private val monthly_delegate: Lazy<StringResource> = lazy {
      StringResource("string:monthly", "monthly", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29595, 27),
        ))
    }

internal val Res.string.monthly: StringResource by monthly_delegate

private val more_options_delegate: Lazy<StringResource> = lazy {
      StringResource("string:more_options", "more_options", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29623, 36),
        ))
    }

internal val Res.string.more_options: StringResource by more_options_delegate

/**
 * At 20 bytes this is the smallest range in the file, 29660 through 29679.
 */
private val move_delegate: Lazy<StringResource> = lazy {
      StringResource("string:move", "move", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29660, 20),
        ))
    }

internal val Res.string.move: StringResource by move_delegate

/**
 * 71 bytes, the second largest range here, covering 29681 to 29751.
 */
private val move_contact_to_recycle_bin_delegate: Lazy<StringResource> = lazy {
      StringResource("string:move_contact_to_recycle_bin", "move_contact_to_recycle_bin", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29681, 71),
        ))
    }

internal val Res.string.move_contact_to_recycle_bin: StringResource by move_contact_to_recycle_bin_delegate

private val move_folder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:move_folder", "move_folder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29753, 35),
        ))
    }

internal val Res.string.move_folder: StringResource by move_folder_delegate

private val move_to_delegate: Lazy<StringResource> = lazy {
      StringResource("string:move_to", "move_to", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29789, 27),
        ))
    }

internal val Res.string.move_to: StringResource by move_to_delegate

private val move_to_archive_delegate: Lazy<StringResource> = lazy {
      StringResource("string:move_to_archive", "move_to_archive", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29817, 43),
        ))
    }

internal val Res.string.move_to_archive: StringResource by move_to_archive_delegate

private val move_to_junk_delegate: Lazy<StringResource> = lazy {
      StringResource("string:move_to_junk", "move_to_junk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29861, 36),
        ))
    }

internal val Res.string.move_to_junk: StringResource by move_to_junk_delegate

/**
 * The personal and shared variants sit next to each other: 64 bytes from 29898 and then 62 bytes
 * from 29963 (29898 + 64 + 1).
 */
private val move_to_personal_contact_delegate: Lazy<StringResource> = lazy {
      StringResource("string:move_to_personal_contact", "move_to_personal_contact", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29898, 64),
        ))
    }

internal val Res.string.move_to_personal_contact: StringResource by move_to_personal_contact_delegate

private val move_to_shared_contact_delegate: Lazy<StringResource> = lazy {
      StringResource("string:move_to_shared_contact", "move_to_shared_contact", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29963, 62),
        ))
    }

internal val Res.string.move_to_shared_contact: StringResource by move_to_shared_contact_delegate

private val move_up_delegate: Lazy<StringResource> = lazy {
      StringResource("string:move_up", "move_up", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30026, 27),
        ))
    }

internal val Res.string.move_up: StringResource by move_up_delegate

private val msg_start_chat_delegate: Lazy<StringResource> = lazy {
      StringResource("string:msg_start_chat", "msg_start_chat", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30054, 42),
        ))
    }

internal val Res.string.msg_start_chat: StringResource by msg_start_chat_delegate

private val my_favorites_delegate: Lazy<StringResource> = lazy {
      StringResource("string:my_favorites", "my_favorites", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30097, 36),
        ))
    }

internal val Res.string.my_favorites: StringResource by my_favorites_delegate

private val my_shares_delegate: Lazy<StringResource> = lazy {
      StringResource("string:my_shares", "my_shares", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30134, 29),
        ))
    }

internal val Res.string.my_shares: StringResource by my_shares_delegate

/**
 * The trailing underscore is part of the key as written. The id, the key string, the property name
 * and the map key in the collector all carry it, and they must stay identical for the map entry to
 * match this property.
 */
private val name__delegate: Lazy<StringResource> = lazy {
      StringResource("string:name_", "name_", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30164, 21),
        ))
    }

internal val Res.string.name_: StringResource by name__delegate

private val name_family_delegate: Lazy<StringResource> = lazy {
      StringResource("string:name_family", "name_family", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30186, 35),
        ))
    }

internal val Res.string.name_family: StringResource by name_family_delegate

private val name_given_delegate: Lazy<StringResource> = lazy {
      StringResource("string:name_given", "name_given", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30222, 34),
        ))
    }

internal val Res.string.name_given: StringResource by name_given_delegate

private val name_middle_delegate: Lazy<StringResource> = lazy {
      StringResource("string:name_middle", "name_middle", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30257, 35),
        ))
    }

internal val Res.string.name_middle: StringResource by name_middle_delegate

/**
 * The three name_phonetic_ entries run back to back: 30293 for 56 bytes, 30350 for 55 bytes and
 * 30406 for 56 bytes, each starting one byte past the end of the one before.
 */
private val name_phonetic_family_delegate: Lazy<StringResource> = lazy {
      StringResource("string:name_phonetic_family", "name_phonetic_family", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30293, 56),
        ))
    }

internal val Res.string.name_phonetic_family: StringResource by name_phonetic_family_delegate

private val name_phonetic_given_delegate: Lazy<StringResource> = lazy {
      StringResource("string:name_phonetic_given", "name_phonetic_given", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30350, 55),
        ))
    }

internal val Res.string.name_phonetic_given: StringResource by name_phonetic_given_delegate

private val name_phonetic_middle_delegate: Lazy<StringResource> = lazy {
      StringResource("string:name_phonetic_middle", "name_phonetic_middle", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30406, 56),
        ))
    }

internal val Res.string.name_phonetic_middle: StringResource by name_phonetic_middle_delegate

private val name_suffix_delegate: Lazy<StringResource> = lazy {
      StringResource("string:name_suffix", "name_suffix", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30463, 35),
        ))
    }

internal val Res.string.name_suffix: StringResource by name_suffix_delegate

private val namum_myeongjo_delegate: Lazy<StringResource> = lazy {
      StringResource("string:namum_myeongjo", "namum_myeongjo", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30499, 42),
        ))
    }

internal val Res.string.namum_myeongjo: StringResource by namum_myeongjo_delegate

/**
 * This is the highest range in the file, running from 30542 for 36 bytes to 30577.
 */
private val nanum_gothic_delegate: Lazy<StringResource> = lazy {
      StringResource("string:nanum_gothic", "nanum_gothic", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30542, 36),
        ))
    }

internal val Res.string.nanum_gothic: StringResource by nanum_gothic_delegate

/**
 * Adds one entry per key, 48 in all, to a map that the caller supplies. MutableMap.put replaces
 * any earlier value for the same key, so a repeated call, or a map that already holds one of these
 * keys, still ends with a single entry that holds this file's StringResource. Each caller must opt
 * in to InternalResourceApi.
 */
@InternalResourceApi
internal fun _collectMainString11Resources(map: MutableMap<String, StringResource>) {
  // If nothing has read Res.string.mark_all_as_read yet, this read runs its lazy block. Every
  // following put does the same for its own entry, so after this function returns all 48 delegates
  // are initialized.
  map.put("mark_all_as_read", Res.string.mark_all_as_read)
  map.put("mark_as_junk", Res.string.mark_as_junk)
  map.put("mark_as_read", Res.string.mark_as_read)
  map.put("mark_as_unread", Res.string.mark_as_unread)
  map.put("meeting_accept", Res.string.meeting_accept)
  map.put("meeting_canceled", Res.string.meeting_canceled)
  map.put("meeting_decline", Res.string.meeting_decline)
  map.put("meeting_info_attribution", Res.string.meeting_info_attribution)
  map.put("meeting_info_extra_attribution", Res.string.meeting_info_extra_attribution)
  map.put("meeting_tentative", Res.string.meeting_tentative)
  map.put("megabytes", Res.string.megabytes)
  map.put("meiryo", Res.string.meiryo)
  map.put("menu_help", Res.string.menu_help)
  map.put("menu_new_chat", Res.string.menu_new_chat)
  map.put("menu_recover_contact", Res.string.menu_recover_contact)
  map.put("menu_report_log", Res.string.menu_report_log)
  map.put("menu_start_chat", Res.string.menu_start_chat)
  map.put("menu_sync", Res.string.menu_sync)
  map.put("menu_tools", Res.string.menu_tools)
  map.put("message_has_been_sent", Res.string.message_has_been_sent)
  map.put("migration_settings", Res.string.migration_settings)
  map.put("mobile", Res.string.mobile)
  map.put("monday", Res.string.monday)
  map.put("month", Res.string.month)
  map.put("monthly", Res.string.monthly)
  map.put("more_options", Res.string.more_options)
  map.put("move", Res.string.move)
  map.put("move_contact_to_recycle_bin", Res.string.move_contact_to_recycle_bin)
  map.put("move_folder", Res.string.move_folder)
  map.put("move_to", Res.string.move_to)
  map.put("move_to_archive", Res.string.move_to_archive)
  map.put("move_to_junk", Res.string.move_to_junk)
  map.put("move_to_personal_contact", Res.string.move_to_personal_contact)
  map.put("move_to_shared_contact", Res.string.move_to_shared_contact)
  map.put("move_up", Res.string.move_up)
  map.put("msg_start_chat", Res.string.msg_start_chat)
  map.put("my_favorites", Res.string.my_favorites)
  map.put("my_shares", Res.string.my_shares)
  // The map key "name_" keeps the underscore so that lookups by the key stored in the
  // StringResource find this entry.
  map.put("name_", Res.string.name_)
  map.put("name_family", Res.string.name_family)
  map.put("name_given", Res.string.name_given)
  map.put("name_middle", Res.string.name_middle)
  map.put("name_phonetic_family", Res.string.name_phonetic_family)
  map.put("name_phonetic_given", Res.string.name_phonetic_given)
  map.put("name_phonetic_middle", Res.string.name_phonetic_middle)
  map.put("name_suffix", Res.string.name_suffix)
  map.put("namum_myeongjo", Res.string.namum_myeongjo)
  // Last entry. As on every line above, the map key equals the key stored in the StringResource
  // that it maps to.
  map.put("nanum_gothic", Res.string.nanum_gothic)
}
