/*
 * Declares the next run of Compose Multiplatform string resources, continuing the byte layout of
 * the same values/strings.commonMain.cvr file from offset 32787 through 34960. Each entry is a
 * private Lazy holder that builds a StringResource with one default-variant ResourceItem, exposed
 * through an internal extension property on Res.string that delegates to the holder. Offsets are
 * absolute and spaced so that each equals the previous offset plus its length plus one.
 * _collectMainString13Resources reads all 48 properties in declaration order and puts each into a
 * caller's map under its bare key, initialising any holder not yet read.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * 32787 is one past the end of the last slice declared in String12_main.kt (32709 + 77 = 32786),
 * so the byte layout continues across the two files without overlap. The 63 bytes here run through
 * 32849.
 */
private val onboarding_answer_title_delegate: Lazy<StringResource> = lazy {
      // Like every entry, this carries one ResourceItem whose qualifier set is empty, so it is the
      // only variant available for this key; a qualified variant would need a second ResourceItem
      // in this set with its own offset and size.
      StringResource("string:onboarding_answer_title", "onboarding_answer_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32787, 63),
        ))
    }

/**
 * The holder is not touched until this property is first read, either by a caller or by the
 * collector at the end of the file.
 */
internal val Res.string.onboarding_answer_title: StringResource by onboarding_answer_title_delegate

/**
 * The five entries from here share one key prefix and form a block from 32851 through 33161: two
 * 70-byte slices, two 56-byte slices and one of 55 bytes, each followed by a one-byte gap.
 */
private val online_meeting_google_meet_delegate: Lazy<StringResource> = lazy {
      StringResource("string:online_meeting_google_meet", "online_meeting_google_meet", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32851, 70),
        ))
    }

internal val Res.string.online_meeting_google_meet: StringResource by online_meeting_google_meet_delegate

private val online_meeting_gotomeeting_delegate: Lazy<StringResource> = lazy {
      StringResource("string:online_meeting_gotomeeting", "online_meeting_gotomeeting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32922, 70),
        ))
    }

internal val Res.string.online_meeting_gotomeeting: StringResource by online_meeting_gotomeeting_delegate

/**
 * 32922 + 70 + 1 = 32993 gives this offset; the 56 bytes end at 33048.
 */
private val online_meeting_teams_delegate: Lazy<StringResource> = lazy {
      StringResource("string:online_meeting_teams", "online_meeting_teams", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32993, 56),
        ))
    }

internal val Res.string.online_meeting_teams: StringResource by online_meeting_teams_delegate

private val online_meeting_webex_delegate: Lazy<StringResource> = lazy {
      StringResource("string:online_meeting_webex", "online_meeting_webex", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33050, 56),
        ))
    }

internal val Res.string.online_meeting_webex: StringResource by online_meeting_webex_delegate

private val online_meeting_zoom_delegate: Lazy<StringResource> = lazy {
      StringResource("string:online_meeting_zoom", "online_meeting_zoom", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33107, 55),
        ))
    }

internal val Res.string.online_meeting_zoom: StringResource by online_meeting_zoom_delegate

/**
 * 28 bytes from 33163 end at 33190; 33192 is where the next slice starts.
 */
private val open_app_delegate: Lazy<StringResource> = lazy {
      StringResource("string:open_app", "open_app", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33163, 28),
        ))
    }

/**
 * As an extension on Res.string, the property is resolved statically at each call site; no
 * Res.string instance stores it.
 */
internal val Res.string.open_app: StringResource by open_app_delegate

private val open_image_delegate: Lazy<StringResource> = lazy {
      StringResource("string:open_image", "open_image", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33192, 34),
        ))
    }

internal val Res.string.open_image: StringResource by open_image_delegate

private val open_link_delegate: Lazy<StringResource> = lazy {
      StringResource("string:open_link", "open_link", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33227, 29),
        ))
    }

internal val Res.string.open_link: StringResource by open_link_delegate

private val open_next_item_delegate: Lazy<StringResource> = lazy {
      StringResource("string:open_next_item", "open_next_item", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33257, 42),
        ))
    }

internal val Res.string.open_next_item: StringResource by open_next_item_delegate

private val open_previous_item_delegate: Lazy<StringResource> = lazy {
      StringResource("string:open_previous_item", "open_previous_item", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33300, 50),
        ))
    }

internal val Res.string.open_previous_item: StringResource by open_previous_item_delegate

/**
 * 64 bytes from 33351 through 33414 make this one of the longer slices here; the next starts at
 * 33351 + 64 + 1 = 33416.
 */
