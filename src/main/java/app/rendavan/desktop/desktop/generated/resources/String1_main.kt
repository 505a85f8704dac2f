/*
 * Declares forty-eight string resources, ai_dashboard through calibri, each as a private Lazy that
 * builds a StringResource with one ResourceItem pointing at a byte range of the shared
 * strings.commonMain.cvr file, and exposes each through an internal extension property on
 * Res.string. Reading a property runs its lazy block once and returns the same instance from then
 * on, so nothing is built until first use. _collectMainString1Resources reads every property in
 * turn and registers it in a caller's map under its bare key, which forces all forty-eight lazies.
 * Offsets rise in the same order as the keys, and each record starts at the previous offset plus
 * its size plus one.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * The default lazy mode is synchronized. If several threads read Res.string.ai_dashboard at once,
 * the block still runs only once and every reader gets the same StringResource. Construction waits
 * for that first read.
 */
private val ai_dashboard_delegate: Lazy<StringResource> = lazy {
      // The first argument is the key prefixed with "string:", and the second is the bare key. The
      // single ResourceItem has an empty qualifier set, so it is the one candidate for every
      // locale and theme. It reads 36 bytes starting at offset 2753, that is bytes 2753 through
      // 2788 of
      // composeResources/app.rendavan.desktop.desktop.generated.resources/values/strings.commonMain.cvr.
      StringResource("string:ai_dashboard", "ai_dashboard", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2753, 36),
        ))
    }

/**
 * Delegating an extension property to a Lazy makes each read return ai_dashboard_delegate.value.
 * The property has no backing field of its own, so the instance lives in the private delegate and
 * is shared by every caller.
 */
internal val Res.string.ai_dashboard: StringResource by ai_dashboard_delegate

/**
 * Worked offset: ai_dashboard starts at 2753 with size 36, so 2753 + 36 + 1 = 2790 is where this
 * record starts. The same rule, previous offset plus size plus one, holds for every pair of
 * neighbouring records in this file.
 */
private val ai_email_status_calendar_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ai_email_status_calendar", "ai_email_status_calendar", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2790, 64),
        ))
    }

internal val Res.string.ai_email_status_calendar: StringResource by ai_email_status_calendar_delegate

/**
 * The offset and size must match this record's actual position in the .cvr file. Here that is 69
 * bytes from 2855, ending at 2923, and the next record begins at 2925.
 */
private val ai_email_status_completed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ai_email_status_completed", "ai_email_status_completed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2855, 69),
        ))
    }

internal val Res.string.ai_email_status_completed: StringResource by ai_email_status_completed_delegate

private val ai_email_status_inprogress_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ai_email_status_inprogress", "ai_email_status_inprogress", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2925, 70),
        ))
    }

internal val Res.string.ai_email_status_inprogress: StringResource by ai_email_status_inprogress_delegate

private val ai_email_status_overdue_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ai_email_status_overdue", "ai_email_status_overdue", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2996, 63),
        ))
    }

internal val Res.string.ai_email_status_overdue: StringResource by ai_email_status_overdue_delegate

private val ai_email_status_requested_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ai_email_status_requested", "ai_email_status_requested", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3060, 69),
        ))
    }

internal val Res.string.ai_email_status_requested: StringResource by ai_email_status_requested_delegate

/**
 * Keys are matched whole, so all, all_day and all_folders are three separate resources with
 * separate delegates. Sharing a prefix does not make one stand in for another. This record is 15
 * bytes from 3130, through 3144.
 */
private val all_delegate: Lazy<StringResource> = lazy {
      StringResource("string:all", "all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3130, 15),
        ))
    }

internal val Res.string.all: StringResource by all_delegate

private val all_day_delegate: Lazy<StringResource> = lazy {
      StringResource("string:all_day", "all_day", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3146, 27),
        ))
    }

internal val Res.string.all_day: StringResource by all_day_delegate

private val all_folders_delegate: Lazy<StringResource> = lazy {
      StringResource("string:all_folders", "all_folders", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3174, 35),
        ))
    }

internal val Res.string.all_folders: StringResource by all_folders_delegate

/**
 * The longest key in this file follows the same pattern: id
 * "string:already_a_category_with_this_name", 85 bytes from 3210. The next record, always_display,
 * therefore starts at 3210 + 85 + 1 = 3296.
 */
private val already_a_category_with_this_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:already_a_category_with_this_name", "already_a_category_with_this_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3210, 85),
        ))
    }

internal val Res.string.already_a_category_with_this_name: StringResource by already_a_category_with_this_name_delegate

