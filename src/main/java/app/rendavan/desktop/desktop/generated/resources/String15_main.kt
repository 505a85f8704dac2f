/*
 * Declares lazy Compose string-resource handles for 48 more keys, rrule_every_weekly_until through
 * sender_already_blocked_error_comment, plus a function that copies them into a caller's map by
 * key. For each key a private Lazy builds one StringResource for a byte range of
 * strings.commonMain.cvr, and an internal extension property on Res.string exposes it. The first
 * range starts at 37924, just after the gap byte that follows String14_main.kt's last range. From
 * there the offsets keep rising in ASCII key order, and the last range stops before 41149. Reading
 * a property builds only that one resource, while calling _collectMainString15Resources builds all
 * of them.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * MD is private to its file, so this file keeps its own copy without clashing with the one in
 * String14_main.kt. It again gives
 * composeResources/app.rendavan.desktop.desktop.generated.resources/ as the prefix of the cvr
 * path.
 */
private val rrule_every_weekly_until_delegate: Lazy<StringResource> = lazy {
      // This range starts at 37924 because String14's last range, rrule_every_weekly_forever,
      // covers 78 bytes from 37845 and stops before 37923, which is the gap byte. Shifting this
      // file's offsets without shifting those, or the reverse, would misread every string after
      // the change.
      StringResource("string:rrule_every_weekly_until", "rrule_every_weekly_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37924, 80),
        ))
    }

/**
 * Each extension property is its own top-level declaration on the receiver type Res.string, so
 * both chunk files add to the same namespace. A name repeated in the same package would be a
 * conflicting declaration at compile time.
 */
internal val Res.string.rrule_every_weekly_until: StringResource by rrule_every_weekly_until_delegate

private val rrule_every_yearly_count_delegate: Lazy<StringResource> = lazy {
      // rrule_every_yearly_count sorts after every weekly key because w comes before y. Its 88
      // bytes run from 38005 and stop before 38093.
      StringResource("string:rrule_every_yearly_count", "rrule_every_yearly_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38005, 88),
        ))
    }

internal val Res.string.rrule_every_yearly_count: StringResource by rrule_every_yearly_count_delegate

private val rrule_every_yearly_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_yearly_forever", "rrule_every_yearly_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38094, 86),
        ))
    }

internal val Res.string.rrule_every_yearly_forever: StringResource by rrule_every_yearly_forever_delegate

private val rrule_every_yearly_ordinalweek_count_delegate: Lazy<StringResource> = lazy {
      // The yearly ordinalweek count and until ranges are 120 bytes each, starting at 38181 and
      // 38421, which makes them the widest in either file.
      StringResource("string:rrule_every_yearly_ordinalweek_count", "rrule_every_yearly_ordinalweek_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38181, 120),
        ))
    }

internal val Res.string.rrule_every_yearly_ordinalweek_count: StringResource by rrule_every_yearly_ordinalweek_count_delegate

private val rrule_every_yearly_ordinalweek_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_yearly_ordinalweek_forever", "rrule_every_yearly_ordinalweek_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38302, 118),
        ))
    }

internal val Res.string.rrule_every_yearly_ordinalweek_forever: StringResource by rrule_every_yearly_ordinalweek_forever_delegate

private val rrule_every_yearly_ordinalweek_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_yearly_ordinalweek_until", "rrule_every_yearly_ordinalweek_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38421, 120),
        ))
    }

internal val Res.string.rrule_every_yearly_ordinalweek_until: StringResource by rrule_every_yearly_ordinalweek_until_delegate

private val rrule_every_yearly_until_delegate: Lazy<StringResource> = lazy {
      // This key closes the rrule_every group. The next range, at 38631 (after 38542 plus 88 and
      // the gap byte), begins the plain rrule_monthly keys, which sort after every because m
      // follows e.
      StringResource("string:rrule_every_yearly_until", "rrule_every_yearly_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38542, 88),
        ))
    }

internal val Res.string.rrule_every_yearly_until: StringResource by rrule_every_yearly_until_delegate

