/*
 * Declares one lazily built DrawableResource accessor per icon file, plus one function that
 * registers all of them in a caller-supplied map under their bare names. Every accessor has the
 * same shape: an id made of "drawable:" and its name, and exactly one ResourceItem. That item's
 * path is MD, then "drawable/", then the file name, with no qualifiers and -1 for offset and size.
 * Reading an accessor builds its resource once and returns that same object on every later read.
 * _collectMainDrawable2Resources reads all the accessors, so it forces every one to be built, and
 * its map holds the same instances that direct reads return.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Prefix shared by every path in this file. It ends in a slash, so a full path is just MD followed
 * by "drawable/" and the file name. Nothing in this file checks that the path exists. A wrong
 * prefix still compiles and still builds every resource, and the mistake only surfaces when an
 * icon's bytes are read.
 */
private const val MD: String = "composeResources/app.rendavan.desktop.desktop.generated.resources/"

/**
 * Every accessor below has this shape: a top-level extension property on Res.drawable that
 * delegates to lazy. The DrawableResource is built on the first read, and the same instance is
 * returned on every later read. Lazy's default mode is synchronized, so concurrent first reads
 * still produce a single instance. The trailing comma inside setOf is legal Kotlin and adds
 * nothing, so the set holds exactly one item.
 */
