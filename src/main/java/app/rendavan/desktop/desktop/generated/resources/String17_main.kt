/*
 * Registers a block of string resources with the Compose resources runtime. For each key it builds
 * a StringResource lazily, pointing it at one byte range inside a single .cvr file, and exposes it
 * as an extension property on Res.string. _collectMainString17Resources copies every one of them
 * into a caller's map under its key. Data flows from the offset and size literals into
 * ResourceItem, then into StringResource, and from there either to code reading the property or to
 * the filled map. The byte ranges keep rising in key order into String18_main.kt, which starts at
 * the next key and offset.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * Building the StringResource inside Kotlin lazy, which is synchronized by default, means it is
 * created only once. That happens on the first read of Res.string.size_huge or the first call of
 * _collectMainString17Resources, and every later reader on any thread gets the same instance. MD
 * is private and top level, so it does not clash with the MD of the same name in String18_main.kt.
 * It expands to composeResources/, then the package name, then a slash.
 */
private val size_huge_delegate: Lazy<StringResource> = lazy {
      // The first argument is the id, which in every entry here is the key with a string: prefix.
      // The second is the key itself, and the map in _collectMainString17Resources uses that same
      // key, so renaming one without the others makes name lookups and property reads disagree.
      // The set holds one ResourceItem with an empty qualifier set, so no locale or theme variant
      // is listed. Its last two numbers are the offset and byte size within the .cvr file: here
      // bytes 43674 through 43710 (43674 + 37 - 1).
      StringResource("string:size_huge", "size_huge", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43674, 37),
        ))
    }

/**
 * Delegating to the private Lazy keeps the visible surface to a read-only extension property;
 * reading it calls Lazy.getValue, which runs the block above only the first time.
 */
internal val Res.string.size_huge: StringResource by size_huge_delegate

private val size_large_delegate: Lazy<StringResource> = lazy {
      // Offsets follow one another with one unused byte between ranges. size_huge ends at 43710,
      // byte 43711 is skipped, and size_large starts at 43712 and covers 42 bytes up to 43753.
      // Every offset and size must match the bytes actually in the .cvr file; a range off by even
      // one byte reads part of a neighbouring entry.
      StringResource("string:size_large", "size_large", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43712, 42),
        ))
    }

internal val Res.string.size_large: StringResource by size_large_delegate

private val size_medium_delegate: Lazy<StringResource> = lazy {
      // 43755 is 43712 + 42 + 1: the start of size_large, plus its size, plus the one-byte gap.
      // size_medium then runs 43 bytes to 43797.
      StringResource("string:size_medium", "size_medium", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43755, 43),
        ))
    }

internal val Res.string.size_medium: StringResource by size_medium_delegate

private val size_small_delegate: Lazy<StringResource> = lazy {
      // Checking the chain: 43755 + 43 + 1 = 43799, and 43799 + 42 - 1 = 43840 is the last byte of
      // size_small.
      StringResource("string:size_small", "size_small", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43799, 42),
        ))
    }

internal val Res.string.size_small: StringResource by size_small_delegate

private val size_tiny_delegate: Lazy<StringResource> = lazy {
      // size_tiny starts at 43842 (43799 + 42 + 1) and is 37 bytes, the same size as size_huge.
      // Sizes repeat freely; only the offsets differ between entries.
      StringResource("string:size_tiny", "size_tiny", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43842, 37),
        ))
    }

internal val Res.string.size_tiny: StringResource by size_tiny_delegate

private val size_ver_large_delegate: Lazy<StringResource> = lazy {
      // The key is used verbatim as size_ver_large in the id, the key argument and the map, so any
      // lookup by name must use exactly this spelling.
      StringResource("string:size_ver_large", "size_ver_large", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43880, 50),
        ))
    }

internal val Res.string.size_ver_large: StringResource by size_ver_large_delegate

private val snooze_delegate: Lazy<StringResource> = lazy {
      // snooze and spaces both take 22 bytes, at 43931 and 43954; the second start is 43931 + 22 +
      // 1.
      StringResource("string:snooze", "snooze", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43931, 22),
        ))
    }

internal val Res.string.snooze: StringResource by snooze_delegate

private val spaces_delegate: Lazy<StringResource> = lazy {
      StringResource("string:spaces", "spaces", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43954, 22),
        ))
    }

internal val Res.string.spaces: StringResource by spaces_delegate

private val start_delegate: Lazy<StringResource> = lazy {
      StringResource("string:start", "start", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43977, 21),
        ))
    }

internal val Res.string.start: StringResource by start_delegate

private val subject_delegate: Lazy<StringResource> = lazy {
      StringResource("string:subject", "subject", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43999, 27),
        ))
    }