private val rrule_monthly_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_monthly_count", "rrule_monthly_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38631, 75),
        ))
    }

internal val Res.string.rrule_monthly_count: StringResource by rrule_monthly_count_delegate

private val rrule_monthly_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_monthly_forever", "rrule_monthly_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38707, 73),
        ))
    }

internal val Res.string.rrule_monthly_forever: StringResource by rrule_monthly_forever_delegate

/**
 * The ordinalweek triple sits between forever and until because o falls between f and u. Its
 * offsets 38781, 38893 and 39003 therefore come before rrule_monthly_until at 39115.
 */
private val rrule_monthly_ordinalweek_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_monthly_ordinalweek_count", "rrule_monthly_ordinalweek_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38781, 111),
        ))
    }

internal val Res.string.rrule_monthly_ordinalweek_count: StringResource by rrule_monthly_ordinalweek_count_delegate

private val rrule_monthly_ordinalweek_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_monthly_ordinalweek_forever", "rrule_monthly_ordinalweek_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38893, 109),
        ))
    }

internal val Res.string.rrule_monthly_ordinalweek_forever: StringResource by rrule_monthly_ordinalweek_forever_delegate

private val rrule_monthly_ordinalweek_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_monthly_ordinalweek_until", "rrule_monthly_ordinalweek_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39003, 111),
        ))
    }

internal val Res.string.rrule_monthly_ordinalweek_until: StringResource by rrule_monthly_ordinalweek_until_delegate

private val rrule_monthly_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_monthly_until", "rrule_monthly_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39115, 75),
        ))
    }

internal val Res.string.rrule_monthly_until: StringResource by rrule_monthly_until_delegate

/**
 * Weekly ranges come after monthly and before yearly. There are no rrule_weekly ordinalweek keys,
 * so count, forever and until sit back to back at 39191, 39266 and 39339.
 */
private val rrule_weekly_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_weekly_count", "rrule_weekly_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39191, 74),
        ))
    }

internal val Res.string.rrule_weekly_count: StringResource by rrule_weekly_count_delegate

private val rrule_weekly_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_weekly_forever", "rrule_weekly_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39266, 72),
        ))
    }

internal val Res.string.rrule_weekly_forever: StringResource by rrule_weekly_forever_delegate

private val rrule_weekly_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_weekly_until", "rrule_weekly_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39339, 74),
        ))
    }

internal val Res.string.rrule_weekly_until: StringResource by rrule_weekly_until_delegate

private val rrule_yearly_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_yearly_count", "rrule_yearly_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39414, 78),
        ))
    }

internal val Res.string.rrule_yearly_count: StringResource by rrule_yearly_count_delegate

private val rrule_yearly_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_yearly_forever", "rrule_yearly_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39493, 76),
        ))
    }

internal val Res.string.rrule_yearly_forever: StringResource by rrule_yearly_forever_delegate

/**
 * The plain yearly ordinalweek ranges, 114, 112 and 114 bytes, are the widest among the rrule keys
 * without every. The monthly ones are 111, 109 and 111.
 */
private val rrule_yearly_ordinalweek_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_yearly_ordinalweek_count", "rrule_yearly_ordinalweek_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39570, 114),
        ))
    }

internal val Res.string.rrule_yearly_ordinalweek_count: StringResource by rrule_yearly_ordinalweek_count_delegate

private val rrule_yearly_ordinalweek_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_yearly_ordinalweek_forever", "rrule_yearly_ordinalweek_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39685, 112),
        ))
    }

internal val Res.string.rrule_yearly_ordinalweek_forever: StringResource by rrule_yearly_ordinalweek_forever_delegate

private val rrule_yearly_ordinalweek_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_yearly_ordinalweek_until", "rrule_yearly_ordinalweek_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39798, 114),
        ))
    }

internal val Res.string.rrule_yearly_ordinalweek_until: StringResource by rrule_yearly_ordinalweek_until_delegate