private val organization_chart_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:organization_chart_title", "organization_chart_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33351, 64),
        ))
    }

internal val Res.string.organization_chart_title: StringResource by organization_chart_title_delegate

private val organization_labels_delegate: Lazy<StringResource> = lazy {
      StringResource("string:organization_labels", "organization_labels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33416, 55),
        ))
    }

internal val Res.string.organization_labels: StringResource by organization_labels_delegate

private val organizer_delegate: Lazy<StringResource> = lazy {
      StringResource("string:organizer", "organizer", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33472, 29),
        ))
    }

internal val Res.string.organizer: StringResource by organizer_delegate

/**
 * 21 bytes at 33502 end at 33522; the pager, paste and pobox entries below share that 21-byte
 * size.
 */
private val other_delegate: Lazy<StringResource> = lazy {
      StringResource("string:other", "other", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33502, 21),
        ))
    }

internal val Res.string.other: StringResource by other_delegate

private val outlook_style_delegate: Lazy<StringResource> = lazy {
      StringResource("string:outlook_style", "outlook_style", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33524, 41),
        ))
    }

internal val Res.string.outlook_style: StringResource by outlook_style_delegate

/**
 * 28 bytes from 33566 through 33593; the next slice sits at 33595.
 */
private val overview_delegate: Lazy<StringResource> = lazy {
      StringResource("string:overview", "overview", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33566, 28),
        ))
    }

internal val Res.string.overview: StringResource by overview_delegate

private val pager_delegate: Lazy<StringResource> = lazy {
      StringResource("string:pager", "pager", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33595, 21),
        ))
    }

internal val Res.string.pager: StringResource by pager_delegate

private val paste_delegate: Lazy<StringResource> = lazy {
      StringResource("string:paste", "paste", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33617, 21),
        ))
    }

internal val Res.string.paste: StringResource by paste_delegate

/**
 * 77 bytes from 33639 run through 33715; the following slice starts at 33717.
 */
private val permanent_delete_confirmation_delegate: Lazy<StringResource> = lazy {
      StringResource("string:permanent_delete_confirmation", "permanent_delete_confirmation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33639, 77),
        ))
    }

internal val Res.string.permanent_delete_confirmation: StringResource by permanent_delete_confirmation_delegate

private val personal_delegate: Lazy<StringResource> = lazy {
      StringResource("string:personal", "personal", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33717, 28),
        ))
    }

internal val Res.string.personal: StringResource by personal_delegate

/**
 * 49 bytes at 33746 end at 33794, so 33796 starts the next slice.
 */
private val personal_contacts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:personal_contacts", "personal_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33746, 49),
        ))
    }

internal val Res.string.personal_contacts: StringResource by personal_contacts_delegate

private val phone_labels_delegate: Lazy<StringResource> = lazy {
      StringResource("string:phone_labels", "phone_labels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33796, 36),
        ))
    }

internal val Res.string.phone_labels: StringResource by phone_labels_delegate

private val plz_contact_admin_directcloud_delegate: Lazy<StringResource> = lazy {
      StringResource("string:plz_contact_admin_directcloud", "plz_contact_admin_directcloud", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33833, 77),
        ))
    }

internal val Res.string.plz_contact_admin_directcloud: StringResource by plz_contact_admin_directcloud_delegate

private val pobox_delegate: Lazy<StringResource> = lazy {
      StringResource("string:pobox", "pobox", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33911, 21),
        ))
    }

internal val Res.string.pobox: StringResource by pobox_delegate

/**
 * The seven postal entries from here lie back to back from 33933 through 34258, the last being the
 * longest of them at 76 bytes.
 */
private val postal_address_delegate: Lazy<StringResource> = lazy {
      StringResource("string:postal_address", "postal_address", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33933, 42),
        ))
    }

internal val Res.string.postal_address: StringResource by postal_address_delegate

private val postal_city_delegate: Lazy<StringResource> = lazy {
      StringResource("string:postal_city", "postal_city", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33976, 35),
        ))
    }

internal val Res.string.postal_city: StringResource by postal_city_delegate

private val postal_country_delegate: Lazy<StringResource> = lazy {
      StringResource("string:postal_country", "postal_country", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34012, 42),
        ))
    }

internal val Res.string.postal_country: StringResource by postal_country_delegate

private val postal_postcode_delegate: Lazy<StringResource> = lazy {
      StringResource("string:postal_postcode", "postal_postcode", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34055, 43),
        ))
    }