internal val Res.string.subject: StringResource by subject_delegate

private val subject_body_includes_delegate: Lazy<StringResource> = lazy {
      // Byte sizes come only from these literals, and nothing here derives or checks them against
      // the key. This entry takes 57 bytes, 44027 to 44083, and subject_includes follows at 44085.
      StringResource("string:subject_body_includes", "subject_body_includes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44027, 57),
        ))
    }

internal val Res.string.subject_body_includes: StringResource by subject_body_includes_delegate

private val subject_includes_delegate: Lazy<StringResource> = lazy {
      StringResource("string:subject_includes", "subject_includes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44085, 48),
        ))
    }

internal val Res.string.subject_includes: StringResource by subject_includes_delegate

private val submit_delegate: Lazy<StringResource> = lazy {
      StringResource("string:submit", "submit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44134, 22),
        ))
    }

internal val Res.string.submit: StringResource by submit_delegate

private val success_to_accept_delegate: Lazy<StringResource> = lazy {
      StringResource("string:success_to_accept", "success_to_accept", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44157, 49),
        ))
    }

internal val Res.string.success_to_accept: StringResource by success_to_accept_delegate

private val suggested_contacts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:suggested_contacts", "suggested_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44207, 50),
        ))
    }

internal val Res.string.suggested_contacts: StringResource by suggested_contacts_delegate

private val summary_compose_separator_1px_delegate: Lazy<StringResource> = lazy {
      // The five summary_compose_separator entries sit back to back from 44258. The two px entries
      // take 77 bytes each, at 44258 and at 44336 (44258 + 77 + 1), and the no entry takes 76
      // bytes at 44414.
      StringResource("string:summary_compose_separator_1px", "summary_compose_separator_1px", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44258, 77),
        ))
    }

internal val Res.string.summary_compose_separator_1px: StringResource by summary_compose_separator_1px_delegate

private val summary_compose_separator_2px_delegate: Lazy<StringResource> = lazy {
      StringResource("string:summary_compose_separator_2px", "summary_compose_separator_2px", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44336, 77),
        ))
    }

internal val Res.string.summary_compose_separator_2px: StringResource by summary_compose_separator_2px_delegate

private val summary_compose_separator_no_delegate: Lazy<StringResource> = lazy {
      StringResource("string:summary_compose_separator_no", "summary_compose_separator_no", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44414, 76),
        ))
    }

internal val Res.string.summary_compose_separator_no: StringResource by summary_compose_separator_no_delegate

private val summary_compose_separator_outlook_2010_delegate: Lazy<StringResource> = lazy {
      // The two outlook entries are the largest in this file at 98 bytes each: 44491 to 44588,
      // then 44590 to 44687, with 44589 skipped.
      StringResource("string:summary_compose_separator_outlook_2010", "summary_compose_separator_outlook_2010", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44491, 98),
        ))
    }

internal val Res.string.summary_compose_separator_outlook_2010: StringResource by summary_compose_separator_outlook_2010_delegate

private val summary_compose_separator_outlook_2016_delegate: Lazy<StringResource> = lazy {
      StringResource("string:summary_compose_separator_outlook_2016", "summary_compose_separator_outlook_2016", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44590, 98),
        ))
    }

internal val Res.string.summary_compose_separator_outlook_2016: StringResource by summary_compose_separator_outlook_2016_delegate

private val sunday_delegate: Lazy<StringResource> = lazy {
      // sunday returns to the short entries at 44689, which is 44590 + 98 + 1, right after the
      // last separator entry.
      StringResource("string:sunday", "sunday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44689, 22),
        ))
    }

internal val Res.string.sunday: StringResource by sunday_delegate

private val system_contacts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:system_contacts", "system_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44712, 43),
        ))
    }

internal val Res.string.system_contacts: StringResource by system_contacts_delegate

private val system_time_format_delegate: Lazy<StringResource> = lazy {
      StringResource("string:system_time_format", "system_time_format", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44756, 50),
        ))
    }

internal val Res.string.system_time_format: StringResource by system_time_format_delegate

private val tahoma_delegate: Lazy<StringResource> = lazy {
      StringResource("string:tahoma", "tahoma", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44807, 22),
        ))
    }

internal val Res.string.tahoma: StringResource by tahoma_delegate

private val tentative_delegate: Lazy<StringResource> = lazy {
      StringResource("string:tentative", "tentative", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44830, 29),
        ))
    }

internal val Res.string.tentative: StringResource by tentative_delegate

private val third_delegate: Lazy<StringResource> = lazy {
      StringResource("string:third", "third", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44860, 21),
        ))
    }

internal val Res.string.third: StringResource by third_delegate

