/*
 * Declares lazily built Compose string-resource handles for 48 keys, reminder_day_before_pm
 * through rrule_every_weekly_forever, plus a function that copies them into a caller's map by key.
 * Each key has a private Lazy delegate that builds one StringResource for one byte range of the
 * shared strings.commonMain.cvr file, and an internal extension property on Res.string reads
 * through that delegate. Nothing is built until a property is first read, but
 * _collectMainString14Resources reads every property, so one call builds all 48. The byte ranges
 * rise in ASCII key order and carry on without a break into String15_main.kt.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * Extension properties cannot hold a backing field, so each one delegates to a top-level private
 * Lazy like this. The lazy block runs once, in Kotlin's default synchronized mode, on the first
 * read of the matching Res.string property, and every later read returns that same StringResource
 * instance.
 */
private val reminder_day_before_pm_delegate: Lazy<StringResource> = lazy {
      // The first argument is the id, the key with a string: prefix, and the second is the bare
      // key, which the collect function below also uses as its map key, so all three spellings
      // must stay identical. The one ResourceItem has an empty qualifier set, so there is no
      // variant to choose between. Its path expands through MD to
      // composeResources/app.rendavan.desktop.desktop.generated.resources/values/strings.commonMain.cvr,
      // and the two numbers are the byte offset and length inside that file. Here that is 62 bytes
      // starting at 34962.
      StringResource("string:reminder_day_before_pm", "reminder_day_before_pm", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34962, 62),
        ))
    }

/**
 * Reading this property calls getValue on the Lazy, which ignores the receiver and returns the
 * cached value. Being internal, the handle is visible only inside this module.
 */
internal val Res.string.reminder_day_before_pm: StringResource by reminder_day_before_pm_delegate

private val reminder_one_week_before_delegate: Lazy<StringResource> = lazy {
      // Offsets chain with one spare byte between ranges. The range above covers 62 bytes from
      // 34962 and stops before 35024, byte 35024 sits between, and this one starts at 35025. If a
      // size changes without every later offset moving by the same amount, each later entry points
      // at the wrong bytes.
      StringResource("string:reminder_one_week_before", "reminder_one_week_before", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35025, 64),
        ))
    }

internal val Res.string.reminder_one_week_before: StringResource by reminder_one_week_before_delegate

private val remote_delegate: Lazy<StringResource> = lazy {
      // Short keys still get their own range: remote covers 22 bytes from 35090 and stops before
      // 35112, so the next entry starts at 35113.
      StringResource("string:remote", "remote", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35090, 22),
        ))
    }

internal val Res.string.remote: StringResource by remote_delegate

private val remove_account_delegate: Lazy<StringResource> = lazy {
      StringResource("string:remove_account", "remove_account", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35113, 42),
        ))
    }

internal val Res.string.remove_account: StringResource by remove_account_delegate

/**
 * The remove_account keys sit next to each other both in declaration order and in the file: their
 * offsets 35113, 35156 and 35219 rise in the same ASCII order as the keys.
 */
private val remove_account_loading_delegate: Lazy<StringResource> = lazy {
      StringResource("string:remove_account_loading", "remove_account_loading", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35156, 62),
        ))
    }

internal val Res.string.remove_account_loading: StringResource by remove_account_loading_delegate

private val remove_account_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:remove_account_message", "remove_account_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35219, 62),
        ))
    }

internal val Res.string.remove_account_message: StringResource by remove_account_message_delegate

private val remove_account_ok_delegate: Lazy<StringResource> = lazy {
      StringResource("string:remove_account_ok", "remove_account_ok", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35282, 49),
        ))
    }

internal val Res.string.remove_account_ok: StringResource by remove_account_ok_delegate

/**
 * remove_all_accounts_message sorts after every remove_account key because c comes before l at the
 * ninth character. remove_account_ok's range stops before 35331, which leaves 35331 as the gap
 * byte, so this range starts at 35332.
 */
private val remove_all_accounts_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:remove_all_accounts_message", "remove_all_accounts_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35332, 71),
        ))
    }

internal val Res.string.remove_all_accounts_message: StringResource by remove_all_accounts_message_delegate

private val remove_button_delegate: Lazy<StringResource> = lazy {
      StringResource("string:remove_button", "remove_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35404, 41),
        ))
    }

internal val Res.string.remove_button: StringResource by remove_button_delegate

private val remove_from_favorites_delegate: Lazy<StringResource> = lazy {
      StringResource("string:remove_from_favorites", "remove_from_favorites", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35446, 57),
        ))
    }

internal val Res.string.remove_from_favorites: StringResource by remove_from_favorites_delegate

private val remove_important_sender_delegate: Lazy<StringResource> = lazy {
      StringResource("string:remove_important_sender", "remove_important_sender", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35504, 63),
        ))
    }

