/*
 * Declares 48 string resources that all read from one shared strings table, strings.commonMain.cvr
 * under the MD prefix. Each resource is a byte range with no qualifiers. Each resource has a
 * private Lazy delegate that builds its StringResource on the first read of the matching
 * Res.string extension property, and returns that same instance on later reads.
 * _collectMainString8Resources reads every property and stores it under its bare key in a map the
 * caller supplies, so calling it builds all 48 at once. Entries appear in ASCII order of their
 * keys, and each byte range starts one byte after the previous one ends, so the starting offsets
 * climb steadily from 20900 to 23730.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * The block runs on the first read of the matching property, not when the file loads, so no
 * StringResource object exists for a string the app never touches. Kotlin's lazy uses synchronized
 * mode by default, so two threads that read it first still share one instance. If the block
 * throws, the value stays unset and the next read runs the block again.
 */
private val feedback_title_delegate: Lazy<StringResource> = lazy {
      // The first argument is the prefixed id and the second is the bare key; only the bare key
      // reappears in the map the collector fills. The single ResourceItem has an empty qualifier
      // set, so it serves as the default for every environment. Its two numbers are a byte offset
      // and a length in the .cvr file: here bytes 20900 through 20941, since 20900 + 42 = 20942 is
      // one past the end.
      StringResource("string:feedback_title", "feedback_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20900, 42),
        ))
    }

/**
 * Reading this property goes through Lazy.getValue, which returns the cached StringResource after
 * the first read. The internal modifier keeps it out of reach of other modules. The same pattern
 * repeats for every key below, with only the name, offset and length changing.
 */
internal val Res.string.feedback_title: StringResource by feedback_title_delegate

/**
 * Worked offsets: feedback_title covered 20900 through 20941, so this entry starts at 20943,
 * leaving exactly one byte between the two ranges; its 21 bytes end at 20963.
 */
private val files_delegate: Lazy<StringResource> = lazy {
      StringResource("string:files", "files", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20943, 21),
        ))
    }

internal val Res.string.files: StringResource by files_delegate

/**
 * At 69 bytes this range is larger than its neighbours, so it spans 20965 through 21033, and
 * filter_unread starts at 21035, again one byte after it ends.
 */
private val filter_option_no_category_delegate: Lazy<StringResource> = lazy {
      StringResource("string:filter_option_no_category", "filter_option_no_category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20965, 69),
        ))
    }

internal val Res.string.filter_option_no_category: StringResource by filter_option_no_category_delegate

/**
 * filter_unread runs 21035 through 21075; its 41-byte length matches flag_to_clear further down.
 */
private val filter_unread_delegate: Lazy<StringResource> = lazy {
      StringResource("string:filter_unread", "filter_unread", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21035, 41),
        ))
    }

internal val Res.string.filter_unread: StringResource by filter_unread_delegate

private val first_delegate: Lazy<StringResource> = lazy {
      // Read as offset 21077 and length 21, this entry ends at 21097, and the next one begins at
      // 21099.
      StringResource("string:first", "first", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21077, 21),
        ))
    }

internal val Res.string.first: StringResource by first_delegate

private val first_day_of_the_year_delegate: Lazy<StringResource> = lazy {
      StringResource("string:first_day_of_the_year", "first_day_of_the_year", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21099, 57),
        ))
    }

internal val Res.string.first_day_of_the_year: StringResource by first_day_of_the_year_delegate

/**
 * This entry and the one after it both take 83 bytes: 21157 + 83 = 21240, then 21241 begins
 * first_full_week_day_of_the_year, whose own range reaches 21323.
 */
private val first_four_day_week_of_the_year_delegate: Lazy<StringResource> = lazy {
      StringResource("string:first_four_day_week_of_the_year", "first_four_day_week_of_the_year", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21157, 83),
        ))
    }

internal val Res.string.first_four_day_week_of_the_year: StringResource by first_four_day_week_of_the_year_delegate

private val first_full_week_day_of_the_year_delegate: Lazy<StringResource> = lazy {
      StringResource("string:first_full_week_day_of_the_year", "first_full_week_day_of_the_year", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21241, 83),
        ))
    }