private val this_month_delegate: Lazy<StringResource> = lazy {
      StringResource("string:this_month", "this_month", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44882, 34),
        ))
    }

internal val Res.string.this_month: StringResource by this_month_delegate

private val this_week_delegate: Lazy<StringResource> = lazy {
      StringResource("string:this_week", "this_week", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44917, 29),
        ))
    }

internal val Res.string.this_week: StringResource by this_week_delegate

private val thursday_delegate: Lazy<StringResource> = lazy {
      StringResource("string:thursday", "thursday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44947, 28),
        ))
    }

internal val Res.string.thursday: StringResource by thursday_delegate

private val time_format_delegate: Lazy<StringResource> = lazy {
      // time_format and system_time_format are separate keys with their own ranges, at 44976 and
      // 44756, and share nothing but part of the name.
      StringResource("string:time_format", "time_format", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44976, 35),
        ))
    }

internal val Res.string.time_format: StringResource by time_format_delegate

private val times_new_roman_delegate: Lazy<StringResource> = lazy {
      StringResource("string:times_new_roman", "times_new_roman", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45012, 43),
        ))
    }

internal val Res.string.times_new_roman: StringResource by times_new_roman_delegate

private val tip_new_chat_delegate: Lazy<StringResource> = lazy {
      StringResource("string:tip_new_chat", "tip_new_chat", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45056, 36),
        ))
    }

internal val Res.string.tip_new_chat: StringResource by tip_new_chat_delegate

private val to_me_delegate: Lazy<StringResource> = lazy {
      StringResource("string:to_me", "to_me", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45093, 21),
        ))
    }

internal val Res.string.to_me: StringResource by to_me_delegate

private val today_delegate: Lazy<StringResource> = lazy {
      StringResource("string:today", "today", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45115, 21),
        ))
    }

internal val Res.string.today: StringResource by today_delegate

private val too_many_recipients_delegate: Lazy<StringResource> = lazy {
      StringResource("string:too_many_recipients", "too_many_recipients", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45137, 55),
        ))
    }

internal val Res.string.too_many_recipients: StringResource by too_many_recipients_delegate

private val tooltip_start_new_chat_delegate: Lazy<StringResource> = lazy {
      StringResource("string:tooltip_start_new_chat", "tooltip_start_new_chat", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45193, 62),
        ))
    }

internal val Res.string.tooltip_start_new_chat: StringResource by tooltip_start_new_chat_delegate

private val tuesday_delegate: Lazy<StringResource> = lazy {
      StringResource("string:tuesday", "tuesday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45256, 27),
        ))
    }

internal val Res.string.tuesday: StringResource by tuesday_delegate

private val ui_meeting_all_day_delegate: Lazy<StringResource> = lazy {
      // The three ui_meeting entries run from 45284 to 45491: 58 bytes, then 84 at 45343, then 64
      // at 45428. Each start is the previous start plus its size plus one.
      StringResource("string:ui_meeting_all_day", "ui_meeting_all_day", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45284, 58),
        ))
    }

internal val Res.string.ui_meeting_all_day: StringResource by ui_meeting_all_day_delegate

private val ui_meeting_all_day_recurring_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ui_meeting_all_day_recurring", "ui_meeting_all_day_recurring", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45343, 84),
        ))
    }

internal val Res.string.ui_meeting_all_day_recurring: StringResource by ui_meeting_all_day_recurring_delegate

private val ui_meeting_recurring_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ui_meeting_recurring", "ui_meeting_recurring", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45428, 64),
        ))
    }

internal val Res.string.ui_meeting_recurring: StringResource by ui_meeting_recurring_delegate

private val unauthorized_delegate: Lazy<StringResource> = lazy {
      StringResource("string:unauthorized", "unauthorized", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45493, 36),
        ))
    }

internal val Res.string.unauthorized: StringResource by unauthorized_delegate

private val unauthorized_check_delegate: Lazy<StringResource> = lazy {
      StringResource("string:unauthorized_check", "unauthorized_check", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45530, 50),
        ))
    }

internal val Res.string.unauthorized_check: StringResource by unauthorized_check_delegate

private val unauthorized_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:unauthorized_description", "unauthorized_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45581, 64),
        ))
    }

internal val Res.string.unauthorized_description: StringResource by unauthorized_description_delegate

private val unauthorized_message_desc_delegate: Lazy<StringResource> = lazy {
      StringResource("string:unauthorized_message_desc", "unauthorized_message_desc", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45646, 69),
        ))
    }

internal val Res.string.unauthorized_message_desc: StringResource by unauthorized_message_desc_delegate

private val undo_delegate: Lazy<StringResource> = lazy {
      // undo has the smallest range in this file, 20 bytes from 45716 to 45735.
      StringResource("string:undo", "undo", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45716, 20),
        ))
    }

