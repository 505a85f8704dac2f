/*
 * Lazily builds one StringResource per text key and exposes each one as an extension property on
 * Res.string. A collector function registers all 48 of them in a caller's map under their keys.
 * Every entry points at the same strings.commonMain.cvr file under the MD prefix, giving a byte
 * offset and a length within it. Each entry has an empty qualifier set, so it is the only item the
 * resource library can choose for that key. The entries sit back to back: each offset equals the
 * previous offset plus the previous length plus one. Nothing is built until a property is read or
 * the collector runs; after that each key keeps a single instance.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * Kotlin's lazy with no mode argument is synchronized. The StringResource is therefore built once,
 * on the first read from any thread, and later reads return that same instance. The first argument
 * is the bare key with a "string:" prefix, and the second is the bare key that the collector below
 * also uses.
 */
private val chat_room_unarchive_delegate: Lazy<StringResource> = lazy {
      // The span is 55 bytes starting at offset 7459, so it covers bytes 7459 through 7513. The
      // empty set means this item has no qualifiers.
      StringResource("string:chat_room_unarchive", "chat_room_unarchive", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7459, 55),
        ))
    }

/**
 * Reading this property calls getValue on the private Lazy above. Only the first read triggers
 * construction; the extension adds no state of its own to Res.string.
 */
internal val Res.string.chat_room_unarchive: StringResource by chat_room_unarchive_delegate

/**
 * This offset is 7515, which is 7459 + 55 + 1. The same one-byte step after each span holds for
 * every pair of neighbouring entries below. If one length is edited by hand, every later offset
 * must move with it to keep this layout.
 */
private val chat_seen_by_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_seen_by", "chat_seen_by", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7515, 36),
        ))
    }

/**
 * The property is internal, so only code in the same module can read it. Its backing Lazy is
 * private to this file.
 */
internal val Res.string.chat_seen_by: StringResource by chat_seen_by_delegate

/**
 * 79 bytes from 7552 cover bytes 7552 through 7630. 7552 + 79 + 1 gives 7632, where the next entry
 * starts.
 */
private val chat_system_archive_changed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_archive_changed", "chat_system_archive_changed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7552, 79),
        ))
    }

/**
 * Like every property here, this one returns whatever instance its delegate built first, so
 * identity comparisons between two reads hold.
 */
internal val Res.string.chat_system_archive_changed: StringResource by chat_system_archive_changed_delegate

/**
 * 101 bytes starting at 7632 end at byte 7732, and the next entry opens at 7734.
 */
private val chat_system_convert_dm_to_channel_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_convert_dm_to_channel", "chat_system_convert_dm_to_channel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7632, 101),
        ))
    }

internal val Res.string.chat_system_convert_dm_to_channel: StringResource by chat_system_convert_dm_to_channel_delegate

/**
 * At 123 bytes from 7734, this is the longest span among the 48 entries. It ends at byte 7856, so
 * the following offset is 7858.
 */
private val chat_system_description_changed_from_to_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_description_changed_from_to", "chat_system_description_changed_from_to", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7734, 123),
        ))
    }

/**
 * This key and the shorter description key below are separate StringResource instances with
 * separate spans, even though their names share a prefix.
 */
internal val Res.string.chat_system_description_changed_from_to: StringResource by chat_system_description_changed_from_to_delegate

/**
 * 102 bytes from 7858: 7858 + 102 + 1 = 7961, the file-changed entry's offset.
 */
private val chat_system_description_changed_to_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_description_changed_to", "chat_system_description_changed_to", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7858, 102),
        ))
    }

internal val Res.string.chat_system_description_changed_to: StringResource by chat_system_description_changed_to_delegate

/**
 * 72 bytes from 7961 end at 8032, so the private-changed entry starts at 8034.
 */
private val chat_system_file_changed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_file_changed", "chat_system_file_changed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7961, 72),
        ))
    }

internal val Res.string.chat_system_file_changed: StringResource by chat_system_file_changed_delegate

/**
 * 8034 + 79 + 1 = 8114, which matches the public-changed offset that follows.
 */
private val chat_system_private_changed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_private_changed", "chat_system_private_changed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8034, 79),
        ))
    }

internal val Res.string.chat_system_private_changed: StringResource by chat_system_private_changed_delegate

/**
 * This span is 78 bytes, one shorter than the private-changed span just above. It covers 8114
 * through 8191.
 */
private val chat_system_public_changed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_public_changed", "chat_system_public_changed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8114, 78),
        ))
    }

internal val Res.string.chat_system_public_changed: StringResource by chat_system_public_changed_delegate

/**
 * 89 bytes from 8193 end at 8281, so the unarchive entry starts at 8283.
 */
