/*
 * Maps the string names from loading_summarizing_the_note through
 * manually_select_which_messages_to_read_first to lazily built StringResource values, each
 * pointing at one byte range of the same shared compiled strings file, and offers a collector that
 * copies all 48 into a name-keyed map. Offsets are absolute positions in that file, so this run
 * starts at 25935 rather than 0, and names and offsets rise together in code-point order. Each
 * Lazy is private to the file and read only through its extension property, which the collector
 * reads for every entry.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * The default synchronized Lazy builds this StringResource on the first read only, and a build
 * that throws caches nothing, so a later read retries.
 */
private val loading_summarizing_the_note_delegate: Lazy<StringResource> = lazy {
      // The first item here starts at 25935 and spans 76 bytes, so it ends at 26011 and
      // loading_verify_account starts one byte later at 26012.
      StringResource("string:loading_summarizing_the_note", "loading_summarizing_the_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25935, 76),
        ))
    }

/**
 * The extension getter delegates to the Lazy's getValue, so repeated reads of
 * Res.string.loading_summarizing_the_note return the same instance.
 */
internal val Res.string.loading_summarizing_the_note: StringResource by loading_summarizing_the_note_delegate

private val loading_verify_account_delegate: Lazy<StringResource> = lazy {
      StringResource("string:loading_verify_account", "loading_verify_account", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26012, 62),
        ))
    }

internal val Res.string.loading_verify_account: StringResource by loading_verify_account_delegate

private val locale_default_value_delegate: Lazy<StringResource> = lazy {
      // loading_ keys precede locale_ since 'a' is below 'c' at the third letter; 26012 + 62 =
      // 26074, so this range starts at 26075.
      StringResource("string:locale_default_value", "locale_default_value", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26075, 64),
        ))
    }

internal val Res.string.locale_default_value: StringResource by locale_default_value_delegate

private val logging_level_info_delegate: Lazy<StringResource> = lazy {
      // locale_ precedes logging_ ('c' below 'g'); info and verbose follow by first letter, and
      // 26140 + 50 = 26190 puts verbose at 26191.
      StringResource("string:logging_level_info", "logging_level_info", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26140, 50),
        ))
    }

internal val Res.string.logging_level_info: StringResource by logging_level_info_delegate

private val logging_level_verbose_delegate: Lazy<StringResource> = lazy {
      StringResource("string:logging_level_verbose", "logging_level_verbose", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26191, 57),
        ))
    }

internal val Res.string.logging_level_verbose: StringResource by logging_level_verbose_delegate

private val login_delegate: Lazy<StringResource> = lazy {
      // logging_ sorts before login because 'g' is below 'i' at the fourth letter; login is 21
      // bytes from 26249, ending at 26270.
      StringResource("string:login", "login", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26249, 21),
        ))
    }

internal val Res.string.login: StringResource by login_delegate

private val login_failed_ticker_delegate: Lazy<StringResource> = lazy {
      // ticker precedes title because 'c' is below 't' at the third letter of that word; 26271 +
      // 63 = 26334, and title starts at 26335.
      StringResource("string:login_failed_ticker", "login_failed_ticker", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26271, 63),
        ))
    }

internal val Res.string.login_failed_ticker: StringResource by login_failed_ticker_delegate

private val login_failed_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:login_failed_title", "login_failed_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26335, 50),
        ))
    }

internal val Res.string.login_failed_title: StringResource by login_failed_title_delegate

private val mail_address_show_more_delegate: Lazy<StringResource> = lazy {
      // The login keys end at 26335 + 50 = 26385, and the mail_ keys begin at 26386 since 'l' is
      // below 'm'.
      StringResource("string:mail_address_show_more", "mail_address_show_more", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26386, 62),
        ))
    }

internal val Res.string.mail_address_show_more: StringResource by mail_address_show_more_delegate

private val mail_box_delegate: Lazy<StringResource> = lazy {
      // mail_box comes before every mailbox_ key because the underscore, 0x5F, is below 'b', 0x62,
      // at the fifth character.
      StringResource("string:mail_box", "mail_box", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26449, 28),
        ))
    }

internal val Res.string.mail_box: StringResource by mail_box_delegate

private val mail_check_frequency_10min_delegate: Lazy<StringResource> = lazy {
      // The frequency keys are ordered by characters, not by duration: 10min, 15min, 1hour, 2hour,
      // 30min, 4hour, 5min, never, push, because digits sort below letters and '0' below '5' below
      // 'h'.
      StringResource("string:mail_check_frequency_10min", "mail_check_frequency_10min", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26478, 70),
        ))
    }

