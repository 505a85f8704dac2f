/*
 * Declares string resources as lazily built StringResource values, exposes them as extension
 * properties on Res.string, and registers them by key in a map the caller supplies. Each private
 * Lazy delegate builds one StringResource the first time its property is read, and the property
 * forwards to it through Lazy.getValue. Every entry points at a byte range inside the same
 * values/strings.commonMain.cvr file under the MD prefix. The ranges sit end to end in the same
 * sorted order as the keys. _collectMainString9Resources reads every property, so calling it
 * builds all 48 entries and copies them into the map.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * Kotlin's lazy with no mode argument locks, so this block runs at most once even when several
 * threads read the property for the first time together. Later reads return the same
 * StringResource instance. Initializing the file only creates the Lazy wrapper; the StringResource
 * and its item set are made on first read.
 */
private val gmail_updates_category_delegate: Lazy<StringResource> = lazy {
      // The first argument is the id, which is the key with a "string:" prefix. The second is the
      // bare key, which matches the key this entry is stored under in
      // _collectMainString9Resources. The set holds the variants the library can choose among.
      StringResource("string:gmail_updates_category", "gmail_updates_category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23766, 62),
        ))
    }

/**
 * This is an extension on the type of Res.string, not a member of it, and it is visible only
 * inside this module. The by clause makes each read call getValue on the delegate above, so the
 * same instance comes back every time.
 */
internal val Res.string.gmail_updates_category: StringResource by gmail_updates_category_delegate

private val google_maps_delegate: Lazy<StringResource> = lazy {
      // The two ResourceItem numbers are this record's byte offset and length in the .cvr file.
      // The previous record starts at 23766 with 62 bytes, so it covers 23766 to 23827. This one
      // begins at 23829, leaving one byte between them. Every entry in this file keeps that
      // one-byte gap, so changing one length shifts the offsets of all entries after it.
      StringResource("string:google_maps", "google_maps", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23829, 35),
        ))
    }

internal val Res.string.google_maps: StringResource by google_maps_delegate

private val google_voice_delegate: Lazy<StringResource> = lazy {
      StringResource("string:google_voice", "google_voice", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23865, 36),
        ))
    }

internal val Res.string.google_voice: StringResource by google_voice_delegate

private val google_workspace_authentication_delegate: Lazy<StringResource> = lazy {
      // At 83 bytes this record covers 23902 through 23984. A length that is too small would read
      // only part of it, and one that is too large would run past the gap into the next record,
      // which starts at 23986.
      StringResource("string:google_workspace_authentication", "google_workspace_authentication", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23902, 83),
        ))
    }

internal val Res.string.google_workspace_authentication: StringResource by google_workspace_authentication_delegate

private val gulim_delegate: Lazy<StringResource> = lazy {
      // The qualifier set is empty in every entry here. Each string therefore has a single variant
      // with no language, region or theme condition, and lookups have only this one item to pick.
      StringResource("string:gulim", "gulim", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23986, 21),
        ))
    }

internal val Res.string.gulim: StringResource by gulim_delegate

private val gulimche_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gulimche", "gulimche", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24008, 28),
        ))
    }

internal val Res.string.gulimche: StringResource by gulimche_delegate

private val gungsuh_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gungsuh", "gungsuh", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24037, 27),
        ))
    }

internal val Res.string.gungsuh: StringResource by gungsuh_delegate

private val gungsuhche_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gungsuhche", "gungsuhche", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24065, 34),
        ))
    }

internal val Res.string.gungsuhche: StringResource by gungsuhche_delegate

private val help_delegate: Lazy<StringResource> = lazy {
      StringResource("string:help", "help", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24100, 20),
        ))
    }

/**
 * Each key is used unchanged as the Kotlin property name, the StringResource key and the map key.
 * A key that is not a valid Kotlin identifier could not be emitted in this form.
 */
internal val Res.string.help: StringResource by help_delegate

private val hide_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:hide_summary", "hide_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24121, 36),
        ))
    }

internal val Res.string.hide_summary: StringResource by hide_summary_delegate

private val history_delegate: Lazy<StringResource> = lazy {
      StringResource("string:history", "history", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24158, 27),
        ))
    }

internal val Res.string.history: StringResource by history_delegate

