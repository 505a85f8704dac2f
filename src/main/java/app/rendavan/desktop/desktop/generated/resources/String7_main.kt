/*
 * Declares the string resources keyed error_delete_customer_contact through feedback_thumbs_up. A
 * private Lazy per key builds a StringResource naming one byte range of the strings.commonMain.cvr
 * file under this file's own MD prefix, and a Res.string extension property delegates to it.
 * Nothing is created until a property is first read, and later reads return the same object.
 * _collectMainString7Resources reads all the properties and stores them in the caller's map under
 * their bare keys. Offsets start at 17748 and rise in key order, each range ending one byte before
 * the next begins.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * MD is declared again here because private top-level declarations are visible only inside their
 * own file. This range picks up at 17748, right after the 17678 + 69 range that String6_main.kt
 * ends on, and spans 77 bytes to 17824.
 */
private val error_delete_customer_contact_delegate: Lazy<StringResource> = lazy {
      // The empty qualifier set leaves this single variant unrestricted by locale or theme. The
      // "string:"-prefixed first argument is the resource id, while the second is the bare key
      // used by _collectMainString7Resources.
      StringResource("string:error_delete_customer_contact", "error_delete_customer_contact", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17748, 77),
        ))
    }

/**
 * The delegate is a Lazy, so this getter returns error_delete_customer_contact_delegate.value and
 * builds the StringResource only on the first call.
 */
internal val Res.string.error_delete_customer_contact: StringResource by error_delete_customer_contact_delegate

/**
 * 17748 + 77 = 17825, and adding the one-byte step gives this offset of 17826. The 78-byte range
 * ends at 17903.
 */
private val error_direct_cloud_attach_copy_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_direct_cloud_attach_copy", "error_direct_cloud_attach_copy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17826, 78),
        ))
    }

internal val Res.string.error_direct_cloud_attach_copy: StringResource by error_direct_cloud_attach_copy_delegate

/**
 * error_duplicate_channel_name spans 17905 to 17980, 76 bytes. duplicate sorts after direct
 * because u follows i.
 */
private val error_duplicate_channel_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_duplicate_channel_name", "error_duplicate_channel_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17905, 76),
        ))
    }

internal val Res.string.error_duplicate_channel_name: StringResource by error_duplicate_channel_name_delegate

/**
 * error_empty_trash is a different key from empty_trash. Only whole keys match, so the shared
 * words do not link the two entries.
 */
private val error_empty_trash_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_empty_trash", "error_empty_trash", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17982, 49),
        ))
    }

/**
 * Reading Res.string.error_empty_trash from several threads at once still yields one object,
 * because the default lazy mode synchronises its first evaluation.
 */
internal val Res.string.error_empty_trash: StringResource by error_empty_trash_delegate

/**
 * error_enroll_failed, 67 bytes from 18032, ends at 18098. enterprise follows at 18100 because r
 * sorts before t.
 */
private val error_enroll_failed_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_enroll_failed", "error_enroll_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18032, 67),
        ))
    }

internal val Res.string.error_enroll_failed: StringResource by error_enroll_failed_delegate

/**
 * 86 bytes from 18100 reach 18185, and 18185 + 2 = 18187 is where error_import_html_file starts.
 */
private val error_enterprise_login_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_enterprise_login_message", "error_enterprise_login_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18100, 86),
        ))
    }

internal val Res.string.error_enterprise_login_message: StringResource by error_enterprise_login_message_delegate

private val error_import_html_file_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_import_html_file", "error_import_html_file", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18187, 62),
        ))
    }

internal val Res.string.error_import_html_file: StringResource by error_import_html_file_delegate

/**
 * error_limited_size_failed_signature and error_multiple_account_when_archive both span 91 bytes:
 * 18250 to 18340 and 18342 to 18432.
 */
private val error_limited_size_failed_signature_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_limited_size_failed_signature", "error_limited_size_failed_signature", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18250, 91),
        ))
    }

internal val Res.string.error_limited_size_failed_signature: StringResource by error_limited_size_failed_signature_delegate

private val error_multiple_account_when_archive_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_multiple_account_when_archive", "error_multiple_account_when_archive", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18342, 91),
        ))
    }

internal val Res.string.error_multiple_account_when_archive: StringResource by error_multiple_account_when_archive_delegate