internal val Res.string.mail_check_frequency_10min: StringResource by mail_check_frequency_10min_delegate

private val mail_check_frequency_15min_delegate: Lazy<StringResource> = lazy {
      // Equal 70-byte ranges make the starts climb by 71: 26478, 26549, 26620, 26691, 26762,
      // 26833.
      StringResource("string:mail_check_frequency_15min", "mail_check_frequency_15min", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26549, 70),
        ))
    }

internal val Res.string.mail_check_frequency_15min: StringResource by mail_check_frequency_15min_delegate

private val mail_check_frequency_1hour_delegate: Lazy<StringResource> = lazy {
      // 1hour follows 15min since 'h' is above '5', yet precedes 2hour at the first character.
      StringResource("string:mail_check_frequency_1hour", "mail_check_frequency_1hour", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26620, 70),
        ))
    }

internal val Res.string.mail_check_frequency_1hour: StringResource by mail_check_frequency_1hour_delegate

private val mail_check_frequency_2hour_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_2hour", "mail_check_frequency_2hour", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26691, 70),
        ))
    }

internal val Res.string.mail_check_frequency_2hour: StringResource by mail_check_frequency_2hour_delegate

private val mail_check_frequency_30min_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_30min", "mail_check_frequency_30min", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26762, 70),
        ))
    }

internal val Res.string.mail_check_frequency_30min: StringResource by mail_check_frequency_30min_delegate

private val mail_check_frequency_4hour_delegate: Lazy<StringResource> = lazy {
      // 30min precedes 4hour at the first digit; 26762 + 70 = 26832, so this range starts at
      // 26833.
      StringResource("string:mail_check_frequency_4hour", "mail_check_frequency_4hour", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26833, 70),
        ))
    }

internal val Res.string.mail_check_frequency_4hour: StringResource by mail_check_frequency_4hour_delegate

private val mail_check_frequency_5min_delegate: Lazy<StringResource> = lazy {
      // 5min is 69 bytes, one fewer than its neighbors, so never starts at 26904 + 69 + 1 = 26974
      // rather than 26975.
      StringResource("string:mail_check_frequency_5min", "mail_check_frequency_5min", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26904, 69),
        ))
    }

internal val Res.string.mail_check_frequency_5min: StringResource by mail_check_frequency_5min_delegate

private val mail_check_frequency_never_delegate: Lazy<StringResource> = lazy {
      // Digit-led keys all come first; never and push follow since letters sort above digits, 'n'
      // before 'p'.
      StringResource("string:mail_check_frequency_never", "mail_check_frequency_never", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26974, 70),
        ))
    }

internal val Res.string.mail_check_frequency_never: StringResource by mail_check_frequency_never_delegate

private val mail_check_frequency_push_delegate: Lazy<StringResource> = lazy {
      // 26974 + 70 = 27044, push takes 69 bytes from 27045, and mailbox_list_favorites starts at
      // 27115.
      StringResource("string:mail_check_frequency_push", "mail_check_frequency_push", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27045, 69),
        ))
    }

internal val Res.string.mail_check_frequency_push: StringResource by mail_check_frequency_push_delegate

private val mailbox_list_favorites_delegate: Lazy<StringResource> = lazy {
      // mailbox_list_ precedes mailbox_name_ ('l' below 'n'); favorites and labels follow by first
      // letter, with labels at 27115 + 62 + 1 = 27178.
      StringResource("string:mailbox_list_favorites", "mailbox_list_favorites", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27115, 62),
        ))
    }

internal val Res.string.mailbox_list_favorites: StringResource by mailbox_list_favorites_delegate

private val mailbox_list_labels_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_list_labels", "mailbox_list_labels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27178, 55),
        ))
    }

internal val Res.string.mailbox_list_labels: StringResource by mailbox_list_labels_delegate

private val mailbox_name_display_ai_inbox_delegate: Lazy<StringResource> = lazy {
      // ai_inbox precedes all_box at the second letter, 'i' below 'l'; 27234 + 49 = 27283 and
      // all_box starts at 27284.
      StringResource("string:mailbox_name_display_ai_inbox", "mailbox_name_display_ai_inbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27234, 49),
        ))
    }

internal val Res.string.mailbox_name_display_ai_inbox: StringResource by mailbox_name_display_ai_inbox_delegate

private val mailbox_name_display_all_box_delegate: Lazy<StringResource> = lazy {
      // all_box precedes archive because 'l' is below 'r' at the second letter; archive starts at
      // 27284 + 48 + 1 = 27333.
      StringResource("string:mailbox_name_display_all_box", "mailbox_name_display_all_box", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27284, 48),
        ))
    }

