/*
 * Maps each string name to a lazily built StringResource whose one item points at a byte range of
 * a single shared compiled strings file, and offers a collector that copies all 48 into a
 * name-keyed map. Each file-private Lazy is reachable only through its extension property on
 * Res.string, and the collector reads every property, so one call builds every resource here.
 * Names and offsets rise together in code-point order, from English at offset 0 to ai_contacts at
 * 2717.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * Lazy in its default synchronized mode runs this factory once even under concurrent first reads,
 * so every reader shares one instance; if construction throws, nothing is cached and the next read
 * tries again.
 */
private val English_delegate: Lazy<StringResource> = lazy {
      // The id carries the string: prefix and the key is the bare name the collector uses; MD
      // makes the path
      // composeResources/app.rendavan.desktop.desktop.generated.resources/values/strings.commonMain.cvr,
      // and the item covers 27 bytes from offset 0, with the next entry starting one byte later at
      // 28.
      StringResource("string:English", "English", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 0, 27),
        ))
    }

/**
 * Extension properties cannot have backing fields, so the value lives in the file-private Lazy and
 * getValue hands back its cached instance on every read after the first.
 */
internal val Res.string.English: StringResource by English_delegate

private val GhostData_company_delegate: Lazy<StringResource> = lazy {
      // Each entry starts one byte past the previous end: 0 + 27 + 1 = 28, and this range runs to
      // 28 + 49 = 77, with Japanese at 78.
      StringResource("string:GhostData_company", "GhostData_company", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28, 49),
        ))
    }

internal val Res.string.GhostData_company: StringResource by GhostData_company_delegate

private val Japanese_delegate: Lazy<StringResource> = lazy {
      // Uppercase letters sort below lowercase in code-point order ('E' is 0x45, 'a' is 0x61),
      // which is why English through Korean precede about both in the names and in the offsets.
      StringResource("string:Japanese", "Japanese", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 78, 28),
        ))
    }

internal val Res.string.Japanese: StringResource by Japanese_delegate

private val Korean_delegate: Lazy<StringResource> = lazy {
      // 107 + 22 = 129, and about picks up at 130, the last step out of the capitalized names.
      StringResource("string:Korean", "Korean", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 107, 22),
        ))
    }

internal val Res.string.Korean: StringResource by Korean_delegate

private val about_delegate: Lazy<StringResource> = lazy {
      // about spans 130 + 21 = 151 as the first lowercase key; accept follows at 152.
      StringResource("string:about", "about", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 130, 21),
        ))
    }

internal val Res.string.about: StringResource by about_delegate

private val accept_delegate: Lazy<StringResource> = lazy {
      // A name that is a prefix of a longer one sorts first: accept spans 152 + 22 = 174 and
      // accepting follows at 175.
      StringResource("string:accept", "accept", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 152, 22),
        ))
    }

internal val Res.string.accept: StringResource by accept_delegate

private val accepting_delegate: Lazy<StringResource> = lazy {
      StringResource("string:accepting", "accepting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 175, 29),
        ))
    }

internal val Res.string.accepting: StringResource by accepting_delegate

private val account_already_registered_delegate: Lazy<StringResource> = lazy {
      // accepting comes before account because the fourth letters differ, 'e' below 'o'.
      StringResource("string:account_already_registered", "account_already_registered", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 205, 70),
        ))
    }

internal val Res.string.account_already_registered: StringResource by account_already_registered_delegate

private val account_settings_priority_inbox_delegate: Lazy<StringResource> = lazy {
      // settings precedes setup because 'sett' and 'setu' first differ at 't', below 'u', so this
      // key sits ahead of every account_setup_ entry.
      StringResource("string:account_settings_priority_inbox", "account_settings_priority_inbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 276, 83),
        ))
    }

internal val Res.string.account_settings_priority_inbox: StringResource by account_settings_priority_inbox_delegate

private val account_setup_add_your_account_delegate: Lazy<StringResource> = lazy {
      // 360 + 78 = 438, and the longer _summary_validating key that extends this name starts at
      // 439.
      StringResource("string:account_setup_add_your_account", "account_setup_add_your_account", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 360, 78),
        ))
    }

