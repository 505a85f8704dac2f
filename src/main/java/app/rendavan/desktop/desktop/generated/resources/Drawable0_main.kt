/*
 * Declares one lazily built DrawableResource descriptor per image asset and exposes each as a
 * read-only extension property on Res.drawable. Each descriptor pairs an id of the form
 * "drawable:<name>" with a single ResourceItem whose path is the MD base, then "drawable/", then
 * the asset's file name. A descriptor is created the first time its property is read, and later
 * reads return that same instance. _collectMainDrawable0Resources reads the properties one after
 * another and stores each in a map the caller passes in, keyed by its bare name, so calling it
 * forces every descriptor in this file to be built.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

// Base path of this module's packaged compose resources.
private val MD: String = "composeResources/" + "app.rendavan.desktop.desktop.generated.resources" + "/"

/**
 * Wrapping the descriptor in a Lazy keeps its construction out of the file's initialization. The
 * lambda runs only when access_denied_icon is first read. Under lazy's default synchronized mode
 * it runs at most once, even if several threads read the property at the same moment. If the
 * lambda throws, no value is cached and the next read runs it again.
 */
private val access_denied_icon_delegate: Lazy<DrawableResource> = lazy {
      // The id and the path come from the same name but are built separately. The id is
      // "drawable:access_denied_icon", while the path expands to
      // "composeResources/app.rendavan.desktop.desktop.generated.resources/drawable/access_denied_icon.svg".
      // The set holds exactly one ResourceItem with an empty qualifier set, so there is a single
      // variant and nothing to choose between. The lambda only assembles strings and constructor
      // calls; nothing in this file opens the file at that path.
      DrawableResource("drawable:access_denied_icon", setOf(
          ResourceItem(setOf(), "${MD}drawable/access_denied_icon.svg", -1, -1),
        ))
    }

/**
 * The property has no storage of its own. The "by" keyword forwards every read to
 * access_denied_icon_delegate, which hands back the cached descriptor. The delegate is one
 * top-level value, so every read of Res.drawable.access_denied_icon, from any caller, returns the
 * same DrawableResource object.
 */
internal val Res.drawable.access_denied_icon: DrawableResource by access_denied_icon_delegate

/**
 * This follows the same pattern as the entry above. The Lazy is private to this file, so outside
 * code can reach the descriptor only through the extension property declared just below.
 */
private val access_denied_rendavan_logo_delegate: Lazy<DrawableResource> = lazy {
      // MD is a top-level value that is read only when this lambda runs. By then, file
      // initialization has already set it, so the path always starts with the full base rather
      // than a missing prefix.
      DrawableResource("drawable:access_denied_rendavan_logo", setOf(
          ResourceItem(setOf(), "${MD}drawable/access_denied_rendavan_logo.svg", -1, -1),
        ))
    }

/**
 * Internal visibility keeps the accessor inside this module. The name after Res.drawable matches
 * the part of the id after "drawable:" and the key used for this entry in the collecting function.
 */
internal val Res.drawable.access_denied_rendavan_logo: DrawableResource by access_denied_rendavan_logo_delegate

private val accessory_attachment_delegate: Lazy<DrawableResource> = lazy {
      // This is the first entry backed by an .xml file rather than an .svg. The extension appears
      // only in the path, never in the id, property name or map key. A caller therefore cannot
      // tell the file format from the name, and changing the asset's format changes this path
      // string alone.
      DrawableResource("drawable:accessory_attachment", setOf(
          ResourceItem(setOf(), "${MD}drawable/accessory_attachment.xml", -1, -1),
        ))
    }

internal val Res.drawable.accessory_attachment: DrawableResource by accessory_attachment_delegate

private val accessory_button_close_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:accessory_button_close", setOf(
          ResourceItem(setOf(), "${MD}drawable/accessory_button_close.xml", -1, -1),
        ))
    }

internal val Res.drawable.accessory_button_close: DrawableResource by accessory_button_close_delegate

private val accessory_flag_fill_delegate: Lazy<DrawableResource> = lazy {
      // accessory_flag_fill and accessory_flag_outline are two independent entries with separate
      // delegates and separate files. Neither shares state with the other, and reading one never
      // builds the other.
      DrawableResource("drawable:accessory_flag_fill", setOf(
          ResourceItem(setOf(), "${MD}drawable/accessory_flag_fill.svg", -1, -1),
        ))
    }

/**
 * Like every accessor here, this one is typed as DrawableResource, not as an image. What it
 * returns is a descriptor of where the asset lives, which other code is expected to load.
 */
internal val Res.drawable.accessory_flag_fill: DrawableResource by accessory_flag_fill_delegate

private val accessory_flag_outline_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:accessory_flag_outline", setOf(
          ResourceItem(setOf(), "${MD}drawable/accessory_flag_outline.svg", -1, -1),
        ))
    }

internal val Res.drawable.accessory_flag_outline: DrawableResource by accessory_flag_outline_delegate

