/*
 * Declares 48 string resources, each a lazily built StringResource that records where its text
 * lies in the shared values/strings.commonMain.cvr file under the MD prefix, and publishes it as
 * an internal extension property on Res.string. Each property reads through its Lazy delegate, so
 * the object is made on the first read and reused afterwards. Only the path, offset and length are
 * stored, and no text is loaded. _collectMainString4Resources copies all 48 into a caller-supplied
 * map keyed by bare name, which forces every delegate to initialise. Keys run in ascending
 * code-point order with ascending byte ranges, and the sequence resumes in String5_main.kt at
 * offset 12609.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * The default lazy mode is synchronized. If two threads read Res.string.color_tomato at once, the
 * block still runs a single time and both get the same StringResource.
 */
private val color_tomato_delegate: Lazy<StringResource> = lazy {
      // The first argument is the id, which is the key with a "string:" prefix. The second is the
      // bare key, which the collect function below also uses as its map key. The single
      // ResourceItem has an empty qualifier set, so there is no other variant to pick between. Its
      // path expands to
      // composeResources/app.rendavan.desktop.desktop.generated.resources/values/strings.commonMain.cvr.
      // Its last two numbers are the byte offset and length of the entry: 10010 and 28 cover bytes
      // 10010 to 10037.
      StringResource("string:color_tomato", "color_tomato", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10010, 28),
        ))
    }

/**
 * Delegating to the Lazy means each read calls its getValue, which after the first read returns
 * the value already built. Because the property is internal, it is visible only inside this
 * module.
 */
internal val Res.string.color_tomato: StringResource by color_tomato_delegate

private val color_wisteria_delegate: Lazy<StringResource> = lazy {
      // Starts at 10039, one byte past the previous range's last byte 10037 (10010 + 28 - 1). The
      // same one-byte gap holds between every pair of neighbouring entries in this file: for
      // example, 10039 + 34 = 10073 and the next entry begins at 10074. The offsets therefore stay
      // valid only while the .cvr bytes keep exactly this layout.
      StringResource("string:color_wisteria", "color_wisteria", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10039, 34),
        ))
    }

internal val Res.string.color_wisteria: StringResource by color_wisteria_delegate

private val compose_delegate: Lazy<StringResource> = lazy {
      // The key compose is a prefix of later keys such as compose_save_draft_message and
      // composer_cc, so it sorts before them. The ranges follow the same order, and this one
      // covers 10074 to 10100.
      StringResource("string:compose", "compose", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10074, 27),
        ))
    }

internal val Res.string.compose: StringResource by compose_delegate

private val compose_save_draft_message_delegate: Lazy<StringResource> = lazy {
      // A rename has to change both constructor strings, the extension property name and the
      // literal passed to map.put in _collectMainString4Resources, all together. The map entry is
      // stored only under that literal, never under the property name.
      StringResource("string:compose_save_draft_message", "compose_save_draft_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10102, 70),
        ))
    }

internal val Res.string.compose_save_draft_message: StringResource by compose_save_draft_message_delegate

private val compose_save_draft_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_save_draft_title", "compose_save_draft_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10173, 64),
        ))
    }

internal val Res.string.compose_save_draft_title: StringResource by compose_save_draft_title_delegate

private val compose_toolbar_bg_color_delegate: Lazy<StringResource> = lazy {
      // Entries differ in length, 56 bytes here and 36 in the next. Offsets therefore cannot be
      // computed from a fixed stride, and each delegate carries its own offset and length.
      StringResource("string:compose_toolbar_bg_color", "compose_toolbar_bg_color", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10238, 56),
        ))
    }

internal val Res.string.compose_toolbar_bg_color: StringResource by compose_toolbar_bg_color_delegate

private val compose_toolbar_bold_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_bold", "compose_toolbar_bold", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10295, 36),
        ))
    }

internal val Res.string.compose_toolbar_bold: StringResource by compose_toolbar_bold_delegate

private val compose_toolbar_bullet_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_bullet", "compose_toolbar_bullet", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10332, 38),
        ))
    }

internal val Res.string.compose_toolbar_bullet: StringResource by compose_toolbar_bullet_delegate