internal val Res.string.account_setup_add_your_account: StringResource by account_setup_add_your_account_delegate

private val account_setup_add_your_account_summary_validating_delegate: Lazy<StringResource> = lazy {
      // At 125 bytes, from 439 up to 564, this is the largest range in the file; the next entry
      // starts at 565.
      StringResource("string:account_setup_add_your_account_summary_validating", "account_setup_add_your_account_summary_validating", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 439, 125),
        ))
    }

internal val Res.string.account_setup_add_your_account_summary_validating: StringResource by account_setup_add_your_account_summary_validating_delegate

private val account_setup_basic_device_id_delegate: Lazy<StringResource> = lazy {
      // basic_device_id leads the basic_ group since 'd' is the lowest of the letters that follow
      // basic_ (d, e, l, o, p, s, u); 565 + 77 = 642, so email starts at 643.
      StringResource("string:account_setup_basic_device_id", "account_setup_basic_device_id", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 565, 77),
        ))
    }

internal val Res.string.account_setup_basic_device_id: StringResource by account_setup_basic_device_id_delegate

private val account_setup_basic_email_delegate: Lazy<StringResource> = lazy {
      StringResource("string:account_setup_basic_email", "account_setup_basic_email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 643, 69),
        ))
    }

internal val Res.string.account_setup_basic_email: StringResource by account_setup_basic_email_delegate

private val account_setup_basic_email_hint_delegate: Lazy<StringResource> = lazy {
      // 643 + 69 = 712, so the hint range starts at 713 and runs to 713 + 78 = 791, leaving
      // login_id at 792.
      StringResource("string:account_setup_basic_email_hint", "account_setup_basic_email_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 713, 78),
        ))
    }

internal val Res.string.account_setup_basic_email_hint: StringResource by account_setup_basic_email_hint_delegate

private val account_setup_basic_login_id_delegate: Lazy<StringResource> = lazy {
      StringResource("string:account_setup_basic_login_id", "account_setup_basic_login_id", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 792, 76),
        ))
    }

internal val Res.string.account_setup_basic_login_id: StringResource by account_setup_basic_login_id_delegate

private val account_setup_basic_optional_delegate: Lazy<StringResource> = lazy {
      // optional runs 869 + 76 = 945 and password starts at 946; login_id, optional and password
      // all share the same 76-byte width, so their starts climb by 77.
      StringResource("string:account_setup_basic_optional", "account_setup_basic_optional", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 869, 76),
        ))
    }

internal val Res.string.account_setup_basic_optional: StringResource by account_setup_basic_optional_delegate

private val account_setup_basic_password_delegate: Lazy<StringResource> = lazy {
      // password precedes policy at the second letter ('a' below 'o'), and summary and user_name
      // follow by first letter.
      StringResource("string:account_setup_basic_password", "account_setup_basic_password", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 946, 76),
        ))
    }

internal val Res.string.account_setup_basic_password: StringResource by account_setup_basic_password_delegate

private val account_setup_basic_policy_delegate: Lazy<StringResource> = lazy {
      StringResource("string:account_setup_basic_policy", "account_setup_basic_policy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1023, 70),
        ))
    }

internal val Res.string.account_setup_basic_policy: StringResource by account_setup_basic_policy_delegate

private val account_setup_basic_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:account_setup_basic_summary", "account_setup_basic_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1094, 71),
        ))
    }

internal val Res.string.account_setup_basic_summary: StringResource by account_setup_basic_summary_delegate

private val account_setup_basic_user_name_delegate: Lazy<StringResource> = lazy {
      // 1166 + 77 = 1243, and the compliance key at 1244 comes next since 'c' follows 'b' of
      // basic.
      StringResource("string:account_setup_basic_user_name", "account_setup_basic_user_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1166, 77),
        ))
    }

internal val Res.string.account_setup_basic_user_name: StringResource by account_setup_basic_user_name_delegate

private val account_setup_compliance_error_title_delegate: Lazy<StringResource> = lazy {
      // 1244 + 100 = 1344; this is one of only three ranges here of 100 bytes or more, the others
      // being 105 and 125.
      StringResource("string:account_setup_compliance_error_title", "account_setup_compliance_error_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1244, 100),
        ))
    }