private val accessory_gmail_important_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:accessory_gmail_important", setOf(
          ResourceItem(setOf(), "${MD}drawable/accessory_gmail_important.svg", -1, -1),
        ))
    }

internal val Res.drawable.accessory_gmail_important: DrawableResource by accessory_gmail_important_delegate

private val accessory_gmail_mark_important_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:accessory_gmail_mark_important", setOf(
          ResourceItem(setOf(), "${MD}drawable/accessory_gmail_mark_important.svg", -1, -1),
        ))
    }

internal val Res.drawable.accessory_gmail_mark_important: DrawableResource by accessory_gmail_mark_important_delegate

private val accessory_importance_high_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:accessory_importance_high", setOf(
          ResourceItem(setOf(), "${MD}drawable/accessory_importance_high.xml", -1, -1),
        ))
    }

internal val Res.drawable.accessory_importance_high: DrawableResource by accessory_importance_high_delegate

private val account_setup_input_bg_disable_delegate: Lazy<DrawableResource> = lazy {
      // The underscored name is used unchanged in three places: the id
      // "drawable:account_setup_input_bg_disable", the file account_setup_input_bg_disable.xml and
      // the map key. Renaming the file therefore means editing both the path here and the name
      // everywhere else.
      DrawableResource("drawable:account_setup_input_bg_disable", setOf(
          ResourceItem(setOf(), "${MD}drawable/account_setup_input_bg_disable.xml", -1, -1),
        ))
    }

internal val Res.drawable.account_setup_input_bg_disable: DrawableResource by account_setup_input_bg_disable_delegate

private val add_delegate: Lazy<DrawableResource> = lazy {
      // The shortest name in the file shows the pieces clearly. The id is "drawable:add", the path
      // is MD + "drawable/add.svg", the property is Res.drawable.add and the key in the collecting
      // function is "add". Renaming only one of these would leave the id, file path and key out of
      // step.
      DrawableResource("drawable:add", setOf(
          ResourceItem(setOf(), "${MD}drawable/add.svg", -1, -1),
        ))
    }

/**
 * Every accessor from here down repeats the same delegation as the first. It is a single shared
 * Lazy per name, built on first read and reused afterwards.
 */
internal val Res.drawable.add: DrawableResource by add_delegate

private val add_contact_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:add_contact", setOf(
          ResourceItem(setOf(), "${MD}drawable/add_contact.svg", -1, -1),
        ))
    }

internal val Res.drawable.add_contact: DrawableResource by add_contact_delegate

private val agent_close_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:agent_close", setOf(
          ResourceItem(setOf(), "${MD}drawable/agent_close.svg", -1, -1),
        ))
    }

internal val Res.drawable.agent_close: DrawableResource by agent_close_delegate

private val agent_exclamation_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:agent_exclamation", setOf(
          ResourceItem(setOf(), "${MD}drawable/agent_exclamation.svg", -1, -1),
        ))
    }

internal val Res.drawable.agent_exclamation: DrawableResource by agent_exclamation_delegate

private val agent_network_error_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:agent_network_error", setOf(
          ResourceItem(setOf(), "${MD}drawable/agent_network_error.svg", -1, -1),
        ))
    }

internal val Res.drawable.agent_network_error: DrawableResource by agent_network_error_delegate

private val ai_fuction_delegate: Lazy<DrawableResource> = lazy {
      // The name ai_fuction appears with the same spelling in the id, the file name, the property
      // and the map key. Any lookup by string, including one through the collected map, has to use
      // exactly this spelling to find the entry.
      DrawableResource("drawable:ai_fuction", setOf(
          ResourceItem(setOf(), "${MD}drawable/ai_fuction.svg", -1, -1),
        ))
    }

internal val Res.drawable.ai_fuction: DrawableResource by ai_fuction_delegate

private val alarm_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:alarm", setOf(
          ResourceItem(setOf(), "${MD}drawable/alarm.svg", -1, -1),
        ))
    }

internal val Res.drawable.alarm: DrawableResource by alarm_delegate

private val alert_circle_1_delegate: Lazy<DrawableResource> = lazy {
      // The trailing "_1" is part of the name itself, not a variant marker. The qualifier set is
      // empty like all the others, so alert_circle_1 is a separate resource and not a second
      // version of some alert_circle.
      DrawableResource("drawable:alert_circle_1", setOf(
          ResourceItem(setOf(), "${MD}drawable/alert_circle_1.xml", -1, -1),
        ))
    }

internal val Res.drawable.alert_circle_1: DrawableResource by alert_circle_1_delegate

private val app_calendar_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:app_calendar", setOf(
          ResourceItem(setOf(), "${MD}drawable/app_calendar.xml", -1, -1),
        ))
    }

internal val Res.drawable.app_calendar: DrawableResource by app_calendar_delegate

private val app_contacts_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:app_contacts", setOf(
          ResourceItem(setOf(), "${MD}drawable/app_contacts.xml", -1, -1),
        ))
    }

