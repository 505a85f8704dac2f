package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

private val logging_level_verbose_delegate: Lazy<StringResource> = lazy {
      StringResource("string:logging_level_verbose", "logging_level_verbose", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26586, 57),
        ))
    }

internal val Res.string.logging_level_verbose: StringResource by logging_level_verbose_delegate

private val login_delegate: Lazy<StringResource> = lazy {
      StringResource("string:login", "login", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26644, 21),
        ))
    }

internal val Res.string.login: StringResource by login_delegate

private val login_failed_ticker_delegate: Lazy<StringResource> = lazy {
      StringResource("string:login_failed_ticker", "login_failed_ticker", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26666, 63),
        ))
    }

internal val Res.string.login_failed_ticker: StringResource by login_failed_ticker_delegate

private val login_failed_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:login_failed_title", "login_failed_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26730, 50),
        ))
    }

internal val Res.string.login_failed_title: StringResource by login_failed_title_delegate

private val mail_address_show_more_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_address_show_more", "mail_address_show_more", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26781, 62),
        ))
    }

internal val Res.string.mail_address_show_more: StringResource by mail_address_show_more_delegate

private val mail_box_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_box", "mail_box", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26844, 28),
        ))
    }

internal val Res.string.mail_box: StringResource by mail_box_delegate

private val mail_check_frequency_10min_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_10min", "mail_check_frequency_10min", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26873, 70),
        ))
    }

internal val Res.string.mail_check_frequency_10min: StringResource by mail_check_frequency_10min_delegate

private val mail_check_frequency_15min_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_15min", "mail_check_frequency_15min", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26944, 70),
        ))
    }

internal val Res.string.mail_check_frequency_15min: StringResource by mail_check_frequency_15min_delegate

private val mail_check_frequency_1hour_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_1hour", "mail_check_frequency_1hour", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27015, 70),
        ))
    }

internal val Res.string.mail_check_frequency_1hour: StringResource by mail_check_frequency_1hour_delegate

private val mail_check_frequency_2hour_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_2hour", "mail_check_frequency_2hour", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27086, 70),
        ))
    }

internal val Res.string.mail_check_frequency_2hour: StringResource by mail_check_frequency_2hour_delegate

private val mail_check_frequency_30min_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_30min", "mail_check_frequency_30min", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27157, 70),
        ))
    }

internal val Res.string.mail_check_frequency_30min: StringResource by mail_check_frequency_30min_delegate

private val mail_check_frequency_4hour_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_4hour", "mail_check_frequency_4hour", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27228, 70),
        ))
    }

internal val Res.string.mail_check_frequency_4hour: StringResource by mail_check_frequency_4hour_delegate

private val mail_check_frequency_5min_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_5min", "mail_check_frequency_5min", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27299, 69),
        ))
    }

internal val Res.string.mail_check_frequency_5min: StringResource by mail_check_frequency_5min_delegate

private val mail_check_frequency_never_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_never", "mail_check_frequency_never", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27369, 70),
        ))
    }

internal val Res.string.mail_check_frequency_never: StringResource by mail_check_frequency_never_delegate

private val mail_check_frequency_push_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mail_check_frequency_push", "mail_check_frequency_push", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27440, 69),
        ))
    }

internal val Res.string.mail_check_frequency_push: StringResource by mail_check_frequency_push_delegate

private val mailbox_list_favorites_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_list_favorites", "mailbox_list_favorites", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27510, 62),
        ))
    }

internal val Res.string.mailbox_list_favorites: StringResource by mailbox_list_favorites_delegate

private val mailbox_list_labels_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_list_labels", "mailbox_list_labels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27573, 55),
        ))
    }

internal val Res.string.mailbox_list_labels: StringResource by mailbox_list_labels_delegate

private val mailbox_name_display_ai_inbox_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_ai_inbox", "mailbox_name_display_ai_inbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27629, 49),
        ))
    }

