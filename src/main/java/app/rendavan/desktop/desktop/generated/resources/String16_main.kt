/*
 * Declares 48 string keys. Each has a private lazy holder that builds a StringResource and an
 * internal extension property on Res.string that reads it, and a collector at the end puts every
 * key and its resource into a map the caller supplies. Every resource points at a byte range in
 * the same strings.commonMain.cvr file under the MD prefix and carries an empty qualifier set, so
 * each key has exactly one variant. A holder builds its resource only when its property is first
 * read, and the collector reads every property, so one call to it builds all 48. Entries, byte
 * offsets and map puts all run in the same ascending key order.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * With no mode argument, lazy uses synchronized initialization. Concurrent first reads of the
 * property therefore still run this block once, and every later read gets that same StringResource
 * instance back.
 */
private val sender_already_safe_error_comment_delegate: Lazy<StringResource> = lazy {
      // The first argument is the id, formed as "string:" plus the key, and the second is the bare
      // key, which the collector reuses as its map key. In the ResourceItem on the next line, the
      // arguments are the qualifier set, the path, the byte offset and the byte size. So this
      // entry is read from byte 41150 for 85 bytes, which covers 41150 through 41234.
      StringResource("string:sender_already_safe_error_comment", "sender_already_safe_error_comment", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41150, 85),
        ))
    }

/**
 * The delegate's getValue reads the Lazy holder above, so only the first access pays for
 * construction. The property is internal and the holder is private, so other modules cannot reach
 * either one.
 */
internal val Res.string.sender_already_safe_error_comment: StringResource by sender_already_safe_error_comment_delegate

private val sensitivity_confidential_delegate: Lazy<StringResource> = lazy {
      // There is a one-byte gap between ranges. The previous entry ends at 41234, and this one
      // starts at 41236 and covers 64 bytes, through 41299. The next entry starts at 41301, again
      // leaving one byte between them.
      StringResource("string:sensitivity_confidential", "sensitivity_confidential", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41236, 64),
        ))
    }

internal val Res.string.sensitivity_confidential: StringResource by sensitivity_confidential_delegate

private val sensitivity_normal_delegate: Lazy<StringResource> = lazy {
      StringResource("string:sensitivity_normal", "sensitivity_normal", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41301, 50),
        ))
    }

internal val Res.string.sensitivity_normal: StringResource by sensitivity_normal_delegate

private val sensitivity_personal_delegate: Lazy<StringResource> = lazy {
      StringResource("string:sensitivity_personal", "sensitivity_personal", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41352, 56),
        ))
    }

internal val Res.string.sensitivity_personal: StringResource by sensitivity_personal_delegate

private val sensitivity_private_delegate: Lazy<StringResource> = lazy {
      StringResource("string:sensitivity_private", "sensitivity_private", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41409, 55),
        ))
    }

internal val Res.string.sensitivity_private: StringResource by sensitivity_private_delegate

private val server_error_delegate: Lazy<StringResource> = lazy {
      // Sizes follow the stored length of each entry: 36 bytes here, against 85 for
      // sender_already_safe_error_comment. 41465 plus 36 ends the range at 41500, and
      // server_type_aol then starts at 41502.
      StringResource("string:server_error", "server_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41465, 36),
        ))
    }

internal val Res.string.server_error: StringResource by server_error_delegate

private val server_type_aol_delegate: Lazy<StringResource> = lazy {
      // With an empty qualifier set, this single item is the only candidate the resource library
      // can pick. The same text is therefore used whatever the locale or theme.
      StringResource("string:server_type_aol", "server_type_aol", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41502, 43),
        ))
    }

internal val Res.string.server_type_aol: StringResource by server_type_aol_delegate

private val server_type_exchange_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_exchange", "server_type_exchange", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41546, 56),
        ))
    }

internal val Res.string.server_type_exchange: StringResource by server_type_exchange_delegate

private val server_type_exchange_summary_delegate: Lazy<StringResource> = lazy {
      // The summary keys are separate resources with their own ranges, not variants of their base
      // key. Here server_type_exchange ends at 41601, and this entry starts at 41603 and runs 76
      // bytes, through 41678.
      StringResource("string:server_type_exchange_summary", "server_type_exchange_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41603, 76),
        ))
    }

internal val Res.string.server_type_exchange_summary: StringResource by server_type_exchange_summary_delegate

private val server_type_google_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_google", "server_type_google", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41680, 50),
        ))
    }

internal val Res.string.server_type_google: StringResource by server_type_google_delegate

private val server_type_google_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_google_summary", "server_type_google_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41731, 70),
        ))
    }

