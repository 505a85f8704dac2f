/*
 * Declares a run of Compose Multiplatform string resources, each a StringResource that points at a
 * byte slice of the shared values/strings.commonMain.cvr file under the MD prefix. Every entry
 * pairs a private Lazy holder with an internal extension property on Res.string that delegates to
 * it, so the object is built on the first read and the same instance is returned afterwards.
 * Slices follow one another in declaration order: each offset equals the previous offset plus its
 * length plus one. _collectMainString12Resources reads every property once and stores it in a
 * caller's map under its bare key, which forces all 48 holders in this file to initialise.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * Kotlin's lazy with no mode argument is synchronized, so if several threads read the property at
 * once the block still runs a single time and all of them get the same StringResource. This slice
 * covers bytes 30579 through 30607, since 30579 + 29 = 30608 is the first byte past it.
 */
private val naver_map_delegate: Lazy<StringResource> = lazy {
      // The first argument is the resource id, the bare key with a "string:" prefix, and the
      // second is the key itself. The ResourceItem takes a qualifier set, the file path, a byte
      // offset and a byte size; with a single item whose qualifier set is empty, this default
      // variant is the only candidate the library can pick for the key.
      StringResource("string:naver_map", "naver_map", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30579, 29),
        ))
    }

/**
 * The by clause routes every get through the holder's value, so the property keeps no backing
 * field of its own and each read after the first returns the cached instance rather than a new
 * one.
 */
internal val Res.string.naver_map: StringResource by naver_map_delegate

/**
 * Offsets chain with a one-byte gap: 30579 + 29 + 1 = 30609, the start used here. Moving or
 * resizing an earlier slice means shifting every later offset in this file and the next one,
 * because each is an absolute position in the same .cvr file.
 */
private val never_delegate: Lazy<StringResource> = lazy {
      StringResource("string:never", "never", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30609, 21),
        ))
    }

internal val Res.string.never: StringResource by never_delegate

/**
 * 30609 + 21 + 1 = 30631, and this slice's 15 bytes end at 30645, so the next entry opens at
 * 30647.
 */
private val new_delegate: Lazy<StringResource> = lazy {
      StringResource("string:new", "new", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30631, 15),
        ))
    }

internal val Res.string.new: StringResource by new_delegate

private val new_contact_delegate: Lazy<StringResource> = lazy {
      StringResource("string:new_contact", "new_contact", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30647, 35),
        ))
    }

/**
 * The property is internal, so any code in the module can read it, while MD and the holder are
 * private to this file; that is why each of these files declares its own MD with the same value.
 */
internal val Res.string.new_contact: StringResource by new_contact_delegate

private val new_event_delegate: Lazy<StringResource> = lazy {
      StringResource("string:new_event", "new_event", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30683, 29),
        ))
    }

internal val Res.string.new_event: StringResource by new_event_delegate

/**
 * At 88 bytes this is the longest slice in this file; 30713 + 88 + 1 = 30802 gives the offset of
 * the entry that follows.
 */
private val new_time_propose_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:new_time_propose_description", "new_time_propose_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30713, 88),
        ))
    }

internal val Res.string.new_time_propose_description: StringResource by new_time_propose_description_delegate

private val next_delegate: Lazy<StringResource> = lazy {
      StringResource("string:next", "next", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30802, 20),
        ))
    }

internal val Res.string.next: StringResource by next_delegate

private val next_email_delegate: Lazy<StringResource> = lazy {
      StringResource("string:next_email", "next_email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30823, 34),
        ))
    }

internal val Res.string.next_email: StringResource by next_email_delegate

private val nickname_labels_delegate: Lazy<StringResource> = lazy {
      StringResource("string:nickname_labels", "nickname_labels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30858, 43),
        ))
    }

internal val Res.string.nickname_labels: StringResource by nickname_labels_delegate

/**
 * 30902 + 49 = 30951 leaves byte 30951 outside any slice before the next one at 30952, the same
 * one-byte spacing used everywhere else here.
 */