internal val Res.string.mailbox_name_display_ai_inbox: StringResource by mailbox_name_display_ai_inbox_delegate

private val mailbox_name_display_all_box_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_all_box", "mailbox_name_display_all_box", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27679, 48),
        ))
    }

internal val Res.string.mailbox_name_display_all_box: StringResource by mailbox_name_display_all_box_delegate

private val mailbox_name_display_archive_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_archive", "mailbox_name_display_archive", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27728, 48),
        ))
    }

internal val Res.string.mailbox_name_display_archive: StringResource by mailbox_name_display_archive_delegate

private val mailbox_name_display_drafts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_drafts", "mailbox_name_display_drafts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27777, 43),
        ))
    }

internal val Res.string.mailbox_name_display_drafts: StringResource by mailbox_name_display_drafts_delegate

private val mailbox_name_display_flagged_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_flagged", "mailbox_name_display_flagged", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27821, 48),
        ))
    }

internal val Res.string.mailbox_name_display_flagged: StringResource by mailbox_name_display_flagged_delegate

private val mailbox_name_display_important_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_important", "mailbox_name_display_important", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27870, 50),
        ))
    }

internal val Res.string.mailbox_name_display_important: StringResource by mailbox_name_display_important_delegate

private val mailbox_name_display_inbox_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_inbox", "mailbox_name_display_inbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27921, 42),
        ))
    }

internal val Res.string.mailbox_name_display_inbox: StringResource by mailbox_name_display_inbox_delegate

private val mailbox_name_display_inbox_forums_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_inbox_forums", "mailbox_name_display_inbox_forums", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27964, 57),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_forums: StringResource by mailbox_name_display_inbox_forums_delegate

private val mailbox_name_display_inbox_personal_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_inbox_personal", "mailbox_name_display_inbox_personal", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28022, 63),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_personal: StringResource by mailbox_name_display_inbox_personal_delegate

private val mailbox_name_display_inbox_promotions_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_inbox_promotions", "mailbox_name_display_inbox_promotions", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28086, 69),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_promotions: StringResource by mailbox_name_display_inbox_promotions_delegate

private val mailbox_name_display_inbox_social_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_inbox_social", "mailbox_name_display_inbox_social", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28156, 57),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_social: StringResource by mailbox_name_display_inbox_social_delegate

private val mailbox_name_display_inbox_updates_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_inbox_updates", "mailbox_name_display_inbox_updates", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28214, 62),
        ))
    }

internal val Res.string.mailbox_name_display_inbox_updates: StringResource by mailbox_name_display_inbox_updates_delegate

private val mailbox_name_display_junk_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_junk", "mailbox_name_display_junk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28277, 41),
        ))
    }

internal val Res.string.mailbox_name_display_junk: StringResource by mailbox_name_display_junk_delegate

private val mailbox_name_display_outbox_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_outbox", "mailbox_name_display_outbox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28319, 43),
        ))
    }

internal val Res.string.mailbox_name_display_outbox: StringResource by mailbox_name_display_outbox_delegate

private val mailbox_name_display_schedule_send_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_schedule_send", "mailbox_name_display_schedule_send", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28363, 62),
        ))
    }

internal val Res.string.mailbox_name_display_schedule_send: StringResource by mailbox_name_display_schedule_send_delegate

private val mailbox_name_display_sent_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_sent", "mailbox_name_display_sent", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28426, 41),
        ))
    }

internal val Res.string.mailbox_name_display_sent: StringResource by mailbox_name_display_sent_delegate

private val mailbox_name_display_spam_sniper_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_spam_sniper", "mailbox_name_display_spam_sniper", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28468, 56),
        ))
    }

internal val Res.string.mailbox_name_display_spam_sniper: StringResource by mailbox_name_display_spam_sniper_delegate

private val mailbox_name_display_trash_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_trash", "mailbox_name_display_trash", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28525, 42),
        ))
    }