internal val Res.string.server_type_google_summary: StringResource by server_type_google_summary_delegate

private val server_type_icloud_delegate: Lazy<StringResource> = lazy {
      // This follows the same gap rule: server_type_google_summary covers 41731 through 41800, and
      // this entry starts at 41802 for 50 bytes. A miscounted offset in any entry would make its
      // range overlap a neighbouring entry's bytes.
      StringResource("string:server_type_icloud", "server_type_icloud", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41802, 50),
        ))
    }

internal val Res.string.server_type_icloud: StringResource by server_type_icloud_delegate

private val server_type_imap_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_imap", "server_type_imap", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41853, 48),
        ))
    }

internal val Res.string.server_type_imap: StringResource by server_type_imap_delegate

private val server_type_imap_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_imap_summary", "server_type_imap_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41902, 64),
        ))
    }

internal val Res.string.server_type_imap_summary: StringResource by server_type_imap_summary_delegate

private val server_type_office365_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_office365", "server_type_office365", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41967, 57),
        ))
    }

internal val Res.string.server_type_office365: StringResource by server_type_office365_delegate

private val server_type_office365_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_office365_summary", "server_type_office365_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42025, 77),
        ))
    }

internal val Res.string.server_type_office365_summary: StringResource by server_type_office365_summary_delegate

private val server_type_outlook_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_outlook", "server_type_outlook", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42103, 55),
        ))
    }

internal val Res.string.server_type_outlook: StringResource by server_type_outlook_delegate

private val server_type_outlook_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_outlook_summary", "server_type_outlook_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42159, 71),
        ))
    }

internal val Res.string.server_type_outlook_summary: StringResource by server_type_outlook_summary_delegate

private val server_type_rendavan_delegate: Lazy<StringResource> = lazy {
      // Like every holder here, this one has a single ResourceItem in the same file. The key's
      // text is read from bytes 42231 through 42286, and server_type_yahoo starts at 42288.
      StringResource("string:server_type_rendavan", "server_type_rendavan", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42231, 56),
        ))
    }

internal val Res.string.server_type_rendavan: StringResource by server_type_rendavan_delegate

private val server_type_yahoo_delegate: Lazy<StringResource> = lazy {
      StringResource("string:server_type_yahoo", "server_type_yahoo", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42288, 49),
        ))
    }

internal val Res.string.server_type_yahoo: StringResource by server_type_yahoo_delegate

private val set_archive_folder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:set_archive_folder", "set_archive_folder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42338, 50),
        ))
    }

internal val Res.string.set_archive_folder: StringResource by set_archive_folder_delegate

private val set_as_default_delegate: Lazy<StringResource> = lazy {
      StringResource("string:set_as_default", "set_as_default", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42389, 42),
        ))
    }

internal val Res.string.set_as_default: StringResource by set_as_default_delegate

private val set_junk_email_folder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:set_junk_email_folder", "set_junk_email_folder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42432, 57),
        ))
    }

internal val Res.string.set_junk_email_folder: StringResource by set_junk_email_folder_delegate

private val setting_send_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:setting_send_message", "setting_send_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42490, 56),
        ))
    }

internal val Res.string.setting_send_message: StringResource by setting_send_message_delegate

private val settings_delegate: Lazy<StringResource> = lazy {
      // At 28 bytes this is one of the shortest ranges in the file. The range runs 42547 through
      // 42574, and settings_tab_accounts begins at 42576.
      StringResource("string:settings", "settings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42547, 28),
        ))
    }

internal val Res.string.settings: StringResource by settings_delegate

private val settings_tab_accounts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:settings_tab_accounts", "settings_tab_accounts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42576, 41),
        ))
    }

internal val Res.string.settings_tab_accounts: StringResource by settings_tab_accounts_delegate

private val settings_tab_ai_delegate: Lazy<StringResource> = lazy {
      // At 27 bytes this sits just above share's 21 bytes, which is the smallest size here. It
      // covers 42618 through 42644.
      StringResource("string:settings_tab_ai", "settings_tab_ai", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42618, 27),
        ))
    }

internal val Res.string.settings_tab_ai: StringResource by settings_tab_ai_delegate

private val settings_tab_calendar_delegate: Lazy<StringResource> = lazy {
      StringResource("string:settings_tab_calendar", "settings_tab_calendar", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42646, 41),
        ))
    }

internal val Res.string.settings_tab_calendar: StringResource by settings_tab_calendar_delegate

private val settings_tab_email_delegate: Lazy<StringResource> = lazy {
      StringResource("string:settings_tab_email", "settings_tab_email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42688, 34),
        ))
    }