internal val Res.drawable.app_contacts: DrawableResource by app_contacts_delegate

private val app_email_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:app_email", setOf(
          ResourceItem(setOf(), "${MD}drawable/app_email.xml", -1, -1),
        ))
    }

internal val Res.drawable.app_email: DrawableResource by app_email_delegate

private val app_icon_delegate: Lazy<DrawableResource> = lazy {
      // app_icon points at an .xml file. It is built exactly like the .svg entries, so callers
      // treat both formats the same way through the DrawableResource type.
      DrawableResource("drawable:app_icon", setOf(
          ResourceItem(setOf(), "${MD}drawable/app_icon.xml", -1, -1),
        ))
    }

internal val Res.drawable.app_icon: DrawableResource by app_icon_delegate

private val app_notes_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:app_notes", setOf(
          ResourceItem(setOf(), "${MD}drawable/app_notes.xml", -1, -1),
        ))
    }

internal val Res.drawable.app_notes: DrawableResource by app_notes_delegate

private val app_team_chat_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:app_team_chat", setOf(
          ResourceItem(setOf(), "${MD}drawable/app_team_chat.xml", -1, -1),
        ))
    }

internal val Res.drawable.app_team_chat: DrawableResource by app_team_chat_delegate

private val app_todo_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:app_todo", setOf(
          ResourceItem(setOf(), "${MD}drawable/app_todo.xml", -1, -1),
        ))
    }

internal val Res.drawable.app_todo: DrawableResource by app_todo_delegate

private val arrow_left_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:arrow_left", setOf(
          ResourceItem(setOf(), "${MD}drawable/arrow_left.xml", -1, -1),
        ))
    }

internal val Res.drawable.arrow_left: DrawableResource by arrow_left_delegate

private val attachment_delegate: Lazy<DrawableResource> = lazy {
      // "attachment" is a prefix of "attachment_cancel", declared just below. Map keys and ids are
      // compared as whole strings, though, so the two entries never collide or shadow each other.
      DrawableResource("drawable:attachment", setOf(
          ResourceItem(setOf(), "${MD}drawable/attachment.svg", -1, -1),
        ))
    }

internal val Res.drawable.attachment: DrawableResource by attachment_delegate

private val attachment_cancel_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:attachment_cancel", setOf(
          ResourceItem(setOf(), "${MD}drawable/attachment_cancel.svg", -1, -1),
        ))
    }

internal val Res.drawable.attachment_cancel: DrawableResource by attachment_cancel_delegate

private val button_drag_handle_delegate: Lazy<DrawableResource> = lazy {
      // button_drag_handle and drag_handle, declared further down, are different entries that
      // point at different .svg files. A change to one asset leaves the other untouched.
      DrawableResource("drawable:button_drag_handle", setOf(
          ResourceItem(setOf(), "${MD}drawable/button_drag_handle.svg", -1, -1),
        ))
    }

internal val Res.drawable.button_drag_handle: DrawableResource by button_drag_handle_delegate

private val button_sync_off_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:button_sync_off", setOf(
          ResourceItem(setOf(), "${MD}drawable/button_sync_off.svg", -1, -1),
        ))
    }

internal val Res.drawable.button_sync_off: DrawableResource by button_sync_off_delegate

private val chat_archive_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_archive", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_archive.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_archive: DrawableResource by chat_archive_delegate

private val chat_attachment_minus_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_attachment_minus", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_attachment_minus.svg", -1, -1),
        ))
    }

internal val Res.drawable.chat_attachment_minus: DrawableResource by chat_attachment_minus_delegate

private val chat_button_remove_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_button_remove", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_button_remove.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_button_remove: DrawableResource by chat_button_remove_delegate

private val chat_comments_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_comments", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_comments.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_comments: DrawableResource by chat_comments_delegate

private val chat_compose_attchemnt_delegate: Lazy<DrawableResource> = lazy {
      // As with ai_fuction, the name chat_compose_attchemnt is spelled the same in the id, the
      // path, the property and the key. A string lookup must use this exact form.
      DrawableResource("drawable:chat_compose_attchemnt", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_compose_attchemnt.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_compose_attchemnt: DrawableResource by chat_compose_attchemnt_delegate

private val chat_compose_officenote_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_compose_officenote", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_compose_officenote.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_compose_officenote: DrawableResource by chat_compose_officenote_delegate

private val chat_conversations_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_conversations", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_conversations.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_conversations: DrawableResource by chat_conversations_delegate

private val chat_create_close_side_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_create_close_side", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_create_close_side.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_create_close_side: DrawableResource by chat_create_close_side_delegate

private val chat_create_member_check_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_create_member_check", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_create_member_check.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_create_member_check: DrawableResource by chat_create_member_check_delegate

private val chat_create_open_side_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_create_open_side", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_create_open_side.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_create_open_side: DrawableResource by chat_create_open_side_delegate

private val chat_direct_messages_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_direct_messages", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_direct_messages.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_direct_messages: DrawableResource by chat_direct_messages_delegate

private val chat_email_chats_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_email_chats", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_email_chats.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_email_chats: DrawableResource by chat_email_chats_delegate

private val chat_event_chats_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_event_chats", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_event_chats.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_event_chats: DrawableResource by chat_event_chats_delegate

private val chat_files_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_files", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_files.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_files: DrawableResource by chat_files_delegate

private val chat_list_menu_channels_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_list_menu_channels", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_list_menu_channels.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_list_menu_channels: DrawableResource by chat_list_menu_channels_delegate

private val chat_list_menu_dm_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_list_menu_dm", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_list_menu_dm.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_list_menu_dm: DrawableResource by chat_list_menu_dm_delegate

private val chat_list_menu_new_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_list_menu_new", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_list_menu_new.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_list_menu_new: DrawableResource by chat_list_menu_new_delegate

private val chat_member_icon_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_member_icon", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_member_icon.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_member_icon: DrawableResource by chat_member_icon_delegate

private val chat_mentions_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_mentions", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_mentions.xml", -1, -1),
        ))
    }