internal val Res.string.mailbox_name_display_trash: StringResource by mailbox_name_display_trash_delegate

private val mailbox_name_display_unread_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_unread", "mailbox_name_display_unread", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28568, 43),
        ))
    }

internal val Res.string.mailbox_name_display_unread: StringResource by mailbox_name_display_unread_delegate

private val mailbox_name_display_vip_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mailbox_name_display_vip", "mailbox_name_display_vip", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28612, 36),
        ))
    }

internal val Res.string.mailbox_name_display_vip: StringResource by mailbox_name_display_vip_delegate

private val main_delegate: Lazy<StringResource> = lazy {
      StringResource("string:main", "main", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28649, 20),
        ))
    }

internal val Res.string.main: StringResource by main_delegate

private val make_default_delegate: Lazy<StringResource> = lazy {
      StringResource("string:make_default", "make_default", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28670, 36),
        ))
    }

internal val Res.string.make_default: StringResource by make_default_delegate

private val malgun_gothic_delegate: Lazy<StringResource> = lazy {
      StringResource("string:malgun_gothic", "malgun_gothic", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28707, 41),
        ))
    }

internal val Res.string.malgun_gothic: StringResource by malgun_gothic_delegate

private val manage_categories_delegate: Lazy<StringResource> = lazy {
      StringResource("string:manage_categories", "manage_categories", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28749, 49),
        ))
    }

internal val Res.string.manage_categories: StringResource by manage_categories_delegate

private val manual_setup_delegate: Lazy<StringResource> = lazy {
      StringResource("string:manual_setup", "manual_setup", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28799, 36),
        ))
    }

internal val Res.string.manual_setup: StringResource by manual_setup_delegate

private val manually_delegate: Lazy<StringResource> = lazy {
      StringResource("string:manually", "manually", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28836, 28),
        ))
    }

internal val Res.string.manually: StringResource by manually_delegate

private val manually_select_which_messages_to_read_first_delegate: Lazy<StringResource> = lazy {
      StringResource("string:manually_select_which_messages_to_read_first", "manually_select_which_messages_to_read_first", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28865, 112),
        ))
    }

internal val Res.string.manually_select_which_messages_to_read_first: StringResource by manually_select_which_messages_to_read_first_delegate

private val mark_all_as_read_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mark_all_as_read", "mark_all_as_read", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28978, 48),
        ))
    }

internal val Res.string.mark_all_as_read: StringResource by mark_all_as_read_delegate

private val mark_as_junk_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mark_as_junk", "mark_as_junk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29027, 36),
        ))
    }

internal val Res.string.mark_as_junk: StringResource by mark_as_junk_delegate

private val mark_as_read_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mark_as_read", "mark_as_read", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29064, 36),
        ))
    }

internal val Res.string.mark_as_read: StringResource by mark_as_read_delegate

private val mark_as_unread_delegate: Lazy<StringResource> = lazy {
      StringResource("string:mark_as_unread", "mark_as_unread", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29101, 42),
        ))
    }

internal val Res.string.mark_as_unread: StringResource by mark_as_unread_delegate

@InternalResourceApi
internal fun _collectMainString10Resources(map: MutableMap<String, StringResource>) {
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
  map.put("main", Res.string.main)
  map.put("make_default", Res.string.make_default)
  map.put("malgun_gothic", Res.string.malgun_gothic)
  map.put("manage_categories", Res.string.manage_categories)
  map.put("manual_setup", Res.string.manual_setup)
  map.put("manually", Res.string.manually)
  map.put("manually_select_which_messages_to_read_first", Res.string.manually_select_which_messages_to_read_first)
  map.put("mark_all_as_read", Res.string.mark_all_as_read)
  map.put("mark_as_junk", Res.string.mark_as_junk)
  map.put("mark_as_read", Res.string.mark_as_read)
  map.put("mark_as_unread", Res.string.mark_as_unread)
}