internal val Res.string.settings_tab_email: StringResource by settings_tab_email_delegate

private val settings_tab_general_delegate: Lazy<StringResource> = lazy {
      StringResource("string:settings_tab_general", "settings_tab_general", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42723, 40),
        ))
    }

internal val Res.string.settings_tab_general: StringResource by settings_tab_general_delegate

private val settings_tab_services_delegate: Lazy<StringResource> = lazy {
      StringResource("string:settings_tab_services", "settings_tab_services", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42764, 41),
        ))
    }

internal val Res.string.settings_tab_services: StringResource by settings_tab_services_delegate

private val share_delegate: Lazy<StringResource> = lazy {
      // This is the smallest range declared in the file: 21 bytes, from 42806 through 42826. It is
      // followed by share_as_link at 42828.
      StringResource("string:share", "share", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42806, 21),
        ))
    }

internal val Res.string.share: StringResource by share_delegate

private val share_as_link_delegate: Lazy<StringResource> = lazy {
      StringResource("string:share_as_link", "share_as_link", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42828, 41),
        ))
    }

internal val Res.string.share_as_link: StringResource by share_as_link_delegate

private val shared_contacts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shared_contacts", "shared_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42870, 43),
        ))
    }

internal val Res.string.shared_contacts: StringResource by shared_contacts_delegate

private val shared_contacts_all_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shared_contacts_all", "shared_contacts_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42914, 55),
        ))
    }

internal val Res.string.shared_contacts_all: StringResource by shared_contacts_all_delegate

private val sharing_file_delegate: Lazy<StringResource> = lazy {
      StringResource("string:sharing_file", "sharing_file", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42970, 36),
        ))
    }

internal val Res.string.sharing_file: StringResource by sharing_file_delegate

private val sharing_files_delegate: Lazy<StringResource> = lazy {
      StringResource("string:sharing_files", "sharing_files", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43007, 41),
        ))
    }

internal val Res.string.sharing_files: StringResource by sharing_files_delegate

private val short_alternative_to_encrypted_message_delegate: Lazy<StringResource> = lazy {
      // This is the largest range here: 98 bytes, from 43049 through 43146. The key is also the
      // longest, so the id string passed here is "string:" followed by all 38 characters of the
      // key.
      StringResource("string:short_alternative_to_encrypted_message", "short_alternative_to_encrypted_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43049, 98),
        ))
    }

internal val Res.string.short_alternative_to_encrypted_message: StringResource by short_alternative_to_encrypted_message_delegate

private val show_as_busy_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_as_busy", "show_as_busy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43148, 36),
        ))
    }

internal val Res.string.show_as_busy: StringResource by show_as_busy_delegate

private val show_as_free_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_as_free", "show_as_free", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43185, 36),
        ))
    }

internal val Res.string.show_as_free: StringResource by show_as_free_delegate

private val show_as_out_of_office_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_as_out_of_office", "show_as_out_of_office", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43222, 57),
        ))
    }

internal val Res.string.show_as_out_of_office: StringResource by show_as_out_of_office_delegate

private val show_as_tentative_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_as_tentative", "show_as_tentative", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43280, 49),
        ))
    }

internal val Res.string.show_as_tentative: StringResource by show_as_tentative_delegate

private val show_as_working_elsewhehre_delegate: Lazy<StringResource> = lazy {
      // The id, the key and the property all use exactly this spelling, and the collector uses it
      // as its map key too. A lookup by name has to use the same string to reach this resource.
      StringResource("string:show_as_working_elsewhehre", "show_as_working_elsewhehre", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43330, 70),
        ))
    }

internal val Res.string.show_as_working_elsewhehre: StringResource by show_as_working_elsewhehre_delegate

private val show_message_history_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_message_history", "show_message_history", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43401, 56),
        ))
    }

internal val Res.string.show_message_history: StringResource by show_message_history_delegate

private val show_original_size_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_original_size", "show_original_size", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43458, 50),
        ))
    }

internal val Res.string.show_original_size: StringResource by show_original_size_delegate

private val sign_out_online_meeting_delegate: Lazy<StringResource> = lazy {
      StringResource("string:sign_out_online_meeting", "sign_out_online_meeting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43509, 63),
        ))
    }

internal val Res.string.sign_out_online_meeting: StringResource by sign_out_online_meeting_delegate

private val signature_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:signature_name", "signature_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43573, 50),
        ))
    }

internal val Res.string.signature_name: StringResource by signature_name_delegate

private val size_enormous_delegate: Lazy<StringResource> = lazy {
      // This is the last holder in the file. 43624 plus 49 ends its range at 43672, the highest
      // byte any entry here reads.
      StringResource("string:size_enormous", "size_enormous", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43624, 49),
        ))
    }

