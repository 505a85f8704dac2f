/*
 * Declares the next 48 string resources in the same scheme. Each key gets a private Lazy that
 * builds a StringResource pointing at its byte range in values/strings.commonMain.cvr under the MD
 * prefix, plus an internal extension property on Res.string that reads through that Lazy.
 * _collectMainString5Resources puts all 48 into a caller-supplied map by bare key, which
 * initialises every delegate. The byte ranges continue from String4_main.kt, running from 12609 to
 * 14876 in ascending order with a one-byte gap between neighbours, matching the ascending
 * code-point order of the keys.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * This file declares its own private MD with the same value as String4_main.kt, so the path here
 * expands to the same .cvr file. Private top-level names do not clash across files.
 */
private val confirm_send_message_with_old_schedule_time_delegate: Lazy<StringResource> = lazy {
      // Offset 12609 and length 111 cover bytes 12609 to 12719. That start follows
      // String4_main.kt's last byte, 12607, with the usual one-byte gap. The key sorts after
      // confirm_send_message_with_no_subject because 'o' follows 'n'.
      StringResource("string:confirm_send_message_with_old_schedule_time", "confirm_send_message_with_old_schedule_time", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12609, 111),
        ))
    }

/**
 * The first read builds the value. Every later read, including the one made in the collect
 * function, returns that same object.
 */
internal val Res.string.confirm_send_message_with_old_schedule_time: StringResource by confirm_send_message_with_old_schedule_time_delegate

private val confirm_sending_popup_message_delegate: Lazy<StringResource> = lazy {
      // confirm_send_message_with_old_schedule_time sorts before confirm_sending_popup_message
      // because '_' (95) is lower than 'i' (105). That is why the offsets run 12609 and then
      // 12721.
      StringResource("string:confirm_sending_popup_message", "confirm_sending_popup_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12721, 77),
        ))
    }

internal val Res.string.confirm_sending_popup_message: StringResource by confirm_sending_popup_message_delegate

private val contact_delegate: Lazy<StringResource> = lazy {
      StringResource("string:contact", "contact", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12799, 27),
        ))
    }

internal val Res.string.contact: StringResource by contact_delegate

private val contactSavedToast_delegate: Lazy<StringResource> = lazy {
      // contactSavedToast sits between contact and contact_nickname because 'S' (83) is lower than
      // '_' (95). Sorting is by code point, not case-insensitive, and its range 12827 to 12875
      // fills that slot.
      StringResource("string:contactSavedToast", "contactSavedToast", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12827, 49),
        ))
    }

internal val Res.string.contactSavedToast: StringResource by contactSavedToast_delegate

private val contact_nickname_delegate: Lazy<StringResource> = lazy {
      StringResource("string:contact_nickname", "contact_nickname", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12877, 48),
        ))
    }

internal val Res.string.contact_nickname: StringResource by contact_nickname_delegate

private val contact_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:contact_title", "contact_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12926, 41),
        ))
    }

internal val Res.string.contact_title: StringResource by contact_title_delegate

private val contacts_delegate: Lazy<StringResource> = lazy {
      // contacts comes after contact_title because '_' (95) is lower than 's' (115). Its 28 bytes
      // run from 12968 to 12995.
      StringResource("string:contacts", "contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12968, 28),
        ))
    }

internal val Res.string.contacts: StringResource by contacts_delegate

private val conv_section_older_delegate: Lazy<StringResource> = lazy {
      StringResource("string:conv_section_older", "conv_section_older", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12997, 50),
        ))
    }

internal val Res.string.conv_section_older: StringResource by conv_section_older_delegate

private val copy_delegate: Lazy<StringResource> = lazy {
      // This is one of the short ranges, 20 bytes at 13048. copy precedes copy_image, copy_link
      // and copy_to, which all extend it.
      StringResource("string:copy", "copy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13048, 20),
        ))
    }

internal val Res.string.copy: StringResource by copy_delegate

private val copy_image_delegate: Lazy<StringResource> = lazy {
      StringResource("string:copy_image", "copy_image", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13069, 34),
        ))
    }

internal val Res.string.copy_image: StringResource by copy_image_delegate

private val copy_link_delegate: Lazy<StringResource> = lazy {
      StringResource("string:copy_link", "copy_link", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13104, 29),
        ))
    }

internal val Res.string.copy_link: StringResource by copy_link_delegate