internal val Res.string.postal_postcode: StringResource by postal_postcode_delegate

private val postal_region_delegate: Lazy<StringResource> = lazy {
      StringResource("string:postal_region", "postal_region", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34099, 41),
        ))
    }

internal val Res.string.postal_region: StringResource by postal_region_delegate

private val postal_street_delegate: Lazy<StringResource> = lazy {
      StringResource("string:postal_street", "postal_street", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34141, 41),
        ))
    }

internal val Res.string.postal_street: StringResource by postal_street_delegate

/**
 * 34183 + 76 + 1 = 34260, the offset of the entry declared next.
 */
private val postal_street_address_line_2_delegate: Lazy<StringResource> = lazy {
      StringResource("string:postal_street_address_line_2", "postal_street_address_line_2", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34183, 76),
        ))
    }

internal val Res.string.postal_street_address_line_2: StringResource by postal_street_address_line_2_delegate

private val preparing_account_delegate: Lazy<StringResource> = lazy {
      StringResource("string:preparing_account", "preparing_account", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34260, 49),
        ))
    }

internal val Res.string.preparing_account: StringResource by preparing_account_delegate

/**
 * This slice spans 28 bytes from 34310, and the entry after it sits at 34310 + 28 + 1 = 34339.
 */
private val previous_delegate: Lazy<StringResource> = lazy {
      StringResource("string:previous", "previous", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34310, 28),
        ))
    }

internal val Res.string.previous: StringResource by previous_delegate

private val previous_email_delegate: Lazy<StringResource> = lazy {
      StringResource("string:previous_email", "previous_email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34339, 42),
        ))
    }

internal val Res.string.previous_email: StringResource by previous_email_delegate

/**
 * The three priority entries occupy 34382 through 34503, sized 41, 36 and 43 bytes in declaration
 * order.
 */
private val priority_high_delegate: Lazy<StringResource> = lazy {
      StringResource("string:priority_high", "priority_high", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34382, 41),
        ))
    }

internal val Res.string.priority_high: StringResource by priority_high_delegate

private val priority_low_delegate: Lazy<StringResource> = lazy {
      StringResource("string:priority_low", "priority_low", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34424, 36),
        ))
    }

internal val Res.string.priority_low: StringResource by priority_low_delegate

private val priority_normal_delegate: Lazy<StringResource> = lazy {
      StringResource("string:priority_normal", "priority_normal", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34461, 43),
        ))
    }

internal val Res.string.priority_normal: StringResource by priority_normal_delegate

private val private_appointment_delegate: Lazy<StringResource> = lazy {
      StringResource("string:private_appointment", "private_appointment", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34505, 55),
        ))
    }

internal val Res.string.private_appointment: StringResource by private_appointment_delegate

private val propose_new_time_delegate: Lazy<StringResource> = lazy {
      StringResource("string:propose_new_time", "propose_new_time", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34561, 48),
        ))
    }

internal val Res.string.propose_new_time: StringResource by propose_new_time_delegate

/**
 * 41 bytes from 34610 through 34650; the 20-byte slice at 34652 follows.
 */
private val public_shares_delegate: Lazy<StringResource> = lazy {
      StringResource("string:public_shares", "public_shares", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34610, 41),
        ))
    }

internal val Res.string.public_shares: StringResource by public_shares_delegate

private val read_delegate: Lazy<StringResource> = lazy {
      StringResource("string:read", "read", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34652, 20),
        ))
    }

internal val Res.string.read: StringResource by read_delegate

/**
 * 76 bytes from 34673 end at 34748; the next entry begins at 34750.
 */
private val recipient_error_dialog_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:recipient_error_dialog_title", "recipient_error_dialog_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34673, 76),
        ))
    }

internal val Res.string.recipient_error_dialog_title: StringResource by recipient_error_dialog_title_delegate

private val recipient_needed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:recipient_needed", "recipient_needed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34750, 48),
        ))
    }

internal val Res.string.recipient_needed: StringResource by recipient_needed_delegate

private val recycle_bin_delegate: Lazy<StringResource> = lazy {
      StringResource("string:recycle_bin", "recycle_bin", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34799, 35),
        ))
    }

internal val Res.string.recycle_bin: StringResource by recycle_bin_delegate

private val redirect_to_delegate: Lazy<StringResource> = lazy {
      StringResource("string:redirect_to", "redirect_to", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34835, 35),
        ))
    }

internal val Res.string.redirect_to: StringResource by redirect_to_delegate

/**
 * 27 bytes from 34871 end at 34897, which places the final entry at 34899.
 */