private val always_display_delegate: Lazy<StringResource> = lazy {
      StringResource("string:always_display", "always_display", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3296, 42),
        ))
    }

internal val Res.string.always_display: StringResource by always_display_delegate

/**
 * any has the same 15-byte size as all, and sits at 3339, right after always_display's 42 bytes
 * from 3296.
 */
private val any_delegate: Lazy<StringResource> = lazy {
      StringResource("string:any", "any", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3339, 15),
        ))
    }

internal val Res.string.any: StringResource by any_delegate

private val app_calendar_delegate: Lazy<StringResource> = lazy {
      StringResource("string:app_calendar", "app_calendar", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3355, 36),
        ))
    }

internal val Res.string.app_calendar: StringResource by app_calendar_delegate

private val app_chat_delegate: Lazy<StringResource> = lazy {
      StringResource("string:app_chat", "app_chat", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3392, 28),
        ))
    }

internal val Res.string.app_chat: StringResource by app_chat_delegate

private val app_contacts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:app_contacts", "app_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3421, 36),
        ))
    }

internal val Res.string.app_contacts: StringResource by app_contacts_delegate

private val app_email_delegate: Lazy<StringResource> = lazy {
      StringResource("string:app_email", "app_email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3458, 29),
        ))
    }

internal val Res.string.app_email: StringResource by app_email_delegate

private val app_notes_delegate: Lazy<StringResource> = lazy {
      StringResource("string:app_notes", "app_notes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3488, 29),
        ))
    }

internal val Res.string.app_notes: StringResource by app_notes_delegate

private val app_tasks_delegate: Lazy<StringResource> = lazy {
      StringResource("string:app_tasks", "app_tasks", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3518, 29),
        ))
    }

internal val Res.string.app_tasks: StringResource by app_tasks_delegate

/**
 * app_email, app_notes, app_tasks and app_title all have size 29. They sit at 3458, 3488, 3518 and
 * 3548, each 30 apart because of the one extra byte between records. This one ends at 3576.
 */
private val app_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:app_title", "app_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3548, 29),
        ))
    }

internal val Res.string.app_title: StringResource by app_title_delegate

private val aptos_delegate: Lazy<StringResource> = lazy {
      StringResource("string:aptos", "aptos", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3578, 21),
        ))
    }

internal val Res.string.aptos: StringResource by aptos_delegate

private val arial_delegate: Lazy<StringResource> = lazy {
      StringResource("string:arial", "arial", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3600, 21),
        ))
    }

internal val Res.string.arial: StringResource by arial_delegate

private val ask_before_displaying_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ask_before_displaying", "ask_before_displaying", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3622, 57),
        ))
    }

internal val Res.string.ask_before_displaying: StringResource by ask_before_displaying_delegate

private val at_time_of_event_delegate: Lazy<StringResource> = lazy {
      StringResource("string:at_time_of_event", "at_time_of_event", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3680, 48),
        ))
    }

internal val Res.string.at_time_of_event: StringResource by at_time_of_event_delegate

/**
 * Each resource here carries exactly one item, so there is no per-locale variant to pick between.
 * This one reads 42 bytes from 3729.
 */
private val attach_as_copy_delegate: Lazy<StringResource> = lazy {
      StringResource("string:attach_as_copy", "attach_as_copy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3729, 42),
        ))
    }

internal val Res.string.attach_as_copy: StringResource by attach_as_copy_delegate

private val attachment_not_file_delegate: Lazy<StringResource> = lazy {
      StringResource("string:attachment_not_file", "attachment_not_file", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3772, 63),
        ))
    }

internal val Res.string.attachment_not_file: StringResource by attachment_not_file_delegate

private val attachment_reminder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:attachment_reminder", "attachment_reminder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3836, 55),
        ))
    }

internal val Res.string.attachment_reminder: StringResource by attachment_reminder_delegate

private val attachment_reminder_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:attachment_reminder_message", "attachment_reminder_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3892, 71),
        ))
    }

internal val Res.string.attachment_reminder_message: StringResource by attachment_reminder_message_delegate

private val attachment_size_limit_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:attachment_size_limit_message", "attachment_size_limit_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3964, 85),
        ))
    }

internal val Res.string.attachment_size_limit_message: StringResource by attachment_size_limit_message_delegate

/**
 * auth, auth_error_id_pw_description and the authentication_failed_* entries are different keys.
 * auth reads 20 bytes from 4050, and the next record begins at 4071.
 */
private val auth_delegate: Lazy<StringResource> = lazy {
      StringResource("string:auth", "auth", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4050, 20),
        ))
    }

internal val Res.string.auth: StringResource by auth_delegate