private val home_delegate: Lazy<StringResource> = lazy {
      StringResource("string:home", "home", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24186, 20),
        ))
    }

internal val Res.string.home: StringResource by home_delegate

private val hour_am_pm_time_format_delegate: Lazy<StringResource> = lazy {
      StringResource("string:hour_am_pm_time_format", "hour_am_pm_time_format", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24207, 62),
        ))
    }

internal val Res.string.hour_am_pm_time_format: StringResource by hour_am_pm_time_format_delegate

private val im_labels_delegate: Lazy<StringResource> = lazy {
      StringResource("string:im_labels", "im_labels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24270, 29),
        ))
    }

internal val Res.string.im_labels: StringResource by im_labels_delegate

private val import_completed_delegate: Lazy<StringResource> = lazy {
      // The import_ keys take one contiguous span, from 24300 up to 24594, because records follow
      // sorted key order. imported_messages comes after import_succeeded because '_' sorts before
      // 'e'.
      StringResource("string:import_completed", "import_completed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24300, 48),
        ))
    }

internal val Res.string.import_completed: StringResource by import_completed_delegate

private val import_contacts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:import_contacts", "import_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24349, 43),
        ))
    }

internal val Res.string.import_contacts: StringResource by import_contacts_delegate

private val import_failed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:import_failed", "import_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24393, 49),
        ))
    }

internal val Res.string.import_failed: StringResource by import_failed_delegate

private val import_messages_delegate: Lazy<StringResource> = lazy {
      StringResource("string:import_messages", "import_messages", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24443, 43),
        ))
    }

internal val Res.string.import_messages: StringResource by import_messages_delegate

private val import_skipped_delegate: Lazy<StringResource> = lazy {
      StringResource("string:import_skipped", "import_skipped", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24487, 50),
        ))
    }

internal val Res.string.import_skipped: StringResource by import_skipped_delegate

private val import_succeeded_delegate: Lazy<StringResource> = lazy {
      StringResource("string:import_succeeded", "import_succeeded", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24538, 56),
        ))
    }

internal val Res.string.import_succeeded: StringResource by import_succeeded_delegate

private val imported_messages_delegate: Lazy<StringResource> = lazy {
      StringResource("string:imported_messages", "imported_messages", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24595, 49),
        ))
    }

internal val Res.string.imported_messages: StringResource by imported_messages_delegate

private val include_and_indent_original_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:include_and_indent_original_message", "include_and_indent_original_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24645, 91),
        ))
    }

internal val Res.string.include_and_indent_original_message: StringResource by include_and_indent_original_message_delegate

private val include_original_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:include_original_message", "include_original_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24737, 64),
        ))
    }

internal val Res.string.include_original_message: StringResource by include_original_message_delegate

private val invalid_email_message1_delegate: Lazy<StringResource> = lazy {
      // invalid_email_message1 and invalid_emails_message1 differ by one letter and are separate
      // records: 62 bytes at 24802 and 63 bytes at 24865. The singular key comes first because '_'
      // sorts before 's'.
      StringResource("string:invalid_email_message1", "invalid_email_message1", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24802, 62),
        ))
    }

internal val Res.string.invalid_email_message1: StringResource by invalid_email_message1_delegate

private val invalid_emails_message1_delegate: Lazy<StringResource> = lazy {
      StringResource("string:invalid_emails_message1", "invalid_emails_message1", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24865, 63),
        ))
    }

internal val Res.string.invalid_emails_message1: StringResource by invalid_emails_message1_delegate

private val invalid_recipient_delegate: Lazy<StringResource> = lazy {
      StringResource("string:invalid_recipient", "invalid_recipient", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24929, 57),
        ))
    }

internal val Res.string.invalid_recipient: StringResource by invalid_recipient_delegate

private val invalid_url_format_delegate: Lazy<StringResource> = lazy {
      StringResource("string:invalid_url_format", "invalid_url_format", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24987, 50),
        ))
    }

internal val Res.string.invalid_url_format: StringResource by invalid_url_format_delegate

private val japanese_delegate: Lazy<StringResource> = lazy {
      StringResource("string:japanese", "japanese", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25038, 28),
        ))
    }

internal val Res.string.japanese: StringResource by japanese_delegate

private val job_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:job_title", "job_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25067, 29),
        ))
    }