private val compose_toolbar_center_align_delegate: Lazy<StringResource> = lazy {
      // The last byte here is 10371 + 52 - 1 = 10423, and 10424 opens compose_toolbar_clear. Any
      // edited pair can be checked by confirming that offset plus length plus one equals the next
      // entry's offset.
      StringResource("string:compose_toolbar_center_align", "compose_toolbar_center_align", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10371, 52),
        ))
    }

internal val Res.string.compose_toolbar_center_align: StringResource by compose_toolbar_center_align_delegate

private val compose_toolbar_clear_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_clear", "compose_toolbar_clear", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10424, 37),
        ))
    }

internal val Res.string.compose_toolbar_clear: StringResource by compose_toolbar_clear_delegate

private val compose_toolbar_close_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_close", "compose_toolbar_close", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10462, 37),
        ))
    }

internal val Res.string.compose_toolbar_close: StringResource by compose_toolbar_close_delegate

/**
 * Like every delegate here, this one is private to the file. Outside code can reach it only
 * through the extension property or the collected map.
 */
private val compose_toolbar_hr_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_hr", "compose_toolbar_hr", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10500, 46),
        ))
    }

internal val Res.string.compose_toolbar_hr: StringResource by compose_toolbar_hr_delegate

/**
 * Nothing in this block runs until the property below is first read or the collect function is
 * called. An entry that is never used never allocates a StringResource.
 */
private val compose_toolbar_indent_decrease_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_indent_decrease", "compose_toolbar_indent_decrease", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10547, 59),
        ))
    }

internal val Res.string.compose_toolbar_indent_decrease: StringResource by compose_toolbar_indent_decrease_delegate

private val compose_toolbar_indent_increase_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_indent_increase", "compose_toolbar_indent_increase", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10607, 59),
        ))
    }

internal val Res.string.compose_toolbar_indent_increase: StringResource by compose_toolbar_indent_increase_delegate

private val compose_toolbar_italic_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_italic", "compose_toolbar_italic", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10667, 38),
        ))
    }

internal val Res.string.compose_toolbar_italic: StringResource by compose_toolbar_italic_delegate

private val compose_toolbar_left_align_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_left_align", "compose_toolbar_left_align", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10706, 50),
        ))
    }

internal val Res.string.compose_toolbar_left_align: StringResource by compose_toolbar_left_align_delegate

private val compose_toolbar_left_to_right_delegate: Lazy<StringResource> = lazy {
      // compose_toolbar_left_to_right sorts after compose_toolbar_left_align because 'a' comes
      // before 't'. Its byte range, 10757 to 10813, keeps that order.
      StringResource("string:compose_toolbar_left_to_right", "compose_toolbar_left_to_right", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10757, 57),
        ))
    }

internal val Res.string.compose_toolbar_left_to_right: StringResource by compose_toolbar_left_to_right_delegate

private val compose_toolbar_link_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_link", "compose_toolbar_link", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10815, 36),
        ))
    }

internal val Res.string.compose_toolbar_link: StringResource by compose_toolbar_link_delegate

private val compose_toolbar_numbers_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_numbers", "compose_toolbar_numbers", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10852, 43),
        ))
    }

internal val Res.string.compose_toolbar_numbers: StringResource by compose_toolbar_numbers_delegate

private val compose_toolbar_picture_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_picture", "compose_toolbar_picture", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10896, 43),
        ))
    }

internal val Res.string.compose_toolbar_picture: StringResource by compose_toolbar_picture_delegate

private val compose_toolbar_quote_delegate: Lazy<StringResource> = lazy {
      // Construction only records a path, offset and length, and no bytes are read in this block.
      // A range that points at the wrong place would therefore still build a StringResource here
      // without error.
      StringResource("string:compose_toolbar_quote", "compose_toolbar_quote", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10940, 37),
        ))
    }

internal val Res.string.compose_toolbar_quote: StringResource by compose_toolbar_quote_delegate

private val compose_toolbar_redo_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_redo", "compose_toolbar_redo", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10978, 36),
        ))
    }

internal val Res.string.compose_toolbar_redo: StringResource by compose_toolbar_redo_delegate

private val compose_toolbar_right_align_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_right_align", "compose_toolbar_right_align", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11015, 51),
        ))
    }

internal val Res.string.compose_toolbar_right_align: StringResource by compose_toolbar_right_align_delegate

private val compose_toolbar_right_to_left_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_right_to_left", "compose_toolbar_right_to_left", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11067, 57),
        ))
    }