internal val Res.drawable.chat_mentions: DrawableResource by chat_mentions_delegate

private val chat_thread_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_thread", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_thread.svg", -1, -1),
        ))
    }

internal val Res.drawable.chat_thread: DrawableResource by chat_thread_delegate

private val chat_threads_reply_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chat_threads_reply", setOf(
          ResourceItem(setOf(), "${MD}drawable/chat_threads_reply.svg", -1, -1),
        ))
    }

internal val Res.drawable.chat_threads_reply: DrawableResource by chat_threads_reply_delegate

private val chevron_down_delegate: Lazy<DrawableResource> = lazy {
      // chevron_down resolves to MD + "drawable/chevron_down.svg". The entry just below resolves
      // to MD + "drawable/chevron_down_16.svg". They are two files and two descriptors.
      DrawableResource("drawable:chevron_down", setOf(
          ResourceItem(setOf(), "${MD}drawable/chevron_down.svg", -1, -1),
        ))
    }

internal val Res.drawable.chevron_down: DrawableResource by chevron_down_delegate

private val chevron_down_16_delegate: Lazy<DrawableResource> = lazy {
      // The "_16" suffix belongs to the name, as the id "drawable:chevron_down_16" shows. It is
      // not a qualifier, because the qualifier set is still empty, so nothing chooses between this
      // entry and chevron_down automatically.
      DrawableResource("drawable:chevron_down_16", setOf(
          ResourceItem(setOf(), "${MD}drawable/chevron_down_16.svg", -1, -1),
        ))
    }

internal val Res.drawable.chevron_down_16: DrawableResource by chevron_down_16_delegate

private val chevron_left_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chevron_left", setOf(
          ResourceItem(setOf(), "${MD}drawable/chevron_left.svg", -1, -1),
        ))
    }

internal val Res.drawable.chevron_left: DrawableResource by chevron_left_delegate

private val chevron_right_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chevron_right", setOf(
          ResourceItem(setOf(), "${MD}drawable/chevron_right.svg", -1, -1),
        ))
    }

internal val Res.drawable.chevron_right: DrawableResource by chevron_right_delegate

private val chevron_up_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chevron_up", setOf(
          ResourceItem(setOf(), "${MD}drawable/chevron_up.svg", -1, -1),
        ))
    }

internal val Res.drawable.chevron_up: DrawableResource by chevron_up_delegate

private val chevron_up_16_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:chevron_up_16", setOf(
          ResourceItem(setOf(), "${MD}drawable/chevron_up_16.svg", -1, -1),
        ))
    }

internal val Res.drawable.chevron_up_16: DrawableResource by chevron_up_16_delegate

private val close_delegate: Lazy<DrawableResource> = lazy {
      // The key "close" is distinct from "agent_close" and "chat_create_close_side". Each of these
      // has its own descriptor and file, and only an exact name match selects one.
      DrawableResource("drawable:close", setOf(
          ResourceItem(setOf(), "${MD}drawable/close.svg", -1, -1),
        ))
    }

internal val Res.drawable.close: DrawableResource by close_delegate

private val cloud_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:cloud", setOf(
          ResourceItem(setOf(), "${MD}drawable/cloud.xml", -1, -1),
        ))
    }

internal val Res.drawable.cloud: DrawableResource by cloud_delegate

private val contacts_folder_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:contacts_folder", setOf(
          ResourceItem(setOf(), "${MD}drawable/contacts_folder.svg", -1, -1),
        ))
    }

internal val Res.drawable.contacts_folder: DrawableResource by contacts_folder_delegate

private val copy_delegate: Lazy<DrawableResource> = lazy {
      // This is an extension property named copy on Res.drawable. It is reached as
      // Res.drawable.copy and does not affect any copy function defined on other types.
      DrawableResource("drawable:copy", setOf(
          ResourceItem(setOf(), "${MD}drawable/copy.xml", -1, -1),
        ))
    }