internal val Res.string.mailbox_name_display_all_box: StringResource by mailbox_name_display_all_box_delegate

private val mailbox_name_display_archive_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_archive", "mailbox_name_display_archive", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27333, 48),
        ))
    }

internal val Res.string.mailbox_name_display_archive: StringResource by mailbox_name_display_archive_delegate

private val mailbox_name_display_drafts_delegate: Lazy<StringResource> = lazy {
      // drafts, flagged, important, the inbox keys, junk and outbox follow by first letter; 27382
      // + 43 = 27425, so flagged starts at 27426.
      StringResource("string:mailbox_name_display_drafts", "mailbox_name_display_drafts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27382, 43),
        ))
    }

internal val Res.string.mailbox_name_display_drafts: StringResource by mailbox_name_display_drafts_delegate

private val mailbox_name_display_flagged_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_flagged", "mailbox_name_display_flagged", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27426, 48),
        ))
    }

internal val Res.string.mailbox_name_display_flagged: StringResource by mailbox_name_display_flagged_delegate

private val mailbox_name_display_important_delegate: Lazy<StringResource> = lazy {
      // important precedes inbox at the second letter, 'm' below 'n'; 27475 + 50 = 27525 and inbox
      // starts at 27526.
      StringResource("string:mailbox_name_display_important", "mailbox_name_display_important", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27475, 50),
        ))
    }

internal val Res.string.mailbox_name_display_important: StringResource by mailbox_name_display_important_delegate

private val mailbox_name_display_inbox_delegate: Lazy<StringResource> = lazy {
      // inbox is a prefix of the five inbox_ keys, so it sorts first at 27526 with 42 bytes, and
      // inbox_forums starts at 27569.
      StringResource("string:mailbox_name_display_inbox", "mailbox_name_display_inbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27526, 42),
        ))
    }

internal val Res.string.mailbox_name_display_inbox: StringResource by mailbox_name_display_inbox_delegate

private val mailbox_name_display_inbox_forums_delegate: Lazy<StringResource> = lazy {
      // forums, personal, promotions, social and updates follow by letters; personal precedes
      // promotions at the second letter, 'e' below 'r'.
      StringResource("string:mailbox_name_display_inbox_forums", "mailbox_name_display_inbox_forums", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27569, 57),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_forums: StringResource by mailbox_name_display_inbox_forums_delegate

private val mailbox_name_display_inbox_personal_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_inbox_personal", "mailbox_name_display_inbox_personal", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27627, 63),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_personal: StringResource by mailbox_name_display_inbox_personal_delegate

private val mailbox_name_display_inbox_promotions_delegate: Lazy<StringResource> = lazy {
      // 27627 + 63 = 27690, and at 69 bytes promotions is the longest inbox_ range, ending before
      // social at 27761.
      StringResource("string:mailbox_name_display_inbox_promotions", "mailbox_name_display_inbox_promotions", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27691, 69),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_promotions: StringResource by mailbox_name_display_inbox_promotions_delegate

private val mailbox_name_display_inbox_social_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_inbox_social", "mailbox_name_display_inbox_social", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27761, 57),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_social: StringResource by mailbox_name_display_inbox_social_delegate

private val mailbox_name_display_inbox_updates_delegate: Lazy<StringResource> = lazy {
      // social precedes updates by first letter; 27761 + 57 = 27818 puts this range at 27819.
      StringResource("string:mailbox_name_display_inbox_updates", "mailbox_name_display_inbox_updates", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27819, 62),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_updates: StringResource by mailbox_name_display_inbox_updates_delegate

private val mailbox_name_display_junk_delegate: Lazy<StringResource> = lazy {
      // 27819 + 62 = 27881 ends the inbox_ group; junk takes 41 bytes from 27882, the same size as
      // sent at 28031.
      StringResource("string:mailbox_name_display_junk", "mailbox_name_display_junk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27882, 41),
        ))
    }

internal val Res.string.mailbox_name_display_junk: StringResource by mailbox_name_display_junk_delegate

private val mailbox_name_display_outbox_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_outbox", "mailbox_name_display_outbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27924, 43),
        ))
    }

internal val Res.string.mailbox_name_display_outbox: StringResource by mailbox_name_display_outbox_delegate

private val mailbox_name_display_schedule_send_delegate: Lazy<StringResource> = lazy {
      // schedule_send precedes sent since 'c' is below 'e' at the second letter; 27924 + 43 =
      // 27967, so this starts at 27968.
      StringResource("string:mailbox_name_display_schedule_send", "mailbox_name_display_schedule_send", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27968, 62),
        ))
    }