internal val Res.string.account_setup_compliance_error_title: StringResource by account_setup_compliance_error_title_delegate

private val account_setup_duplicate_error_message_delegate: Lazy<StringResource> = lazy {
      // message precedes title since 'm' is below 't'; its 105 bytes end at 1345 + 105 = 1450 and
      // the title starts at 1451.
      StringResource("string:account_setup_duplicate_error_message", "account_setup_duplicate_error_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1345, 105),
        ))
    }

internal val Res.string.account_setup_duplicate_error_message: StringResource by account_setup_duplicate_error_message_delegate

private val account_setup_duplicate_error_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:account_setup_duplicate_error_title", "account_setup_duplicate_error_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1451, 91),
        ))
    }

internal val Res.string.account_setup_duplicate_error_title: StringResource by account_setup_duplicate_error_title_delegate

private val account_setup_name_display_name_delegate: Lazy<StringResource> = lazy {
      // The name_ group follows duplicate_ since 'n' sorts above 'd', and inside it display_name,
      // policy, summary and title run by first letter.
      StringResource("string:account_setup_name_display_name", "account_setup_name_display_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1543, 83),
        ))
    }

internal val Res.string.account_setup_name_display_name: StringResource by account_setup_name_display_name_delegate

private val account_setup_name_policy_delegate: Lazy<StringResource> = lazy {
      StringResource("string:account_setup_name_policy", "account_setup_name_policy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1627, 69),
        ))
    }

internal val Res.string.account_setup_name_policy: StringResource by account_setup_name_policy_delegate

private val account_setup_name_summary_delegate: Lazy<StringResource> = lazy {
      StringResource("string:account_setup_name_summary", "account_setup_name_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1697, 70),
        ))
    }

internal val Res.string.account_setup_name_summary: StringResource by account_setup_name_summary_delegate

private val account_setup_name_title_delegate: Lazy<StringResource> = lazy {
      // 1768 + 64 = 1832 closes the account_setup_ keys; adal_auth_failed begins at 1833.
      StringResource("string:account_setup_name_title", "account_setup_name_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1768, 64),
        ))
    }

internal val Res.string.account_setup_name_title: StringResource by account_setup_name_title_delegate

private val adal_auth_failed_delegate: Lazy<StringResource> = lazy {
      // adal_auth_failed lands after all account_ keys ('c' below 'd' at the second letter) and
      // before add ('a' below 'd' at the third); it spans 1833 + 48 = 1881.
      StringResource("string:adal_auth_failed", "adal_auth_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1833, 48),
        ))
    }

internal val Res.string.adal_auth_failed: StringResource by adal_auth_failed_delegate

private val add_delegate: Lazy<StringResource> = lazy {
      // The shortest range in the file, 15 bytes: 1882 + 15 = 1897, and add_another_condition
      // starts at 1898.
      StringResource("string:add", "add", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1882, 15),
        ))
    }

internal val Res.string.add: StringResource by add_delegate

private val add_another_condition_delegate: Lazy<StringResource> = lazy {
      StringResource("string:add_another_condition", "add_another_condition", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1898, 57),
        ))
    }

internal val Res.string.add_another_condition: StringResource by add_another_condition_delegate

private val add_custom_delegate: Lazy<StringResource> = lazy {
      StringResource("string:add_custom", "add_custom", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1956, 34),
        ))
    }

internal val Res.string.add_custom: StringResource by add_custom_delegate

private val add_email_delegate: Lazy<StringResource> = lazy {
      StringResource("string:add_email", "add_email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1991, 29),
        ))
    }

internal val Res.string.add_email: StringResource by add_email_delegate

private val add_important_sender_delegate: Lazy<StringResource> = lazy {
      StringResource("string:add_important_sender", "add_important_sender", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2021, 56),
        ))
    }

internal val Res.string.add_important_sender: StringResource by add_important_sender_delegate

private val add_important_sender_summary_delegate: Lazy<StringResource> = lazy {
      // 2021 + 56 = 2077 puts the summary at 2078, and its 84 bytes end at 2162, just before
      // add_new_rule at 2163.
      StringResource("string:add_important_sender_summary", "add_important_sender_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2078, 84),
        ))
    }