internal val Res.string.job_title: StringResource by job_title_delegate

private val kakao_map_delegate: Lazy<StringResource> = lazy {
      StringResource("string:kakao_map", "kakao_map", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25097, 29),
        ))
    }

internal val Res.string.kakao_map: StringResource by kakao_map_delegate

private val keyword_delegate: Lazy<StringResource> = lazy {
      StringResource("string:keyword", "keyword", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25127, 27),
        ))
    }

internal val Res.string.keyword: StringResource by keyword_delegate

private val kilobytes_delegate: Lazy<StringResource> = lazy {
      StringResource("string:kilobytes", "kilobytes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25155, 29),
        ))
    }

internal val Res.string.kilobytes: StringResource by kilobytes_delegate

private val korean_delegate: Lazy<StringResource> = lazy {
      StringResource("string:korean", "korean", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25185, 22),
        ))
    }

internal val Res.string.korean: StringResource by korean_delegate

private val label_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:label_name", "label_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25208, 34),
        ))
    }

internal val Res.string.label_name: StringResource by label_name_delegate

private val labs_delegate: Lazy<StringResource> = lazy {
      // labs follows label_name because "labe" sorts before "labs", with 'e' before 's'. The
      // offsets rise in that order too: 25208 for label_name, then 25243 for labs.
      StringResource("string:labs", "labs", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25243, 20),
        ))
    }

internal val Res.string.labs: StringResource by labs_delegate

private val language_delegate: Lazy<StringResource> = lazy {
      StringResource("string:language", "language", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25264, 28),
        ))
    }

internal val Res.string.language: StringResource by language_delegate

private val language_region_delegate: Lazy<StringResource> = lazy {
      StringResource("string:language_region", "language_region", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25293, 43),
        ))
    }

internal val Res.string.language_region: StringResource by language_region_delegate

private val last_delegate: Lazy<StringResource> = lazy {
      // last comes before last_month, last_selected and last_week because a key that is a prefix
      // of another sorts first. The same rule places loading before loading_account_setup at the
      // end of the file.
      StringResource("string:last", "last", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25337, 20),
        ))
    }

internal val Res.string.last: StringResource by last_delegate

private val last_month_delegate: Lazy<StringResource> = lazy {
      StringResource("string:last_month", "last_month", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25358, 34),
        ))
    }

internal val Res.string.last_month: StringResource by last_month_delegate

private val last_selected_delegate: Lazy<StringResource> = lazy {
      StringResource("string:last_selected", "last_selected", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25393, 41),
        ))
    }

internal val Res.string.last_selected: StringResource by last_selected_delegate

private val last_week_delegate: Lazy<StringResource> = lazy {
      StringResource("string:last_week", "last_week", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25435, 29),
        ))
    }

internal val Res.string.last_week: StringResource by last_week_delegate

private val license_expired_delegate: Lazy<StringResource> = lazy {
      StringResource("string:license_expired", "license_expired", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25465, 43),
        ))
    }

internal val Res.string.license_expired: StringResource by license_expired_delegate

private val license_expired_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:license_expired_description", "license_expired_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25509, 71),
        ))
    }

internal val Res.string.license_expired_description: StringResource by license_expired_description_delegate

private val link_upload_file_size_exceeds_limit_delegate: Lazy<StringResource> = lazy {
      StringResource("string:link_upload_file_size_exceeds_limit", "link_upload_file_size_exceeds_limit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25581, 91),
        ))
    }

internal val Res.string.link_upload_file_size_exceeds_limit: StringResource by link_upload_file_size_exceeds_limit_delegate

private val link_upload_files_limit_exceeded_delegate: Lazy<StringResource> = lazy {
      StringResource("string:link_upload_files_limit_exceeded", "link_upload_files_limit_exceeded", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25673, 84),
        ))
    }

internal val Res.string.link_upload_files_limit_exceeded: StringResource by link_upload_files_limit_exceeded_delegate

private val link_upload_storage_limit_exceeded_delegate: Lazy<StringResource> = lazy {
      StringResource("string:link_upload_storage_limit_exceeded", "link_upload_storage_limit_exceeded", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25758, 90),
        ))
    }