internal val Res.string.remove_important_sender: StringResource by remove_important_sender_delegate

/**
 * With 91 bytes from 35568, this is the widest range among the remove keys. It stops before 35659,
 * so rename starts at 35660.
 */
private val remove_important_sender_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:remove_important_sender_summary", "remove_important_sender_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35568, 91),
        ))
    }

internal val Res.string.remove_important_sender_summary: StringResource by remove_important_sender_summary_delegate

private val rename_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rename", "rename", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35660, 22),
        ))
    }

internal val Res.string.rename: StringResource by rename_delegate

private val rename_folder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rename_folder", "rename_folder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35683, 41),
        ))
    }

internal val Res.string.rename_folder: StringResource by rename_folder_delegate

private val rename_label_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rename_label", "rename_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35725, 36),
        ))
    }

internal val Res.string.rename_label: StringResource by rename_label_delegate

/**
 * This key sorts after rename_label because d follows a at the fourth character. rename_label's 36
 * bytes from 35725 stop before 35761, byte 35761 is the gap, and this range starts at 35762.
 */
private val rendavan_autodetect_failed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rendavan_autodetect_failed", "rendavan_autodetect_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35762, 70),
        ))
    }

internal val Res.string.rendavan_autodetect_failed: StringResource by rendavan_autodetect_failed_delegate

private val repeat_every_delegate: Lazy<StringResource> = lazy {
      StringResource("string:repeat_every", "repeat_every", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35833, 36),
        ))
    }

internal val Res.string.repeat_every: StringResource by repeat_every_delegate

private val replies_and_forwards_delegate: Lazy<StringResource> = lazy {
      StringResource("string:replies_and_forwards", "replies_and_forwards", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35870, 56),
        ))
    }

internal val Res.string.replies_and_forwards: StringResource by replies_and_forwards_delegate

private val reply_subject_header_delegate: Lazy<StringResource> = lazy {
      StringResource("string:reply_subject_header", "reply_subject_header", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35927, 52),
        ))
    }

internal val Res.string.reply_subject_header: StringResource by reply_subject_header_delegate

private val reply_view_attachment_background_load_delegate: Lazy<StringResource> = lazy {
      // Sizes are set per entry, not by key length. This 37-character key has a 97-byte range,
      // while report_junk below has 11 characters and 35 bytes.
      StringResource("string:reply_view_attachment_background_load", "reply_view_attachment_background_load", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35980, 97),
        ))
    }

internal val Res.string.reply_view_attachment_background_load: StringResource by reply_view_attachment_background_load_delegate

private val report_junk_delegate: Lazy<StringResource> = lazy {
      StringResource("string:report_junk", "report_junk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36078, 35),
        ))
    }

internal val Res.string.report_junk: StringResource by report_junk_delegate

private val report_logs_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:report_logs_summary", "report_logs_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36114, 55),
        ))
    }

internal val Res.string.report_logs_summary: StringResource by report_logs_summary_delegate

private val report_problem_delegate: Lazy<StringResource> = lazy {
      StringResource("string:report_problem", "report_problem", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36170, 42),
        ))
    }

internal val Res.string.report_problem: StringResource by report_problem_delegate

private val report_problem_subject_delegate: Lazy<StringResource> = lazy {
      StringResource("string:report_problem_subject", "report_problem_subject", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36213, 62),
        ))
    }

internal val Res.string.report_problem_subject: StringResource by report_problem_subject_delegate

/**
 * reset comes before reset_your_app and reset_your_app_desc because a key that is a prefix of
 * another sorts first, and the offsets 36276, 36298 and 36349 rise in that order. Together with
 * right, its 21 bytes are the shortest range in this file.
 */
private val reset_delegate: Lazy<StringResource> = lazy {
      StringResource("string:reset", "reset", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36276, 21),
        ))
    }

internal val Res.string.reset: StringResource by reset_delegate

private val reset_your_app_delegate: Lazy<StringResource> = lazy {
      StringResource("string:reset_your_app", "reset_your_app", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36298, 50),
        ))
    }

internal val Res.string.reset_your_app: StringResource by reset_your_app_delegate

private val reset_your_app_desc_delegate: Lazy<StringResource> = lazy {
      StringResource("string:reset_your_app_desc", "reset_your_app_desc", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36349, 55),
        ))
    }

internal val Res.string.reset_your_app_desc: StringResource by reset_your_app_desc_delegate

private val responding_meeting_delegate: Lazy<StringResource> = lazy {
      StringResource("string:responding_meeting", "responding_meeting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36405, 50),
        ))
    }

internal val Res.string.responding_meeting: StringResource by responding_meeting_delegate

private val restart_required_delegate: Lazy<StringResource> = lazy {
      StringResource("string:restart_required", "restart_required", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36456, 48),
        ))
    }