private val refresh_delegate: Lazy<StringResource> = lazy {
      StringResource("string:refresh", "refresh", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34871, 27),
        ))
    }

internal val Res.string.refresh: StringResource by refresh_delegate

/**
 * The last slice declared here covers bytes 34899 through 34960, so this file as a whole maps
 * 32787 through 34960 of the .cvr file.
 */
private val reminder_day_before_am_delegate: Lazy<StringResource> = lazy {
      StringResource("string:reminder_day_before_am", "reminder_day_before_am", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34899, 62),
        ))
    }

internal val Res.string.reminder_day_before_am: StringResource by reminder_day_before_am_delegate

/**
 * Opt-in marked like its counterpart in String12_main.kt. Each of the 48 puts below reads one
 * Res.string property, so a call builds any StringResource in this file that nobody has read yet,
 * then stores it under its bare key; a key already in the map is overwritten. The function neither
 * reads nor removes other entries, and none of its keys repeats one from String12_main.kt, so
 * collecting both files into one map adds 96 distinct keys.
 */
@InternalResourceApi
internal fun _collectMainString13Resources(map: MutableMap<String, StringResource>) {
  // The literal key here must match the second StringResource argument above; the compiler checks
  // that the property name exists but not that this string agrees with it.
  map.put("onboarding_answer_title", Res.string.onboarding_answer_title)
  map.put("online_meeting_google_meet", Res.string.online_meeting_google_meet)
  map.put("online_meeting_gotomeeting", Res.string.online_meeting_gotomeeting)
  map.put("online_meeting_teams", Res.string.online_meeting_teams)
  map.put("online_meeting_webex", Res.string.online_meeting_webex)
  map.put("online_meeting_zoom", Res.string.online_meeting_zoom)
  map.put("open_app", Res.string.open_app)
  map.put("open_image", Res.string.open_image)
  map.put("open_link", Res.string.open_link)
  map.put("open_next_item", Res.string.open_next_item)
  map.put("open_previous_item", Res.string.open_previous_item)
  map.put("organization_chart_title", Res.string.organization_chart_title)
  map.put("organization_labels", Res.string.organization_labels)
  map.put("organizer", Res.string.organizer)
  map.put("other", Res.string.other)
  map.put("outlook_style", Res.string.outlook_style)
  map.put("overview", Res.string.overview)
  map.put("pager", Res.string.pager)
  map.put("paste", Res.string.paste)
  map.put("permanent_delete_confirmation", Res.string.permanent_delete_confirmation)
  map.put("personal", Res.string.personal)
  map.put("personal_contacts", Res.string.personal_contacts)
  map.put("phone_labels", Res.string.phone_labels)
  // Building a StringResource here only stores the id, key and items passed to it, so these puts
  // record paths, offsets and sizes without opening the .cvr file.
  map.put("plz_contact_admin_directcloud", Res.string.plz_contact_admin_directcloud)
  map.put("pobox", Res.string.pobox)
  map.put("postal_address", Res.string.postal_address)
  map.put("postal_city", Res.string.postal_city)
  map.put("postal_country", Res.string.postal_country)
  map.put("postal_postcode", Res.string.postal_postcode)
  map.put("postal_region", Res.string.postal_region)
  map.put("postal_street", Res.string.postal_street)
  map.put("postal_street_address_line_2", Res.string.postal_street_address_line_2)
  map.put("preparing_account", Res.string.preparing_account)
  map.put("previous", Res.string.previous)
  map.put("previous_email", Res.string.previous_email)
  // The three priority keys are put back to back, matching their declaration order and their
  // adjacent offsets.
  map.put("priority_high", Res.string.priority_high)
  map.put("priority_low", Res.string.priority_low)
  map.put("priority_normal", Res.string.priority_normal)
  map.put("private_appointment", Res.string.private_appointment)
  map.put("propose_new_time", Res.string.propose_new_time)
  map.put("public_shares", Res.string.public_shares)
  map.put("read", Res.string.read)
  map.put("recipient_error_dialog_title", Res.string.recipient_error_dialog_title)
  map.put("recipient_needed", Res.string.recipient_needed)
  map.put("recycle_bin", Res.string.recycle_bin)
  map.put("redirect_to", Res.string.redirect_to)
  map.put("refresh", Res.string.refresh)
  // With this last put, every Res.string property declared in this file has been read at least
  // once, so all 48 lazy holders are initialised and later reads return the cached objects.
  map.put("reminder_day_before_am", Res.string.reminder_day_before_am)
}