private val no_contacts_found_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_contacts_found", "no_contacts_found", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30902, 49),
        ))
    }

internal val Res.string.no_contacts_found: StringResource by no_contacts_found_delegate

private val no_data_calendar_info_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_data_calendar_info", "no_data_calendar_info", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30952, 57),
        ))
    }

internal val Res.string.no_data_calendar_info: StringResource by no_data_calendar_info_delegate

private val no_end_date_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_end_date", "no_end_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31010, 35),
        ))
    }

internal val Res.string.no_end_date: StringResource by no_end_date_delegate

private val no_label_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_label", "no_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31046, 28),
        ))
    }

internal val Res.string.no_label: StringResource by no_label_delegate

/**
 * Equal lengths occur: this and the entry before it both span 28 bytes, at 31046 and 31075, which
 * are 28 + 1 = 29 apart.
 */
private val no_limit_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_limit", "no_limit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31075, 28),
        ))
    }

internal val Res.string.no_limit: StringResource by no_limit_delegate

private val no_location_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_location", "no_location", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31104, 35),
        ))
    }

internal val Res.string.no_location: StringResource by no_location_delegate

/**
 * 57 bytes from 31140 end at 31196, so the following slice starts at 31198.
 */
private val no_organization_chart_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_organization_chart", "no_organization_chart", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31140, 57),
        ))
    }

internal val Res.string.no_organization_chart: StringResource by no_organization_chart_delegate

private val no_preview_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_preview", "no_preview", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31198, 34),
        ))
    }

internal val Res.string.no_preview: StringResource by no_preview_delegate

private val no_search_results_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_search_results", "no_search_results", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31233, 49),
        ))
    }

internal val Res.string.no_search_results: StringResource by no_search_results_delegate

private val no_search_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_search_title", "no_search_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31283, 43),
        ))
    }

internal val Res.string.no_search_title: StringResource by no_search_title_delegate

private val no_signature_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_signature", "no_signature", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31327, 36),
        ))
    }

internal val Res.string.no_signature: StringResource by no_signature_delegate

private val no_split_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_split", "no_split", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31364, 28),
        ))
    }

internal val Res.string.no_split: StringResource by no_split_delegate

private val no_title_label_delegate: Lazy<StringResource> = lazy {
      StringResource("string:no_title_label", "no_title_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31393, 42),
        ))
    }

internal val Res.string.no_title_label: StringResource by no_title_label_delegate

/**
 * 20 bytes from 31436 run through 31455; with the one-byte gap the next entry begins at 31457.
 */
private val none_delegate: Lazy<StringResource> = lazy {
      StringResource("string:none", "none", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31436, 20),
        ))
    }

internal val Res.string.none: StringResource by none_delegate

private val not_found_event_delegate: Lazy<StringResource> = lazy {
      StringResource("string:not_found_event", "not_found_event", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31457, 43),
        ))
    }

internal val Res.string.not_found_event: StringResource by not_found_event_delegate

private val not_junk_delegate: Lazy<StringResource> = lazy {
      StringResource("string:not_junk", "not_junk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31501, 28),
        ))
    }

internal val Res.string.not_junk: StringResource by not_junk_delegate

private val note_delegate: Lazy<StringResource> = lazy {
      StringResource("string:note", "note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31530, 20),
        ))
    }

internal val Res.string.note: StringResource by note_delegate

/**
 * The five consecutive entries from here share one key prefix and sit back to back from 31551
 * through 31918, each followed by the usual one-byte gap.
 */
private val notification_action_delete_delegate: Lazy<StringResource> = lazy {
      StringResource("string:notification_action_delete", "notification_action_delete", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31551, 70),
        ))
    }

internal val Res.string.notification_action_delete: StringResource by notification_action_delete_delegate

private val notification_action_dismiss_delegate: Lazy<StringResource> = lazy {
      StringResource("string:notification_action_dismiss", "notification_action_dismiss", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31622, 71),
        ))
    }

internal val Res.string.notification_action_dismiss: StringResource by notification_action_dismiss_delegate

/**
 * 84 bytes from 31694, the largest of those five, end at 31777, putting the next slice at 31779.
 */