internal val Res.string.compose_toolbar_right_to_left: StringResource by compose_toolbar_right_to_left_delegate

private val compose_toolbar_strike_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_strike", "compose_toolbar_strike", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11125, 38),
        ))
    }

internal val Res.string.compose_toolbar_strike: StringResource by compose_toolbar_strike_delegate

private val compose_toolbar_text_color_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_text_color", "compose_toolbar_text_color", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11164, 50),
        ))
    }

internal val Res.string.compose_toolbar_text_color: StringResource by compose_toolbar_text_color_delegate

private val compose_toolbar_text_size_delegate: Lazy<StringResource> = lazy {
      // text_color, text_size and text_style sort by code point: 'c' < 's', then 'i' < 't'. Their
      // offsets, 11164, 11215 and 11261, rise in the same sequence.
      StringResource("string:compose_toolbar_text_size", "compose_toolbar_text_size", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11215, 45),
        ))
    }

internal val Res.string.compose_toolbar_text_size: StringResource by compose_toolbar_text_size_delegate

private val compose_toolbar_text_style_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_text_style", "compose_toolbar_text_style", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11261, 50),
        ))
    }

internal val Res.string.compose_toolbar_text_style: StringResource by compose_toolbar_text_style_delegate

private val compose_toolbar_underline_delegate: Lazy<StringResource> = lazy {
      StringResource("string:compose_toolbar_underline", "compose_toolbar_underline", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11312, 45),
        ))
    }

internal val Res.string.compose_toolbar_underline: StringResource by compose_toolbar_underline_delegate

private val compose_toolbar_undo_delegate: Lazy<StringResource> = lazy {
      // compose_toolbar_undo is followed by composer_cc because '_' (95) sorts before 'r' (114).
      // The whole compose_ group therefore precedes the composer_ group in both key order and
      // offset.
      StringResource("string:compose_toolbar_undo", "compose_toolbar_undo", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11358, 36),
        ))
    }

internal val Res.string.compose_toolbar_undo: StringResource by compose_toolbar_undo_delegate

private val composer_cc_delegate: Lazy<StringResource> = lazy {
      StringResource("string:composer_cc", "composer_cc", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11395, 35),
        ))
    }

internal val Res.string.composer_cc: StringResource by composer_cc_delegate

private val composer_edit_draft_delegate: Lazy<StringResource> = lazy {
      StringResource("string:composer_edit_draft", "composer_edit_draft", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11431, 55),
        ))
    }

internal val Res.string.composer_edit_draft: StringResource by composer_edit_draft_delegate

private val composer_forward_delegate: Lazy<StringResource> = lazy {
      StringResource("string:composer_forward", "composer_forward", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11487, 48),
        ))
    }

internal val Res.string.composer_forward: StringResource by composer_forward_delegate

private val composer_from_delegate: Lazy<StringResource> = lazy {
      StringResource("string:composer_from", "composer_from", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11536, 41),
        ))
    }

internal val Res.string.composer_from: StringResource by composer_from_delegate

private val composer_new_mail_delegate: Lazy<StringResource> = lazy {
      StringResource("string:composer_new_mail", "composer_new_mail", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11578, 49),
        ))
    }

internal val Res.string.composer_new_mail: StringResource by composer_new_mail_delegate

private val composer_reply_delegate: Lazy<StringResource> = lazy {
      StringResource("string:composer_reply", "composer_reply", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11628, 42),
        ))
    }

internal val Res.string.composer_reply: StringResource by composer_reply_delegate

private val composer_reply_all_delegate: Lazy<StringResource> = lazy {
      StringResource("string:composer_reply_all", "composer_reply_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11671, 50),
        ))
    }

internal val Res.string.composer_reply_all: StringResource by composer_reply_all_delegate

private val composer_to_delegate: Lazy<StringResource> = lazy {
      StringResource("string:composer_to", "composer_to", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11722, 35),
        ))
    }

internal val Res.string.composer_to: StringResource by composer_to_delegate

private val confirm_delete_calendar_message_delegate: Lazy<StringResource> = lazy {
      // This range is 83 bytes from 11758, ending at 11840. Like every entry shown, it lists only
      // the default item with no qualified variants.
      StringResource("string:confirm_delete_calendar_message", "confirm_delete_calendar_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11758, 83),
        ))
    }