internal val Res.string.restart_required: StringResource by restart_required_delegate

private val restart_required_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:restart_required_message", "restart_required_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36505, 64),
        ))
    }

internal val Res.string.restart_required_message: StringResource by restart_required_message_delegate

private val restriction_delete_imap_folder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:restriction_delete_imap_folder", "restriction_delete_imap_folder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36570, 78),
        ))
    }

internal val Res.string.restriction_delete_imap_folder: StringResource by restriction_delete_imap_folder_delegate

private val retry_again_delegate: Lazy<StringResource> = lazy {
      StringResource("string:retry_again", "retry_again", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36649, 35),
        ))
    }

internal val Res.string.retry_again: StringResource by retry_again_delegate

private val return_to_the_list_delegate: Lazy<StringResource> = lazy {
      StringResource("string:return_to_the_list", "return_to_the_list", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36685, 50),
        ))
    }

internal val Res.string.return_to_the_list: StringResource by return_to_the_list_delegate

private val right_delegate: Lazy<StringResource> = lazy {
      StringResource("string:right", "right", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36736, 21),
        ))
    }

internal val Res.string.right: StringResource by right_delegate

/**
 * The rrule keys start here and run on into the next file. Within each pattern the count, forever
 * and until suffixes sort alphabetically, so the daily offsets go 36758, 36824 and 36888.
 */
private val rrule_daily_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_daily_count", "rrule_daily_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36758, 65),
        ))
    }

internal val Res.string.rrule_daily_count: StringResource by rrule_daily_count_delegate

private val rrule_daily_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_daily_forever", "rrule_daily_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36824, 63),
        ))
    }

internal val Res.string.rrule_daily_forever: StringResource by rrule_daily_forever_delegate

private val rrule_daily_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_daily_until", "rrule_daily_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36888, 65),
        ))
    }

internal val Res.string.rrule_daily_until: StringResource by rrule_daily_until_delegate

private val rrule_every_daily_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_daily_count", "rrule_every_daily_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36954, 71),
        ))
    }

internal val Res.string.rrule_every_daily_count: StringResource by rrule_every_daily_count_delegate

private val rrule_every_daily_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_daily_forever", "rrule_every_daily_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37026, 69),
        ))
    }

internal val Res.string.rrule_every_daily_forever: StringResource by rrule_every_daily_forever_delegate

private val rrule_every_daily_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_daily_until", "rrule_every_daily_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37096, 71),
        ))
    }

internal val Res.string.rrule_every_daily_until: StringResource by rrule_every_daily_until_delegate

private val rrule_every_monthly_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_monthly_count", "rrule_every_monthly_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37168, 81),
        ))
    }

internal val Res.string.rrule_every_monthly_count: StringResource by rrule_every_monthly_count_delegate

private val rrule_every_monthly_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_monthly_forever", "rrule_every_monthly_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37250, 79),
        ))
    }

internal val Res.string.rrule_every_monthly_forever: StringResource by rrule_every_monthly_forever_delegate

/**
 * The three monthly ordinalweek ranges are 117, 115 and 117 bytes, starting at 37330, 37448 and
 * 37564. They are the widest ranges in this file.
 */
private val rrule_every_monthly_ordinalweek_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_monthly_ordinalweek_count", "rrule_every_monthly_ordinalweek_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37330, 117),
        ))
    }

internal val Res.string.rrule_every_monthly_ordinalweek_count: StringResource by rrule_every_monthly_ordinalweek_count_delegate

private val rrule_every_monthly_ordinalweek_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_monthly_ordinalweek_forever", "rrule_every_monthly_ordinalweek_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37448, 115),
        ))
    }

internal val Res.string.rrule_every_monthly_ordinalweek_forever: StringResource by rrule_every_monthly_ordinalweek_forever_delegate

private val rrule_every_monthly_ordinalweek_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_monthly_ordinalweek_until", "rrule_every_monthly_ordinalweek_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37564, 117),
        ))
    }

internal val Res.string.rrule_every_monthly_ordinalweek_until: StringResource by rrule_every_monthly_ordinalweek_until_delegate

/**
 * rrule_every_monthly_until comes after all three ordinalweek keys because o sorts before u. Its
 * offset 37682 therefore follows rrule_every_monthly_ordinalweek_until, whose range stops before
 * 37681, and not rrule_every_monthly_forever.
 */
private val rrule_every_monthly_until_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_monthly_until", "rrule_every_monthly_until", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37682, 81),
        ))
    }

internal val Res.string.rrule_every_monthly_until: StringResource by rrule_every_monthly_until_delegate

private val rrule_every_weekly_count_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_weekly_count", "rrule_every_weekly_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37764, 80),
        ))
    }

internal val Res.string.rrule_every_weekly_count: StringResource by rrule_every_weekly_count_delegate

