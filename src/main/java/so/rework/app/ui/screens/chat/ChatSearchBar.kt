/*
 * Builds the chat search bar around a local query that is separate from the component's search
 * state, which only seeds it once. Typing updates the query at once, while a debounced collector
 * forwards settled text to the component. Each edit also refreshes the recent suggestions, and a
 * change between empty and non-empty is reported. Focus drives both the component's focus handling
 * and whether the recent-search dropdown may open. Component calls run in the composition's
 * coroutine scope through small closure objects.
 */
package so.rework.app.ui.screens.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.channels
import app.rendavan.desktop.desktop.generated.resources.direct_message
import app.rendavan.desktop.desktop.generated.resources.enter_search_keyword
import app.rendavan.desktop.desktop.generated.resources.search_menu_header_clear

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.chat.list.ChatListComponent
import so.rework.app.ui.screens.chat.list.newMessage.ChatNewMessageAction
import so.rework.app.ui.screens.mail.search.OxSearchFolderView
import so.rework.app.ui.theme.RendaVanIcons
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The chat pane's top bar: the folder to search in (all rooms or the open one), the search field with the recent
 * searches under it, and the start of a new message (a direct message or a channel from the channel browser).
 */
@OptIn(FlowPreview::class)
@Composable
fun ChatSearchBar(
    component: ChatPaneComponent,
    listComponent: ChatListComponent,
    modifier: Modifier = Modifier,
) {
    // This scope belongs to the composable, so launched work is cancelled when the bar leaves
    // composition.
    val scope = rememberCoroutineScope()
    val searchState = component.searchState.collectAsState()
    val recentSearchComponent = component.recentSearchComponent
    val recentSuggestList by recentSearchComponent.recentSuggestList.collectAsState()
    // The query is seeded from the search state only on first composition; later changes to that
    // state do not reset what the user typed.
    val searchQuery = remember { mutableStateOf(searchState.value?.query.orEmpty()) }
    // This flag gates the recent-search dropdown apart from focus, so the menu can close while the
    // field keeps focus.
    val recentSearchEvent = remember { mutableStateOf(false) }
    // Keeps a copy of the field's focus so the focus handler below acts only on real changes.
    val focused = remember { mutableStateOf(false) }
    // Controls whether the new-message menu is open.
    val newMessageMenu = remember { mutableStateOf(false) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(RendaVanTheme.colorScheme.mainContainerBackground)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Typing searches once the keyword rests.
        LaunchedEffect(component) {
            // drop(1) skips the current value, so starting or restarting the effect sends no
            // search. debounce(300) forwards a keyword only after 300 ms of quiet; for example,
            // typing "h", "he" and "hel" within 300 ms forwards only "hel". collectLatest cancels
            // a forwarded search that is still running when a newer keyword arrives.
            snapshotFlow { searchQuery.value }
                .drop(1)
                .debounce(300)
                .collectLatest(ChatSearchBarChatSearchBarClosure1x1x2x2(component))
        }

        val state = searchState.value
        // The folder chooser appears only once the component has a search state. Choosing a folder
        // is passed to the component from a launched coroutine.
        if (state != null) {
            OxSearchFolderView(
                folderList = state.folderList,
                favoriteList = state.favoriteList,
                onSelectFolder = { folder ->
                    scope.launch(block = ChatSearchBarChatSearchBarClosure1x1x4x1x1(component, folder))
                },
                selectedFolderName = state.searchOption.folder?.name,
            )
        }

        Box(modifier = Modifier.weight(1f)) {
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { keyword ->
                    val wasEmpty = searchQuery.value.isEmpty()
                    searchQuery.value = keyword
                    scope.launch(
                        block = ChatSearchBarChatSearchBarClosure1x1x4x3x1(keyword, recentSearchComponent, searchQuery, recentSearchEvent)
                    )
                    if (wasEmpty != keyword.isEmpty()) {
                        // wasEmpty is read before the assignment, so only a change between empty
                        // and non-empty reaches the component. Going from "" to "a" sends true,
                        // from "a" to "" sends false, and from "ab" to "a" sends nothing. Each
                        // edit also launches a recent-suggestion update, and the IME search action
                        // submits the current query.
                        scope.launch(block = ChatSearchBarChatSearchBarClosure1x1x4x4x1(component, keyword.isNotEmpty()))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .widthIn(min = 160.dp)
                    .height(52.dp)
                    .onFocusChanged {
                        // Focus callbacks can repeat without a change, so the guard reacts only to
                        // real switches. Gaining focus allows the recent menu to open, and losing
                        // focus closes it.
                        if (focused.value != it.isFocused) {
                            focused.value = it.isFocused
                            recentSearchEvent.value = it.isFocused
                            scope.launch { component.onSearchFocusChanged(it.isFocused) }
                        }
                    }
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown && event.key == Key.Escape && searchQuery.value.isNotEmpty()) {
                            // Escape with text clears the query and reports it as empty. Because
                            // onValueChange is bypassed, no suggestion update runs, but the
                            // debounced collector still receives the empty keyword.
                            searchQuery.value = ""
                            scope.launch(block = ChatSearchBarChatSearchBarClosure1x1x4x4x1(component, false))
                            // Returning true consumes the key, so the field does not also handle
                            // Escape.
                            true
                        } else {
                            // When the query is already empty, Escape is left for other handlers.
                            false
                        }
                    },
                singleLine = true,
                placeholder = { Text(stringResource(Res.string.enter_search_keyword)) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = if (searchQuery.value.isNotEmpty()) {
                    {
                        // The clear button exists only while there is text, and it clears the
                        // query the same way Escape does.
                        OxIconButton(onClick = {
                            searchQuery.value = ""
                            scope.launch(block = ChatSearchBarChatSearchBarClosure1x1x4x4x1(component, false))
                        }) {
                            Icon(RendaVanIcons.cancel, contentDescription = null)
                        }
                    }
                } else {
                    // With an empty query the field has no trailing icon at all.
                    null
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    scope.launch(block = ChatSearchBarChatSearchBarClosure1x1x4x2x1(component, searchQuery, recentSearchEvent))
                }),
            )

            // Recent searches, under the field while it has the focus.
            DropdownMenu(
                expanded = focused.value && recentSearchEvent.value && recentSuggestList.isNotEmpty(),
                onDismissRequest = { recentSearchEvent.value = false },
                properties = PopupProperties(focusable = false),
            ) {
                // The menu opens only when the field has focus, the flag is set and the list is
                // not empty. focusable = false keeps keyboard focus in the field, so typing
                // continues. Suggestions without a representative keyword are skipped.
                recentSuggestList.forEach { suggestionItem ->
                    val keyword = suggestionItem.representItem?.keyword ?: return@forEach
                    // Picking a suggestion closes the menu before the launched work runs, and
                    // passes both components and both query states to the closure.
                    OxDropdownMenuItem(
                        text = keyword.display,
                        onClick = {
                            recentSearchEvent.value = false
                            scope.launch(
                                block = ChatSearchBarChatSearchBarClosure1x1x4x6x1(
                                    suggestionItem, recentSearchComponent, component, searchState, searchQuery,
                                )
                            )
                        },
                        leadingIcon = { Icon(RendaVanIcons.history, contentDescription = null, modifier = Modifier.size(18.dp)) },
                        trailingIcon = {
                            OxIconButton(onClick = {
                                scope.launch(block = ChatSearchBarChatSearchBarClosure1x1x4x7x1(recentSearchComponent, suggestionItem.id))
                            }) {
                                // The trailing cancel removes only this suggestion, passing its
                                // id.
                                Icon(RendaVanIcons.cancel, contentDescription = null, modifier = Modifier.size(16.dp))
                            }
                        },
                    )
                }
                // The clear entry is always listed last, after the suggestions, and is visible
                // only when the menu itself is open.
                OxDropdownMenuItem(
                    text = stringResource(Res.string.search_menu_header_clear),
                    onClick = {
                        scope.launch(block = ChatSearchBarChatSearchBarClosure1x1x4x8x1(recentSearchComponent))
                    },
                )
            }
        }

        Box {
            // The message icon toggles the new-message menu open and closed.
            OxIconButton(onClick = { newMessageMenu.value = !newMessageMenu.value }) {
                Icon(Icons.AutoMirrored.Filled.Message, contentDescription = null)
            }
            OxDropdownMenu(
                expanded = newMessageMenu.value,
                onDismissRequest = { newMessageMenu.value = false },
            ) {
                // Each choice closes the menu before telling the list component which new-message
                // action to start; this one starts a direct message.
                OxDropdownMenuItem(
                    text = stringResource(Res.string.direct_message),
                    onClick = {
                        newMessageMenu.value = false
                        listComponent.onChatNewMessageAction(ChatNewMessageAction.DirectMessage)
                    },
                )
                // Starts channel browsing, closing the menu first like the entry above.
                OxDropdownMenuItem(
                    text = stringResource(Res.string.channels),
                    onClick = {
                        newMessageMenu.value = false
                        listComponent.onChatNewMessageAction(ChatNewMessageAction.BrowseChannel)
                    },
                )
            }
        }
    }
}