internal val Res.string.size_enormous: StringResource by size_enormous_delegate

/**
 * Copies every key declared above into the given map, keyed by the bare name. The
 * InternalResourceApi annotation means callers must opt in before they can call it. Each put reads
 * an extension property, which forces that key's lazy block to run, so after the call all 48
 * StringResources exist. A put replaces any value the map already holds under the same key, and
 * the returned old value is ignored. No key repeats within this function, so no put here
 * overwrites another put from this call.
 */
@InternalResourceApi
internal fun _collectMainString16Resources(map: MutableMap<String, StringResource>) {
  // Map keys are the bare names, which match each StringResource's key argument, not its
  // "string:"-prefixed id. The puts follow the same order as the declarations above.
  map.put("sender_already_safe_error_comment", Res.string.sender_already_safe_error_comment)
  map.put("sensitivity_confidential", Res.string.sensitivity_confidential)
  map.put("sensitivity_normal", Res.string.sensitivity_normal)
  map.put("sensitivity_personal", Res.string.sensitivity_personal)
  map.put("sensitivity_private", Res.string.sensitivity_private)
  map.put("server_error", Res.string.server_error)
  map.put("server_type_aol", Res.string.server_type_aol)
  map.put("server_type_exchange", Res.string.server_type_exchange)
  // Each summary key goes in as its own entry, right after its base key, because each one is a
  // distinct resource with its own byte range.
  map.put("server_type_exchange_summary", Res.string.server_type_exchange_summary)
  map.put("server_type_google", Res.string.server_type_google)
  map.put("server_type_google_summary", Res.string.server_type_google_summary)
  map.put("server_type_icloud", Res.string.server_type_icloud)
  map.put("server_type_imap", Res.string.server_type_imap)
  map.put("server_type_imap_summary", Res.string.server_type_imap_summary)
  map.put("server_type_office365", Res.string.server_type_office365)
  map.put("server_type_office365_summary", Res.string.server_type_office365_summary)
  map.put("server_type_outlook", Res.string.server_type_outlook)
  map.put("server_type_outlook_summary", Res.string.server_type_outlook_summary)
  map.put("server_type_rendavan", Res.string.server_type_rendavan)
  map.put("server_type_yahoo", Res.string.server_type_yahoo)
  map.put("set_archive_folder", Res.string.set_archive_folder)
  map.put("set_as_default", Res.string.set_as_default)
  map.put("set_junk_email_folder", Res.string.set_junk_email_folder)
  map.put("setting_send_message", Res.string.setting_send_message)
  // "settings" and the six settings_tab keys that follow are distinct whole-string keys. A map
  // lookup matches the full key only, so reading "settings" never returns a tab entry.
  map.put("settings", Res.string.settings)
  map.put("settings_tab_accounts", Res.string.settings_tab_accounts)
  map.put("settings_tab_ai", Res.string.settings_tab_ai)
  map.put("settings_tab_calendar", Res.string.settings_tab_calendar)
  map.put("settings_tab_email", Res.string.settings_tab_email)
  map.put("settings_tab_general", Res.string.settings_tab_general)
  map.put("settings_tab_services", Res.string.settings_tab_services)
  map.put("share", Res.string.share)
  map.put("share_as_link", Res.string.share_as_link)
  map.put("shared_contacts", Res.string.shared_contacts)
  map.put("shared_contacts_all", Res.string.shared_contacts_all)
  map.put("sharing_file", Res.string.sharing_file)
  map.put("sharing_files", Res.string.sharing_files)
  map.put("short_alternative_to_encrypted_message", Res.string.short_alternative_to_encrypted_message)
  map.put("show_as_busy", Res.string.show_as_busy)
  map.put("show_as_free", Res.string.show_as_free)
  map.put("show_as_out_of_office", Res.string.show_as_out_of_office)
  map.put("show_as_tentative", Res.string.show_as_tentative)
  // Reading the property here builds the resource whose range starts at byte 43330. The string key
  // must stay identical to the name in that holder.
  map.put("show_as_working_elsewhehre", Res.string.show_as_working_elsewhehre)
  map.put("show_message_history", Res.string.show_message_history)
  map.put("show_original_size", Res.string.show_original_size)
  map.put("sign_out_online_meeting", Res.string.sign_out_online_meeting)
  map.put("signature_name", Res.string.signature_name)
  // After this last put, the map holds these 48 entries, added or replaced, next to whatever the
  // caller had stored under other keys before the call.
  map.put("size_enormous", Res.string.size_enormous)
}