internal val Res.string.mailbox_name_display_schedule_send: StringResource by mailbox_name_display_schedule_send_delegate

private val mailbox_name_display_sent_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_sent", "mailbox_name_display_sent", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28031, 41),
        ))
    }

internal val Res.string.mailbox_name_display_sent: StringResource by mailbox_name_display_sent_delegate

private val mailbox_name_display_spam_sniper_delegate: Lazy<StringResource> = lazy {
      // 28031 + 41 = 28072, so spam_sniper starts at 28073 and runs to 28073 + 56 = 28129, before
      // trash at 28130.
      StringResource("string:mailbox_name_display_spam_sniper", "mailbox_name_display_spam_sniper", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28073, 56),
        ))
    }

internal val Res.string.mailbox_name_display_spam_sniper: StringResource by mailbox_name_display_spam_sniper_delegate

private val mailbox_name_display_trash_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_trash", "mailbox_name_display_trash", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28130, 42),
        ))
    }

internal val Res.string.mailbox_name_display_trash: StringResource by mailbox_name_display_trash_delegate

private val mailbox_name_display_unread_delegate: Lazy<StringResource> = lazy {
      // 28130 + 42 = 28172, so unread starts at 28173 and covers 43 bytes, matching drafts and
      // outbox.
      StringResource("string:mailbox_name_display_unread", "mailbox_name_display_unread", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28173, 43),
        ))
    }

internal val Res.string.mailbox_name_display_unread: StringResource by mailbox_name_display_unread_delegate

private val mailbox_name_display_vip_delegate: Lazy<StringResource> = lazy {
      // vip is the last mailbox_ key; 28217 + 36 = 28253, and main begins at 28254.
      StringResource("string:mailbox_name_display_vip", "mailbox_name_display_vip", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28217, 36),
        ))
    }

internal val Res.string.mailbox_name_display_vip: StringResource by mailbox_name_display_vip_delegate

private val main_delegate: Lazy<StringResource> = lazy {
      // mailbox_ keys precede main because 'l' is below 'n' at the fourth character; its 20 bytes
      // from 28254 are the shortest range in this file.
      StringResource("string:main", "main", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28254, 20),
        ))
    }

internal val Res.string.main: StringResource by main_delegate

private val make_default_delegate: Lazy<StringResource> = lazy {
      // The four keys from main to manage_categories order by their third letters 'i', 'k', 'l',
      // 'n'.
      StringResource("string:make_default", "make_default", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28275, 36),
        ))
    }

internal val Res.string.make_default: StringResource by make_default_delegate

private val malgun_gothic_delegate: Lazy<StringResource> = lazy {
      // 28275 + 36 = 28311, so this range starts at 28312, and 28312 + 41 = 28353 puts
      // manage_categories at 28354.
      StringResource("string:malgun_gothic", "malgun_gothic", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28312, 41),
        ))
    }

internal val Res.string.malgun_gothic: StringResource by malgun_gothic_delegate

private val manage_categories_delegate: Lazy<StringResource> = lazy {
      StringResource("string:manage_categories", "manage_categories", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28354, 49),
        ))
    }

internal val Res.string.manage_categories: StringResource by manage_categories_delegate

private val manual_setup_delegate: Lazy<StringResource> = lazy {
      // manual_setup precedes manually because '_' (0x5F) is below 'l' (0x6C) at the seventh
      // character; 28404 + 36 = 28440 and manually starts at 28441.
      StringResource("string:manual_setup", "manual_setup", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28404, 36),
        ))
    }

internal val Res.string.manual_setup: StringResource by manual_setup_delegate

private val manually_delegate: Lazy<StringResource> = lazy {
      // 28441 + 28 = 28469, and the longer key that extends this one starts at 28470.
      StringResource("string:manually", "manually", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28441, 28),
        ))
    }

internal val Res.string.manually: StringResource by manually_delegate

private val manually_select_which_messages_to_read_first_delegate: Lazy<StringResource> = lazy {
      // At 112 bytes this is the longest range in the file, running from 28470 to 28582, and
      // manually is its prefix, so it sorts just after it.
      StringResource("string:manually_select_which_messages_to_read_first", "manually_select_which_messages_to_read_first", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28470, 112),
        ))
    }

internal val Res.string.manually_select_which_messages_to_read_first: StringResource by manually_select_which_messages_to_read_first_delegate

/**
 * Callers must opt in to the library's internal-resource marker; each put reads a property and so
 * builds its resource, leaving all 48 built when the call returns.
 */