/**
 * rrule_yearly_until is the last rrule key in either file. Its 78 bytes from 39913 stop before
 * 39991, and saturday starts at 39992.
 */
private val rrule_yearly_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_yearly_until", "rrule_yearly_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39913, 78),
        ))
    }

internal val Res.string.rrule_yearly_until: StringResource by rrule_yearly_until_delegate

/**
 * The keys starting with s begin here, in the same single ASCII order that runs through both
 * files.
 */
private val saturday_delegate: Lazy<StringResource> = lazy {
      StringResource("string:saturday", "saturday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39992, 28),
        ))
    }

internal val Res.string.saturday: StringResource by saturday_delegate

private val save_delegate: Lazy<StringResource> = lazy {
      StringResource("string:save", "save", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40021, 20),
        ))
    }

internal val Res.string.save: StringResource by save_delegate

/**
 * The order is save, save_all_to_cloud, save_log_file, then saved, because underscore is code 95
 * and d is 100, so every save_ key sorts before saved. The offsets 40021, 40042, 40100 and 40150
 * rise in that order.
 */
private val save_all_to_cloud_delegate: Lazy<StringResource> = lazy {
      StringResource("string:save_all_to_cloud", "save_all_to_cloud", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40042, 57),
        ))
    }

internal val Res.string.save_all_to_cloud: StringResource by save_all_to_cloud_delegate

private val save_log_file_delegate: Lazy<StringResource> = lazy {
      StringResource("string:save_log_file", "save_log_file", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40100, 49),
        ))
    }

internal val Res.string.save_log_file: StringResource by save_log_file_delegate

/**
 * saved spans 29 bytes while save and saving span 20 and 22, so each size is its own number and
 * not a function of the key's length.
 */
private val saved_delegate: Lazy<StringResource> = lazy {
      StringResource("string:saved", "saved", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40150, 29),
        ))
    }

internal val Res.string.saved: StringResource by saved_delegate

private val saving_delegate: Lazy<StringResource> = lazy {
      StringResource("string:saving", "saving", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40180, 22),
        ))
    }

internal val Res.string.saving: StringResource by saving_delegate

private val saving_event_delegate: Lazy<StringResource> = lazy {
      StringResource("string:saving_event", "saving_event", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40203, 36),
        ))
    }

internal val Res.string.saving_event: StringResource by saving_event_delegate

private val saving_oof_delegate: Lazy<StringResource> = lazy {
      StringResource("string:saving_oof", "saving_oof", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40240, 34),
        ))
    }

internal val Res.string.saving_oof: StringResource by saving_oof_delegate

private val schedule_error_dialog_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:schedule_error_dialog_title", "schedule_error_dialog_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40275, 71),
        ))
    }

internal val Res.string.schedule_error_dialog_title: StringResource by schedule_error_dialog_title_delegate

private val schedule_failed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:schedule_failed", "schedule_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40347, 43),
        ))
    }

internal val Res.string.schedule_failed: StringResource by schedule_failed_delegate

private val schedule_scheduled_delegate: Lazy<StringResource> = lazy {
      StringResource("string:schedule_scheduled", "schedule_scheduled", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40391, 50),
        ))
    }

internal val Res.string.schedule_scheduled: StringResource by schedule_scheduled_delegate

private val schedule_send_error_desc_delegate: Lazy<StringResource> = lazy {
      StringResource("string:schedule_send_error_desc", "schedule_send_error_desc", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40442, 64),
        ))
    }

internal val Res.string.schedule_send_error_desc: StringResource by schedule_send_error_desc_delegate

private val search_delegate: Lazy<StringResource> = lazy {
      StringResource("string:search", "search", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40507, 22),
        ))
    }

internal val Res.string.search: StringResource by search_delegate

/**
 * search, search_menu_header_clear and searching follow the same underscore-before-letter rule, at
 * offsets 40507, 40530 and 40595.
 */
private val search_menu_header_clear_delegate: Lazy<StringResource> = lazy {
      StringResource("string:search_menu_header_clear", "search_menu_header_clear", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40530, 64),
        ))
    }