internal val Res.drawable.copy: DrawableResource by copy_delegate

private val cut_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:cut", setOf(
          ResourceItem(setOf(), "${MD}drawable/cut.xml", -1, -1),
        ))
    }

internal val Res.drawable.cut: DrawableResource by cut_delegate

private val dock_agent_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dock_agent", setOf(
          ResourceItem(setOf(), "${MD}drawable/dock_agent.svg", -1, -1),
        ))
    }

internal val Res.drawable.dock_agent: DrawableResource by dock_agent_delegate

private val dock_ai_dashboard_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dock_ai_dashboard", setOf(
          ResourceItem(setOf(), "${MD}drawable/dock_ai_dashboard.svg", -1, -1),
        ))
    }

internal val Res.drawable.dock_ai_dashboard: DrawableResource by dock_ai_dashboard_delegate

private val dock_calendar_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dock_calendar", setOf(
          ResourceItem(setOf(), "${MD}drawable/dock_calendar.svg", -1, -1),
        ))
    }

internal val Res.drawable.dock_calendar: DrawableResource by dock_calendar_delegate

private val dock_chat_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dock_chat", setOf(
          ResourceItem(setOf(), "${MD}drawable/dock_chat.svg", -1, -1),
        ))
    }

internal val Res.drawable.dock_chat: DrawableResource by dock_chat_delegate

private val dock_contacts_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dock_contacts", setOf(
          ResourceItem(setOf(), "${MD}drawable/dock_contacts.svg", -1, -1),
        ))
    }

internal val Res.drawable.dock_contacts: DrawableResource by dock_contacts_delegate

private val dock_email_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dock_email", setOf(
          ResourceItem(setOf(), "${MD}drawable/dock_email.svg", -1, -1),
        ))
    }

internal val Res.drawable.dock_email: DrawableResource by dock_email_delegate

private val dock_organization_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dock_organization", setOf(
          ResourceItem(setOf(), "${MD}drawable/dock_organization.xml", -1, -1),
        ))
    }

internal val Res.drawable.dock_organization: DrawableResource by dock_organization_delegate

private val dock_people_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dock_people", setOf(
          ResourceItem(setOf(), "${MD}drawable/dock_people.xml", -1, -1),
        ))
    }

internal val Res.drawable.dock_people: DrawableResource by dock_people_delegate

private val done_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:done", setOf(
          ResourceItem(setOf(), "${MD}drawable/done.svg", -1, -1),
        ))
    }

internal val Res.drawable.done: DrawableResource by done_delegate

private val dot_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dot", setOf(
          ResourceItem(setOf(), "${MD}drawable/dot.xml", -1, -1),
        ))
    }

internal val Res.drawable.dot: DrawableResource by dot_delegate

private val dots_vertical_delegate: Lazy<DrawableResource> = lazy {
      // Here the file name differs from the resource name. The id and map key use dots_vertical
      // with an underscore, but the path points at dots-vertical.svg with a hyphen, so it expands
      // to MD + "drawable/dots-vertical.svg". The path string is what locates the file, so it
      // keeps the hyphen even though the Kotlin property name cannot contain one.
      DrawableResource("drawable:dots_vertical", setOf(
          ResourceItem(setOf(), "${MD}drawable/dots-vertical.svg", -1, -1),
        ))
    }

/**
 * The accessor name follows the id, dots_vertical, not the hyphenated file name. Code refers to
 * this asset only by the underscored form.
 */
internal val Res.drawable.dots_vertical: DrawableResource by dots_vertical_delegate

private val download_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:download", setOf(
          ResourceItem(setOf(), "${MD}drawable/download.xml", -1, -1),
        ))
    }

internal val Res.drawable.download: DrawableResource by download_delegate

private val drag_handle_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:drag_handle", setOf(
          ResourceItem(setOf(), "${MD}drawable/drag_handle.svg", -1, -1),
        ))
    }

internal val Res.drawable.drag_handle: DrawableResource by drag_handle_delegate

private val dropdown_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:dropdown", setOf(
          ResourceItem(setOf(), "${MD}drawable/dropdown.xml", -1, -1),
        ))
    }

internal val Res.drawable.dropdown: DrawableResource by dropdown_delegate

private val emoji_activity_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:emoji_activity", setOf(
          ResourceItem(setOf(), "${MD}drawable/emoji_activity.svg", -1, -1),
        ))
    }

internal val Res.drawable.emoji_activity: DrawableResource by emoji_activity_delegate

private val emoji_animals_nature_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:emoji_animals_nature", setOf(
          ResourceItem(setOf(), "${MD}drawable/emoji_animals_nature.svg", -1, -1),
        ))
    }

internal val Res.drawable.emoji_animals_nature: DrawableResource by emoji_animals_nature_delegate

private val emoji_favorites_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:emoji_favorites", setOf(
          ResourceItem(setOf(), "${MD}drawable/emoji_favorites.svg", -1, -1),
        ))
    }

