/*
 * Produces the context-menu entries for one chat list row as a composable function object. The
 * row's room membership attribute and favorite flag pick the list-menu actions. Each action
 * becomes either a separator or a text entry whose click runs that action through the component
 * inside the held coroutine scope.
 */
package so.rework.app.ui.screens.chat.list

import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import so.rework.app.ui.components.contextmenu.OxContextMenuElement
import so.rework.app.ui.components.dropdowns.toOxMenuItemColors
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomAction
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionFilter
import so.rework.app.ui.screens.chat.list.roomAction.toTitle
import so.rework.app.ui.theme.RendaVanTheme

internal class ChatListViewChatListViewClosure3x3x1x1x1x1x1(
    private val listItem: ChatListItem,
    private val coroutineScope: CoroutineScope,
    private val component: ChatListComponent,
) : @Composable () -> List<OxContextMenuElement> {
    @Composable
    override fun invoke(): List<OxContextMenuElement> {
        // A row without a membership attribute yields an empty list, so the menu has no entries.
        return listItem.memberOfRoomAttribute
            ?.let { memberOfRoomAttribute ->
                var prevAction: ChatRoomAction? = null
                ChatRoomAction
                    .createActions(
                        memberOfRoomAttribute = memberOfRoomAttribute,
                        filter = ChatRoomActionFilter.ListMenu,
                        favorite = listItem.favorite
                    )
                    .mapNotNull { action ->
                        // A separator right after another separator is dropped
                        val element = if (action == ChatRoomAction.Separator) {
                            // prevAction starts as null, so a leading separator is kept; only a
                            // repeated separator is filtered out.
                            if (prevAction != action) {
                                OxContextMenuElement.ContextSeparator
                            } else {
                                null
                            }
                        } else {
                            OxContextMenuElement.ContextTextEntry(
                                text = action.toTitle(),
                                colors = if (action == ChatRoomAction.Delete) {
                                    // Only Delete gets a copy of the menu item colors with the
                                    // theme's danger text color; every other entry passes null
                                    // colors.
                                    MenuDefaults.toOxMenuItemColors().copy(
                                        textColor = RendaVanTheme.colorScheme.danger,
                                    )
                                } else {
                                    null
                                },
                                onClick = {
                                    coroutineScope.launch {
                                        // The click launches the action in the held scope and
                                        // returns at once; each entry captures its own room id and
                                        // action.
                                        component.onChatRoomAction(listItem.chatRoomId, action)
                                    }
                                }
                            )
                        }
                        // This is updated even when a separator was dropped, so Separator,
                        // Separator, Separator, Delete collapses to one separator followed by the
                        // Delete entry.
                        prevAction = action
                        element
                    }
            }
            ?: emptyList()
    }
}