internal val Res.string.search_menu_header_clear: StringResource by search_menu_header_clear_delegate

private val searching_delegate: Lazy<StringResource> = lazy {
      StringResource("string:searching", "searching", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40595, 29),
        ))
    }

internal val Res.string.searching: StringResource by searching_delegate

private val second_delegate: Lazy<StringResource> = lazy {
      StringResource("string:second", "second", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40625, 22),
        ))
    }

internal val Res.string.second: StringResource by second_delegate

/**
 * segoe_ui is stored like any other key: 28 bytes from 40648 under the id string:segoe_ui, and
 * nothing in this file treats it differently.
 */
private val segoe_ui_delegate: Lazy<StringResource> = lazy {
      StringResource("string:segoe_ui", "segoe_ui", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40648, 28),
        ))
    }

internal val Res.string.segoe_ui: StringResource by segoe_ui_delegate

private val select_all_delegate: Lazy<StringResource> = lazy {
      StringResource("string:select_all", "select_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40677, 34),
        ))
    }

internal val Res.string.select_all: StringResource by select_all_delegate

/**
 * At 92 bytes from 40712, this is the widest range in this file outside the rrule keys, tied with
 * sender_already_blocked_error_comment.
 */
private val select_the_first_message_in_the_list_delegate: Lazy<StringResource> = lazy {
      StringResource("string:select_the_first_message_in_the_list", "select_the_first_message_in_the_list", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40712, 92),
        ))
    }

internal val Res.string.select_the_first_message_in_the_list: StringResource by select_the_first_message_in_the_list_delegate

private val send_delegate: Lazy<StringResource> = lazy {
      StringResource("string:send", "send", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40805, 20),
        ))
    }

internal val Res.string.send: StringResource by send_delegate

private val send_as_delegate: Lazy<StringResource> = lazy {
      StringResource("string:send_as", "send_as", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40826, 27),
        ))
    }

internal val Res.string.send_as: StringResource by send_as_delegate

private val send_as_attachment_delegate: Lazy<StringResource> = lazy {
      StringResource("string:send_as_attachment", "send_as_attachment", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40854, 50),
        ))
    }

internal val Res.string.send_as_attachment: StringResource by send_as_attachment_delegate

private val send_as_link_delegate: Lazy<StringResource> = lazy {
      StringResource("string:send_as_link", "send_as_link", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40905, 36),
        ))
    }

internal val Res.string.send_as_link: StringResource by send_as_link_delegate

private val send_the_response_now_delegate: Lazy<StringResource> = lazy {
      StringResource("string:send_the_response_now", "send_the_response_now", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40942, 57),
        ))
    }

internal val Res.string.send_the_response_now: StringResource by send_the_response_now_delegate

/**
 * send_the_response_now sorts before this key because underscore comes before e. That is why the
 * send_as keys and send_the_response_now take 40826 up to 40998, ahead of sender_already_added at
 * 41000.
 */
private val sender_already_added_delegate: Lazy<StringResource> = lazy {
      StringResource("string:sender_already_added", "sender_already_added", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41000, 56),
        ))
    }

internal val Res.string.sender_already_added: StringResource by sender_already_added_delegate

/**
 * This is the last range in both files: 92 bytes from 41057, stopping before 41149.
 */
private val sender_already_blocked_error_comment_delegate: Lazy<StringResource> = lazy {
      StringResource("string:sender_already_blocked_error_comment", "sender_already_blocked_error_comment", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41057, 92),
        ))
    }

internal val Res.string.sender_already_blocked_error_comment: StringResource by sender_already_blocked_error_comment_delegate

/**
 * Copies this file's 48 handles into the caller's map under their bare keys. Every put reads a
 * property and forces its Lazy, so each StringResource is built now instead of on first use.
 * Callers must opt in to InternalResourceApi, and because MutableMap.put replaces, a key already
 * put by another chunk would be overwritten by this one.
 */