private val notification_action_mark_as_read_delegate: Lazy<StringResource> = lazy {
      StringResource("string:notification_action_mark_as_read", "notification_action_mark_as_read", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31694, 84),
        ))
    }

internal val Res.string.notification_action_mark_as_read: StringResource by notification_action_mark_as_read_delegate

private val notification_action_reply_delegate: Lazy<StringResource> = lazy {
      StringResource("string:notification_action_reply", "notification_action_reply", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31779, 69),
        ))
    }

internal val Res.string.notification_action_reply: StringResource by notification_action_reply_delegate

private val notification_action_snooze_delegate: Lazy<StringResource> = lazy {
      StringResource("string:notification_action_snooze", "notification_action_snooze", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31849, 70),
        ))
    }

internal val Res.string.notification_action_snooze: StringResource by notification_action_snooze_delegate

private val oauth_authentication_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:oauth_authentication_title", "oauth_authentication_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31920, 70),
        ))
    }

internal val Res.string.oauth_authentication_title: StringResource by oauth_authentication_title_delegate

private val occurrence_delegate: Lazy<StringResource> = lazy {
      StringResource("string:occurrence", "occurrence", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31991, 34),
        ))
    }

internal val Res.string.occurrence: StringResource by occurrence_delegate

private val off_delegate: Lazy<StringResource> = lazy {
      StringResource("string:off", "off", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32026, 15),
        ))
    }

internal val Res.string.off: StringResource by off_delegate

private val office_note_delegate: Lazy<StringResource> = lazy {
      StringResource("string:office_note", "office_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32042, 35),
        ))
    }

internal val Res.string.office_note: StringResource by office_note_delegate

/**
 * At 14 bytes, from 32078 through 32091, this is the shortest slice in the file; the next one
 * starts at 32093.
 */
private val ok_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ok", "ok", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32078, 14),
        ))
    }

internal val Res.string.ok: StringResource by ok_delegate

private val on_this_day_delegate: Lazy<StringResource> = lazy {
      StringResource("string:on_this_day", "on_this_day", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32093, 35),
        ))
    }

internal val Res.string.on_this_day: StringResource by on_this_day_delegate

/**
 * The ten onboarding entries from here alternate a 64-byte and a 50-byte slice, so each numbered
 * pair advances the offset by 64 + 1 + 50 + 1 = 116: 32129, 32245, 32361, 32477, 32593.
 */
private val onboarding_1_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_1_description", "onboarding_1_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32129, 64),
        ))
    }

internal val Res.string.onboarding_1_description: StringResource by onboarding_1_description_delegate

private val onboarding_1_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_1_title", "onboarding_1_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32194, 50),
        ))
    }

internal val Res.string.onboarding_1_title: StringResource by onboarding_1_title_delegate

private val onboarding_2_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_2_description", "onboarding_2_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32245, 64),
        ))
    }

internal val Res.string.onboarding_2_description: StringResource by onboarding_2_description_delegate

private val onboarding_2_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_2_title", "onboarding_2_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32310, 50),
        ))
    }

internal val Res.string.onboarding_2_title: StringResource by onboarding_2_title_delegate

private val onboarding_3_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_3_description", "onboarding_3_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32361, 64),
        ))
    }

internal val Res.string.onboarding_3_description: StringResource by onboarding_3_description_delegate

private val onboarding_3_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_3_title", "onboarding_3_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32426, 50),
        ))
    }

internal val Res.string.onboarding_3_title: StringResource by onboarding_3_title_delegate

private val onboarding_4_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_4_description", "onboarding_4_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32477, 64),
        ))
    }

internal val Res.string.onboarding_4_description: StringResource by onboarding_4_description_delegate

private val onboarding_4_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_4_title", "onboarding_4_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32542, 50),
        ))
    }

internal val Res.string.onboarding_4_title: StringResource by onboarding_4_title_delegate

private val onboarding_5_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_5_description", "onboarding_5_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32593, 64),
        ))
    }