/**
 * This is the last range here: 78 bytes from 37845, stopping before 37923. Byte 37923 is the gap,
 * and String15_main.kt starts at 37924, so the two files describe one unbroken run of the same cvr
 * file.
 */
private val rrule_every_weekly_forever_delegate: Lazy<StringResource> = lazy {
      StringResource("string:rrule_every_weekly_forever", "rrule_every_weekly_forever", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37845, 78),
        ))
    }

internal val Res.string.rrule_every_weekly_forever: StringResource by rrule_every_weekly_forever_delegate

/**
 * Copies every handle in this file into the caller's map under the same bare key given to its
 * StringResource, so map["remote"] returns Res.string.remote. Each put reads a property and so
 * forces its Lazy, which means that after one call all 48 StringResource objects exist. Callers
 * must opt in to InternalResourceApi. MutableMap.put replaces an existing entry, so if another
 * chunk used the same key, whichever call ran last would win.
 */
@InternalResourceApi
internal fun _collectMainString14Resources(map: MutableMap<String, StringResource>) {
  // The map key is a separate literal from the property name. If the two ever differ, a lookup by
  // name returns the wrong handle or nothing.
  map.put("reminder_day_before_pm", Res.string.reminder_day_before_pm)
  map.put("reminder_one_week_before", Res.string.reminder_one_week_before)
  map.put("remote", Res.string.remote)
  map.put("remove_account", Res.string.remove_account)
  map.put("remove_account_loading", Res.string.remove_account_loading)
  map.put("remove_account_message", Res.string.remove_account_message)
  map.put("remove_account_ok", Res.string.remove_account_ok)
  map.put("remove_all_accounts_message", Res.string.remove_all_accounts_message)
  map.put("remove_button", Res.string.remove_button)
  map.put("remove_from_favorites", Res.string.remove_from_favorites)
  map.put("remove_important_sender", Res.string.remove_important_sender)
  map.put("remove_important_sender_summary", Res.string.remove_important_sender_summary)
  map.put("rename", Res.string.rename)
  map.put("rename_folder", Res.string.rename_folder)
  map.put("rename_label", Res.string.rename_label)
  map.put("rendavan_autodetect_failed", Res.string.rendavan_autodetect_failed)
  map.put("repeat_every", Res.string.repeat_every)
  map.put("replies_and_forwards", Res.string.replies_and_forwards)
  map.put("reply_subject_header", Res.string.reply_subject_header)
  map.put("reply_view_attachment_background_load", Res.string.reply_view_attachment_background_load)
  map.put("report_junk", Res.string.report_junk)
  map.put("report_logs_summary", Res.string.report_logs_summary)
  map.put("report_problem", Res.string.report_problem)
  map.put("report_problem_subject", Res.string.report_problem_subject)
  map.put("reset", Res.string.reset)
  map.put("reset_your_app", Res.string.reset_your_app)
  map.put("reset_your_app_desc", Res.string.reset_your_app_desc)
  map.put("responding_meeting", Res.string.responding_meeting)
  map.put("restart_required", Res.string.restart_required)
  map.put("restart_required_message", Res.string.restart_required_message)
  map.put("restriction_delete_imap_folder", Res.string.restriction_delete_imap_folder)
  map.put("retry_again", Res.string.retry_again)
  map.put("return_to_the_list", Res.string.return_to_the_list)
  map.put("right", Res.string.right)
  map.put("rrule_daily_count", Res.string.rrule_daily_count)
  map.put("rrule_daily_forever", Res.string.rrule_daily_forever)
  map.put("rrule_daily_until", Res.string.rrule_daily_until)
  map.put("rrule_every_daily_count", Res.string.rrule_every_daily_count)
  map.put("rrule_every_daily_forever", Res.string.rrule_every_daily_forever)
  map.put("rrule_every_daily_until", Res.string.rrule_every_daily_until)
  map.put("rrule_every_monthly_count", Res.string.rrule_every_monthly_count)
  map.put("rrule_every_monthly_forever", Res.string.rrule_every_monthly_forever)
  map.put("rrule_every_monthly_ordinalweek_count", Res.string.rrule_every_monthly_ordinalweek_count)
  map.put("rrule_every_monthly_ordinalweek_forever", Res.string.rrule_every_monthly_ordinalweek_forever)
  map.put("rrule_every_monthly_ordinalweek_until", Res.string.rrule_every_monthly_ordinalweek_until)
  map.put("rrule_every_monthly_until", Res.string.rrule_every_monthly_until)
  map.put("rrule_every_weekly_count", Res.string.rrule_every_weekly_count)
  // This is the last of 48 puts, matching the 48 delegates above one for one and in the same
  // order. A key declared above but not put here would still work through its property but would
  // be missing from the map.
  map.put("rrule_every_weekly_forever", Res.string.rrule_every_weekly_forever)
}