internal val Res.string.confirm_delete_calendar_message: StringResource by confirm_delete_calendar_message_delegate

private val confirm_discard_delegate: Lazy<StringResource> = lazy {
      StringResource("string:confirm_discard", "confirm_discard", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11842, 43),
        ))
    }

internal val Res.string.confirm_discard: StringResource by confirm_discard_delegate

private val confirm_empty_folder_summary_delegate: Lazy<StringResource> = lazy {
      // confirm_empty_folder_summary sorts before confirm_empty_folder_title since 's' < 't'. Its
      // 84 bytes, 11886 to 11969, sit just before the title's range at 11971.
      StringResource("string:confirm_empty_folder_summary", "confirm_empty_folder_summary", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11886, 84),
        ))
    }

internal val Res.string.confirm_empty_folder_summary: StringResource by confirm_empty_folder_summary_delegate

private val confirm_empty_folder_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:confirm_empty_folder_title", "confirm_empty_folder_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11971, 78),
        ))
    }

internal val Res.string.confirm_empty_folder_title: StringResource by confirm_empty_folder_title_delegate

private val confirm_long_force_send_mail_delegate: Lazy<StringResource> = lazy {
      StringResource("string:confirm_long_force_send_mail", "confirm_long_force_send_mail", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12050, 76),
        ))
    }

internal val Res.string.confirm_long_force_send_mail: StringResource by confirm_long_force_send_mail_delegate

private val confirm_long_force_send_mail_unknown_transmission_state_delegate: Lazy<StringResource> = lazy {
      // At 139 bytes, from 12127 to 12265, this is the longest range in this file. The key extends
      // confirm_long_force_send_mail and sorts right after it, because a prefix precedes its
      // extensions.
      StringResource("string:confirm_long_force_send_mail_unknown_transmission_state", "confirm_long_force_send_mail_unknown_transmission_state", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12127, 139),
        ))
    }

internal val Res.string.confirm_long_force_send_mail_unknown_transmission_state: StringResource by confirm_long_force_send_mail_unknown_transmission_state_delegate

private val confirm_remove_customer_contacts_category_delegate: Lazy<StringResource> = lazy {
      StringResource("string:confirm_remove_customer_contacts_category", "confirm_remove_customer_contacts_category", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12267, 105),
        ))
    }

internal val Res.string.confirm_remove_customer_contacts_category: StringResource by confirm_remove_customer_contacts_category_delegate

private val confirm_send_message_delegate: Lazy<StringResource> = lazy {
      // confirm_send_message precedes its suffixed variants, with_no_body and with_no_subject here
      // and with_old_schedule_time in String5_main.kt, because a prefix sorts first.
      StringResource("string:confirm_send_message", "confirm_send_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12373, 56),
        ))
    }

internal val Res.string.confirm_send_message: StringResource by confirm_send_message_delegate

private val confirm_send_message_with_no_body_delegate: Lazy<StringResource> = lazy {
      StringResource("string:confirm_send_message_with_no_body", "confirm_send_message_with_no_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12430, 85),
        ))
    }

internal val Res.string.confirm_send_message_with_no_body: StringResource by confirm_send_message_with_no_body_delegate

private val confirm_send_message_with_no_subject_delegate: Lazy<StringResource> = lazy {
      // This is the last entry of this file, ending at 12516 + 92 - 1 = 12607. The first entry of
      // String5_main.kt starts at 12609, so the one-byte gap continues across both files and
      // together they index one ordered run of the same .cvr file.
      StringResource("string:confirm_send_message_with_no_subject", "confirm_send_message_with_no_subject", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12516, 92),
        ))
    }

internal val Res.string.confirm_send_message_with_no_subject: StringResource by confirm_send_message_with_no_subject_delegate

/**
 * Fills the given map with this file's 48 entries, keyed by bare name. InternalResourceApi is an
 * opt-in marker, so callers must opt in to it. The map may already hold other entries, and they
 * stay unless they share one of these keys.
 */