internal val Res.drawable.emoji_favorites: DrawableResource by emoji_favorites_delegate

private val emoji_flags_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:emoji_flags", setOf(
          ResourceItem(setOf(), "${MD}drawable/emoji_flags.svg", -1, -1),
        ))
    }

internal val Res.drawable.emoji_flags: DrawableResource by emoji_flags_delegate

private val emoji_food_drinks_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:emoji_food_drinks", setOf(
          ResourceItem(setOf(), "${MD}drawable/emoji_food_drinks.svg", -1, -1),
        ))
    }

internal val Res.drawable.emoji_food_drinks: DrawableResource by emoji_food_drinks_delegate

private val emoji_objects_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:emoji_objects", setOf(
          ResourceItem(setOf(), "${MD}drawable/emoji_objects.svg", -1, -1),
        ))
    }

internal val Res.drawable.emoji_objects: DrawableResource by emoji_objects_delegate

private val emoji_smileys_people_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:emoji_smileys_people", setOf(
          ResourceItem(setOf(), "${MD}drawable/emoji_smileys_people.svg", -1, -1),
        ))
    }

internal val Res.drawable.emoji_smileys_people: DrawableResource by emoji_smileys_people_delegate

private val emoji_symbols_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:emoji_symbols", setOf(
          ResourceItem(setOf(), "${MD}drawable/emoji_symbols.svg", -1, -1),
        ))
    }

internal val Res.drawable.emoji_symbols: DrawableResource by emoji_symbols_delegate

private val emoji_travel_places_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:emoji_travel_places", setOf(
          ResourceItem(setOf(), "${MD}drawable/emoji_travel_places.svg", -1, -1),
        ))
    }

internal val Res.drawable.emoji_travel_places: DrawableResource by emoji_travel_places_delegate

private val error_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:error", setOf(
          ResourceItem(setOf(), "${MD}drawable/error.xml", -1, -1),
        ))
    }

internal val Res.drawable.error: DrawableResource by error_delegate

private val exclamation_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:exclamation", setOf(
          ResourceItem(setOf(), "${MD}drawable/exclamation.svg", -1, -1),
        ))
    }

internal val Res.drawable.exclamation: DrawableResource by exclamation_delegate

private val exclamation_circle_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:exclamation_circle", setOf(
          ResourceItem(setOf(), "${MD}drawable/exclamation_circle.xml", -1, -1),
        ))
    }

internal val Res.drawable.exclamation_circle: DrawableResource by exclamation_circle_delegate

private val expired_logo_delegate: Lazy<DrawableResource> = lazy {
      // expired_logo is the only entry in this file whose path ends in .png; every other entry
      // points at an .svg or .xml file. The descriptor is built the same way regardless, so
      // neither the id nor the key hints at the raster format.
      DrawableResource("drawable:expired_logo", setOf(
          ResourceItem(setOf(), "${MD}drawable/expired_logo.png", -1, -1),
        ))
    }

internal val Res.drawable.expired_logo: DrawableResource by expired_logo_delegate

private val export_email_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:export_email", setOf(
          ResourceItem(setOf(), "${MD}drawable/export_email.svg", -1, -1),
        ))
    }

internal val Res.drawable.export_email: DrawableResource by export_email_delegate

private val external_link_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:external_link", setOf(
          ResourceItem(setOf(), "${MD}drawable/external_link.svg", -1, -1),
        ))
    }

internal val Res.drawable.external_link: DrawableResource by external_link_delegate

private val folder_ai_inbox_delegate: Lazy<DrawableResource> = lazy {
      // The folder_ entries follow the same single-item pattern. Each folder_category_ name maps
      // to its own .svg under the shared drawable directory, and there is no grouping structure
      // beyond the shared name prefix.
      DrawableResource("drawable:folder_ai_inbox", setOf(
          ResourceItem(setOf(), "${MD}drawable/folder_ai_inbox.svg", -1, -1),
        ))
    }

internal val Res.drawable.folder_ai_inbox: DrawableResource by folder_ai_inbox_delegate

private val folder_all_folder_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:folder_all_folder", setOf(
          ResourceItem(setOf(), "${MD}drawable/folder_all_folder.svg", -1, -1),
        ))
    }

internal val Res.drawable.folder_all_folder: DrawableResource by folder_all_folder_delegate

private val folder_all_mail_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:folder_all_mail", setOf(
          ResourceItem(setOf(), "${MD}drawable/folder_all_mail.svg", -1, -1),
        ))
    }

internal val Res.drawable.folder_all_mail: DrawableResource by folder_all_mail_delegate

private val folder_archive_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:folder_archive", setOf(
          ResourceItem(setOf(), "${MD}drawable/folder_archive.svg", -1, -1),
        ))
    }

internal val Res.drawable.folder_archive: DrawableResource by folder_archive_delegate