private val chat_system_title_changed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_title_changed", "chat_system_title_changed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8193, 89),
        ))
    }

internal val Res.string.chat_system_title_changed: StringResource by chat_system_title_changed_delegate

private val chat_system_unarchive_changed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_unarchive_changed", "chat_system_unarchive_changed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8283, 85),
        ))
    }

internal val Res.string.chat_system_unarchive_changed: StringResource by chat_system_unarchive_changed_delegate

/**
 * 55 bytes from 8369, the same length as the unarchive key at the top. 8369 + 55 + 1 = 8425.
 */
private val chat_system_unknown_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_unknown", "chat_system_unknown", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8369, 55),
        ))
    }

/**
 * No property here checks whether its key exists at the path. Any failure to read the bytes can
 * only surface where a caller resolves the StringResource, not when the Lazy builds it.
 */
internal val Res.string.chat_system_unknown: StringResource by chat_system_unknown_delegate

private val chat_system_user_entered_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_user_entered", "chat_system_user_entered", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8425, 72),
        ))
    }

internal val Res.string.chat_system_user_entered: StringResource by chat_system_user_entered_delegate

private val chat_system_user_has_left_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_user_has_left", "chat_system_user_has_left", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8498, 77),
        ))
    }

internal val Res.string.chat_system_user_has_left: StringResource by chat_system_user_has_left_delegate

/**
 * 78 bytes from 8576 end at 8653. The other-added entry begins at 8655.
 */
private val chat_system_user_one_added_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_user_one_added", "chat_system_user_one_added", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8576, 78),
        ))
    }

internal val Res.string.chat_system_user_one_added: StringResource by chat_system_user_one_added_delegate

private val chat_system_user_other_added_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_system_user_other_added", "chat_system_user_other_added", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8655, 84),
        ))
    }

internal val Res.string.chat_system_user_other_added: StringResource by chat_system_user_other_added_delegate

/**
 * 36 bytes from 8740, the same length as the seen-by entry. It ends at 8775, so the next entry
 * starts at 8777.
 */
private val chat_threads_delegate: Lazy<StringResource> = lazy {
      StringResource("string:chat_threads", "chat_threads", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8740, 36),
        ))
    }

internal val Res.string.chat_threads: StringResource by chat_threads_delegate

/**
 * 98 bytes from 8777: 8777 + 98 + 1 = 8876, the offset of the other-classified key.
 */
private val classified_as_priority_inbox_important_delegate: Lazy<StringResource> = lazy {
      StringResource("string:classified_as_priority_inbox_important", "classified_as_priority_inbox_important", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8777, 98),
        ))
    }

internal val Res.string.classified_as_priority_inbox_important: StringResource by classified_as_priority_inbox_important_delegate

private val classified_as_priority_inbox_other_delegate: Lazy<StringResource> = lazy {
      StringResource("string:classified_as_priority_inbox_other", "classified_as_priority_inbox_other", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8876, 90),
        ))
    }

internal val Res.string.classified_as_priority_inbox_other: StringResource by classified_as_priority_inbox_other_delegate

/**
 * Together with close below, this entry has the shortest length here, 21 bytes. It occupies 8967
 * through 8987.
 */
private val clear_delegate: Lazy<StringResource> = lazy {
      StringResource("string:clear", "clear", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8967, 21),
        ))
    }

internal val Res.string.clear: StringResource by clear_delegate

/**
 * 8967 + 21 + 1 = 8989, and 41 bytes from there end at 9029.
 */
private val clear_default_delegate: Lazy<StringResource> = lazy {
      StringResource("string:clear_default", "clear_default", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8989, 41),
        ))
    }

internal val Res.string.clear_default: StringResource by clear_default_delegate

/**
 * 63 bytes from 9031 end at 9093. The comment variant therefore starts at 9095.
 */
private val clear_picture_approvals_delegate: Lazy<StringResource> = lazy {
      StringResource("string:clear_picture_approvals", "clear_picture_approvals", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9031, 63),
        ))
    }

internal val Res.string.clear_picture_approvals: StringResource by clear_picture_approvals_delegate

private val clear_picture_approvals_comment_delegate: Lazy<StringResource> = lazy {
      StringResource("string:clear_picture_approvals_comment", "clear_picture_approvals_comment", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9095, 83),
        ))
    }

internal val Res.string.clear_picture_approvals_comment: StringResource by clear_picture_approvals_comment_delegate

/**
 * 9095 + 83 + 1 = 9179. This entry's 28 bytes end at 9206.
 */
private val clearing_delegate: Lazy<StringResource> = lazy {
      StringResource("string:clearing", "clearing", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9179, 28),
        ))
    }