internal val Res.string.first_full_week_day_of_the_year: StringResource by first_full_week_day_of_the_year_delegate

/**
 * flag_to_clear starts at 21325; the previous range closed at 21323 and the single byte at 21324
 * separates them.
 */
private val flag_to_clear_delegate: Lazy<StringResource> = lazy {
      StringResource("string:flag_to_clear", "flag_to_clear", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21325, 41),
        ))
    }

internal val Res.string.flag_to_clear: StringResource by flag_to_clear_delegate

private val flag_to_follow_up_delegate: Lazy<StringResource> = lazy {
      StringResource("string:flag_to_follow_up", "flag_to_follow_up", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21367, 49),
        ))
    }

internal val Res.string.flag_to_follow_up: StringResource by flag_to_follow_up_delegate

/**
 * The eight focused_inbox entries from here through focused_inbox_settings form one unbroken run
 * from offset 21417 to 21886, in the same order as their keys.
 */
private val focused_inbox_all_delegate: Lazy<StringResource> = lazy {
      StringResource("string:focused_inbox_all", "focused_inbox_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21417, 49),
        ))
    }

internal val Res.string.focused_inbox_all: StringResource by focused_inbox_all_delegate

private val focused_inbox_company_delegate: Lazy<StringResource> = lazy {
      StringResource("string:focused_inbox_company", "focused_inbox_company", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21467, 57),
        ))
    }

internal val Res.string.focused_inbox_company: StringResource by focused_inbox_company_delegate

private val focused_inbox_focused_delegate: Lazy<StringResource> = lazy {
      StringResource("string:focused_inbox_focused", "focused_inbox_focused", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21525, 57),
        ))
    }

internal val Res.string.focused_inbox_focused: StringResource by focused_inbox_focused_delegate

private val focused_inbox_important_delegate: Lazy<StringResource> = lazy {
      StringResource("string:focused_inbox_important", "focused_inbox_important", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21583, 63),
        ))
    }

internal val Res.string.focused_inbox_important: StringResource by focused_inbox_important_delegate

/**
 * At 50 bytes, one longer than focused_inbox_all's 49, this range runs from 21647 through 21696.
 */
private val focused_inbox_news_delegate: Lazy<StringResource> = lazy {
      StringResource("string:focused_inbox_news", "focused_inbox_news", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21647, 50),
        ))
    }

internal val Res.string.focused_inbox_news: StringResource by focused_inbox_news_delegate

private val focused_inbox_option_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:focused_inbox_option_title", "focused_inbox_option_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21698, 70),
        ))
    }

internal val Res.string.focused_inbox_option_title: StringResource by focused_inbox_option_title_delegate

private val focused_inbox_other_delegate: Lazy<StringResource> = lazy {
      StringResource("string:focused_inbox_other", "focused_inbox_other", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21769, 55),
        ))
    }

internal val Res.string.focused_inbox_other: StringResource by focused_inbox_other_delegate

private val focused_inbox_settings_delegate: Lazy<StringResource> = lazy {
      StringResource("string:focused_inbox_settings", "focused_inbox_settings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21825, 62),
        ))
    }

internal val Res.string.focused_inbox_settings: StringResource by focused_inbox_settings_delegate

/**
 * The four folder_move_tab entries occupy 21888 through 22138 back to back; folder_move_tab_search
 * ends at 22077 + 62 - 1 = 22138.
 */
private val folder_move_tab_all_delegate: Lazy<StringResource> = lazy {
      StringResource("string:folder_move_tab_all", "folder_move_tab_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21888, 55),
        ))
    }

internal val Res.string.folder_move_tab_all: StringResource by folder_move_tab_all_delegate

private val folder_move_tab_favorites_delegate: Lazy<StringResource> = lazy {
      StringResource("string:folder_move_tab_favorites", "folder_move_tab_favorites", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21944, 69),
        ))
    }

internal val Res.string.folder_move_tab_favorites: StringResource by folder_move_tab_favorites_delegate

private val folder_move_tab_recent_delegate: Lazy<StringResource> = lazy {
      StringResource("string:folder_move_tab_recent", "folder_move_tab_recent", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22014, 62),
        ))
    }