private val folder_category_forums_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:folder_category_forums", setOf(
          ResourceItem(setOf(), "${MD}drawable/folder_category_forums.svg", -1, -1),
        ))
    }

internal val Res.drawable.folder_category_forums: DrawableResource by folder_category_forums_delegate

private val folder_category_primary_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:folder_category_primary", setOf(
          ResourceItem(setOf(), "${MD}drawable/folder_category_primary.svg", -1, -1),
        ))
    }

internal val Res.drawable.folder_category_primary: DrawableResource by folder_category_primary_delegate

private val folder_category_promotions_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:folder_category_promotions", setOf(
          ResourceItem(setOf(), "${MD}drawable/folder_category_promotions.svg", -1, -1),
        ))
    }

internal val Res.drawable.folder_category_promotions: DrawableResource by folder_category_promotions_delegate

private val folder_category_social_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource("drawable:folder_category_social", setOf(
          ResourceItem(setOf(), "${MD}drawable/folder_category_social.svg", -1, -1),
        ))
    }

internal val Res.drawable.folder_category_social: DrawableResource by folder_category_social_delegate

private val folder_category_updates_delegate: Lazy<DrawableResource> = lazy {
      // This is the last descriptor in the file. Entries run in alphabetical order by name, and
      // the collecting function registers them in the same order. A new entry can go anywhere, as
      // long as it gets a delegate, an accessor and a matching put.
      DrawableResource("drawable:folder_category_updates", setOf(
          ResourceItem(setOf(), "${MD}drawable/folder_category_updates.svg", -1, -1),
        ))
    }

/**
 * The last accessor uses the same shared-instance delegation as the first. After any read,
 * folder_category_updates_delegate holds the built descriptor for the rest of the process.
 */
internal val Res.drawable.folder_category_updates: DrawableResource by folder_category_updates_delegate