/**
 * error_multiple_account_when_junk is 84 bytes, 18434 to 18517. archive sorts before junk, which
 * matches its lower offset.
 */
private val error_multiple_account_when_junk_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_multiple_account_when_junk", "error_multiple_account_when_junk", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18434, 84),
        ))
    }

internal val Res.string.error_multiple_account_when_junk: StringResource by error_multiple_account_when_junk_delegate

/**
 * error_network_disconnect and error_network_disconnected are separate keys. The shorter is the
 * prefix and comes first, at 18519 to 18582, with the longer at 18584 to 18653.
 */
private val error_network_disconnect_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_network_disconnect", "error_network_disconnect", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18519, 64),
        ))
    }

internal val Res.string.error_network_disconnect: StringResource by error_network_disconnect_delegate

private val error_network_disconnected_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_network_disconnected", "error_network_disconnected", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18584, 70),
        ))
    }

internal val Res.string.error_network_disconnected: StringResource by error_network_disconnected_delegate

/**
 * The two error_not_set entries cover 18655 to 18730 for the archive folder and 18732 to 18800 for
 * the junk folder.
 */
private val error_not_set_archive_folder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_not_set_archive_folder", "error_not_set_archive_folder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18655, 76),
        ))
    }

internal val Res.string.error_not_set_archive_folder: StringResource by error_not_set_archive_folder_delegate

private val error_not_set_junk_folder_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_not_set_junk_folder", "error_not_set_junk_folder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18732, 69),
        ))
    }

internal val Res.string.error_not_set_junk_folder: StringResource by error_not_set_junk_folder_delegate

/**
 * 63 bytes from 18802 end at 18864, and error_recover_to_customer_contacts takes the next 90 bytes
 * from 18866.
 */
private val error_open_chat_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_open_chat_message", "error_open_chat_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18802, 63),
        ))
    }

internal val Res.string.error_open_chat_message: StringResource by error_open_chat_message_delegate

private val error_recover_to_customer_contacts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_recover_to_customer_contacts", "error_recover_to_customer_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18866, 90),
        ))
    }

internal val Res.string.error_recover_to_customer_contacts: StringResource by error_recover_to_customer_contacts_delegate

/**
 * error_send_chat_message, 18957 to 19019, has the same size as error_open_chat_message, 63 bytes.
 */
private val error_send_chat_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_send_chat_message", "error_send_chat_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18957, 63),
        ))
    }

internal val Res.string.error_send_chat_message: StringResource by error_send_chat_message_delegate

/**
 * error_service_unavailable sorts after error_send because r follows n. Its 69 bytes run from
 * 19021 to 19089.
 */
private val error_service_unavailable_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_service_unavailable", "error_service_unavailable", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19021, 69),
        ))
    }

internal val Res.string.error_service_unavailable: StringResource by error_service_unavailable_delegate

/**
 * 97 bytes from 19091 end at 19187, so the two error_sync entries start at 19189 and 19280.
 */
private val error_set_as_default_failed_signature_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_set_as_default_failed_signature", "error_set_as_default_failed_signature", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19091, 97),
        ))
    }

internal val Res.string.error_set_as_default_failed_signature: StringResource by error_set_as_default_failed_signature_delegate

private val error_sync_failed_rename_signature_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_sync_failed_rename_signature", "error_sync_failed_rename_signature", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19189, 90),
        ))
    }

internal val Res.string.error_sync_failed_rename_signature: StringResource by error_sync_failed_rename_signature_delegate

/**
 * error_sync_failed_rename_signature comes before error_sync_failed_signature because r sorts
 * before s, and 19189 + 90 + 1 = 19280 gives this offset.
 */
private val error_sync_failed_signature_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_sync_failed_signature", "error_sync_failed_signature", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19280, 71),
        ))
    }

internal val Res.string.error_sync_failed_signature: StringResource by error_sync_failed_signature_delegate

/**
 * At 118 bytes, 19352 to 19469, this is the largest range in this file. set_favorite follows at
 * 19471 with 111 bytes, because r sorts before s.
 */
private val error_update_customer_contacts_remove_favorite_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_update_customer_contacts_remove_favorite", "error_update_customer_contacts_remove_favorite", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19352, 118),
        ))
    }

internal val Res.string.error_update_customer_contacts_remove_favorite: StringResource by error_update_customer_contacts_remove_favorite_delegate