private val copy_to_delegate: Lazy<StringResource> = lazy {
      StringResource("string:copy_to", "copy_to", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13134, 27),
        ))
    }

internal val Res.string.copy_to: StringResource by copy_to_delegate

private val could_not_finish_delegate: Lazy<StringResource> = lazy {
      StringResource("string:could_not_finish", "could_not_finish", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13162, 48),
        ))
    }

internal val Res.string.could_not_finish: StringResource by could_not_finish_delegate

private val courier_new_delegate: Lazy<StringResource> = lazy {
      StringResource("string:courier_new", "courier_new", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13211, 35),
        ))
    }

internal val Res.string.courier_new: StringResource by courier_new_delegate

private val create_new_folder_delegate: Lazy<StringResource> = lazy {
      // create_new_folder, create_new_label, create_new_subfolder and create_new_sublabel follow
      // code-point order: 'f' < 'l' < 's', then 'f' < 'l'. Their offsets are 13247, 13297, 13346
      // and 13403.
      StringResource("string:create_new_folder", "create_new_folder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13247, 49),
        ))
    }

internal val Res.string.create_new_folder: StringResource by create_new_folder_delegate

private val create_new_label_delegate: Lazy<StringResource> = lazy {
      StringResource("string:create_new_label", "create_new_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13297, 48),
        ))
    }

internal val Res.string.create_new_label: StringResource by create_new_label_delegate

private val create_new_subfolder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:create_new_subfolder", "create_new_subfolder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13346, 56),
        ))
    }

internal val Res.string.create_new_subfolder: StringResource by create_new_subfolder_delegate

private val create_new_sublabel_delegate: Lazy<StringResource> = lazy {
      StringResource("string:create_new_sublabel", "create_new_sublabel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13403, 55),
        ))
    }

internal val Res.string.create_new_sublabel: StringResource by create_new_sublabel_delegate

private val creating_delegate: Lazy<StringResource> = lazy {
      // creating follows the create_new_ group because "create" and "creati" first differ at 'e'
      // versus 'i'. creating_account then follows creating as its extension.
      StringResource("string:creating", "creating", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13459, 28),
        ))
    }

internal val Res.string.creating: StringResource by creating_delegate

private val creating_account_delegate: Lazy<StringResource> = lazy {
      StringResource("string:creating_account", "creating_account", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13488, 48),
        ))
    }

internal val Res.string.creating_account: StringResource by creating_account_delegate

private val custom_label_delegate: Lazy<StringResource> = lazy {
      StringResource("string:custom_label", "custom_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13537, 36),
        ))
    }

internal val Res.string.custom_label: StringResource by custom_label_delegate

private val custom_menu_delegate: Lazy<StringResource> = lazy {
      StringResource("string:custom_menu", "custom_menu", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13574, 35),
        ))
    }

internal val Res.string.custom_menu: StringResource by custom_menu_delegate

private val custom_section_delegate: Lazy<StringResource> = lazy {
      StringResource("string:custom_section", "custom_section", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13610, 42),
        ))
    }

internal val Res.string.custom_section: StringResource by custom_section_delegate

private val cut_delegate: Lazy<StringResource> = lazy {
      // cut has the smallest length shown, 15 bytes covering 13653 to 13667, the same length as
      // day at 13727. It still has the same StringResource and ResourceItem shape as the long
      // entries.
      StringResource("string:cut", "cut", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13653, 15),
        ))
    }

internal val Res.string.cut: StringResource by cut_delegate

private val daily_delegate: Lazy<StringResource> = lazy {
      StringResource("string:daily", "daily", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13669, 21),
        ))
    }

internal val Res.string.daily: StringResource by daily_delegate

private val date_format_delegate: Lazy<StringResource> = lazy {
      // date_format is stored like any other entry. Nothing in this declaration parses or checks
      // its content, which is only located by offset 13691 and length 35.
      StringResource("string:date_format", "date_format", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13691, 35),
        ))
    }

internal val Res.string.date_format: StringResource by date_format_delegate

private val day_delegate: Lazy<StringResource> = lazy {
      StringResource("string:day", "day", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13727, 15),
        ))
    }

internal val Res.string.day: StringResource by day_delegate

private val days_other_arg_delegate: Lazy<StringResource> = lazy {
      // days_other_arg is declared as an ordinary StringResource with one default item, the same
      // shape as every other entry, covering bytes 13743 to 13784.
      StringResource("string:days_other_arg", "days_other_arg", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13743, 42),
        ))
    }

