/*
 * Continues the string resource table of String17_main.kt with the keys that sort after it. Each
 * key gets a lazily built StringResource naming one byte range of the same .cvr file, exposed as
 * an extension property on Res.string. _collectMainString18Resources copies all of them into a
 * caller's map by key. Offsets pick up where String17_main.kt stops and keep rising in key order,
 * so the two collectors together cover one unbroken sequence of ranges.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * 45859 = 45795 + 63 + 1: the start of unsupport_focused_inbox in String17_main.kt, plus its size,
 * plus the one-byte gap. This range spans 64 bytes, 45859 to 45922, the largest in this file.
 */
private val unsupport_priority_inbox_delegate: Lazy<StringResource> = lazy {
      StringResource("string:unsupport_priority_inbox", "unsupport_priority_inbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45859, 64),
        ))
    }

internal val Res.string.unsupport_priority_inbox: StringResource by unsupport_priority_inbox_delegate

/**
 * As in String17_main.kt, the block runs once on first read and the same StringResource is
 * returned afterwards. The private MD above is this file's own copy of the path prefix.
 */
private val untitled_delegate: Lazy<StringResource> = lazy {
      StringResource("string:untitled", "untitled", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45924, 28),
        ))
    }

internal val Res.string.untitled: StringResource by untitled_delegate

private val update_delegate: Lazy<StringResource> = lazy {
      StringResource("string:update", "update", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45953, 22),
        ))
    }

internal val Res.string.update: StringResource by update_delegate

/**
 * update and updating are distinct keys with different ranges: 22 bytes at 45953 and 28 bytes at
 * 45976 (45953 + 22 + 1).
 */
private val updating_delegate: Lazy<StringResource> = lazy {
      StringResource("string:updating", "updating", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45976, 28),
        ))
    }

internal val Res.string.updating: StringResource by updating_delegate

private val value_colon_delegate: Lazy<StringResource> = lazy {
      // value_colon and value_minutes are plain keys like the rest. Whatever text their 43 and 49
      // bytes hold is read from the .cvr file, not defined here.
      StringResource("string:value_colon", "value_colon", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46005, 43),
        ))
    }

internal val Res.string.value_colon: StringResource by value_colon_delegate

private val value_minutes_delegate: Lazy<StringResource> = lazy {
      StringResource("string:value_minutes", "value_minutes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46049, 49),
        ))
    }

internal val Res.string.value_minutes: StringResource by value_minutes_delegate

private val verdana_delegate: Lazy<StringResource> = lazy {
      // verdana is just another key, like tahoma and times_new_roman in String17_main.kt; its 27
      // bytes at 46099 are whatever the .cvr file holds there.
      StringResource("string:verdana", "verdana", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46099, 27),
        ))
    }

internal val Res.string.verdana: StringResource by verdana_delegate

private val verify_delegate: Lazy<StringResource> = lazy {
      StringResource("string:verify", "verify", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46127, 22),
        ))
    }

internal val Res.string.verify: StringResource by verify_delegate

private val verifying_your_account_delegate: Lazy<StringResource> = lazy {
      // verifying_your_account covers 62 bytes, 46150 to 46211, and vertical_split then starts at
      // 46213.
      StringResource("string:verifying_your_account", "verifying_your_account", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46150, 62),
        ))
    }

internal val Res.string.verifying_your_account: StringResource by verifying_your_account_delegate

private val vertical_split_delegate: Lazy<StringResource> = lazy {
      StringResource("string:vertical_split", "vertical_split", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46213, 42),
        ))
    }

internal val Res.string.vertical_split: StringResource by vertical_split_delegate

private val visit_limit_delegate: Lazy<StringResource> = lazy {
      StringResource("string:visit_limit", "visit_limit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46256, 35),
        ))
    }

internal val Res.string.visit_limit: StringResource by visit_limit_delegate

private val wait_for_sync_delegate: Lazy<StringResource> = lazy {
      // wait_for_sync and wait_for_sync_title share a prefix but are separate entries: 41 bytes at
      // 46292 and 63 bytes at 46334 (46292 + 41 + 1).
      StringResource("string:wait_for_sync", "wait_for_sync", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46292, 41),
        ))
    }

internal val Res.string.wait_for_sync: StringResource by wait_for_sync_delegate

private val wait_for_sync_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:wait_for_sync_title", "wait_for_sync_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46334, 63),
        ))
    }

internal val Res.string.wait_for_sync_title: StringResource by wait_for_sync_title_delegate