// Registers every drawable of this file under its resource name.
@InternalResourceApi
internal fun _collectMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.access_denied_icon here runs its lazy initializer if no earlier read has
  // done so. By the time this function returns, all one hundred descriptors in this file have been
  // built. The map is filled in place and the function returns nothing.
  map.put("access_denied_icon", Res.drawable.access_denied_icon)
  map.put("access_denied_rendavan_logo", Res.drawable.access_denied_rendavan_logo)
  map.put("accessory_attachment", Res.drawable.accessory_attachment)
  map.put("accessory_button_close", Res.drawable.accessory_button_close)
  map.put("accessory_flag_fill", Res.drawable.accessory_flag_fill)
  map.put("accessory_flag_outline", Res.drawable.accessory_flag_outline)
  map.put("accessory_gmail_important", Res.drawable.accessory_gmail_important)
  map.put("accessory_gmail_mark_important", Res.drawable.accessory_gmail_mark_important)
  map.put("accessory_importance_high", Res.drawable.accessory_importance_high)
  map.put("account_setup_input_bg_disable", Res.drawable.account_setup_input_bg_disable)
  // put replaces any value already stored under the same key. If the map already holds "add" from
  // an earlier call, the value from this file takes its place, and the previous value that put
  // returns is discarded.
  map.put("add", Res.drawable.add)
  map.put("add_contact", Res.drawable.add_contact)
  map.put("agent_close", Res.drawable.agent_close)
  map.put("agent_exclamation", Res.drawable.agent_exclamation)
  map.put("agent_network_error", Res.drawable.agent_network_error)
  // The key keeps the ai_fuction spelling used by the id and the file, so a lookup in the filled
  // map must use that exact string.
  map.put("ai_fuction", Res.drawable.ai_fuction)
  map.put("alarm", Res.drawable.alarm)
  map.put("alert_circle_1", Res.drawable.alert_circle_1)
  map.put("app_calendar", Res.drawable.app_calendar)
  map.put("app_contacts", Res.drawable.app_contacts)
  map.put("app_email", Res.drawable.app_email)
  map.put("app_icon", Res.drawable.app_icon)
  map.put("app_notes", Res.drawable.app_notes)
  map.put("app_team_chat", Res.drawable.app_team_chat)
  map.put("app_todo", Res.drawable.app_todo)
  map.put("arrow_left", Res.drawable.arrow_left)
  map.put("attachment", Res.drawable.attachment)
  map.put("attachment_cancel", Res.drawable.attachment_cancel)
  map.put("button_drag_handle", Res.drawable.button_drag_handle)
  map.put("button_sync_off", Res.drawable.button_sync_off)
  map.put("chat_archive", Res.drawable.chat_archive)
  map.put("chat_attachment_minus", Res.drawable.chat_attachment_minus)
  map.put("chat_button_remove", Res.drawable.chat_button_remove)
  map.put("chat_comments", Res.drawable.chat_comments)
  // The key chat_compose_attchemnt matches the property and id character for character. A
  // differently spelled lookup returns null from the map instead of this descriptor.
  map.put("chat_compose_attchemnt", Res.drawable.chat_compose_attchemnt)
  map.put("chat_compose_officenote", Res.drawable.chat_compose_officenote)
  map.put("chat_conversations", Res.drawable.chat_conversations)
  map.put("chat_create_close_side", Res.drawable.chat_create_close_side)
  map.put("chat_create_member_check", Res.drawable.chat_create_member_check)
  map.put("chat_create_open_side", Res.drawable.chat_create_open_side)
  map.put("chat_direct_messages", Res.drawable.chat_direct_messages)
  map.put("chat_email_chats", Res.drawable.chat_email_chats)
  map.put("chat_event_chats", Res.drawable.chat_event_chats)
  map.put("chat_files", Res.drawable.chat_files)
  map.put("chat_list_menu_channels", Res.drawable.chat_list_menu_channels)
  map.put("chat_list_menu_dm", Res.drawable.chat_list_menu_dm)
  map.put("chat_list_menu_new", Res.drawable.chat_list_menu_new)
  map.put("chat_member_icon", Res.drawable.chat_member_icon)
  map.put("chat_mentions", Res.drawable.chat_mentions)
  map.put("chat_thread", Res.drawable.chat_thread)
  map.put("chat_threads_reply", Res.drawable.chat_threads_reply)
  // chevron_down and chevron_down_16, registered on the next line, are distinct keys mapped to
  // distinct descriptors. Looking up one never returns the other.
  map.put("chevron_down", Res.drawable.chevron_down)
  map.put("chevron_down_16", Res.drawable.chevron_down_16)
  map.put("chevron_left", Res.drawable.chevron_left)
  map.put("chevron_right", Res.drawable.chevron_right)
  map.put("chevron_up", Res.drawable.chevron_up)
  map.put("chevron_up_16", Res.drawable.chevron_up_16)
  map.put("close", Res.drawable.close)
  map.put("cloud", Res.drawable.cloud)
  map.put("contacts_folder", Res.drawable.contacts_folder)
  map.put("copy", Res.drawable.copy)
  map.put("cut", Res.drawable.cut)
  map.put("dock_agent", Res.drawable.dock_agent)
  map.put("dock_ai_dashboard", Res.drawable.dock_ai_dashboard)
  map.put("dock_calendar", Res.drawable.dock_calendar)
  map.put("dock_chat", Res.drawable.dock_chat)
  map.put("dock_contacts", Res.drawable.dock_contacts)
  map.put("dock_email", Res.drawable.dock_email)
  map.put("dock_organization", Res.drawable.dock_organization)
  map.put("dock_people", Res.drawable.dock_people)
  map.put("done", Res.drawable.done)
  map.put("dot", Res.drawable.dot)
  // The key is dots_vertical with an underscore, matching the id. A lookup by the file's
  // hyphenated name, dots-vertical, finds nothing in this map.
  map.put("dots_vertical", Res.drawable.dots_vertical)
  map.put("download", Res.drawable.download)
  map.put("drag_handle", Res.drawable.drag_handle)
  map.put("dropdown", Res.drawable.dropdown)
  map.put("emoji_activity", Res.drawable.emoji_activity)
  map.put("emoji_animals_nature", Res.drawable.emoji_animals_nature)
  map.put("emoji_favorites", Res.drawable.emoji_favorites)
  map.put("emoji_flags", Res.drawable.emoji_flags)
  map.put("emoji_food_drinks", Res.drawable.emoji_food_drinks)
  map.put("emoji_objects", Res.drawable.emoji_objects)
  map.put("emoji_smileys_people", Res.drawable.emoji_smileys_people)
  map.put("emoji_symbols", Res.drawable.emoji_symbols)
  map.put("emoji_travel_places", Res.drawable.emoji_travel_places)
  map.put("error", Res.drawable.error)
  map.put("exclamation", Res.drawable.exclamation)
  map.put("exclamation_circle", Res.drawable.exclamation_circle)
  // expired_logo is registered like the vector entries. A consumer of the map gets a
  // DrawableResource for the .png file with no separate handling for its format.
  map.put("expired_logo", Res.drawable.expired_logo)
  map.put("export_email", Res.drawable.export_email)
  map.put("external_link", Res.drawable.external_link)
  map.put("folder_ai_inbox", Res.drawable.folder_ai_inbox)
  map.put("folder_all_folder", Res.drawable.folder_all_folder)
  map.put("folder_all_mail", Res.drawable.folder_all_mail)
  map.put("folder_archive", Res.drawable.folder_archive)
  map.put("folder_category_forums", Res.drawable.folder_category_forums)
  map.put("folder_category_primary", Res.drawable.folder_category_primary)
  map.put("folder_category_promotions", Res.drawable.folder_category_promotions)
  map.put("folder_category_social", Res.drawable.folder_category_social)
  // This is the last registration. After it, the map holds one entry for each drawable declared
  // above, keyed by the same names, plus any entries the caller had already put in under other
  // keys.
  map.put("folder_category_updates", Res.drawable.folder_category_updates)
}