internal val Res.string.days_other_arg: StringResource by days_other_arg_delegate

private val decline_delegate: Lazy<StringResource> = lazy {
      StringResource("string:decline", "decline", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13786, 27),
        ))
    }

internal val Res.string.decline: StringResource by decline_delegate

private val decryption_error_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:decryption_error_message", "decryption_error_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13814, 64),
        ))
    }

internal val Res.string.decryption_error_message: StringResource by decryption_error_message_delegate

private val default_signature_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:default_signature_title", "default_signature_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13879, 63),
        ))
    }

internal val Res.string.default_signature_title: StringResource by default_signature_title_delegate

private val delete_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete", "delete", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13943, 22),
        ))
    }

internal val Res.string.delete: StringResource by delete_delegate

private val delete_all_events_in_series_delegate: Lazy<StringResource> = lazy {
      // The series-related keys and delete_this_event_title are separate entries with separate
      // ranges at 13966, 14512 and 14612. They share nothing but the file path.
      StringResource("string:delete_all_events_in_series", "delete_all_events_in_series", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13966, 71),
        ))
    }

internal val Res.string.delete_all_events_in_series: StringResource by delete_all_events_in_series_delegate

private val delete_calendar_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete_calendar", "delete_calendar", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14038, 43),
        ))
    }

internal val Res.string.delete_calendar: StringResource by delete_calendar_delegate

private val delete_event_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete_event", "delete_event", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14082, 36),
        ))
    }

internal val Res.string.delete_event: StringResource by delete_event_delegate

private val delete_folder_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete_folder_message", "delete_folder_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14119, 65),
        ))
    }

internal val Res.string.delete_folder_message: StringResource by delete_folder_message_delegate

private val delete_folder_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete_folder_title", "delete_folder_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14185, 55),
        ))
    }

internal val Res.string.delete_folder_title: StringResource by delete_folder_title_delegate

private val delete_profile_delegate: Lazy<StringResource> = lazy {
      // The delegate is private to this file, so other files cannot replace or reset it. Access is
      // only through Res.string.delete_profile or the collected map.
      StringResource("string:delete_profile", "delete_profile", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14241, 42),
        ))
    }

internal val Res.string.delete_profile: StringResource by delete_profile_delegate

private val delete_rule_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete_rule", "delete_rule", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14284, 35),
        ))
    }

internal val Res.string.delete_rule: StringResource by delete_rule_delegate

private val delete_rule_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete_rule_description", "delete_rule_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14320, 71),
        ))
    }

internal val Res.string.delete_rule_description: StringResource by delete_rule_description_delegate

private val delete_sender_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete_sender", "delete_sender", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14392, 41),
        ))
    }

internal val Res.string.delete_sender: StringResource by delete_sender_delegate

private val delete_sender_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete_sender_description", "delete_sender_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14434, 77),
        ))
    }

internal val Res.string.delete_sender_description: StringResource by delete_sender_description_delegate

private val delete_this_and_future_events_in_series_delegate: Lazy<StringResource> = lazy {
      // At 99 bytes, from 14512 to 14610, this is the second-longest range in this file, after the
      // 111 bytes of confirm_send_message_with_old_schedule_time.
      StringResource("string:delete_this_and_future_events_in_series", "delete_this_and_future_events_in_series", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14512, 99),
        ))
    }

internal val Res.string.delete_this_and_future_events_in_series: StringResource by delete_this_and_future_events_in_series_delegate

private val delete_this_event_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:delete_this_event_title", "delete_this_event_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14612, 63),
        ))
    }

internal val Res.string.delete_this_event_title: StringResource by delete_this_event_title_delegate

private val deleting_delegate: Lazy<StringResource> = lazy {
      // deleting sorts after every delete_ key because "delete" and "deleting" first differ at 'e'
      // versus 'i'. Its range starts at 14676.
      StringResource("string:deleting", "deleting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14676, 28),
        ))
    }

internal val Res.string.deleting: StringResource by deleting_delegate

private val direct_cloud_delegate: Lazy<StringResource> = lazy {
      StringResource("string:direct_cloud", "direct_cloud", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14705, 36),
        ))
    }

internal val Res.string.direct_cloud: StringResource by direct_cloud_delegate