internal val Res.string.clearing: StringResource by clearing_delegate

/**
 * 21 bytes from 9208, matching clear: 9208 + 21 + 1 = 9230.
 */
private val close_delegate: Lazy<StringResource> = lazy {
      StringResource("string:close", "close", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9208, 21),
        ))
    }

internal val Res.string.close: StringResource by close_delegate

/**
 * 49 bytes from 9230 end at 9278, so the colour block opens at 9280.
 */
private val collect_email_ids_delegate: Lazy<StringResource> = lazy {
      StringResource("string:collect_email_ids", "collect_email_ids", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9230, 49),
        ))
    }

internal val Res.string.collect_email_ids: StringResource by collect_email_ids_delegate

/**
 * The first of 22 colour entries, whose offsets run from 9280 to 9974. Each still follows the
 * plus-length-plus-one step.
 */
private val color_amethyst_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_amethyst", "color_amethyst", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9280, 34),
        ))
    }

internal val Res.string.color_amethyst: StringResource by color_amethyst_delegate

private val color_avocado_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_avocado", "color_avocado", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9315, 33),
        ))
    }

internal val Res.string.color_avocado: StringResource by color_avocado_delegate

private val color_banana_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_banana", "color_banana", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9349, 28),
        ))
    }

internal val Res.string.color_banana: StringResource by color_banana_delegate

private val color_basil_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_basil", "color_basil", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9378, 27),
        ))
    }

internal val Res.string.color_basil: StringResource by color_basil_delegate

private val color_birch_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_birch", "color_birch", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9406, 27),
        ))
    }

internal val Res.string.color_birch: StringResource by color_birch_delegate

private val color_blueberry_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_blueberry", "color_blueberry", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9434, 35),
        ))
    }

internal val Res.string.color_blueberry: StringResource by color_blueberry_delegate

/**
 * 48 bytes, the longest of the colour entries. 9470 + 48 + 1 = 9519.
 */
private val color_cherry_blossom_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_cherry_blossom", "color_cherry_blossom", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9470, 48),
        ))
    }

internal val Res.string.color_cherry_blossom: StringResource by color_cherry_blossom_delegate

private val color_citron_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_citron", "color_citron", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9519, 28),
        ))
    }

internal val Res.string.color_citron: StringResource by color_citron_delegate

private val color_cobalt_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_cobalt", "color_cobalt", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9548, 28),
        ))
    }

internal val Res.string.color_cobalt: StringResource by color_cobalt_delegate

private val color_cocoa_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_cocoa", "color_cocoa", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9577, 27),
        ))
    }

internal val Res.string.color_cocoa: StringResource by color_cocoa_delegate

/**
 * 40 bytes from 9605 end at 9644, so the next offset is 9646.
 */
private val color_eucalyptus_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_eucalyptus", "color_eucalyptus", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9605, 40),
        ))
    }

internal val Res.string.color_eucalyptus: StringResource by color_eucalyptus_delegate

private val color_flamingo_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_flamingo", "color_flamingo", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9646, 34),
        ))
    }

internal val Res.string.color_flamingo: StringResource by color_flamingo_delegate

private val color_grape_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_grape", "color_grape", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9681, 27),
        ))
    }

internal val Res.string.color_grape: StringResource by color_grape_delegate

private val color_graphite_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_graphite", "color_graphite", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9709, 34),
        ))
    }

internal val Res.string.color_graphite: StringResource by color_graphite_delegate

private val color_lavender_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_lavender", "color_lavender", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9744, 34),
        ))
    }

internal val Res.string.color_lavender: StringResource by color_lavender_delegate

/**
 * 27 bytes from 9779: 9779 + 27 + 1 = 9807.
 */
private val color_mango_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_mango", "color_mango", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9779, 27),
        ))
    }

internal val Res.string.color_mango: StringResource by color_mango_delegate

private val color_peacock_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_peacock", "color_peacock", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9807, 33),
        ))
    }

internal val Res.string.color_peacock: StringResource by color_peacock_delegate

private val color_pistachio_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_pistachio", "color_pistachio", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9841, 35),
        ))
    }

internal val Res.string.color_pistachio: StringResource by color_pistachio_delegate

private val color_pumpkin_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_pumpkin", "color_pumpkin", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9877, 33),
        ))
    }

internal val Res.string.color_pumpkin: StringResource by color_pumpkin_delegate

private val color_radicchio_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_radicchio", "color_radicchio", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9911, 35),
        ))
    }

internal val Res.string.color_radicchio: StringResource by color_radicchio_delegate

/**
 * 26 bytes from 9947 end at 9972, so the last entry starts at 9974.
 */