internal val Res.string.add_important_sender_summary: StringResource by add_important_sender_summary_delegate

private val add_new_rule_delegate: Lazy<StringResource> = lazy {
      // add_new_rule, add_phone, add_relation, add_to_favorites and add_url run n, p, r, t, u,
      // each starting one byte after the previous end, for example 2163 + 36 + 1 = 2200 for
      // add_phone.
      StringResource("string:add_new_rule", "add_new_rule", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2163, 36),
        ))
    }

internal val Res.string.add_new_rule: StringResource by add_new_rule_delegate

private val add_phone_delegate: Lazy<StringResource> = lazy {
      StringResource("string:add_phone", "add_phone", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2200, 29),
        ))
    }

internal val Res.string.add_phone: StringResource by add_phone_delegate

private val add_relation_delegate: Lazy<StringResource> = lazy {
      StringResource("string:add_relation", "add_relation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2230, 36),
        ))
    }

internal val Res.string.add_relation: StringResource by add_relation_delegate

private val add_to_favorites_delegate: Lazy<StringResource> = lazy {
      StringResource("string:add_to_favorites", "add_to_favorites", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2267, 48),
        ))
    }

internal val Res.string.add_to_favorites: StringResource by add_to_favorites_delegate

private val add_url_delegate: Lazy<StringResource> = lazy {
      // add_url is the last add_ key, and advanced follows because 'd' sorts below 'v' at the
      // third letter.
      StringResource("string:add_url", "add_url", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2316, 27),
        ))
    }

internal val Res.string.add_url: StringResource by add_url_delegate

private val advanced_delegate: Lazy<StringResource> = lazy {
      // 2344 + 28 = 2372; advanced_search_clear extends this name and starts at 2373.
      StringResource("string:advanced", "advanced", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2344, 28),
        ))
    }

internal val Res.string.advanced: StringResource by advanced_delegate

private val advanced_search_clear_delegate: Lazy<StringResource> = lazy {
      StringResource("string:advanced_search_clear", "advanced_search_clear", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2373, 57),
        ))
    }

internal val Res.string.advanced_search_clear: StringResource by advanced_search_clear_delegate

private val after_delegate: Lazy<StringResource> = lazy {
      // after precedes the ai_ keys since 'f' is below 'i'; 2431 + 21 = 2452 and
      // ai_action_extract_contacts starts at 2453.
      StringResource("string:after", "after", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2431, 21),
        ))
    }

internal val Res.string.after: StringResource by after_delegate

private val ai_action_extract_contacts_delegate: Lazy<StringResource> = lazy {
      // extract_contacts, organize and summarize follow by first letter (e, o, s); offsets 2453,
      // 2524 and 2575 each equal the previous start plus its size plus one, as in 2453 + 70 + 1 =
      // 2524.
      StringResource("string:ai_action_extract_contacts", "ai_action_extract_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2453, 70),
        ))
    }

internal val Res.string.ai_action_extract_contacts: StringResource by ai_action_extract_contacts_delegate

private val ai_action_organize_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ai_action_organize", "ai_action_organize", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2524, 50),
        ))
    }

internal val Res.string.ai_action_organize: StringResource by ai_action_organize_delegate

private val ai_action_summarize_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ai_action_summarize", "ai_action_summarize", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2575, 55),
        ))
    }

internal val Res.string.ai_action_summarize: StringResource by ai_action_summarize_delegate

private val ai_actions_delegate: Lazy<StringResource> = lazy {
      // The underscore, 0x5F, sorts below 's', 0x73, so every ai_action_ key precedes ai_actions,
      // which starts at 2575 + 55 + 1 = 2631.
      StringResource("string:ai_actions", "ai_actions", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2631, 34),
        ))
    }

internal val Res.string.ai_actions: StringResource by ai_actions_delegate

private val ai_actions_refresh_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ai_actions_refresh", "ai_actions_refresh", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2666, 50),
        ))
    }

internal val Res.string.ai_actions_refresh: StringResource by ai_actions_refresh_delegate

