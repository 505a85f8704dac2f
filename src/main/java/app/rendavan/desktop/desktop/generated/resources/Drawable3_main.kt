/*
 * Declares lazily built DrawableResource handles for one slice of the app's drawable assets, and a
 * collector that registers them by name. Each extension property on Res.drawable pairs an id of
 * the form "drawable:<name>" with a single ResourceItem. That item's path is MD, then "drawable/",
 * then the asset file name, and the object is built only when the property is first read.
 * _collectMainDrawable3Resources reads every property in turn and stores it in a caller-supplied
 * map under the bare name, so calling it creates every lazy value here. No entry carries
 * qualifiers, so each name resolves to exactly one file.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared prefix for every item path below. It ends in a slash, so "${MD}drawable/x.svg" yields
 * composeResources/app.rendavan.desktop.desktop.generated.resources/drawable/x.svg. Changing it
 * moves the lookup location of every entry at once, and being private it cannot be reused from
 * other files.
 */
private const val MD: String = "composeResources/app.rendavan.desktop.desktop.generated.resources/"

/**
 * The opt-in is needed because the DrawableResource and ResourceItem constructors used in the body
 * are marked InternalResourceApi. It covers only this one declaration, which is why the same
 * annotation sits on every property below.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_toolbar_share_people: DrawableResource by lazy {
      // Runs once, on the first read of the property, and later reads return the same
      // DrawableResource. The text after "drawable:" must stay equal to the key used in the
      // collector's put, so the property name, this id and that key change together.
      DrawableResource("drawable:ic_toolbar_share_people", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_toolbar_share_people.xml", -1, -1),
      ))
    }

/**
 * Same shape as the entry above: one id, one ResourceItem and an empty qualifier set. Only the
 * name and file differ, and that holds for every property down to toolbar_action_done.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_toolbar_share_todo: DrawableResource by lazy {
      // The empty setOf() passed first to ResourceItem is its qualifier set. With no qualifiers
      // and a single item in the outer set, resolution has only this one file to choose.
      DrawableResource("drawable:ic_toolbar_share_todo", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_toolbar_share_todo.xml", -1, -1),
      ))
    }

/**
 * This entry points at an .xml file, while others point at .svg or .png. The extension is only
 * part of the path string, and nothing in this file branches on it.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_toolbar_sparkle: DrawableResource by lazy {
      DrawableResource("drawable:ic_toolbar_sparkle", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_toolbar_sparkle.xml", -1, -1),
      ))
    }

/**
 * by lazy uses Kotlin's default synchronized mode. If two threads read this property for the first
 * time together, only one DrawableResource is built and both get that instance.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_toolbar_sync: DrawableResource by lazy {
      // The block hands the constructors only an id, a path string and two numbers; nothing in
      // this file opens the path.
      DrawableResource("drawable:ic_toolbar_sync", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_toolbar_sync.xml", -1, -1),
      ))
    }

/**
 * icon points at an .xml file, while icon_dev below points at an .svg. They are two independent
 * resources, and nothing here picks one over the other.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.icon: DrawableResource by lazy {
      // Both trailing arguments are -1 in every entry of this file. They fill ResourceItem's
      // offset and size parameters and are identical across entries, so only the path tells items
      // apart.
      DrawableResource("drawable:icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.icon_dev: DrawableResource by lazy {
      DrawableResource("drawable:icon_dev", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_dev.svg", -1, -1),
      ))
    }

/**
 * Worked path: MD + "drawable/inbox.svg" gives
 * composeResources/app.rendavan.desktop.desktop.generated.resources/drawable/inbox.svg, the exact
 * string this item stores.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.inbox: DrawableResource by lazy {
      DrawableResource("drawable:inbox", setOf(
        ResourceItem(setOf(), "${MD}drawable/inbox.svg", -1, -1),
      ))
    }

/**
 * information_circle and question_mark_circle further down are separate resources with separate
 * files. Neither refers to the other.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.information_circle: DrawableResource by lazy {
      DrawableResource("drawable:information_circle", setOf(
        ResourceItem(setOf(), "${MD}drawable/information_circle.svg", -1, -1),
      ))
    }

/**
 * The bare name of each entry becomes a map key in the collector. It therefore has to be unique
 * among all entries put into the same map, or a later put replaces an earlier one.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.invite: DrawableResource by lazy {
      DrawableResource("drawable:invite", setOf(
        ResourceItem(setOf(), "${MD}drawable/invite.svg", -1, -1),
      ))
    }

/**
 * The property and id use underscores, but the file is list-channels.svg with hyphens. The path is
 * copied from the file name as it stands, so renaming the file means editing only this path, not
 * the id or the map key.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.list_channels: DrawableResource by lazy {
      DrawableResource("drawable:list_channels", setOf(
        ResourceItem(setOf(), "${MD}drawable/list-channels.svg", -1, -1),
      ))
    }

/**
 * list_forward and list_reply keep underscores in their file names, unlike the two channel entries
 * around them. A file name therefore cannot be derived from a property name by one fixed rule.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.list_forward: DrawableResource by lazy {
      DrawableResource("drawable:list_forward", setOf(
        ResourceItem(setOf(), "${MD}drawable/list_forward.svg", -1, -1),
      ))
    }

/**
 * Each underscore of this name appears as a hyphen in the file list-private-channels.svg, and the
 * path must spell it that way.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.list_private_channels: DrawableResource by lazy {
      DrawableResource("drawable:list_private_channels", setOf(
        ResourceItem(setOf(), "${MD}drawable/list-private-channels.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.list_reply: DrawableResource by lazy {
      DrawableResource("drawable:list_reply", setOf(
        ResourceItem(setOf(), "${MD}drawable/list_reply.svg", -1, -1),
      ))
    }

/**
 * lock and the three menu_ entries below point at .xml files, while most neighbouring entries
 * point at .svg.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.lock: DrawableResource by lazy {
      DrawableResource("drawable:lock", setOf(
        ResourceItem(setOf(), "${MD}drawable/lock.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.meeting_calendar: DrawableResource by lazy {
      DrawableResource("drawable:meeting_calendar", setOf(
        ResourceItem(setOf(), "${MD}drawable/meeting_calendar.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.menu_check: DrawableResource by lazy {
      DrawableResource("drawable:menu_check", setOf(
        ResourceItem(setOf(), "${MD}drawable/menu_check.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.menu_priority: DrawableResource by lazy {
      DrawableResource("drawable:menu_priority", setOf(
        ResourceItem(setOf(), "${MD}drawable/menu_priority.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.menu_save: DrawableResource by lazy {
      DrawableResource("drawable:menu_save", setOf(
        ResourceItem(setOf(), "${MD}drawable/menu_save.xml", -1, -1),
      ))
    }

/**
 * multi_drag_conversations and single_drag_conversation, further down, are separate entries with
 * separate files. The plural and singular forms must be written exactly as declared when looked up
 * by name.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.multi_drag_conversations: DrawableResource by lazy {
      DrawableResource("drawable:multi_drag_conversations", setOf(
        ResourceItem(setOf(), "${MD}drawable/multi_drag_conversations.svg", -1, -1),
      ))
    }

/**
 * The nav_ entries, through nav_shared_contacts, all point at .svg files in the same drawable/
 * folder. Adding one means declaring a new property here and adding a matching put in the
 * collector.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_ai_contacts: DrawableResource by lazy {
      DrawableResource("drawable:nav_ai_contacts", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_ai_contacts.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_category: DrawableResource by lazy {
      DrawableResource("drawable:nav_category", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_category.svg", -1, -1),
      ))
    }

/**
 * The nav_chat_ names share a prefix only by spelling. Each has its own id, file and lazy
 * instance, and nothing groups them.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_archive: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_archive", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_archive.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_channels: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_channels", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_channels.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_comments: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_comments", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_comments.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_conversations: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_conversations", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_conversations.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_direct_messages: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_direct_messages", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_direct_messages.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_email_chats: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_email_chats", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_email_chats.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_event_chats: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_event_chats", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_event_chats.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_favorites: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_favorites", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_favorites.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_files: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_files", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_files.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_chat_mentions: DrawableResource by lazy {
      DrawableResource("drawable:nav_chat_mentions", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_chat_mentions.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_my_favorites: DrawableResource by lazy {
      DrawableResource("drawable:nav_my_favorites", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_my_favorites.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_organization: DrawableResource by lazy {
      DrawableResource("drawable:nav_organization", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_organization.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_recycle_bin: DrawableResource by lazy {
      DrawableResource("drawable:nav_recycle_bin", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_recycle_bin.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.nav_shared_contacts: DrawableResource by lazy {
      DrawableResource("drawable:nav_shared_contacts", setOf(
        ResourceItem(setOf(), "${MD}drawable/nav_shared_contacts.svg", -1, -1),
      ))
    }

/**
 * In the no_ group, no_connections, no_contacts, no_contacts_selected and no_search use hyphenated
 * file names. no_errors, no_folders, no_item_seleted and no_schedule_send use underscored ones,
 * and each path has to match its file exactly.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.no_connections: DrawableResource by lazy {
      DrawableResource("drawable:no_connections", setOf(
        ResourceItem(setOf(), "${MD}drawable/no-connections.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.no_contacts: DrawableResource by lazy {
      DrawableResource("drawable:no_contacts", setOf(
        ResourceItem(setOf(), "${MD}drawable/no-contacts.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.no_contacts_selected: DrawableResource by lazy {
      DrawableResource("drawable:no_contacts_selected", setOf(
        ResourceItem(setOf(), "${MD}drawable/no-contacts-selected.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.no_errors: DrawableResource by lazy {
      DrawableResource("drawable:no_errors", setOf(
        ResourceItem(setOf(), "${MD}drawable/no_errors.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.no_folders: DrawableResource by lazy {
      DrawableResource("drawable:no_folders", setOf(
        ResourceItem(setOf(), "${MD}drawable/no_folders.svg", -1, -1),
      ))
    }

/**
 * This entry and the onboarding_ai_tutorial entries are the .png files in this set. They are
 * wrapped in the same DrawableResource type as the vector files.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.no_item_seleted: DrawableResource by lazy {
      DrawableResource("drawable:no_item_seleted", setOf(
        ResourceItem(setOf(), "${MD}drawable/no_item_seleted.png", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.no_schedule_send: DrawableResource by lazy {
      DrawableResource("drawable:no_schedule_send", setOf(
        ResourceItem(setOf(), "${MD}drawable/no_schedule_send.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.no_search: DrawableResource by lazy {
      DrawableResource("drawable:no_search", setOf(
        ResourceItem(setOf(), "${MD}drawable/no-search.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.office: DrawableResource by lazy {
      DrawableResource("drawable:office", setOf(
        ResourceItem(setOf(), "${MD}drawable/office.svg", -1, -1),
      ))
    }

/**
 * Declared between office and onboarding_ai_tutorial_1, outside alphabetical order. The collector
 * puts it at the same spot, and since the map is filled by key, that position does not change
 * lookups.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.rendavan_logo: DrawableResource by lazy {
      DrawableResource("drawable:rendavan_logo", setOf(
        ResourceItem(setOf(), "${MD}drawable/rendavan_logo.svg", -1, -1),
      ))
    }

/**
 * onboarding_ai_tutorial_1 to _5 and onboarding_ai_tutorial_answer are six separate resources.
 * Nothing here links them as a sequence, so any order in which they are shown comes from the code
 * that reads them.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.onboarding_ai_tutorial_1: DrawableResource by lazy {
      DrawableResource("drawable:onboarding_ai_tutorial_1", setOf(
        ResourceItem(setOf(), "${MD}drawable/onboarding_ai_tutorial_1.png", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.onboarding_ai_tutorial_2: DrawableResource by lazy {
      DrawableResource("drawable:onboarding_ai_tutorial_2", setOf(
        ResourceItem(setOf(), "${MD}drawable/onboarding_ai_tutorial_2.png", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.onboarding_ai_tutorial_3: DrawableResource by lazy {
      DrawableResource("drawable:onboarding_ai_tutorial_3", setOf(
        ResourceItem(setOf(), "${MD}drawable/onboarding_ai_tutorial_3.png", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.onboarding_ai_tutorial_4: DrawableResource by lazy {
      DrawableResource("drawable:onboarding_ai_tutorial_4", setOf(
        ResourceItem(setOf(), "${MD}drawable/onboarding_ai_tutorial_4.png", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.onboarding_ai_tutorial_5: DrawableResource by lazy {
      DrawableResource("drawable:onboarding_ai_tutorial_5", setOf(
        ResourceItem(setOf(), "${MD}drawable/onboarding_ai_tutorial_5.png", -1, -1),
      ))
    }

/**
 * The suffix _answer is part of the name, id and file alike; it is not a qualifier, since the
 * qualifier set is empty.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.onboarding_ai_tutorial_answer: DrawableResource by lazy {
      DrawableResource("drawable:onboarding_ai_tutorial_answer", setOf(
        ResourceItem(setOf(), "${MD}drawable/onboarding_ai_tutorial_answer.png", -1, -1),
      ))
    }

/**
 * paste is stored as .xml, while pencil next to it is .svg. Swapping a file's format means
 * changing the extension in this path too.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.paste: DrawableResource by lazy {
      DrawableResource("drawable:paste", setOf(
        ResourceItem(setOf(), "${MD}drawable/paste.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.pencil: DrawableResource by lazy {
      DrawableResource("drawable:pencil", setOf(
        ResourceItem(setOf(), "${MD}drawable/pencil.svg", -1, -1),
      ))
    }

/**
 * property_attendees and property_calendar_folder use underscored file names, while
 * property_meeting_rsvp below uses a hyphenated one.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.property_attendees: DrawableResource by lazy {
      DrawableResource("drawable:property_attendees", setOf(
        ResourceItem(setOf(), "${MD}drawable/property_attendees.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.property_calendar_folder: DrawableResource by lazy {
      DrawableResource("drawable:property_calendar_folder", setOf(
        ResourceItem(setOf(), "${MD}drawable/property_calendar_folder.svg", -1, -1),
      ))
    }

/**
 * File name is property-meeting-rsvp.svg with hyphens, though the id and the map key use
 * underscores.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.property_meeting_rsvp: DrawableResource by lazy {
      DrawableResource("drawable:property_meeting_rsvp", setOf(
        ResourceItem(setOf(), "${MD}drawable/property-meeting-rsvp.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.question_mark: DrawableResource by lazy {
      DrawableResource("drawable:question_mark", setOf(
        ResourceItem(setOf(), "${MD}drawable/question_mark.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.question_mark_circle: DrawableResource by lazy {
      DrawableResource("drawable:question_mark_circle", setOf(
        ResourceItem(setOf(), "${MD}drawable/question_mark_circle.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.quick_ai_agent: DrawableResource by lazy {
      DrawableResource("drawable:quick_ai_agent", setOf(
        ResourceItem(setOf(), "${MD}drawable/quick_ai_agent.svg", -1, -1),
      ))
    }

/**
 * recurrence and recurrence_exception are two unrelated entries as far as this file goes. Each
 * resolves to its own .svg.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.recurrence: DrawableResource by lazy {
      DrawableResource("drawable:recurrence", setOf(
        ResourceItem(setOf(), "${MD}drawable/recurrence.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.recurrence_exception: DrawableResource by lazy {
      DrawableResource("drawable:recurrence_exception", setOf(
        ResourceItem(setOf(), "${MD}drawable/recurrence_exception.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.remove: DrawableResource by lazy {
      DrawableResource("drawable:remove", setOf(
        ResourceItem(setOf(), "${MD}drawable/remove.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.reply: DrawableResource by lazy {
      DrawableResource("drawable:reply", setOf(
        ResourceItem(setOf(), "${MD}drawable/reply.svg", -1, -1),
      ))
    }

/**
 * send is an .xml file, while reply just above is an .svg. Both are resolved the same way.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.send: DrawableResource by lazy {
      DrawableResource("drawable:send", setOf(
        ResourceItem(setOf(), "${MD}drawable/send.xml", -1, -1),
      ))
    }

/**
 * The server_ group uses .xml files throughout. Where two names share a stem and differ only by a
 * suffix, they are separate resources: the suffix belongs to the name and id, not to any
 * qualifier.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.server_aol: DrawableResource by lazy {
      DrawableResource("drawable:server_aol", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_aol.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.server_exchange: DrawableResource by lazy {
      DrawableResource("drawable:server_exchange", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_exchange.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.server_exchange_2019: DrawableResource by lazy {
      DrawableResource("drawable:server_exchange_2019", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_exchange_2019.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.server_google_workspace: DrawableResource by lazy {
      DrawableResource("drawable:server_google_workspace", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_google_workspace.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.server_icloud: DrawableResource by lazy {
      DrawableResource("drawable:server_icloud", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_icloud.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.server_imap: DrawableResource by lazy {
      DrawableResource("drawable:server_imap", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_imap.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.server_m365: DrawableResource by lazy {
      DrawableResource("drawable:server_m365", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_m365.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.server_outlook: DrawableResource by lazy {
      DrawableResource("drawable:server_outlook", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_outlook.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.server_outlook_classic: DrawableResource by lazy {
      DrawableResource("drawable:server_outlook_classic", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_outlook_classic.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.server_yahoo: DrawableResource by lazy {
      DrawableResource("drawable:server_yahoo", setOf(
        ResourceItem(setOf(), "${MD}drawable/server_yahoo.xml", -1, -1),
      ))
    }

/**
 * The trailing _1 appears in both the name and the file for this entry and the next. It is kept
 * verbatim, so lookups must include it.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.settings_directcloud_1: DrawableResource by lazy {
      DrawableResource("drawable:settings_directcloud_1", setOf(
        ResourceItem(setOf(), "${MD}drawable/settings_directcloud_1.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.settings_directcloud_logo_1: DrawableResource by lazy {
      DrawableResource("drawable:settings_directcloud_logo_1", setOf(
        ResourceItem(setOf(), "${MD}drawable/settings_directcloud_logo_1.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.settings_focused_inbox: DrawableResource by lazy {
      DrawableResource("drawable:settings_focused_inbox", setOf(
        ResourceItem(setOf(), "${MD}drawable/settings_focused_inbox.xml", -1, -1),
      ))
    }

/**
 * One of the two .svg files among the settings_ entries; the others in that group are .xml.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.settings_google_meet: DrawableResource by lazy {
      DrawableResource("drawable:settings_google_meet", setOf(
        ResourceItem(setOf(), "${MD}drawable/settings_google_meet.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.settings_inbox_categories: DrawableResource by lazy {
      DrawableResource("drawable:settings_inbox_categories", setOf(
        ResourceItem(setOf(), "${MD}drawable/settings_inbox_categories.svg", -1, -1),
      ))
    }

/**
 * The six setup_*_banner properties each point at their own .xml file and share nothing but the MD
 * prefix.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.setup_aol_banner: DrawableResource by lazy {
      DrawableResource("drawable:setup_aol_banner", setOf(
        ResourceItem(setOf(), "${MD}drawable/setup_aol_banner.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.setup_exchange_banner: DrawableResource by lazy {
      DrawableResource("drawable:setup_exchange_banner", setOf(
        ResourceItem(setOf(), "${MD}drawable/setup_exchange_banner.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.setup_google_workspace_banner: DrawableResource by lazy {
      DrawableResource("drawable:setup_google_workspace_banner", setOf(
        ResourceItem(setOf(), "${MD}drawable/setup_google_workspace_banner.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.setup_m365_banner: DrawableResource by lazy {
      DrawableResource("drawable:setup_m365_banner", setOf(
        ResourceItem(setOf(), "${MD}drawable/setup_m365_banner.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.setup_outlook_banner: DrawableResource by lazy {
      DrawableResource("drawable:setup_outlook_banner", setOf(
        ResourceItem(setOf(), "${MD}drawable/setup_outlook_banner.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.setup_yahoo_banner: DrawableResource by lazy {
      DrawableResource("drawable:setup_yahoo_banner", setOf(
        ResourceItem(setOf(), "${MD}drawable/setup_yahoo_banner.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.sharing_sheet_dialog_rounded: DrawableResource by lazy {
      DrawableResource("drawable:sharing_sheet_dialog_rounded", setOf(
        ResourceItem(setOf(), "${MD}drawable/sharing_sheet_dialog_rounded.xml", -1, -1),
      ))
    }

/**
 * The _dark entry is a separate resource with its own id, not a dark-theme variant of the entry
 * above, because its qualifier set is empty like all the others. Choosing between the two is up to
 * the calling code.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.sharing_sheet_dialog_rounded_dark: DrawableResource by lazy {
      DrawableResource("drawable:sharing_sheet_dialog_rounded_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/sharing_sheet_dialog_rounded_dark.xml", -1, -1),
      ))
    }

/**
 * sharing_sheet_divider is the third .xml entry with the sharing_sheet_ prefix; the prefix groups
 * nothing in code.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.sharing_sheet_divider: DrawableResource by lazy {
      DrawableResource("drawable:sharing_sheet_divider", setOf(
        ResourceItem(setOf(), "${MD}drawable/sharing_sheet_divider.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.show_email: DrawableResource by lazy {
      DrawableResource("drawable:show_email", setOf(
        ResourceItem(setOf(), "${MD}drawable/show_email.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.single_drag_conversation: DrawableResource by lazy {
      DrawableResource("drawable:single_drag_conversation", setOf(
        ResourceItem(setOf(), "${MD}drawable/single_drag_conversation.svg", -1, -1),
      ))
    }

/**
 * splash_logo is an .xml file; rendavan_logo above is a separate .svg resource.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.splash_logo: DrawableResource by lazy {
      DrawableResource("drawable:splash_logo", setOf(
        ResourceItem(setOf(), "${MD}drawable/splash_logo.xml", -1, -1),
      ))
    }

/**
 * The tab_ entries are mostly .xml; tab_calendar, just after this one, is the only .svg among
 * them.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.tab_accounts: DrawableResource by lazy {
      DrawableResource("drawable:tab_accounts", setOf(
        ResourceItem(setOf(), "${MD}drawable/tab_accounts.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.tab_calendar: DrawableResource by lazy {
      DrawableResource("drawable:tab_calendar", setOf(
        ResourceItem(setOf(), "${MD}drawable/tab_calendar.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.tab_email: DrawableResource by lazy {
      DrawableResource("drawable:tab_email", setOf(
        ResourceItem(setOf(), "${MD}drawable/tab_email.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.tab_general: DrawableResource by lazy {
      DrawableResource("drawable:tab_general", setOf(
        ResourceItem(setOf(), "${MD}drawable/tab_general.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.tab_services: DrawableResource by lazy {
      DrawableResource("drawable:tab_services", setOf(
        ResourceItem(setOf(), "${MD}drawable/tab_services.xml", -1, -1),
      ))
    }

/**
 * textfield_copy and timezone both point at .svg files under the same folder as the rest.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.textfield_copy: DrawableResource by lazy {
      DrawableResource("drawable:textfield_copy", setOf(
        ResourceItem(setOf(), "${MD}drawable/textfield_copy.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.timezone: DrawableResource by lazy {
      DrawableResource("drawable:timezone", setOf(
        ResourceItem(setOf(), "${MD}drawable/timezone.svg", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.toolbar_action_calendar: DrawableResource by lazy {
      DrawableResource("drawable:toolbar_action_calendar", setOf(
        ResourceItem(setOf(), "${MD}drawable/toolbar_action_calendar.svg", -1, -1),
      ))
    }

/**
 * Last property in this file. Any entry added after it also needs a put at the end of the
 * collector below.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.toolbar_action_done: DrawableResource by lazy {
      DrawableResource("drawable:toolbar_action_done", setOf(
        ResourceItem(setOf(), "${MD}drawable/toolbar_action_done.svg", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectMainDrawable3Resources(map: MutableMap<String, DrawableResource>) {
  // Each key must equal the text after "drawable:" in the matching id. The map is keyed by this
  // string, not by the resource's own id.
  map.put("ic_toolbar_share_people", Res.drawable.ic_toolbar_share_people)
  map.put("ic_toolbar_share_todo", Res.drawable.ic_toolbar_share_todo)
  map.put("ic_toolbar_sparkle", Res.drawable.ic_toolbar_sparkle)
  map.put("ic_toolbar_sync", Res.drawable.ic_toolbar_sync)
  map.put("icon", Res.drawable.icon)
  map.put("icon_dev", Res.drawable.icon_dev)
  map.put("inbox", Res.drawable.inbox)
  map.put("information_circle", Res.drawable.information_circle)
  map.put("invite", Res.drawable.invite)
  map.put("list_channels", Res.drawable.list_channels)
  map.put("list_forward", Res.drawable.list_forward)
  map.put("list_private_channels", Res.drawable.list_private_channels)
  map.put("list_reply", Res.drawable.list_reply)
  map.put("lock", Res.drawable.lock)
  map.put("meeting_calendar", Res.drawable.meeting_calendar)
  map.put("menu_check", Res.drawable.menu_check)
  map.put("menu_priority", Res.drawable.menu_priority)
  map.put("menu_save", Res.drawable.menu_save)
  map.put("multi_drag_conversations", Res.drawable.multi_drag_conversations)
  map.put("nav_ai_contacts", Res.drawable.nav_ai_contacts)
  map.put("nav_category", Res.drawable.nav_category)
  map.put("nav_chat_archive", Res.drawable.nav_chat_archive)
  map.put("nav_chat_channels", Res.drawable.nav_chat_channels)
  map.put("nav_chat_comments", Res.drawable.nav_chat_comments)
  map.put("nav_chat_conversations", Res.drawable.nav_chat_conversations)
  map.put("nav_chat_direct_messages", Res.drawable.nav_chat_direct_messages)
  map.put("nav_chat_email_chats", Res.drawable.nav_chat_email_chats)
  map.put("nav_chat_event_chats", Res.drawable.nav_chat_event_chats)
  map.put("nav_chat_favorites", Res.drawable.nav_chat_favorites)
  map.put("nav_chat_files", Res.drawable.nav_chat_files)
  map.put("nav_chat_mentions", Res.drawable.nav_chat_mentions)
  map.put("nav_my_favorites", Res.drawable.nav_my_favorites)
  map.put("nav_organization", Res.drawable.nav_organization)
  map.put("nav_recycle_bin", Res.drawable.nav_recycle_bin)
  map.put("nav_shared_contacts", Res.drawable.nav_shared_contacts)
  map.put("no_connections", Res.drawable.no_connections)
  map.put("no_contacts", Res.drawable.no_contacts)
  map.put("no_contacts_selected", Res.drawable.no_contacts_selected)
  map.put("no_errors", Res.drawable.no_errors)
  map.put("no_folders", Res.drawable.no_folders)
  map.put("no_item_seleted", Res.drawable.no_item_seleted)
  map.put("no_schedule_send", Res.drawable.no_schedule_send)
  map.put("no_search", Res.drawable.no_search)
  map.put("office", Res.drawable.office)
  // Same out-of-alphabet position as the declaration above. Order of puts matters only if the
  // caller's map keeps insertion order.
  map.put("rendavan_logo", Res.drawable.rendavan_logo)
  // The six onboarding puts are independent; leaving one out removes only that name from the map.
  map.put("onboarding_ai_tutorial_1", Res.drawable.onboarding_ai_tutorial_1)
  map.put("onboarding_ai_tutorial_2", Res.drawable.onboarding_ai_tutorial_2)
  map.put("onboarding_ai_tutorial_3", Res.drawable.onboarding_ai_tutorial_3)
  map.put("onboarding_ai_tutorial_4", Res.drawable.onboarding_ai_tutorial_4)
  map.put("onboarding_ai_tutorial_5", Res.drawable.onboarding_ai_tutorial_5)
  map.put("onboarding_ai_tutorial_answer", Res.drawable.onboarding_ai_tutorial_answer)
  map.put("paste", Res.drawable.paste)
  map.put("pencil", Res.drawable.pencil)
  map.put("property_attendees", Res.drawable.property_attendees)
  map.put("property_calendar_folder", Res.drawable.property_calendar_folder)
  map.put("property_meeting_rsvp", Res.drawable.property_meeting_rsvp)
  map.put("question_mark", Res.drawable.question_mark)
  map.put("question_mark_circle", Res.drawable.question_mark_circle)
  map.put("quick_ai_agent", Res.drawable.quick_ai_agent)
  map.put("recurrence", Res.drawable.recurrence)
  map.put("recurrence_exception", Res.drawable.recurrence_exception)
  map.put("remove", Res.drawable.remove)
  map.put("reply", Res.drawable.reply)
  map.put("send", Res.drawable.send)
  map.put("server_aol", Res.drawable.server_aol)
  map.put("server_exchange", Res.drawable.server_exchange)
  map.put("server_exchange_2019", Res.drawable.server_exchange_2019)
  map.put("server_google_workspace", Res.drawable.server_google_workspace)
  map.put("server_icloud", Res.drawable.server_icloud)
  map.put("server_imap", Res.drawable.server_imap)
  map.put("server_m365", Res.drawable.server_m365)
  map.put("server_outlook", Res.drawable.server_outlook)
  map.put("server_outlook_classic", Res.drawable.server_outlook_classic)
  map.put("server_yahoo", Res.drawable.server_yahoo)
  map.put("settings_directcloud_1", Res.drawable.settings_directcloud_1)
  map.put("settings_directcloud_logo_1", Res.drawable.settings_directcloud_logo_1)
  map.put("settings_focused_inbox", Res.drawable.settings_focused_inbox)
  map.put("settings_google_meet", Res.drawable.settings_google_meet)
  map.put("settings_inbox_categories", Res.drawable.settings_inbox_categories)
  map.put("setup_aol_banner", Res.drawable.setup_aol_banner)
  map.put("setup_exchange_banner", Res.drawable.setup_exchange_banner)
  map.put("setup_google_workspace_banner", Res.drawable.setup_google_workspace_banner)
  map.put("setup_m365_banner", Res.drawable.setup_m365_banner)
  map.put("setup_outlook_banner", Res.drawable.setup_outlook_banner)
  map.put("setup_yahoo_banner", Res.drawable.setup_yahoo_banner)
  map.put("sharing_sheet_dialog_rounded", Res.drawable.sharing_sheet_dialog_rounded)
  // The dark entry is registered under its own key, so a lookup by "sharing_sheet_dialog_rounded"
  // never returns it.
  map.put("sharing_sheet_dialog_rounded_dark", Res.drawable.sharing_sheet_dialog_rounded_dark)
  map.put("sharing_sheet_divider", Res.drawable.sharing_sheet_divider)
  map.put("show_email", Res.drawable.show_email)
  map.put("single_drag_conversation", Res.drawable.single_drag_conversation)
  map.put("splash_logo", Res.drawable.splash_logo)
  map.put("tab_accounts", Res.drawable.tab_accounts)
  map.put("tab_calendar", Res.drawable.tab_calendar)
  map.put("tab_email", Res.drawable.tab_email)
  map.put("tab_general", Res.drawable.tab_general)
  map.put("tab_services", Res.drawable.tab_services)
  map.put("textfield_copy", Res.drawable.textfield_copy)
  map.put("timezone", Res.drawable.timezone)
  map.put("toolbar_action_calendar", Res.drawable.toolbar_action_calendar)
  // A property declared above is absent from the map unless a put for it is written here, even
  // though it stays reachable directly through Res.drawable.
  map.put("toolbar_action_done", Res.drawable.toolbar_action_done)
}