private val error_update_customer_contacts_set_favorite_delegate: Lazy<StringResource> = lazy {
      StringResource("string:error_update_customer_contacts_set_favorite", "error_update_customer_contacts_set_favorite", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19471, 111),
        ))
    }

internal val Res.string.error_update_customer_contacts_set_favorite: StringResource by error_update_customer_contacts_set_favorite_delegate

/**
 * event_labels follows the error_ run because v sorts after r. 19583 + 36 = 19619, so every3months
 * starts at 19620.
 */
private val event_labels_delegate: Lazy<StringResource> = lazy {
      StringResource("string:event_labels", "event_labels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19583, 36),
        ))
    }

internal val Res.string.event_labels: StringResource by event_labels_delegate

/**
 * every3months and every6months each span 36 bytes, 19620 to 19655 and 19657 to 19692. The digit
 * in each key orders them.
 */
private val every3months_delegate: Lazy<StringResource> = lazy {
      StringResource("string:every3months", "every3months", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19620, 36),
        ))
    }

/**
 * Renaming this property leaves the lookup key unchanged, because the key put for it further down
 * is a separate literal.
 */
internal val Res.string.every3months: StringResource by every3months_delegate

private val every6months_delegate: Lazy<StringResource> = lazy {
      StringResource("string:every6months", "every6months", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19657, 36),
        ))
    }

internal val Res.string.every6months: StringResource by every6months_delegate

/**
 * The two exception_ entries are both 48 bytes: cancel at 19694 to 19741 and update at 19743 to
 * 19790.
 */
private val exception_cancel_delegate: Lazy<StringResource> = lazy {
      StringResource("string:exception_cancel", "exception_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19694, 48),
        ))
    }

internal val Res.string.exception_cancel: StringResource by exception_cancel_delegate

private val exception_update_delegate: Lazy<StringResource> = lazy {
      StringResource("string:exception_update", "exception_update", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19743, 48),
        ))
    }

internal val Res.string.exception_update: StringResource by exception_update_delegate

/**
 * exists, at 22 bytes from 19792, precedes exit_app because s sorts before t.
 */
private val exists_delegate: Lazy<StringResource> = lazy {
      StringResource("string:exists", "exists", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19792, 22),
        ))
    }

internal val Res.string.exists: StringResource by exists_delegate

private val exit_app_delegate: Lazy<StringResource> = lazy {
      StringResource("string:exit_app", "exit_app", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19815, 28),
        ))
    }

internal val Res.string.exit_app: StringResource by exit_app_delegate

/**
 * expire_date covers 19844 to 19878 and export_email covers 19880 to 19915. expi sorts before
 * expo.
 */
private val expire_date_delegate: Lazy<StringResource> = lazy {
      StringResource("string:expire_date", "expire_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19844, 35),
        ))
    }

internal val Res.string.expire_date: StringResource by expire_date_delegate

private val export_email_delegate: Lazy<StringResource> = lazy {
      StringResource("string:export_email", "export_email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19880, 36),
        ))
    }

internal val Res.string.export_email: StringResource by export_email_delegate

/**
 * fail_create_link precedes every failed_ key because the underscore after fail sorts below e. Its
 * 48 bytes run from 19917 to 19964.
 */
private val fail_create_link_delegate: Lazy<StringResource> = lazy {
      StringResource("string:fail_create_link", "fail_create_link", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19917, 48),
        ))
    }

internal val Res.string.fail_create_link: StringResource by fail_create_link_delegate

private val failed_add_calendar_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_add_calendar", "failed_add_calendar", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19966, 55),
        ))
    }

internal val Res.string.failed_add_calendar: StringResource by failed_add_calendar_delegate

/**
 * failed_classify_as_priority_inbox_important, 111 bytes from 20022 to 20132, shares the
 * second-largest size here with error_update_customer_contacts_set_favorite.
 */
private val failed_classify_as_priority_inbox_important_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_classify_as_priority_inbox_important", "failed_classify_as_priority_inbox_important", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20022, 111),
        ))
    }

internal val Res.string.failed_classify_as_priority_inbox_important: StringResource by failed_classify_as_priority_inbox_important_delegate

/**
 * 20022 + 111 + 1 = 20134 places the other priority-inbox entry here, 99 bytes up to 20232.
 */