internal val Res.string.folder_move_tab_recent: StringResource by folder_move_tab_recent_delegate

private val folder_move_tab_search_delegate: Lazy<StringResource> = lazy {
      StringResource("string:folder_move_tab_search", "folder_move_tab_search", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22077, 62),
        ))
    }

internal val Res.string.folder_move_tab_search: StringResource by folder_move_tab_search_delegate

/**
 * folder_name comes after the folder_move_tab keys in ASCII order because 'n' follows 'm' at the
 * first character where the keys differ.
 */
private val folder_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:folder_name", "folder_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22140, 35),
        ))
    }

internal val Res.string.folder_name: StringResource by folder_name_delegate

/**
 * format_company sorts before format_value_minutes_before, and both sort before
 * formatted_font_size, because the underscore byte is lower than any lowercase letter.
 */
private val format_company_delegate: Lazy<StringResource> = lazy {
      StringResource("string:format_company", "format_company", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22176, 42),
        ))
    }

internal val Res.string.format_company: StringResource by format_company_delegate

/**
 * format_value_minutes_before spans 22219 through 22297, and format_value_week_before follows at
 * 22299 with 72 bytes.
 */
private val format_value_minutes_before_delegate: Lazy<StringResource> = lazy {
      StringResource("string:format_value_minutes_before", "format_value_minutes_before", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22219, 79),
        ))
    }

internal val Res.string.format_value_minutes_before: StringResource by format_value_minutes_before_delegate

private val format_value_week_before_delegate: Lazy<StringResource> = lazy {
      StringResource("string:format_value_week_before", "format_value_week_before", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22299, 72),
        ))
    }

internal val Res.string.format_value_week_before: StringResource by format_value_week_before_delegate

private val formatted_font_size_delegate: Lazy<StringResource> = lazy {
      StringResource("string:formatted_font_size", "formatted_font_size", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22372, 63),
        ))
    }

internal val Res.string.formatted_font_size: StringResource by formatted_font_size_delegate

/**
 * The three formatted_include entries for optional, required and resource attendees each take 91
 * bytes, so their starts step by 92: 22436, 22528, 22620.
 */
private val formatted_include_optional_attendee_delegate: Lazy<StringResource> = lazy {
      StringResource("string:formatted_include_optional_attendee", "formatted_include_optional_attendee", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22436, 91),
        ))
    }

internal val Res.string.formatted_include_optional_attendee: StringResource by formatted_include_optional_attendee_delegate

private val formatted_include_required_attendee_delegate: Lazy<StringResource> = lazy {
      StringResource("string:formatted_include_required_attendee", "formatted_include_required_attendee", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22528, 91),
        ))
    }

internal val Res.string.formatted_include_required_attendee: StringResource by formatted_include_required_attendee_delegate

private val formatted_include_resource_attendee_delegate: Lazy<StringResource> = lazy {
      StringResource("string:formatted_include_resource_attendee", "formatted_include_resource_attendee", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22620, 91),
        ))
    }

internal val Res.string.formatted_include_resource_attendee: StringResource by formatted_include_resource_attendee_delegate

/**
 * Eight bytes longer than the three entries before it, this 99-byte range covers 22712 through
 * 22810.
 */
private val formatted_include_unclassified_attendee_delegate: Lazy<StringResource> = lazy {
      StringResource("string:formatted_include_unclassified_attendee", "formatted_include_unclassified_attendee", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22712, 99),
        ))
    }

internal val Res.string.formatted_include_unclassified_attendee: StringResource by formatted_include_unclassified_attendee_delegate

/**
 * forward_to sorts ahead of forward_view_attachment_background_load because 't' precedes 'v'; its
 * 34 bytes cover 22812 through 22845.
 */
private val forward_to_delegate: Lazy<StringResource> = lazy {
      StringResource("string:forward_to", "forward_to", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22812, 34),
        ))
    }

internal val Res.string.forward_to: StringResource by forward_to_delegate

/**
 * This range, 22847 through 22945, ends one byte before fourth starts at 22947.
 */