internal val Res.drawable.ic_file_photoshop: DrawableResource by lazy { DrawableResource("drawable:ic_file_photoshop", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_file_photoshop.svg", -1, -1),)) }

/**
 * emptySet() as the qualifier set means the item is tied to no locale, theme or screen density.
 * With only one item in the set there is nothing to choose between, so this file is used in every
 * environment. A variant, for example one for a dark theme, would be a second ResourceItem in the
 * same set rather than a new property.
 */
internal val Res.drawable.ic_file_picker_folder: DrawableResource by lazy { DrawableResource("drawable:ic_file_picker_folder", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_file_picker_folder.svg", -1, -1),)) }

/**
 * The two -1 arguments are the item's offset and size. With -1, the reader takes the whole file
 * instead of a byte range inside a packed file. Both values are -1 on every line here, so each
 * icon is read as a complete standalone file.
 */
internal val Res.drawable.ic_file_powerpoint: DrawableResource by lazy { DrawableResource("drawable:ic_file_powerpoint", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_file_powerpoint.svg", -1, -1),)) }

/**
 * The id ("drawable:" plus the name) names the resource, while the path locates its bytes. The map
 * filled at the bottom is keyed by the bare name instead, so the key "ic_file_secret" and the id
 * "drawable:ic_file_secret" lead to the same object. Neither string is computed from the other, so
 * both must be edited together.
 */
internal val Res.drawable.ic_file_secret: DrawableResource by lazy { DrawableResource("drawable:ic_file_secret", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_file_secret.svg", -1, -1),)) }

/**
 * Worked example of the template: here the path expands to MD + "drawable/ic_file_text.svg", and
 * the id is "drawable:ic_file_text".
 */
internal val Res.drawable.ic_file_text: DrawableResource by lazy { DrawableResource("drawable:ic_file_text", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_file_text.svg", -1, -1),)) }

internal val Res.drawable.ic_file_vcard: DrawableResource by lazy { DrawableResource("drawable:ic_file_vcard", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_file_vcard.svg", -1, -1),)) }

/**
 * Each property owns its own lazy delegate, so reading one icon never builds any of its
 * neighbours. Only the collecting function at the bottom touches all of them in one pass.
 */
internal val Res.drawable.ic_file_video: DrawableResource by lazy { DrawableResource("drawable:ic_file_video", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_file_video.svg", -1, -1),)) }

internal val Res.drawable.ic_file_word: DrawableResource by lazy { DrawableResource("drawable:ic_file_word", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_file_word.svg", -1, -1),)) }

/**
 * First entry whose file is .xml rather than .svg. painterResource picks its decoder from the
 * path's extension, treating .xml as a vector drawable and .svg as SVG. The extension written here
 * must therefore match the file's real format, and converting an icon between the two formats
 * means changing this string too.
 */
internal val Res.drawable.ic_folder_label: DrawableResource by lazy { DrawableResource("drawable:ic_folder_label", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_folder_label.xml", -1, -1),)) }

internal val Res.drawable.ic_info: DrawableResource by lazy { DrawableResource("drawable:ic_info", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_info.xml", -1, -1),)) }

internal val Res.drawable.ic_lock_closed: DrawableResource by lazy { DrawableResource("drawable:ic_lock_closed", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_lock_closed.svg", -1, -1),)) }

internal val Res.drawable.ic_map: DrawableResource by lazy { DrawableResource("drawable:ic_map", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_map.svg", -1, -1),)) }

internal val Res.drawable.ic_members: DrawableResource by lazy { DrawableResource("drawable:ic_members", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_members.xml", -1, -1),)) }

internal val Res.drawable.ic_menu_check: DrawableResource by lazy { DrawableResource("drawable:ic_menu_check", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_menu_check.xml", -1, -1),)) }

internal val Res.drawable.ic_minus: DrawableResource by lazy { DrawableResource("drawable:ic_minus", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_minus.xml", -1, -1),)) }

internal val Res.drawable.ic_more_vertical: DrawableResource by lazy { DrawableResource("drawable:ic_more_vertical", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_more_vertical.xml", -1, -1),)) }

/**
 * The full name appears three times on this line (property, id and file name) and once more as a
 * map key below. Renaming the icon means changing all four, because none is derived from another.
 */
internal val Res.drawable.ic_navigation_drawer_customer_contacts: DrawableResource by lazy { DrawableResource("drawable:ic_navigation_drawer_customer_contacts", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_navigation_drawer_customer_contacts.xml", -1, -1),)) }

internal val Res.drawable.ic_next_intelligence: DrawableResource by lazy { DrawableResource("drawable:ic_next_intelligence", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_next_intelligence.xml", -1, -1),)) }

/**
 * Entries from here through ic_no_vip share the ic_no_ prefix, but each one is a separate key and
 * file. Map lookups are exact matches, so a prefix alone finds nothing.
 */
internal val Res.drawable.ic_no_attachments: DrawableResource by lazy { DrawableResource("drawable:ic_no_attachments", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_attachments.xml", -1, -1),)) }

internal val Res.drawable.ic_no_categories: DrawableResource by lazy { DrawableResource("drawable:ic_no_categories", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_categories.xml", -1, -1),)) }

internal val Res.drawable.ic_no_contacts: DrawableResource by lazy { DrawableResource("drawable:ic_no_contacts", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_contacts.xml", -1, -1),)) }

internal val Res.drawable.ic_no_conversations: DrawableResource by lazy { DrawableResource("drawable:ic_no_conversations", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_conversations.xml", -1, -1),)) }

internal val Res.drawable.ic_no_drafts: DrawableResource by lazy { DrawableResource("drawable:ic_no_drafts", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_drafts.xml", -1, -1),)) }

internal val Res.drawable.ic_no_emails: DrawableResource by lazy { DrawableResource("drawable:ic_no_emails", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_emails.xml", -1, -1),)) }

internal val Res.drawable.ic_no_flagged: DrawableResource by lazy { DrawableResource("drawable:ic_no_flagged", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_flagged.xml", -1, -1),)) }

internal val Res.drawable.ic_no_item_officenote: DrawableResource by lazy { DrawableResource("drawable:ic_no_item_officenote", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_item_officenote.xml", -1, -1),)) }

/**
 * Unlike the neighbouring ic_no_ entries, this one points at an .svg file, so it is decoded as SVG
 * rather than as a vector XML drawable.
 */
internal val Res.drawable.ic_no_reminders: DrawableResource by lazy { DrawableResource("drawable:ic_no_reminders", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_reminders.svg", -1, -1),)) }

internal val Res.drawable.ic_no_search_results: DrawableResource by lazy { DrawableResource("drawable:ic_no_search_results", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_search_results.xml", -1, -1),)) }

internal val Res.drawable.ic_no_sent: DrawableResource by lazy { DrawableResource("drawable:ic_no_sent", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_sent.xml", -1, -1),)) }

internal val Res.drawable.ic_no_vip: DrawableResource by lazy { DrawableResource("drawable:ic_no_vip", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_no_vip.xml", -1, -1),)) }

/**
 * ic_notification sorts after ic_no_vip because the underscore in "no_" comes before the letter
 * "t" in character order. Accessors and put calls throughout this file follow this same ascending
 * character order.
 */
internal val Res.drawable.ic_notification: DrawableResource by lazy { DrawableResource("drawable:ic_notification", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_notification.xml", -1, -1),)) }

internal val Res.drawable.ic_notification_off: DrawableResource by lazy { DrawableResource("drawable:ic_notification_off", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_notification_off.xml", -1, -1),)) }

internal val Res.drawable.ic_officenext_logo: DrawableResource by lazy { DrawableResource("drawable:ic_officenext_logo", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_officenext_logo.svg", -1, -1),)) }

internal val Res.drawable.ic_officenote_logo: DrawableResource by lazy { DrawableResource("drawable:ic_officenote_logo", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_officenote_logo.xml", -1, -1),)) }

internal val Res.drawable.ic_open_pane: DrawableResource by lazy { DrawableResource("drawable:ic_open_pane", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_open_pane.xml", -1, -1),)) }

internal val Res.drawable.ic_plus: DrawableResource by lazy { DrawableResource("drawable:ic_plus", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_plus.xml", -1, -1),)) }

/**
 * From here to ic_property_zoom every accessor uses the ic_property_ prefix. Each one is still a
 * plain single-item resource with no link to the others.
 */
internal val Res.drawable.ic_property_anniversary: DrawableResource by lazy { DrawableResource("drawable:ic_property_anniversary", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_anniversary.xml", -1, -1),)) }

internal val Res.drawable.ic_property_business: DrawableResource by lazy { DrawableResource("drawable:ic_property_business", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_business.xml", -1, -1),)) }

internal val Res.drawable.ic_property_calendar: DrawableResource by lazy { DrawableResource("drawable:ic_property_calendar", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_calendar.svg", -1, -1),)) }

internal val Res.drawable.ic_property_categories: DrawableResource by lazy { DrawableResource("drawable:ic_property_categories", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_categories.xml", -1, -1),)) }

/**
 * ic_property_categories and ic_property_category_fill are distinct resources with distinct files.
 * The shared stem does not make one a variant of the other, since a variant would sit in the same
 * ResourceItem set.
 */
internal val Res.drawable.ic_property_category_fill: DrawableResource by lazy { DrawableResource("drawable:ic_property_category_fill", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_category_fill.xml", -1, -1),)) }

internal val Res.drawable.ic_property_chat_dm: DrawableResource by lazy { DrawableResource("drawable:ic_property_chat_dm", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_chat_dm.xml", -1, -1),)) }

internal val Res.drawable.ic_property_chat_email: DrawableResource by lazy { DrawableResource("drawable:ic_property_chat_email", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_chat_email.xml", -1, -1),)) }

internal val Res.drawable.ic_property_chat_event: DrawableResource by lazy { DrawableResource("drawable:ic_property_chat_event", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_chat_event.xml", -1, -1),)) }

internal val Res.drawable.ic_property_custom_field: DrawableResource by lazy { DrawableResource("drawable:ic_property_custom_field", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_custom_field.xml", -1, -1),)) }

internal val Res.drawable.ic_property_edit: DrawableResource by lazy { DrawableResource("drawable:ic_property_edit", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_edit.xml", -1, -1),)) }

internal val Res.drawable.ic_property_email: DrawableResource by lazy { DrawableResource("drawable:ic_property_email", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_email.xml", -1, -1),)) }

internal val Res.drawable.ic_property_employee_info: DrawableResource by lazy { DrawableResource("drawable:ic_property_employee_info", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_employee_info.xml", -1, -1),)) }

internal val Res.drawable.ic_property_event: DrawableResource by lazy { DrawableResource("drawable:ic_property_event", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_event.xml", -1, -1),)) }

internal val Res.drawable.ic_property_file: DrawableResource by lazy { DrawableResource("drawable:ic_property_file", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_file.xml", -1, -1),)) }

internal val Res.drawable.ic_property_goto_meeting: DrawableResource by lazy { DrawableResource("drawable:ic_property_goto_meeting", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_goto_meeting.xml", -1, -1),)) }

internal val Res.drawable.ic_property_history: DrawableResource by lazy { DrawableResource("drawable:ic_property_history", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_history.xml", -1, -1),)) }

internal val Res.drawable.ic_property_link: DrawableResource by lazy { DrawableResource("drawable:ic_property_link", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_link.xml", -1, -1),)) }

internal val Res.drawable.ic_property_location: DrawableResource by lazy { DrawableResource("drawable:ic_property_location", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_location.xml", -1, -1),)) }

internal val Res.drawable.ic_property_messenger: DrawableResource by lazy { DrawableResource("drawable:ic_property_messenger", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_messenger.xml", -1, -1),)) }

internal val Res.drawable.ic_property_microsoft_teams: DrawableResource by lazy { DrawableResource("drawable:ic_property_microsoft_teams", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_microsoft_teams.xml", -1, -1),)) }

internal val Res.drawable.ic_property_navigation: DrawableResource by lazy { DrawableResource("drawable:ic_property_navigation", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_navigation.xml", -1, -1),)) }

/**
 * ic_property_note (an .svg) and ic_property_notes below (an .xml) differ by one letter but are
 * separate resources in different file formats. Mixing them up in a lookup still returns a valid
 * icon, just the wrong one.
 */
internal val Res.drawable.ic_property_note: DrawableResource by lazy { DrawableResource("drawable:ic_property_note", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_note.svg", -1, -1),)) }

internal val Res.drawable.ic_property_notes: DrawableResource by lazy { DrawableResource("drawable:ic_property_notes", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_notes.xml", -1, -1),)) }

internal val Res.drawable.ic_property_page: DrawableResource by lazy { DrawableResource("drawable:ic_property_page", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_page.xml", -1, -1),)) }

internal val Res.drawable.ic_property_page_sharable: DrawableResource by lazy { DrawableResource("drawable:ic_property_page_sharable", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_page_sharable.xml", -1, -1),)) }

internal val Res.drawable.ic_property_person: DrawableResource by lazy { DrawableResource("drawable:ic_property_person", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_person.xml", -1, -1),)) }

internal val Res.drawable.ic_property_phone: DrawableResource by lazy { DrawableResource("drawable:ic_property_phone", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_phone.xml", -1, -1),)) }

internal val Res.drawable.ic_property_place: DrawableResource by lazy { DrawableResource("drawable:ic_property_place", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_place.svg", -1, -1),)) }

internal val Res.drawable.ic_property_schedule: DrawableResource by lazy { DrawableResource("drawable:ic_property_schedule", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_schedule.svg", -1, -1),)) }

internal val Res.drawable.ic_property_sensitivity: DrawableResource by lazy { DrawableResource("drawable:ic_property_sensitivity", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_sensitivity.xml", -1, -1),)) }

internal val Res.drawable.ic_property_signature: DrawableResource by lazy { DrawableResource("drawable:ic_property_signature", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_signature.xml", -1, -1),)) }

internal val Res.drawable.ic_property_text: DrawableResource by lazy { DrawableResource("drawable:ic_property_text", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_text.xml", -1, -1),)) }

internal val Res.drawable.ic_property_web: DrawableResource by lazy { DrawableResource("drawable:ic_property_web", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_web.xml", -1, -1),)) }

internal val Res.drawable.ic_property_webex: DrawableResource by lazy { DrawableResource("drawable:ic_property_webex", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_webex.xml", -1, -1),)) }

internal val Res.drawable.ic_property_zoom: DrawableResource by lazy { DrawableResource("drawable:ic_property_zoom", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_property_zoom.xml", -1, -1),)) }

internal val Res.drawable.ic_remote_favorite: DrawableResource by lazy { DrawableResource("drawable:ic_remote_favorite", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_remote_favorite.xml", -1, -1),)) }

/**
 * ic_settings is a prefix of the six names after it. Because the map uses exact keys,
 * "ic_settings" always resolves to this one file and never to ic_settings_attachment or the
 * others.
 */
internal val Res.drawable.ic_settings: DrawableResource by lazy { DrawableResource("drawable:ic_settings", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_settings.svg", -1, -1),)) }

internal val Res.drawable.ic_settings_attachment: DrawableResource by lazy { DrawableResource("drawable:ic_settings_attachment", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_settings_attachment.xml", -1, -1),)) }

internal val Res.drawable.ic_settings_cloud_storage: DrawableResource by lazy { DrawableResource("drawable:ic_settings_cloud_storage", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_settings_cloud_storage.xml", -1, -1),)) }

internal val Res.drawable.ic_settings_directcloud: DrawableResource by lazy { DrawableResource("drawable:ic_settings_directcloud", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_settings_directcloud.xml", -1, -1),)) }

internal val Res.drawable.ic_settings_directcloud_logo: DrawableResource by lazy { DrawableResource("drawable:ic_settings_directcloud_logo", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_settings_directcloud_logo.xml", -1, -1),)) }

internal val Res.drawable.ic_settings_favorite: DrawableResource by lazy { DrawableResource("drawable:ic_settings_favorite", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_settings_favorite.xml", -1, -1),)) }

internal val Res.drawable.ic_settings_favorite_yellow: DrawableResource by lazy { DrawableResource("drawable:ic_settings_favorite_yellow", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_settings_favorite_yellow.xml", -1, -1),)) }

internal val Res.drawable.ic_setup_rendavan_banner: DrawableResource by lazy { DrawableResource("drawable:ic_setup_rendavan_banner", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_setup_rendavan_banner.xml", -1, -1),)) }

internal val Res.drawable.ic_setup_rendavan_text_logo: DrawableResource by lazy { DrawableResource("drawable:ic_setup_rendavan_text_logo", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_setup_rendavan_text_logo.svg", -1, -1),)) }

internal val Res.drawable.ic_show_as: DrawableResource by lazy { DrawableResource("drawable:ic_show_as", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_show_as.svg", -1, -1),)) }

internal val Res.drawable.ic_status_accepted: DrawableResource by lazy { DrawableResource("drawable:ic_status_accepted", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_status_accepted.svg", -1, -1),)) }

internal val Res.drawable.ic_status_declined: DrawableResource by lazy { DrawableResource("drawable:ic_status_declined", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_status_declined.svg", -1, -1),)) }

internal val Res.drawable.ic_status_not_responding: DrawableResource by lazy { DrawableResource("drawable:ic_status_not_responding", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_status_not_responding.svg", -1, -1),)) }

internal val Res.drawable.ic_status_noti_rework: DrawableResource by lazy { DrawableResource("drawable:ic_status_noti_rework", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_status_noti_rework.xml", -1, -1),)) }

internal val Res.drawable.ic_timezone_sun: DrawableResource by lazy { DrawableResource("drawable:ic_timezone_sun", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_timezone_sun.svg", -1, -1),)) }

internal val Res.drawable.ic_toolbar_add: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_add", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_add.xml", -1, -1),)) }

internal val Res.drawable.ic_toolbar_add_person: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_add_person", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_add_person.svg", -1, -1),)) }

internal val Res.drawable.ic_toolbar_close: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_close", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_close.xml", -1, -1),)) }

internal val Res.drawable.ic_toolbar_duplicate: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_duplicate", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_duplicate.svg", -1, -1),)) }

/**
 * The file on disk uses a hyphen (ic_toolbar-duration.svg), while the property, the id and the map
 * key use an underscore, since a hyphen is not legal in a Kotlin identifier. So the id is
 * "drawable:ic_toolbar_duration" but the path ends in "drawable/ic_toolbar-duration.svg". Any code
 * that rebuilds a path from the id by simple string concatenation would miss this file.
 */
internal val Res.drawable.ic_toolbar_duration: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_duration", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar-duration.svg", -1, -1),)) }

internal val Res.drawable.ic_toolbar_info: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_info", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_info.xml", -1, -1),)) }

internal val Res.drawable.ic_toolbar_recover: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_recover", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_recover.xml", -1, -1),)) }

internal val Res.drawable.ic_toolbar_refresh: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_refresh", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_refresh.xml", -1, -1),)) }

/**
 * Same split as ic_toolbar_duration: the file on disk is ic_toolbar-schedule.svg, while the id is
 * "drawable:ic_toolbar_schedule" and the map key uses the underscore form.
 */
internal val Res.drawable.ic_toolbar_schedule: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_schedule", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar-schedule.svg", -1, -1),)) }

internal val Res.drawable.ic_toolbar_share_calendar: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_share_calendar", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_share_calendar.xml", -1, -1),)) }

internal val Res.drawable.ic_toolbar_share_contacts: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_share_contacts", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_share_contacts.xml", -1, -1),)) }

internal val Res.drawable.ic_toolbar_share_email: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_share_email", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_share_email.xml", -1, -1),)) }

/**
 * Last of the 100 accessors, and each one has a matching put in the function below. A new accessor
 * can only be found by name through that map once a put for it is added there as well.
 */
internal val Res.drawable.ic_toolbar_share_notes: DrawableResource by lazy { DrawableResource("drawable:ic_toolbar_share_notes", setOf(ResourceItem(emptySet(), "${MD}drawable/ic_toolbar_share_notes.xml", -1, -1),)) }

/**
 * InternalResourceApi is an opt-in marker from the resources library, so any caller of this
 * function must opt in to it before the call compiles.
 */
@InternalResourceApi
internal fun _collectMainDrawable2Resources(map: MutableMap<String, DrawableResource>) {
  // Keys are string literals, not derived from the property, so each must be kept equal to its
  // property name by hand. A typo would register the icon under the wrong name with no compile
  // error.
  map.put("ic_file_photoshop", Res.drawable.ic_file_photoshop)
  // Puts run in the same name order as the accessors above. A map that keeps insertion order, such
  // as the LinkedHashMap behind mutableMapOf, will iterate these names in that order.
  map.put("ic_file_picker_folder", Res.drawable.ic_file_picker_folder)
  map.put("ic_file_powerpoint", Res.drawable.ic_file_powerpoint)
  map.put("ic_file_secret", Res.drawable.ic_file_secret)
  map.put("ic_file_text", Res.drawable.ic_file_text)
  map.put("ic_file_vcard", Res.drawable.ic_file_vcard)
  map.put("ic_file_video", Res.drawable.ic_file_video)
  map.put("ic_file_word", Res.drawable.ic_file_word)
  map.put("ic_folder_label", Res.drawable.ic_folder_label)
  map.put("ic_info", Res.drawable.ic_info)
  map.put("ic_lock_closed", Res.drawable.ic_lock_closed)
  map.put("ic_map", Res.drawable.ic_map)
  map.put("ic_members", Res.drawable.ic_members)
  map.put("ic_menu_check", Res.drawable.ic_menu_check)
  map.put("ic_minus", Res.drawable.ic_minus)
  map.put("ic_more_vertical", Res.drawable.ic_more_vertical)
  // Each put both reads and stores. Reading the property on the right runs its lazy initializer if
  // nothing has read it before, so this line is where that resource gets constructed in that case.
  map.put("ic_navigation_drawer_customer_contacts", Res.drawable.ic_navigation_drawer_customer_contacts)
  map.put("ic_next_intelligence", Res.drawable.ic_next_intelligence)
  map.put("ic_no_attachments", Res.drawable.ic_no_attachments)
  map.put("ic_no_categories", Res.drawable.ic_no_categories)
  map.put("ic_no_contacts", Res.drawable.ic_no_contacts)
  map.put("ic_no_conversations", Res.drawable.ic_no_conversations)
  map.put("ic_no_drafts", Res.drawable.ic_no_drafts)
  map.put("ic_no_emails", Res.drawable.ic_no_emails)
  map.put("ic_no_flagged", Res.drawable.ic_no_flagged)
  map.put("ic_no_item_officenote", Res.drawable.ic_no_item_officenote)
  map.put("ic_no_reminders", Res.drawable.ic_no_reminders)
  map.put("ic_no_search_results", Res.drawable.ic_no_search_results)
  map.put("ic_no_sent", Res.drawable.ic_no_sent)
  map.put("ic_no_vip", Res.drawable.ic_no_vip)
  map.put("ic_notification", Res.drawable.ic_notification)
  map.put("ic_notification_off", Res.drawable.ic_notification_off)
  map.put("ic_officenext_logo", Res.drawable.ic_officenext_logo)
  map.put("ic_officenote_logo", Res.drawable.ic_officenote_logo)
  map.put("ic_open_pane", Res.drawable.ic_open_pane)
  map.put("ic_plus", Res.drawable.ic_plus)
  map.put("ic_property_anniversary", Res.drawable.ic_property_anniversary)
  map.put("ic_property_business", Res.drawable.ic_property_business)
  map.put("ic_property_calendar", Res.drawable.ic_property_calendar)
  map.put("ic_property_categories", Res.drawable.ic_property_categories)
  map.put("ic_property_category_fill", Res.drawable.ic_property_category_fill)
  map.put("ic_property_chat_dm", Res.drawable.ic_property_chat_dm)
  map.put("ic_property_chat_email", Res.drawable.ic_property_chat_email)
  map.put("ic_property_chat_event", Res.drawable.ic_property_chat_event)
  map.put("ic_property_custom_field", Res.drawable.ic_property_custom_field)
  map.put("ic_property_edit", Res.drawable.ic_property_edit)
  map.put("ic_property_email", Res.drawable.ic_property_email)
  map.put("ic_property_employee_info", Res.drawable.ic_property_employee_info)
  map.put("ic_property_event", Res.drawable.ic_property_event)
  map.put("ic_property_file", Res.drawable.ic_property_file)
  map.put("ic_property_goto_meeting", Res.drawable.ic_property_goto_meeting)
  map.put("ic_property_history", Res.drawable.ic_property_history)
  map.put("ic_property_link", Res.drawable.ic_property_link)
  map.put("ic_property_location", Res.drawable.ic_property_location)
  map.put("ic_property_messenger", Res.drawable.ic_property_messenger)
  map.put("ic_property_microsoft_teams", Res.drawable.ic_property_microsoft_teams)
  map.put("ic_property_navigation", Res.drawable.ic_property_navigation)
  map.put("ic_property_note", Res.drawable.ic_property_note)
  // "ic_property_note" and "ic_property_notes" are two keys, each paired with its own property.
  // Swapping the right-hand sides would still compile and would silently show the other icon.
  map.put("ic_property_notes", Res.drawable.ic_property_notes)
  map.put("ic_property_page", Res.drawable.ic_property_page)
  map.put("ic_property_page_sharable", Res.drawable.ic_property_page_sharable)
  map.put("ic_property_person", Res.drawable.ic_property_person)
  map.put("ic_property_phone", Res.drawable.ic_property_phone)
  map.put("ic_property_place", Res.drawable.ic_property_place)
  map.put("ic_property_schedule", Res.drawable.ic_property_schedule)
  map.put("ic_property_sensitivity", Res.drawable.ic_property_sensitivity)
  map.put("ic_property_signature", Res.drawable.ic_property_signature)
  map.put("ic_property_text", Res.drawable.ic_property_text)
  map.put("ic_property_web", Res.drawable.ic_property_web)
  map.put("ic_property_webex", Res.drawable.ic_property_webex)
  map.put("ic_property_zoom", Res.drawable.ic_property_zoom)
  map.put("ic_remote_favorite", Res.drawable.ic_remote_favorite)
  map.put("ic_settings", Res.drawable.ic_settings)
  map.put("ic_settings_attachment", Res.drawable.ic_settings_attachment)
  map.put("ic_settings_cloud_storage", Res.drawable.ic_settings_cloud_storage)
  map.put("ic_settings_directcloud", Res.drawable.ic_settings_directcloud)
  map.put("ic_settings_directcloud_logo", Res.drawable.ic_settings_directcloud_logo)
  map.put("ic_settings_favorite", Res.drawable.ic_settings_favorite)
  map.put("ic_settings_favorite_yellow", Res.drawable.ic_settings_favorite_yellow)
  map.put("ic_setup_rendavan_banner", Res.drawable.ic_setup_rendavan_banner)
  map.put("ic_setup_rendavan_text_logo", Res.drawable.ic_setup_rendavan_text_logo)
  map.put("ic_show_as", Res.drawable.ic_show_as)
  map.put("ic_status_accepted", Res.drawable.ic_status_accepted)
  map.put("ic_status_declined", Res.drawable.ic_status_declined)
  map.put("ic_status_not_responding", Res.drawable.ic_status_not_responding)
  map.put("ic_status_noti_rework", Res.drawable.ic_status_noti_rework)
  map.put("ic_timezone_sun", Res.drawable.ic_timezone_sun)
  map.put("ic_toolbar_add", Res.drawable.ic_toolbar_add)
  map.put("ic_toolbar_add_person", Res.drawable.ic_toolbar_add_person)
  map.put("ic_toolbar_close", Res.drawable.ic_toolbar_close)
  map.put("ic_toolbar_duplicate", Res.drawable.ic_toolbar_duplicate)
  // The key is the underscore form, so map.get("ic_toolbar-duration") returns null even though
  // that is the file's name on disk.
  map.put("ic_toolbar_duration", Res.drawable.ic_toolbar_duration)
  map.put("ic_toolbar_info", Res.drawable.ic_toolbar_info)
  map.put("ic_toolbar_recover", Res.drawable.ic_toolbar_recover)
  map.put("ic_toolbar_refresh", Res.drawable.ic_toolbar_refresh)
  map.put("ic_toolbar_schedule", Res.drawable.ic_toolbar_schedule)
  map.put("ic_toolbar_share_calendar", Res.drawable.ic_toolbar_share_calendar)
  map.put("ic_toolbar_share_contacts", Res.drawable.ic_toolbar_share_contacts)
  map.put("ic_toolbar_share_email", Res.drawable.ic_toolbar_share_email)
  // After this last put, the map has grown by 100 entries if none of these names was present
  // beforehand. Any name already present is overwritten instead of added, so the growth is 100
  // minus the number of such names.
  map.put("ic_toolbar_share_notes", Res.drawable.ic_toolbar_share_notes)
}