internal val Res.string.link_upload_storage_limit_exceeded: StringResource by link_upload_storage_limit_exceeded_delegate

private val loading_delegate: Lazy<StringResource> = lazy {
      StringResource("string:loading", "loading", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25849, 27),
        ))
    }

internal val Res.string.loading: StringResource by loading_delegate

private val loading_account_setup_delegate: Lazy<StringResource> = lazy {
      // This is the final record and spans 25877 through 25933. The entries here cover bytes 23766
      // to 25933 of the .cvr file, 2168 bytes in total including the 47 one-byte gaps.
      StringResource("string:loading_account_setup", "loading_account_setup", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25877, 57),
        ))
    }

internal val Res.string.loading_account_setup: StringResource by loading_account_setup_delegate

@InternalResourceApi
internal fun _collectMainString9Resources(map: MutableMap<String, StringResource>) {
  // Reading each property here forces its lazy block, so one call builds all 48 StringResource
  // objects. put replaces any value already stored under the same key. The 48 keys are distinct,
  // so no entry from this call overwrites another. The function keeps no reference to the map.
  // Callers must opt in to InternalResourceApi to call it.
  map.put("gmail_updates_category", Res.string.gmail_updates_category)
  map.put("google_maps", Res.string.google_maps)
  map.put("google_voice", Res.string.google_voice)
  map.put("google_workspace_authentication", Res.string.google_workspace_authentication)
  map.put("gulim", Res.string.gulim)
  map.put("gulimche", Res.string.gulimche)
  map.put("gungsuh", Res.string.gungsuh)
  map.put("gungsuhche", Res.string.gungsuhche)
  map.put("help", Res.string.help)
  map.put("hide_summary", Res.string.hide_summary)
  map.put("history", Res.string.history)
  map.put("home", Res.string.home)
  map.put("hour_am_pm_time_format", Res.string.hour_am_pm_time_format)
  map.put("im_labels", Res.string.im_labels)
  map.put("import_completed", Res.string.import_completed)
  map.put("import_contacts", Res.string.import_contacts)
  map.put("import_failed", Res.string.import_failed)
  map.put("import_messages", Res.string.import_messages)
  map.put("import_skipped", Res.string.import_skipped)
  map.put("import_succeeded", Res.string.import_succeeded)
  map.put("imported_messages", Res.string.imported_messages)
  map.put("include_and_indent_original_message", Res.string.include_and_indent_original_message)
  map.put("include_original_message", Res.string.include_original_message)
  // These two keys differ only by the s and so take separate slots. Dropping either put leaves
  // that key out of the map, while its property still works when read directly.
  map.put("invalid_email_message1", Res.string.invalid_email_message1)
  map.put("invalid_emails_message1", Res.string.invalid_emails_message1)
  map.put("invalid_recipient", Res.string.invalid_recipient)
  map.put("invalid_url_format", Res.string.invalid_url_format)
  map.put("japanese", Res.string.japanese)
  map.put("job_title", Res.string.job_title)
  map.put("kakao_map", Res.string.kakao_map)
  map.put("keyword", Res.string.keyword)
  map.put("kilobytes", Res.string.kilobytes)
  map.put("korean", Res.string.korean)
  map.put("label_name", Res.string.label_name)
  map.put("labs", Res.string.labs)
  map.put("language", Res.string.language)
  map.put("language_region", Res.string.language_region)
  map.put("last", Res.string.last)
  map.put("last_month", Res.string.last_month)
  map.put("last_selected", Res.string.last_selected)
  map.put("last_week", Res.string.last_week)
  map.put("license_expired", Res.string.license_expired)
  map.put("license_expired_description", Res.string.license_expired_description)
  map.put("link_upload_file_size_exceeds_limit", Res.string.link_upload_file_size_exceeds_limit)
  map.put("link_upload_files_limit_exceeded", Res.string.link_upload_files_limit_exceeded)
  map.put("link_upload_storage_limit_exceeded", Res.string.link_upload_storage_limit_exceeded)
  map.put("loading", Res.string.loading)
  // This is the last put, and the puts follow the same order as the delegates above. A string
  // added to this file needs both a delegate-backed property and a matching put here. Without the
  // put, a lookup in this map misses it even though direct property access still works.
  map.put("loading_account_setup", Res.string.loading_account_setup)
}