private val warning_delegate: Lazy<StringResource> = lazy {
      StringResource("string:warning", "warning", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46398, 27),
        ))
    }

internal val Res.string.warning: StringResource by warning_delegate

private val website_labels_delegate: Lazy<StringResource> = lazy {
      // website_labels starts at 46426 = 46398 + 27 + 1, directly after warning.
      StringResource("string:website_labels", "website_labels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46426, 42),
        ))
    }

internal val Res.string.website_labels: StringResource by website_labels_delegate

private val wednesday_delegate: Lazy<StringResource> = lazy {
      StringResource("string:wednesday", "wednesday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46469, 29),
        ))
    }

internal val Res.string.wednesday: StringResource by wednesday_delegate

private val week_delegate: Lazy<StringResource> = lazy {
      // week and work take 20 bytes each, at 46499 and 46919; only yes and you are smaller in this
      // file.
      StringResource("string:week", "week", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46499, 20),
        ))
    }

internal val Res.string.week: StringResource by week_delegate

private val weekday_delegate: Lazy<StringResource> = lazy {
      StringResource("string:weekday", "weekday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46520, 27),
        ))
    }

internal val Res.string.weekday: StringResource by weekday_delegate

private val weekend_delegate: Lazy<StringResource> = lazy {
      StringResource("string:weekend", "weekend", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46548, 27),
        ))
    }

internal val Res.string.weekend: StringResource by weekend_delegate

private val weekly_delegate: Lazy<StringResource> = lazy {
      StringResource("string:weekly", "weekly", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46576, 22),
        ))
    }

internal val Res.string.weekly: StringResource by weekly_delegate

private val welcome_checkbox_delegate: Lazy<StringResource> = lazy {
      // The three welcome_ entries run from 46599 to 46732: 48 bytes, then 43 at 46648, then 41 at
      // 46692.
      StringResource("string:welcome_checkbox", "welcome_checkbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46599, 48),
        ))
    }

internal val Res.string.welcome_checkbox: StringResource by welcome_checkbox_delegate

private val welcome_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:welcome_summary", "welcome_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46648, 43),
        ))
    }

internal val Res.string.welcome_summary: StringResource by welcome_summary_delegate

private val welcome_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:welcome_title", "welcome_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46692, 41),
        ))
    }

internal val Res.string.welcome_title: StringResource by welcome_title_delegate

private val when_running_the_app_delegate: Lazy<StringResource> = lazy {
      StringResource("string:when_running_the_app", "when_running_the_app", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46734, 56),
        ))
    }

internal val Res.string.when_running_the_app: StringResource by when_running_the_app_delegate

private val within_30_days_delegate: Lazy<StringResource> = lazy {
      // The within_ keys appear in text sort order, not numeric order: within_30_days at 46791,
      // within_7_days at 46834, then within_90_days at 46876.
      StringResource("string:within_30_days", "within_30_days", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46791, 42),
        ))
    }

internal val Res.string.within_30_days: StringResource by within_30_days_delegate

private val within_7_days_delegate: Lazy<StringResource> = lazy {
      StringResource("string:within_7_days", "within_7_days", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46834, 41),
        ))
    }

internal val Res.string.within_7_days: StringResource by within_7_days_delegate

private val within_90_days_delegate: Lazy<StringResource> = lazy {
      StringResource("string:within_90_days", "within_90_days", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46876, 42),
        ))
    }

internal val Res.string.within_90_days: StringResource by within_90_days_delegate

private val work_delegate: Lazy<StringResource> = lazy {
      StringResource("string:work", "work", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46919, 20),
        ))
    }

internal val Res.string.work: StringResource by work_delegate

private val work_department_delegate: Lazy<StringResource> = lazy {
      StringResource("string:work_department", "work_department", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46940, 43),
        ))
    }

internal val Res.string.work_department: StringResource by work_department_delegate

private val work_fax_delegate: Lazy<StringResource> = lazy {
      StringResource("string:work_fax", "work_fax", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46984, 28),
        ))
    }

internal val Res.string.work_fax: StringResource by work_fax_delegate

private val work_hours_delegate: Lazy<StringResource> = lazy {
      // work_hours starts at 47013 = 46984 + 28 + 1, right after work_fax.
      StringResource("string:work_hours", "work_hours", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47013, 34),
        ))
    }

internal val Res.string.work_hours: StringResource by work_hours_delegate

private val work_office_delegate: Lazy<StringResource> = lazy {
      StringResource("string:work_office", "work_office", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47048, 35),
        ))
    }

internal val Res.string.work_office: StringResource by work_office_delegate