private val color_sage_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_sage", "color_sage", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9947, 26),
        ))
    }

internal val Res.string.color_sage: StringResource by color_sage_delegate

/**
 * This is the highest offset in the file. Its 35 bytes end at byte 10008, and no entry here
 * follows it.
 */
private val color_tangerine_delegate: Lazy<StringResource> = lazy {
      StringResource("string:color_tangerine", "color_tangerine", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9974, 35),
        ))
    }

/**
 * This is the last property. The collector below is the only place in the file that reads all of
 * them in one pass.
 */
internal val Res.string.color_tangerine: StringResource by color_tangerine_delegate

@InternalResourceApi
internal fun _collectMainString3Resources(map: MutableMap<String, StringResource>) {
  // Each put reads an extension property, which forces that key's Lazy to build its StringResource
  // if no earlier read has. After the call, every instance is held both by its delegate and by the
  // map.
  map.put("chat_room_unarchive", Res.string.chat_room_unarchive)
  map.put("chat_seen_by", Res.string.chat_seen_by)
  map.put("chat_system_archive_changed", Res.string.chat_system_archive_changed)
  map.put("chat_system_convert_dm_to_channel", Res.string.chat_system_convert_dm_to_channel)
  map.put("chat_system_description_changed_from_to", Res.string.chat_system_description_changed_from_to)
  map.put("chat_system_description_changed_to", Res.string.chat_system_description_changed_to)
  map.put("chat_system_file_changed", Res.string.chat_system_file_changed)
  map.put("chat_system_private_changed", Res.string.chat_system_private_changed)
  map.put("chat_system_public_changed", Res.string.chat_system_public_changed)
  map.put("chat_system_title_changed", Res.string.chat_system_title_changed)
  map.put("chat_system_unarchive_changed", Res.string.chat_system_unarchive_changed)
  map.put("chat_system_unknown", Res.string.chat_system_unknown)
  map.put("chat_system_user_entered", Res.string.chat_system_user_entered)
  map.put("chat_system_user_has_left", Res.string.chat_system_user_has_left)
  map.put("chat_system_user_one_added", Res.string.chat_system_user_one_added)
  map.put("chat_system_user_other_added", Res.string.chat_system_user_other_added)
  map.put("chat_threads", Res.string.chat_threads)
  // map.put replaces any value already stored under the same key. All 48 keys in this function are
  // distinct, so one call adds or overwrites exactly 48 entries.
  map.put("classified_as_priority_inbox_important", Res.string.classified_as_priority_inbox_important)
  map.put("classified_as_priority_inbox_other", Res.string.classified_as_priority_inbox_other)
  map.put("clear", Res.string.clear)
  map.put("clear_default", Res.string.clear_default)
  map.put("clear_picture_approvals", Res.string.clear_picture_approvals)
  map.put("clear_picture_approvals_comment", Res.string.clear_picture_approvals_comment)
  map.put("clearing", Res.string.clearing)
  map.put("close", Res.string.close)
  map.put("collect_email_ids", Res.string.collect_email_ids)
  // Each map key equals the second StringResource argument of its entry. A lookup in the filled
  // map therefore returns the same instance as reading Res.string directly.
  map.put("color_amethyst", Res.string.color_amethyst)
  map.put("color_avocado", Res.string.color_avocado)
  map.put("color_banana", Res.string.color_banana)
  map.put("color_basil", Res.string.color_basil)
  map.put("color_birch", Res.string.color_birch)
  map.put("color_blueberry", Res.string.color_blueberry)
  map.put("color_cherry_blossom", Res.string.color_cherry_blossom)
  map.put("color_citron", Res.string.color_citron)
  map.put("color_cobalt", Res.string.color_cobalt)
  map.put("color_cocoa", Res.string.color_cocoa)
  map.put("color_eucalyptus", Res.string.color_eucalyptus)
  map.put("color_flamingo", Res.string.color_flamingo)
  map.put("color_grape", Res.string.color_grape)
  map.put("color_graphite", Res.string.color_graphite)
  map.put("color_lavender", Res.string.color_lavender)
  map.put("color_mango", Res.string.color_mango)
  map.put("color_peacock", Res.string.color_peacock)
  map.put("color_pistachio", Res.string.color_pistachio)
  map.put("color_pumpkin", Res.string.color_pumpkin)
  map.put("color_radicchio", Res.string.color_radicchio)
  // The final put adds the last of the 48 keys. A second call stores the same instances again,
  // because every delegate has already been built.
  map.put("color_sage", Res.string.color_sage)
  map.put("color_tangerine", Res.string.color_tangerine)
}