private val forward_view_attachment_background_load_delegate: Lazy<StringResource> = lazy {
      StringResource("string:forward_view_attachment_background_load", "forward_view_attachment_background_load", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22847, 99),
        ))
    }

internal val Res.string.forward_view_attachment_background_load: StringResource by forward_view_attachment_background_load_delegate

private val fourth_delegate: Lazy<StringResource> = lazy {
      StringResource("string:fourth", "fourth", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22947, 22),
        ))
    }

internal val Res.string.fourth: StringResource by fourth_delegate

/**
 * friday and fourth both take 22 bytes; friday spans 22970 through 22991.
 */
private val friday_delegate: Lazy<StringResource> = lazy {
      StringResource("string:friday", "friday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22970, 22),
        ))
    }

internal val Res.string.friday: StringResource by friday_delegate

/**
 * The g keys begin here at offset 22993 and continue the same run, with the same one-byte spacing.
 */
private val gate_update_unavailable_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gate_update_unavailable", "gate_update_unavailable", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22993, 63),
        ))
    }

internal val Res.string.gate_update_unavailable: StringResource by gate_update_unavailable_delegate

private val general_delegate: Lazy<StringResource> = lazy {
      StringResource("string:general", "general", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23057, 27),
        ))
    }

internal val Res.string.general: StringResource by general_delegate

private val get_started_delegate: Lazy<StringResource> = lazy {
      StringResource("string:get_started", "get_started", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23085, 35),
        ))
    }

internal val Res.string.get_started: StringResource by get_started_delegate

/**
 * The key keeps its capital D in both the id and the bare name, and the collector below uses the
 * same spelling as its map key.
 */
private val ghostData_company_delegate: Lazy<StringResource> = lazy {
      StringResource("string:ghostData_company", "ghostData_company", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23121, 49),
        ))
    }

internal val Res.string.ghostData_company: StringResource by ghostData_company_delegate

/**
 * Of the four gmail category entries, default takes 62 bytes, forums and social take 57 each, and
 * promotions takes 69.
 */
private val gmail_default_category_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gmail_default_category", "gmail_default_category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23171, 62),
        ))
    }

internal val Res.string.gmail_default_category: StringResource by gmail_default_category_delegate

private val gmail_forums_category_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gmail_forums_category", "gmail_forums_category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23234, 57),
        ))
    }

internal val Res.string.gmail_forums_category: StringResource by gmail_forums_category_delegate

/**
 * At 111 bytes this is the longest range here, covering 23292 through 23402.
 */
private val gmail_forwarded_attribution_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gmail_forwarded_attribution", "gmail_forwarded_attribution", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23292, 111),
        ))
    }

internal val Res.string.gmail_forwarded_attribution: StringResource by gmail_forwarded_attribution_delegate

private val gmail_forwarded_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gmail_forwarded_message", "gmail_forwarded_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23404, 87),
        ))
    }

internal val Res.string.gmail_forwarded_message: StringResource by gmail_forwarded_message_delegate

private val gmail_promotions_category_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gmail_promotions_category", "gmail_promotions_category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23492, 69),
        ))
    }

internal val Res.string.gmail_promotions_category: StringResource by gmail_promotions_category_delegate

/**
 * gmail_reply_attribution, at 59 bytes, is about half the length of the forwarded attribution's
 * 111; it spans 23562 through 23620.
 */
private val gmail_reply_attribution_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gmail_reply_attribution", "gmail_reply_attribution", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23562, 59),
        ))
    }

internal val Res.string.gmail_reply_attribution: StringResource by gmail_reply_attribution_delegate

private val gmail_scope_error_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gmail_scope_error", "gmail_scope_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23622, 49),
        ))
    }

internal val Res.string.gmail_scope_error: StringResource by gmail_scope_error_delegate

private val gmail_social_category_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gmail_social_category", "gmail_social_category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23672, 57),
        ))
    }

internal val Res.string.gmail_social_category: StringResource by gmail_social_category_delegate

/**
 * This is the last entry: 23730 + 35 = 23765 is one past the final byte any entry here reads from
 * the table.
 */
private val gmail_style_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gmail_style", "gmail_style", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23730, 35),
        ))
    }