private val direct_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:direct_message", "direct_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14742, 42),
        ))
    }

internal val Res.string.direct_message: StringResource by direct_message_delegate

private val directcloud_service_is_not_available_delegate: Lazy<StringResource> = lazy {
      // This is the last range across both files, bytes 14785 to 14876 (14785 + 92 - 1).
      // directcloud sorts after direct_message because 'c' (99) is higher than '_' (95).
      StringResource("string:directcloud_service_is_not_available", "directcloud_service_is_not_available", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14785, 92),
        ))
    }

internal val Res.string.directcloud_service_is_not_available: StringResource by directcloud_service_is_not_available_delegate

/**
 * Fills the given map with this file's 48 entries under their bare keys, and calling it requires
 * opt-in to InternalResourceApi. None of these keys appears in _collectMainString4Resources, so
 * running both functions on one map adds 96 distinct keys. Entries already in the map survive
 * unless a key matches.
 */
@InternalResourceApi
internal fun _collectMainString5Resources(map: MutableMap<String, StringResource>) {
  // Each right-hand side triggers that entry's lazy initialiser on first evaluation. After this
  // call all 48 delegates above are built, even for strings the app never displays.
  map.put("confirm_send_message_with_old_schedule_time", Res.string.confirm_send_message_with_old_schedule_time)
  map.put("confirm_sending_popup_message", Res.string.confirm_sending_popup_message)
  map.put("contact", Res.string.contact)
  // The map key contactSavedToast keeps its mixed case exactly, so a map lookup with any other
  // spelling, such as contact_saved_toast, finds nothing.
  map.put("contactSavedToast", Res.string.contactSavedToast)
  map.put("contact_nickname", Res.string.contact_nickname)
  map.put("contact_title", Res.string.contact_title)
  map.put("contacts", Res.string.contacts)
  map.put("conv_section_older", Res.string.conv_section_older)
  map.put("copy", Res.string.copy)
  map.put("copy_image", Res.string.copy_image)
  map.put("copy_link", Res.string.copy_link)
  map.put("copy_to", Res.string.copy_to)
  map.put("could_not_finish", Res.string.could_not_finish)
  map.put("courier_new", Res.string.courier_new)
  map.put("create_new_folder", Res.string.create_new_folder)
  map.put("create_new_label", Res.string.create_new_label)
  map.put("create_new_subfolder", Res.string.create_new_subfolder)
  map.put("create_new_sublabel", Res.string.create_new_sublabel)
  map.put("creating", Res.string.creating)
  map.put("creating_account", Res.string.creating_account)
  map.put("custom_label", Res.string.custom_label)
  map.put("custom_menu", Res.string.custom_menu)
  map.put("custom_section", Res.string.custom_section)
  map.put("cut", Res.string.cut)
  map.put("daily", Res.string.daily)
  map.put("date_format", Res.string.date_format)
  map.put("day", Res.string.day)
  map.put("days_other_arg", Res.string.days_other_arg)
  map.put("decline", Res.string.decline)
  map.put("decryption_error_message", Res.string.decryption_error_message)
  map.put("default_signature_title", Res.string.default_signature_title)
  map.put("delete", Res.string.delete)
  map.put("delete_all_events_in_series", Res.string.delete_all_events_in_series)
  map.put("delete_calendar", Res.string.delete_calendar)
  map.put("delete_event", Res.string.delete_event)
  map.put("delete_folder_message", Res.string.delete_folder_message)
  map.put("delete_folder_title", Res.string.delete_folder_title)
  map.put("delete_profile", Res.string.delete_profile)
  map.put("delete_rule", Res.string.delete_rule)
  map.put("delete_rule_description", Res.string.delete_rule_description)
  map.put("delete_sender", Res.string.delete_sender)
  map.put("delete_sender_description", Res.string.delete_sender_description)
  map.put("delete_this_and_future_events_in_series", Res.string.delete_this_and_future_events_in_series)
  map.put("delete_this_event_title", Res.string.delete_this_event_title)
  map.put("deleting", Res.string.deleting)
  map.put("direct_cloud", Res.string.direct_cloud)
  map.put("direct_message", Res.string.direct_message)
  // This is the final put. The function returns Unit, so the caller cannot see whether a key was
  // new or replaced an earlier value.
  map.put("directcloud_service_is_not_available", Res.string.directcloud_service_is_not_available)
}