private val auth_error_id_pw_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:auth_error_id_pw_description", "auth_error_id_pw_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4071, 76),
        ))
    }

internal val Res.string.auth_error_id_pw_description: StringResource by auth_error_id_pw_description_delegate

private val authentication_failed_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:authentication_failed_message", "authentication_failed_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4148, 85),
        ))
    }

internal val Res.string.authentication_failed_message: StringResource by authentication_failed_message_delegate

private val authentication_failed_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:authentication_failed_title", "authentication_failed_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4234, 71),
        ))
    }

internal val Res.string.authentication_failed_title: StringResource by authentication_failed_title_delegate

private val automatic_delegate: Lazy<StringResource> = lazy {
      StringResource("string:automatic", "automatic", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4306, 29),
        ))
    }

internal val Res.string.automatic: StringResource by automatic_delegate

/**
 * automatic (29 bytes at 4306) and automatically (41 bytes at 4336) are separate entries: 4306 +
 * 29 + 1 = 4336.
 */
private val automatically_delegate: Lazy<StringResource> = lazy {
      StringResource("string:automatically", "automatically", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4336, 41),
        ))
    }

internal val Res.string.automatically: StringResource by automatically_delegate

private val back_delegate: Lazy<StringResource> = lazy {
      StringResource("string:back", "back", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4378, 20),
        ))
    }

internal val Res.string.back: StringResource by back_delegate

private val batang_delegate: Lazy<StringResource> = lazy {
      StringResource("string:batang", "batang", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4399, 22),
        ))
    }

internal val Res.string.batang: StringResource by batang_delegate

/**
 * batangche begins at 4422, which is batang's 4399 plus its 22 bytes plus one. The two keys stay
 * independent in the map even though one contains the other.
 */
private val batangche_delegate: Lazy<StringResource> = lazy {
      StringResource("string:batangche", "batangche", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4422, 29),
        ))
    }

internal val Res.string.batangche: StringResource by batangche_delegate

private val biweekly_delegate: Lazy<StringResource> = lazy {
      StringResource("string:biweekly", "biweekly", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4452, 28),
        ))
    }

internal val Res.string.biweekly: StringResource by biweekly_delegate

private val biz_error_access_denied_delegate: Lazy<StringResource> = lazy {
      StringResource("string:biz_error_access_denied", "biz_error_access_denied", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4481, 63),
        ))
    }

internal val Res.string.biz_error_access_denied: StringResource by biz_error_access_denied_delegate

private val biz_error_contract_expired_delegate: Lazy<StringResource> = lazy {
      StringResource("string:biz_error_contract_expired", "biz_error_contract_expired", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4545, 70),
        ))
    }

internal val Res.string.biz_error_contract_expired: StringResource by biz_error_contract_expired_delegate

private val biz_error_contract_terminated_delegate: Lazy<StringResource> = lazy {
      StringResource("string:biz_error_contract_terminated", "biz_error_contract_terminated", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4616, 77),
        ))
    }

internal val Res.string.biz_error_contract_terminated: StringResource by biz_error_contract_terminated_delegate

/**
 * The biz_* keys sort after biweekly because 'w' precedes 'z'. The offsets follow that order too:
 * biweekly ends at 4479 and biz_error_access_denied starts at 4481.
 */
private val biz_login_failed_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:biz_login_failed_title", "biz_login_failed_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4694, 62),
        ))
    }

internal val Res.string.biz_login_failed_title: StringResource by biz_login_failed_title_delegate

private val body_includes_delegate: Lazy<StringResource> = lazy {
      StringResource("string:body_includes", "body_includes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4757, 41),
        ))
    }

internal val Res.string.body_includes: StringResource by body_includes_delegate

private val bytes_delegate: Lazy<StringResource> = lazy {
      StringResource("string:bytes", "bytes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4799, 21),
        ))
    }

internal val Res.string.bytes: StringResource by bytes_delegate

private val calendar_delegate: Lazy<StringResource> = lazy {
      StringResource("string:calendar", "calendar", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4821, 28),
        ))
    }

internal val Res.string.calendar: StringResource by calendar_delegate

private val calendar_alerts_now_delegate: Lazy<StringResource> = lazy {
      StringResource("string:calendar_alerts_now", "calendar_alerts_now", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4850, 55),
        ))
    }

internal val Res.string.calendar_alerts_now: StringResource by calendar_alerts_now_delegate

/**
 * The largest size in this file, 92 bytes from 4906, covers 4906 through 4997. The item still
 * holds a single range, so a resource never spans two places in the file.
 */