private val work_phonetic_company_delegate: Lazy<StringResource> = lazy {
      // work_phonetic_company takes 57 bytes, 47084 to 47140, and year then starts at 47142.
      StringResource("string:work_phonetic_company", "work_phonetic_company", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47084, 57),
        ))
    }

internal val Res.string.work_phonetic_company: StringResource by work_phonetic_company_delegate

private val year_delegate: Lazy<StringResource> = lazy {
      StringResource("string:year", "year", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47142, 20),
        ))
    }

internal val Res.string.year: StringResource by year_delegate

private val yearly_on_delegate: Lazy<StringResource> = lazy {
      // yearly_on and yearly_one differ by one letter; a map lookup must match the whole key,
      // since keys are compared as full strings.
      StringResource("string:yearly_on", "yearly_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47163, 37),
        ))
    }

internal val Res.string.yearly_on: StringResource by yearly_on_delegate

private val yearly_one_delegate: Lazy<StringResource> = lazy {
      StringResource("string:yearly_one", "yearly_one", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47201, 34),
        ))
    }

internal val Res.string.yearly_one: StringResource by yearly_one_delegate

private val yes_delegate: Lazy<StringResource> = lazy {
      // yes and you have the smallest ranges in both files, 15 bytes each.
      StringResource("string:yes", "yes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47236, 15),
        ))
    }

internal val Res.string.yes: StringResource by yes_delegate

private val yesterday_delegate: Lazy<StringResource> = lazy {
      StringResource("string:yesterday", "yesterday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47252, 29),
        ))
    }

internal val Res.string.yesterday: StringResource by yesterday_delegate

private val you_delegate: Lazy<StringResource> = lazy {
      // 47282 + 15 - 1 = 47296 is the highest byte any entry in these two files reads.
      StringResource("string:you", "you", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47282, 15),
        ))
    }

internal val Res.string.you: StringResource by you_delegate

@InternalResourceApi
internal fun _collectMainString18Resources(map: MutableMap<String, StringResource>) {
  // Filling the map forces every lazy delegate in this file to run, and each map key matches the
  // key argument of its StringResource. Keys here begin at unsupport_priority_inbox, after the
  // last key collected by _collectMainString17Resources, so running both collectors on one map
  // adds all entries and overwrites none. put would replace the value if a key did repeat.
  map.put("unsupport_priority_inbox", Res.string.unsupport_priority_inbox)
  map.put("untitled", Res.string.untitled)
  map.put("update", Res.string.update)
  map.put("updating", Res.string.updating)
  map.put("value_colon", Res.string.value_colon)
  map.put("value_minutes", Res.string.value_minutes)
  map.put("verdana", Res.string.verdana)
  map.put("verify", Res.string.verify)
  map.put("verifying_your_account", Res.string.verifying_your_account)
  map.put("vertical_split", Res.string.vertical_split)
  map.put("visit_limit", Res.string.visit_limit)
  map.put("wait_for_sync", Res.string.wait_for_sync)
  map.put("wait_for_sync_title", Res.string.wait_for_sync_title)
  map.put("warning", Res.string.warning)
  map.put("website_labels", Res.string.website_labels)
  map.put("wednesday", Res.string.wednesday)
  map.put("week", Res.string.week)
  map.put("weekday", Res.string.weekday)
  map.put("weekend", Res.string.weekend)
  map.put("weekly", Res.string.weekly)
  map.put("welcome_checkbox", Res.string.welcome_checkbox)
  map.put("welcome_summary", Res.string.welcome_summary)
  map.put("welcome_title", Res.string.welcome_title)
  map.put("when_running_the_app", Res.string.when_running_the_app)
  map.put("within_30_days", Res.string.within_30_days)
  map.put("within_7_days", Res.string.within_7_days)
  map.put("within_90_days", Res.string.within_90_days)
  map.put("work", Res.string.work)
  map.put("work_department", Res.string.work_department)
  map.put("work_fax", Res.string.work_fax)
  map.put("work_hours", Res.string.work_hours)
  map.put("work_office", Res.string.work_office)
  map.put("work_phonetic_company", Res.string.work_phonetic_company)
  map.put("year", Res.string.year)
  map.put("yearly_on", Res.string.yearly_on)
  map.put("yearly_one", Res.string.yearly_one)
  map.put("yes", Res.string.yes)
  map.put("yesterday", Res.string.yesterday)
  // The last put matches the last declared property. A property added above without a put here
  // could still be read directly but would be missing from the map.
  map.put("you", Res.string.you)
}