@InternalResourceApi
internal fun _collectMainString10Resources(map: MutableMap<String, StringResource>) {
  // Keys are the bare names, matching the second StringResource argument; the string: prefixed id
  // is not used as a key here.
  map.put("loading_summarizing_the_note", Res.string.loading_summarizing_the_note)
  map.put("loading_verify_account", Res.string.loading_verify_account)
  map.put("locale_default_value", Res.string.locale_default_value)
  map.put("logging_level_info", Res.string.logging_level_info)
  map.put("logging_level_verbose", Res.string.logging_level_verbose)
  map.put("login", Res.string.login)
  map.put("login_failed_ticker", Res.string.login_failed_ticker)
  map.put("login_failed_title", Res.string.login_failed_title)
  map.put("mail_address_show_more", Res.string.mail_address_show_more)
  map.put("mail_box", Res.string.mail_box)
  map.put("mail_check_frequency_10min", Res.string.mail_check_frequency_10min)
  map.put("mail_check_frequency_15min", Res.string.mail_check_frequency_15min)
  map.put("mail_check_frequency_1hour", Res.string.mail_check_frequency_1hour)
  map.put("mail_check_frequency_2hour", Res.string.mail_check_frequency_2hour)
  map.put("mail_check_frequency_30min", Res.string.mail_check_frequency_30min)
  map.put("mail_check_frequency_4hour", Res.string.mail_check_frequency_4hour)
  map.put("mail_check_frequency_5min", Res.string.mail_check_frequency_5min)
  // Puts follow declaration order, so an insertion-ordered map passed in, such as LinkedHashMap,
  // keeps the same code-point sequence, including the character-ordered frequency keys.
  map.put("mail_check_frequency_never", Res.string.mail_check_frequency_never)
  map.put("mail_check_frequency_push", Res.string.mail_check_frequency_push)
  map.put("mailbox_list_favorites", Res.string.mailbox_list_favorites)
  map.put("mailbox_list_labels", Res.string.mailbox_list_labels)
  map.put("mailbox_name_display_ai_inbox", Res.string.mailbox_name_display_ai_inbox)
  map.put("mailbox_name_display_all_box", Res.string.mailbox_name_display_all_box)
  map.put("mailbox_name_display_archive", Res.string.mailbox_name_display_archive)
  map.put("mailbox_name_display_drafts", Res.string.mailbox_name_display_drafts)
  map.put("mailbox_name_display_flagged", Res.string.mailbox_name_display_flagged)
  map.put("mailbox_name_display_important", Res.string.mailbox_name_display_important)
  map.put("mailbox_name_display_inbox", Res.string.mailbox_name_display_inbox)
  map.put("mailbox_name_display_inbox_forums", Res.string.mailbox_name_display_inbox_forums)
  map.put("mailbox_name_display_inbox_personal", Res.string.mailbox_name_display_inbox_personal)
  map.put("mailbox_name_display_inbox_promotions", Res.string.mailbox_name_display_inbox_promotions)
  map.put("mailbox_name_display_inbox_social", Res.string.mailbox_name_display_inbox_social)
  map.put("mailbox_name_display_inbox_updates", Res.string.mailbox_name_display_inbox_updates)
  map.put("mailbox_name_display_junk", Res.string.mailbox_name_display_junk)
  map.put("mailbox_name_display_outbox", Res.string.mailbox_name_display_outbox)
  map.put("mailbox_name_display_schedule_send", Res.string.mailbox_name_display_schedule_send)
  map.put("mailbox_name_display_sent", Res.string.mailbox_name_display_sent)
  map.put("mailbox_name_display_spam_sniper", Res.string.mailbox_name_display_spam_sniper)
  map.put("mailbox_name_display_trash", Res.string.mailbox_name_display_trash)
  map.put("mailbox_name_display_unread", Res.string.mailbox_name_display_unread)
  map.put("mailbox_name_display_vip", Res.string.mailbox_name_display_vip)
  // put returns any previous value for the key and this code drops it, so a name already present
  // is replaced without notice.
  map.put("main", Res.string.main)
  map.put("make_default", Res.string.make_default)
  map.put("malgun_gothic", Res.string.malgun_gothic)
  map.put("manage_categories", Res.string.manage_categories)
  map.put("manual_setup", Res.string.manual_setup)
  map.put("manually", Res.string.manually)
  // The last of the 48 puts; the map then holds these names plus anything it had before the call.
  map.put("manually_select_which_messages_to_read_first", Res.string.manually_select_which_messages_to_read_first)
}