private val failed_classify_as_priority_inbox_other_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_classify_as_priority_inbox_other", "failed_classify_as_priority_inbox_other", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20134, 99),
        ))
    }

internal val Res.string.failed_classify_as_priority_inbox_other: StringResource by failed_classify_as_priority_inbox_other_delegate

/**
 * failed_log_file spans 43 bytes, 20234 to 20276, and failed_to_accept starts at 20278.
 */
private val failed_log_file_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_log_file", "failed_log_file", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20234, 43),
        ))
    }

internal val Res.string.failed_log_file: StringResource by failed_log_file_delegate

private val failed_to_accept_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_to_accept", "failed_to_accept", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20278, 48),
        ))
    }

internal val Res.string.failed_to_accept: StringResource by failed_to_accept_delegate

/**
 * The migration description entry sorts before the title entry because d precedes t. They span
 * 20327 to 20423 and 20425 to 20507.
 */
private val failed_to_email_migration_description_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_to_email_migration_description", "failed_to_email_migration_description", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20327, 97),
        ))
    }

internal val Res.string.failed_to_email_migration_description: StringResource by failed_to_email_migration_description_delegate

private val failed_to_email_migration_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_to_email_migration_title", "failed_to_email_migration_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20425, 83),
        ))
    }

internal val Res.string.failed_to_email_migration_title: StringResource by failed_to_email_migration_title_delegate

/**
 * failed_to_retrieve_contacts and failed_to_retrieve_pages run 20509 to 20579 and 20581 to 20644.
 */
private val failed_to_retrieve_contacts_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_to_retrieve_contacts", "failed_to_retrieve_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20509, 71),
        ))
    }

internal val Res.string.failed_to_retrieve_contacts: StringResource by failed_to_retrieve_contacts_delegate

private val failed_to_retrieve_pages_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_to_retrieve_pages", "failed_to_retrieve_pages", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20581, 64),
        ))
    }

internal val Res.string.failed_to_retrieve_pages: StringResource by failed_to_retrieve_pages_delegate

/**
 * failed_to_save_oof, 50 bytes from 20646, ends at 20695, and failed_to_update begins at 20697.
 */
private val failed_to_save_oof_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_to_save_oof", "failed_to_save_oof", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20646, 50),
        ))
    }

internal val Res.string.failed_to_save_oof: StringResource by failed_to_save_oof_delegate

private val failed_to_update_delegate: Lazy<StringResource> = lazy {
      StringResource("string:failed_to_update", "failed_to_update", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20697, 48),
        ))
    }

internal val Res.string.failed_to_update: StringResource by failed_to_update_delegate

/**
 * favorites covers 20746 to 20774. fax, at 15 bytes from 20776 to 20790, is the smallest range in
 * this file.
 */
private val favorites_delegate: Lazy<StringResource> = lazy {
      StringResource("string:favorites", "favorites", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20746, 29),
        ))
    }

internal val Res.string.favorites: StringResource by favorites_delegate

private val fax_delegate: Lazy<StringResource> = lazy {
      StringResource("string:fax", "fax", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20776, 15),
        ))
    }

internal val Res.string.fax: StringResource by fax_delegate

/**
 * feedback_thumbs_down precedes feedback_thumbs_up because d sorts before u. 20792 + 56 = 20848,
 * so the up entry begins at 20849.
 */
private val feedback_thumbs_down_delegate: Lazy<StringResource> = lazy {
      StringResource("string:feedback_thumbs_down", "feedback_thumbs_down", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20792, 56),
        ))
    }

internal val Res.string.feedback_thumbs_down: StringResource by feedback_thumbs_down_delegate

/**
 * This last range ends at 20849 + 50 - 1 = 20898, the highest offset used in this file.
 */
private val feedback_thumbs_up_delegate: Lazy<StringResource> = lazy {
      StringResource("string:feedback_thumbs_up", "feedback_thumbs_up", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20849, 50),
        ))
    }

internal val Res.string.feedback_thumbs_up: StringResource by feedback_thumbs_up_delegate