internal val Res.string.gmail_style: StringResource by gmail_style_delegate

@InternalResourceApi
internal fun _collectMainString8Resources(map: MutableMap<String, StringResource>) {
  // Each put reads one extension property, which runs that property's lazy block, so once the call
  // returns every delegate above has built its StringResource. Keys are the bare names without the
  // string: prefix, one per property and none repeated, so an empty map gains 48 entries. A key
  // already present is overwritten, and the previous value that put returns is dropped.
  map.put("feedback_title", Res.string.feedback_title)
  map.put("files", Res.string.files)
  map.put("filter_option_no_category", Res.string.filter_option_no_category)
  map.put("filter_unread", Res.string.filter_unread)
  map.put("first", Res.string.first)
  map.put("first_day_of_the_year", Res.string.first_day_of_the_year)
  map.put("first_four_day_week_of_the_year", Res.string.first_four_day_week_of_the_year)
  map.put("first_full_week_day_of_the_year", Res.string.first_full_week_day_of_the_year)
  map.put("flag_to_clear", Res.string.flag_to_clear)
  map.put("flag_to_follow_up", Res.string.flag_to_follow_up)
  map.put("focused_inbox_all", Res.string.focused_inbox_all)
  map.put("focused_inbox_company", Res.string.focused_inbox_company)
  map.put("focused_inbox_focused", Res.string.focused_inbox_focused)
  map.put("focused_inbox_important", Res.string.focused_inbox_important)
  map.put("focused_inbox_news", Res.string.focused_inbox_news)
  map.put("focused_inbox_option_title", Res.string.focused_inbox_option_title)
  map.put("focused_inbox_other", Res.string.focused_inbox_other)
  map.put("focused_inbox_settings", Res.string.focused_inbox_settings)
  map.put("folder_move_tab_all", Res.string.folder_move_tab_all)
  map.put("folder_move_tab_favorites", Res.string.folder_move_tab_favorites)
  map.put("folder_move_tab_recent", Res.string.folder_move_tab_recent)
  map.put("folder_move_tab_search", Res.string.folder_move_tab_search)
  map.put("folder_name", Res.string.folder_name)
  // The puts run in the same key order as the declarations above, so this list can be checked
  // against them line by line.
  map.put("format_company", Res.string.format_company)
  map.put("format_value_minutes_before", Res.string.format_value_minutes_before)
  map.put("format_value_week_before", Res.string.format_value_week_before)
  map.put("formatted_font_size", Res.string.formatted_font_size)
  map.put("formatted_include_optional_attendee", Res.string.formatted_include_optional_attendee)
  map.put("formatted_include_required_attendee", Res.string.formatted_include_required_attendee)
  map.put("formatted_include_resource_attendee", Res.string.formatted_include_resource_attendee)
  map.put("formatted_include_unclassified_attendee", Res.string.formatted_include_unclassified_attendee)
  map.put("forward_to", Res.string.forward_to)
  map.put("forward_view_attachment_background_load", Res.string.forward_view_attachment_background_load)
  map.put("fourth", Res.string.fourth)
  map.put("friday", Res.string.friday)
  map.put("gate_update_unavailable", Res.string.gate_update_unavailable)
  map.put("general", Res.string.general)
  map.put("get_started", Res.string.get_started)
  map.put("ghostData_company", Res.string.ghostData_company)
  map.put("gmail_default_category", Res.string.gmail_default_category)
  map.put("gmail_forums_category", Res.string.gmail_forums_category)
  map.put("gmail_forwarded_attribution", Res.string.gmail_forwarded_attribution)
  map.put("gmail_forwarded_message", Res.string.gmail_forwarded_message)
  map.put("gmail_promotions_category", Res.string.gmail_promotions_category)
  map.put("gmail_reply_attribution", Res.string.gmail_reply_attribution)
  map.put("gmail_scope_error", Res.string.gmail_scope_error)
  map.put("gmail_social_category", Res.string.gmail_social_category)
  // This is the final put; reading gmail_style here is what first builds its delegate if nothing
  // has read it earlier.
  map.put("gmail_style", Res.string.gmail_style)
}