@InternalResourceApi
internal fun _collectMainString4Resources(map: MutableMap<String, StringResource>) {
  // Each right-hand side reads an extension property, which runs that entry's lazy block if it has
  // not run yet. After this function returns, every delegate above has been initialised.
  map.put("color_tomato", Res.string.color_tomato)
  map.put("color_wisteria", Res.string.color_wisteria)
  map.put("compose", Res.string.compose)
  map.put("compose_save_draft_message", Res.string.compose_save_draft_message)
  map.put("compose_save_draft_title", Res.string.compose_save_draft_title)
  map.put("compose_toolbar_bg_color", Res.string.compose_toolbar_bg_color)
  map.put("compose_toolbar_bold", Res.string.compose_toolbar_bold)
  map.put("compose_toolbar_bullet", Res.string.compose_toolbar_bullet)
  map.put("compose_toolbar_center_align", Res.string.compose_toolbar_center_align)
  map.put("compose_toolbar_clear", Res.string.compose_toolbar_clear)
  map.put("compose_toolbar_close", Res.string.compose_toolbar_close)
  map.put("compose_toolbar_hr", Res.string.compose_toolbar_hr)
  map.put("compose_toolbar_indent_decrease", Res.string.compose_toolbar_indent_decrease)
  map.put("compose_toolbar_indent_increase", Res.string.compose_toolbar_indent_increase)
  map.put("compose_toolbar_italic", Res.string.compose_toolbar_italic)
  map.put("compose_toolbar_left_align", Res.string.compose_toolbar_left_align)
  map.put("compose_toolbar_left_to_right", Res.string.compose_toolbar_left_to_right)
  map.put("compose_toolbar_link", Res.string.compose_toolbar_link)
  map.put("compose_toolbar_numbers", Res.string.compose_toolbar_numbers)
  map.put("compose_toolbar_picture", Res.string.compose_toolbar_picture)
  map.put("compose_toolbar_quote", Res.string.compose_toolbar_quote)
  map.put("compose_toolbar_redo", Res.string.compose_toolbar_redo)
  map.put("compose_toolbar_right_align", Res.string.compose_toolbar_right_align)
  map.put("compose_toolbar_right_to_left", Res.string.compose_toolbar_right_to_left)
  map.put("compose_toolbar_strike", Res.string.compose_toolbar_strike)
  map.put("compose_toolbar_text_color", Res.string.compose_toolbar_text_color)
  map.put("compose_toolbar_text_size", Res.string.compose_toolbar_text_size)
  map.put("compose_toolbar_text_style", Res.string.compose_toolbar_text_style)
  map.put("compose_toolbar_underline", Res.string.compose_toolbar_underline)
  map.put("compose_toolbar_undo", Res.string.compose_toolbar_undo)
  map.put("composer_cc", Res.string.composer_cc)
  map.put("composer_edit_draft", Res.string.composer_edit_draft)
  map.put("composer_forward", Res.string.composer_forward)
  map.put("composer_from", Res.string.composer_from)
  map.put("composer_new_mail", Res.string.composer_new_mail)
  map.put("composer_reply", Res.string.composer_reply)
  map.put("composer_reply_all", Res.string.composer_reply_all)
  map.put("composer_to", Res.string.composer_to)
  map.put("confirm_delete_calendar_message", Res.string.confirm_delete_calendar_message)
  map.put("confirm_discard", Res.string.confirm_discard)
  map.put("confirm_empty_folder_summary", Res.string.confirm_empty_folder_summary)
  map.put("confirm_empty_folder_title", Res.string.confirm_empty_folder_title)
  map.put("confirm_long_force_send_mail", Res.string.confirm_long_force_send_mail)
  // map.put returns any value it replaced, and that result is dropped here. A second call on the
  // same map stores the same instances again, since each Lazy keeps yielding its first value, so
  // the map ends up unchanged.
  map.put("confirm_long_force_send_mail_unknown_transmission_state", Res.string.confirm_long_force_send_mail_unknown_transmission_state)
  map.put("confirm_remove_customer_contacts_category", Res.string.confirm_remove_customer_contacts_category)
  map.put("confirm_send_message", Res.string.confirm_send_message)
  map.put("confirm_send_message_with_no_body", Res.string.confirm_send_message_with_no_body)
  // The puts follow the declaration order above. An insertion-ordered map such as LinkedHashMap
  // will iterate in this sorted key order, while for lookups the order makes no difference.
  map.put("confirm_send_message_with_no_subject", Res.string.confirm_send_message_with_no_subject)
}