@InternalResourceApi
internal fun _collectMainString15Resources(map: MutableMap<String, StringResource>) {
  // Each literal here must equal both the property name and the second StringResource argument.
  // For rrule_every_weekly_until all three match, and the id is string:rrule_every_weekly_until.
  map.put("rrule_every_weekly_until", Res.string.rrule_every_weekly_until)
  map.put("rrule_every_yearly_count", Res.string.rrule_every_yearly_count)
  map.put("rrule_every_yearly_forever", Res.string.rrule_every_yearly_forever)
  map.put("rrule_every_yearly_ordinalweek_count", Res.string.rrule_every_yearly_ordinalweek_count)
  map.put("rrule_every_yearly_ordinalweek_forever", Res.string.rrule_every_yearly_ordinalweek_forever)
  map.put("rrule_every_yearly_ordinalweek_until", Res.string.rrule_every_yearly_ordinalweek_until)
  map.put("rrule_every_yearly_until", Res.string.rrule_every_yearly_until)
  map.put("rrule_monthly_count", Res.string.rrule_monthly_count)
  map.put("rrule_monthly_forever", Res.string.rrule_monthly_forever)
  map.put("rrule_monthly_ordinalweek_count", Res.string.rrule_monthly_ordinalweek_count)
  map.put("rrule_monthly_ordinalweek_forever", Res.string.rrule_monthly_ordinalweek_forever)
  map.put("rrule_monthly_ordinalweek_until", Res.string.rrule_monthly_ordinalweek_until)
  map.put("rrule_monthly_until", Res.string.rrule_monthly_until)
  map.put("rrule_weekly_count", Res.string.rrule_weekly_count)
  map.put("rrule_weekly_forever", Res.string.rrule_weekly_forever)
  map.put("rrule_weekly_until", Res.string.rrule_weekly_until)
  map.put("rrule_yearly_count", Res.string.rrule_yearly_count)
  map.put("rrule_yearly_forever", Res.string.rrule_yearly_forever)
  map.put("rrule_yearly_ordinalweek_count", Res.string.rrule_yearly_ordinalweek_count)
  map.put("rrule_yearly_ordinalweek_forever", Res.string.rrule_yearly_ordinalweek_forever)
  map.put("rrule_yearly_ordinalweek_until", Res.string.rrule_yearly_ordinalweek_until)
  map.put("rrule_yearly_until", Res.string.rrule_yearly_until)
  map.put("saturday", Res.string.saturday)
  map.put("save", Res.string.save)
  map.put("save_all_to_cloud", Res.string.save_all_to_cloud)
  map.put("save_log_file", Res.string.save_log_file)
  map.put("saved", Res.string.saved)
  map.put("saving", Res.string.saving)
  map.put("saving_event", Res.string.saving_event)
  map.put("saving_oof", Res.string.saving_oof)
  map.put("schedule_error_dialog_title", Res.string.schedule_error_dialog_title)
  map.put("schedule_failed", Res.string.schedule_failed)
  map.put("schedule_scheduled", Res.string.schedule_scheduled)
  map.put("schedule_send_error_desc", Res.string.schedule_send_error_desc)
  map.put("search", Res.string.search)
  map.put("search_menu_header_clear", Res.string.search_menu_header_clear)
  map.put("searching", Res.string.searching)
  map.put("second", Res.string.second)
  map.put("segoe_ui", Res.string.segoe_ui)
  map.put("select_all", Res.string.select_all)
  map.put("select_the_first_message_in_the_list", Res.string.select_the_first_message_in_the_list)
  map.put("send", Res.string.send)
  map.put("send_as", Res.string.send_as)
  map.put("send_as_attachment", Res.string.send_as_attachment)
  map.put("send_as_link", Res.string.send_as_link)
  map.put("send_the_response_now", Res.string.send_the_response_now)
  map.put("sender_already_added", Res.string.sender_already_added)
  // The final put mirrors the last declaration, keeping one put per delegate. After this call the
  // map has grown by 48 only if none of these keys was already present.
  map.put("sender_already_blocked_error_comment", Res.string.sender_already_blocked_error_comment)
}