private val calendar_alerts_overdue_datetime_delegate: Lazy<StringResource> = lazy {
      StringResource("string:calendar_alerts_overdue_datetime", "calendar_alerts_overdue_datetime", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4906, 92),
        ))
    }

internal val Res.string.calendar_alerts_overdue_datetime: StringResource by calendar_alerts_overdue_datetime_delegate

/**
 * calibri is the last record here: 27 bytes from 4999 end at 5025. cancel, the first record in
 * String2_main.kt, starts at 5027, so the same offset rule carries across both files.
 */
private val calibri_delegate: Lazy<StringResource> = lazy {
      StringResource("string:calibri", "calibri", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4999, 27),
        ))
    }

internal val Res.string.calibri: StringResource by calibri_delegate

/**
 * Callers of _collectMainString1Resources must opt in to InternalResourceApi. The function takes a
 * map owned by the caller and only adds to it, never reads or removes.
 */
@InternalResourceApi
internal fun _collectMainString1Resources(map: MutableMap<String, StringResource>) {
  // Each Res.string read here runs that resource's lazy block if it has not run yet. After this
  // function returns, all forty-eight resources in this file exist, and the map holds the same
  // instances that later property reads return.
  map.put("ai_dashboard", Res.string.ai_dashboard)
  map.put("ai_email_status_calendar", Res.string.ai_email_status_calendar)
  map.put("ai_email_status_completed", Res.string.ai_email_status_completed)
  map.put("ai_email_status_inprogress", Res.string.ai_email_status_inprogress)
  map.put("ai_email_status_overdue", Res.string.ai_email_status_overdue)
  map.put("ai_email_status_requested", Res.string.ai_email_status_requested)
  // map.put overwrites a repeated key. Every key passed here and in _collectMainString2Resources
  // is distinct, so no entry replaces another unless the caller's map already held that key.
  map.put("all", Res.string.all)
  map.put("all_day", Res.string.all_day)
  map.put("all_folders", Res.string.all_folders)
  map.put("already_a_category_with_this_name", Res.string.already_a_category_with_this_name)
  map.put("always_display", Res.string.always_display)
  map.put("any", Res.string.any)
  map.put("app_calendar", Res.string.app_calendar)
  map.put("app_chat", Res.string.app_chat)
  map.put("app_contacts", Res.string.app_contacts)
  map.put("app_email", Res.string.app_email)
  map.put("app_notes", Res.string.app_notes)
  map.put("app_tasks", Res.string.app_tasks)
  map.put("app_title", Res.string.app_title)
  map.put("aptos", Res.string.aptos)
  map.put("arial", Res.string.arial)
  map.put("ask_before_displaying", Res.string.ask_before_displaying)
  map.put("at_time_of_event", Res.string.at_time_of_event)
  map.put("attach_as_copy", Res.string.attach_as_copy)
  map.put("attachment_not_file", Res.string.attachment_not_file)
  map.put("attachment_reminder", Res.string.attachment_reminder)
  map.put("attachment_reminder_message", Res.string.attachment_reminder_message)
  map.put("attachment_size_limit_message", Res.string.attachment_size_limit_message)
  // In every call, the map key equals the property name and the id's text after "string:", e.g.
  // "auth" for id "string:auth".
  map.put("auth", Res.string.auth)
  map.put("auth_error_id_pw_description", Res.string.auth_error_id_pw_description)
  map.put("authentication_failed_message", Res.string.authentication_failed_message)
  map.put("authentication_failed_title", Res.string.authentication_failed_title)
  map.put("automatic", Res.string.automatic)
  map.put("automatically", Res.string.automatically)
  map.put("back", Res.string.back)
  map.put("batang", Res.string.batang)
  map.put("batangche", Res.string.batangche)
  map.put("biweekly", Res.string.biweekly)
  map.put("biz_error_access_denied", Res.string.biz_error_access_denied)
  map.put("biz_error_contract_expired", Res.string.biz_error_contract_expired)
  map.put("biz_error_contract_terminated", Res.string.biz_error_contract_terminated)
  map.put("biz_login_failed_title", Res.string.biz_login_failed_title)
  map.put("body_includes", Res.string.body_includes)
  map.put("bytes", Res.string.bytes)
  map.put("calendar", Res.string.calendar)
  map.put("calendar_alerts_now", Res.string.calendar_alerts_now)
  map.put("calendar_alerts_overdue_datetime", Res.string.calendar_alerts_overdue_datetime)
  // This is the last entry. The function returns Unit, so the caller sees the result only through
  // the map it passed, which grows by up to forty-eight entries.
  map.put("calibri", Res.string.calibri)
}