private val ai_contacts_delegate: Lazy<StringResource> = lazy {
      // The last range ends at 2717 + 35 = 2752, so together with the one-byte gaps the items here
      // span bytes 0 through 2751 of the shared file.
      StringResource("string:ai_contacts", "ai_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2717, 35),
        ))
    }

internal val Res.string.ai_contacts: StringResource by ai_contacts_delegate

/**
 * Keyed by the bare names, not the string: ids; reading each property forces its Lazy, so after
 * this call every StringResource in the file is built, and callers must opt in to the
 * internal-resource API marker.
 */
@InternalResourceApi
internal fun _collectMainString0Resources(map: MutableMap<String, StringResource>) {
  // put replaces and returns any value already under the key; the return is dropped, so a repeated
  // key would silently keep only the last resource.
  map.put("English", Res.string.English)
  map.put("GhostData_company", Res.string.GhostData_company)
  map.put("Japanese", Res.string.Japanese)
  map.put("Korean", Res.string.Korean)
  map.put("about", Res.string.about)
  map.put("accept", Res.string.accept)
  map.put("accepting", Res.string.accepting)
  map.put("account_already_registered", Res.string.account_already_registered)
  map.put("account_settings_priority_inbox", Res.string.account_settings_priority_inbox)
  map.put("account_setup_add_your_account", Res.string.account_setup_add_your_account)
  map.put("account_setup_add_your_account_summary_validating", Res.string.account_setup_add_your_account_summary_validating)
  map.put("account_setup_basic_device_id", Res.string.account_setup_basic_device_id)
  map.put("account_setup_basic_email", Res.string.account_setup_basic_email)
  map.put("account_setup_basic_email_hint", Res.string.account_setup_basic_email_hint)
  map.put("account_setup_basic_login_id", Res.string.account_setup_basic_login_id)
  map.put("account_setup_basic_optional", Res.string.account_setup_basic_optional)
  map.put("account_setup_basic_password", Res.string.account_setup_basic_password)
  map.put("account_setup_basic_policy", Res.string.account_setup_basic_policy)
  map.put("account_setup_basic_summary", Res.string.account_setup_basic_summary)
  map.put("account_setup_basic_user_name", Res.string.account_setup_basic_user_name)
  map.put("account_setup_compliance_error_title", Res.string.account_setup_compliance_error_title)
  map.put("account_setup_duplicate_error_message", Res.string.account_setup_duplicate_error_message)
  map.put("account_setup_duplicate_error_title", Res.string.account_setup_duplicate_error_title)
  // The puts follow declaration order, so a LinkedHashMap passed in iterates them in the same
  // code-point order as the names.
  map.put("account_setup_name_display_name", Res.string.account_setup_name_display_name)
  map.put("account_setup_name_policy", Res.string.account_setup_name_policy)
  map.put("account_setup_name_summary", Res.string.account_setup_name_summary)
  map.put("account_setup_name_title", Res.string.account_setup_name_title)
  map.put("adal_auth_failed", Res.string.adal_auth_failed)
  map.put("add", Res.string.add)
  map.put("add_another_condition", Res.string.add_another_condition)
  map.put("add_custom", Res.string.add_custom)
  map.put("add_email", Res.string.add_email)
  map.put("add_important_sender", Res.string.add_important_sender)
  map.put("add_important_sender_summary", Res.string.add_important_sender_summary)
  map.put("add_new_rule", Res.string.add_new_rule)
  map.put("add_phone", Res.string.add_phone)
  map.put("add_relation", Res.string.add_relation)
  map.put("add_to_favorites", Res.string.add_to_favorites)
  map.put("add_url", Res.string.add_url)
  map.put("advanced", Res.string.advanced)
  map.put("advanced_search_clear", Res.string.advanced_search_clear)
  map.put("after", Res.string.after)
  map.put("ai_action_extract_contacts", Res.string.ai_action_extract_contacts)
  map.put("ai_action_organize", Res.string.ai_action_organize)
  map.put("ai_action_summarize", Res.string.ai_action_summarize)
  map.put("ai_actions", Res.string.ai_actions)
  map.put("ai_actions_refresh", Res.string.ai_actions_refresh)
  // After this final put the map holds all 48 names from this file, plus whatever entries it had
  // before the call.
  map.put("ai_contacts", Res.string.ai_contacts)
}