internal val Res.string.undo: StringResource by undo_delegate

private val unknown_delegate: Lazy<StringResource> = lazy {
      StringResource("string:unknown", "unknown", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45737, 27),
        ))
    }

internal val Res.string.unknown: StringResource by unknown_delegate

private val unlimited_delegate: Lazy<StringResource> = lazy {
      StringResource("string:unlimited", "unlimited", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45765, 29),
        ))
    }

internal val Res.string.unlimited: StringResource by unlimited_delegate

private val unsupport_focused_inbox_delegate: Lazy<StringResource> = lazy {
      // The last range in this file is 45795 to 45857; String18_main.kt starts at 45859, keeping
      // the same one-byte gap across the file boundary.
      StringResource("string:unsupport_focused_inbox", "unsupport_focused_inbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45795, 63),
        ))
    }

internal val Res.string.unsupport_focused_inbox: StringResource by unsupport_focused_inbox_delegate

@InternalResourceApi
internal fun _collectMainString17Resources(map: MutableMap<String, StringResource>) {
  // Each put uses the same key as the property's StringResource, so the map can be looked up by
  // resource name. Reading every property forces each lazy block to run, so after this call all
  // entries of this file are built. put replaces any value already stored under a key, but the
  // keys here are distinct and none appears in String18_main.kt, so running both collectors on one
  // map overwrites nothing. Callers must opt in to InternalResourceApi.
  map.put("size_huge", Res.string.size_huge)
  map.put("size_large", Res.string.size_large)
  map.put("size_medium", Res.string.size_medium)
  map.put("size_small", Res.string.size_small)
  map.put("size_tiny", Res.string.size_tiny)
  map.put("size_ver_large", Res.string.size_ver_large)
  map.put("snooze", Res.string.snooze)
  map.put("spaces", Res.string.spaces)
  map.put("start", Res.string.start)
  map.put("subject", Res.string.subject)
  map.put("subject_body_includes", Res.string.subject_body_includes)
  map.put("subject_includes", Res.string.subject_includes)
  map.put("submit", Res.string.submit)
  map.put("success_to_accept", Res.string.success_to_accept)
  map.put("suggested_contacts", Res.string.suggested_contacts)
  map.put("summary_compose_separator_1px", Res.string.summary_compose_separator_1px)
  map.put("summary_compose_separator_2px", Res.string.summary_compose_separator_2px)
  map.put("summary_compose_separator_no", Res.string.summary_compose_separator_no)
  map.put("summary_compose_separator_outlook_2010", Res.string.summary_compose_separator_outlook_2010)
  map.put("summary_compose_separator_outlook_2016", Res.string.summary_compose_separator_outlook_2016)
  map.put("sunday", Res.string.sunday)
  map.put("system_contacts", Res.string.system_contacts)
  map.put("system_time_format", Res.string.system_time_format)
  map.put("tahoma", Res.string.tahoma)
  map.put("tentative", Res.string.tentative)
  map.put("third", Res.string.third)
  map.put("this_month", Res.string.this_month)
  map.put("this_week", Res.string.this_week)
  map.put("thursday", Res.string.thursday)
  map.put("time_format", Res.string.time_format)
  map.put("times_new_roman", Res.string.times_new_roman)
  map.put("tip_new_chat", Res.string.tip_new_chat)
  map.put("to_me", Res.string.to_me)
  map.put("today", Res.string.today)
  map.put("too_many_recipients", Res.string.too_many_recipients)
  map.put("tooltip_start_new_chat", Res.string.tooltip_start_new_chat)
  map.put("tuesday", Res.string.tuesday)
  map.put("ui_meeting_all_day", Res.string.ui_meeting_all_day)
  map.put("ui_meeting_all_day_recurring", Res.string.ui_meeting_all_day_recurring)
  map.put("ui_meeting_recurring", Res.string.ui_meeting_recurring)
  map.put("unauthorized", Res.string.unauthorized)
  map.put("unauthorized_check", Res.string.unauthorized_check)
  map.put("unauthorized_description", Res.string.unauthorized_description)
  map.put("unauthorized_message_desc", Res.string.unauthorized_message_desc)
  map.put("undo", Res.string.undo)
  map.put("unknown", Res.string.unknown)
  map.put("unlimited", Res.string.unlimited)
  // The puts follow the same ascending key order as the declarations. That order only shows up
  // when iterating an insertion-ordered map such as LinkedHashMap; a property added above without
  // a matching put here could still be read directly but would be missing from the map.
  map.put("unsupport_focused_inbox", Res.string.unsupport_focused_inbox)
}