@InternalResourceApi
internal fun _collectMainString7Resources(map: MutableMap<String, StringResource>) {
  // Every put here reads one Res.string property, running its lazy block the first time, so all 48
  // StringResource objects exist once this function returns. The keys are distinct, so none
  // overwrites another from this file, but map.put does replace a value the caller stored earlier
  // under the same key.
  map.put("error_delete_customer_contact", Res.string.error_delete_customer_contact)
  map.put("error_direct_cloud_attach_copy", Res.string.error_direct_cloud_attach_copy)
  map.put("error_duplicate_channel_name", Res.string.error_duplicate_channel_name)
  map.put("error_empty_trash", Res.string.error_empty_trash)
  map.put("error_enroll_failed", Res.string.error_enroll_failed)
  map.put("error_enterprise_login_message", Res.string.error_enterprise_login_message)
  map.put("error_import_html_file", Res.string.error_import_html_file)
  map.put("error_limited_size_failed_signature", Res.string.error_limited_size_failed_signature)
  map.put("error_multiple_account_when_archive", Res.string.error_multiple_account_when_archive)
  map.put("error_multiple_account_when_junk", Res.string.error_multiple_account_when_junk)
  // Both network keys are stored separately. A lookup for error_network_disconnect never returns
  // the disconnected entry, because map keys match whole strings.
  map.put("error_network_disconnect", Res.string.error_network_disconnect)
  map.put("error_network_disconnected", Res.string.error_network_disconnected)
  map.put("error_not_set_archive_folder", Res.string.error_not_set_archive_folder)
  map.put("error_not_set_junk_folder", Res.string.error_not_set_junk_folder)
  map.put("error_open_chat_message", Res.string.error_open_chat_message)
  map.put("error_recover_to_customer_contacts", Res.string.error_recover_to_customer_contacts)
  map.put("error_send_chat_message", Res.string.error_send_chat_message)
  map.put("error_service_unavailable", Res.string.error_service_unavailable)
  map.put("error_set_as_default_failed_signature", Res.string.error_set_as_default_failed_signature)
  map.put("error_sync_failed_rename_signature", Res.string.error_sync_failed_rename_signature)
  map.put("error_sync_failed_signature", Res.string.error_sync_failed_signature)
  map.put("error_update_customer_contacts_remove_favorite", Res.string.error_update_customer_contacts_remove_favorite)
  map.put("error_update_customer_contacts_set_favorite", Res.string.error_update_customer_contacts_set_favorite)
  map.put("event_labels", Res.string.event_labels)
  // Keys such as every3months contain digits and are stored exactly as written, with no
  // normalising of case or characters.
  map.put("every3months", Res.string.every3months)
  map.put("every6months", Res.string.every6months)
  map.put("exception_cancel", Res.string.exception_cancel)
  map.put("exception_update", Res.string.exception_update)
  map.put("exists", Res.string.exists)
  map.put("exit_app", Res.string.exit_app)
  map.put("expire_date", Res.string.expire_date)
  map.put("export_email", Res.string.export_email)
  map.put("fail_create_link", Res.string.fail_create_link)
  map.put("failed_add_calendar", Res.string.failed_add_calendar)
  map.put("failed_classify_as_priority_inbox_important", Res.string.failed_classify_as_priority_inbox_important)
  map.put("failed_classify_as_priority_inbox_other", Res.string.failed_classify_as_priority_inbox_other)
  map.put("failed_log_file", Res.string.failed_log_file)
  // failed_to_accept and failed_to_update are stored under their full keys. Each put mirrors the
  // key argument of its StringResource, and a mismatch would make the map and the resource
  // disagree about the name.
  map.put("failed_to_accept", Res.string.failed_to_accept)
  map.put("failed_to_email_migration_description", Res.string.failed_to_email_migration_description)
  map.put("failed_to_email_migration_title", Res.string.failed_to_email_migration_title)
  map.put("failed_to_retrieve_contacts", Res.string.failed_to_retrieve_contacts)
  map.put("failed_to_retrieve_pages", Res.string.failed_to_retrieve_pages)
  map.put("failed_to_save_oof", Res.string.failed_to_save_oof)
  map.put("failed_to_update", Res.string.failed_to_update)
  map.put("favorites", Res.string.favorites)
  map.put("fax", Res.string.fax)
  map.put("feedback_thumbs_down", Res.string.feedback_thumbs_down)
  // Callers must opt in to InternalResourceApi to call this function. The map passed in is filled
  // in place, and nothing is returned.
  map.put("feedback_thumbs_up", Res.string.feedback_thumbs_up)
}