internal val Res.string.onboarding_5_description: StringResource by onboarding_5_description_delegate

private val onboarding_5_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_5_title", "onboarding_5_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32658, 50),
        ))
    }

internal val Res.string.onboarding_5_title: StringResource by onboarding_5_title_delegate

/**
 * The last slice here runs from 32709 through 32785; the first slice declared in String13_main.kt
 * starts at 32787, so the offsets continue across both files into the same .cvr file.
 */
private val onboarding_answer_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:onboarding_answer_description", "onboarding_answer_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32709, 77),
        ))
    }

internal val Res.string.onboarding_answer_description: StringResource by onboarding_answer_description_delegate

@InternalResourceApi
internal fun _collectMainString12Resources(map: MutableMap<String, StringResource>) {
  // Each map key must equal the second argument of the matching StringResource; a typo here would
  // store the resource under a name that differs from its own key, and nothing in this file checks
  // that the two agree.
  map.put("naver_map", Res.string.naver_map)
  map.put("never", Res.string.never)
  map.put("new", Res.string.new)
  map.put("new_contact", Res.string.new_contact)
  map.put("new_event", Res.string.new_event)
  map.put("new_time_propose_description", Res.string.new_time_propose_description)
  map.put("next", Res.string.next)
  map.put("next_email", Res.string.next_email)
  map.put("nickname_labels", Res.string.nickname_labels)
  map.put("no_contacts_found", Res.string.no_contacts_found)
  map.put("no_data_calendar_info", Res.string.no_data_calendar_info)
  map.put("no_end_date", Res.string.no_end_date)
  map.put("no_label", Res.string.no_label)
  map.put("no_limit", Res.string.no_limit)
  map.put("no_location", Res.string.no_location)
  map.put("no_organization_chart", Res.string.no_organization_chart)
  map.put("no_preview", Res.string.no_preview)
  map.put("no_search_results", Res.string.no_search_results)
  map.put("no_search_title", Res.string.no_search_title)
  map.put("no_signature", Res.string.no_signature)
  map.put("no_split", Res.string.no_split)
  map.put("no_title_label", Res.string.no_title_label)
  map.put("none", Res.string.none)
  map.put("not_found_event", Res.string.not_found_event)
  map.put("not_junk", Res.string.not_junk)
  // Puts follow declaration order, which is also ascending offset order; lookups by key do not
  // depend on this order.
  map.put("note", Res.string.note)
  map.put("notification_action_delete", Res.string.notification_action_delete)
  map.put("notification_action_dismiss", Res.string.notification_action_dismiss)
  map.put("notification_action_mark_as_read", Res.string.notification_action_mark_as_read)
  map.put("notification_action_reply", Res.string.notification_action_reply)
  map.put("notification_action_snooze", Res.string.notification_action_snooze)
  map.put("oauth_authentication_title", Res.string.oauth_authentication_title)
  map.put("occurrence", Res.string.occurrence)
  map.put("off", Res.string.off)
  map.put("office_note", Res.string.office_note)
  map.put("ok", Res.string.ok)
  map.put("on_this_day", Res.string.on_this_day)
  map.put("onboarding_1_description", Res.string.onboarding_1_description)
  map.put("onboarding_1_title", Res.string.onboarding_1_title)
  map.put("onboarding_2_description", Res.string.onboarding_2_description)
  map.put("onboarding_2_title", Res.string.onboarding_2_title)
  map.put("onboarding_3_description", Res.string.onboarding_3_description)
  map.put("onboarding_3_title", Res.string.onboarding_3_title)
  map.put("onboarding_4_description", Res.string.onboarding_4_description)
  map.put("onboarding_4_title", Res.string.onboarding_4_title)
  map.put("onboarding_5_description", Res.string.onboarding_5_description)
  map.put("onboarding_5_title", Res.string.onboarding_5_title)
  // After this last put the map holds one entry per resource declared in this file, next to
  // whatever the caller had stored before; any earlier value under one of these keys has been
  // replaced.
  map.put("onboarding_answer_description", Res.string.onboarding_answer_description)
}
