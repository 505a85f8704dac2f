/*
 * Builds the mail pane's search bar from a few remembered states. chipState and queryStr hold what
 * has been entered, selectedIndex holds the highlighted recent search, recentSearchEvent controls
 * whether the recent popup may show, and searchSetupEvent controls whether the detail popup is
 * open. Typing, Enter, the search button, popup picks and the detail popup all launch work in a
 * composition-scoped coroutine, mostly through the MailSearchBarView classes built from these
 * states and the component. When component.searchState is null, the folder selector, key handling,
 * debounced search and the setting and search buttons are left out.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.InputChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.search
import app.rendavan.desktop.desktop.generated.resources.clear
import com.ninefolders.hd3.domain.model.SuggestionItem
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.components.dropdowns.OxDropdownPopupMenuBoxScope
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.base.view.`ComposableSingletons$OxSearchBarKt`
import so.rework.app.ui.screens.base.view.OxSearchBarDefaults
import so.rework.app.ui.screens.mail.MailPaneComponent
import so.rework.app.ui.theme.RendaVanTheme

/** How long typing rests before the list is searched with the words typed so far. */
private const val SEARCH_DEBOUNCE_MILLIS = 500L

/**
 * The mail pane's search bar: the folder to search in, the chips (sender, to, subject) and the words typed; the list
 * is searched while typing and on Enter. With the field focused and empty it lists recent searches; the setting
 * button opens the detailed options. Escape or the back arrow leaves the search.
 */
@Composable
fun MailSearchBarView(component: MailPaneComponent, modifier: Modifier = Modifier) {
    // Coroutines launched from this scope are cancelled when the bar leaves composition.
    val scope = rememberCoroutineScope()
    // Null means there is no mail search state yet; the checks below leave out every part that
    // needs it.
    val searchState = component.searchState.collectAsState().value
    val chipState = remember { OxChipTextFieldState<SearchChip>() }
    val queryStr = remember { mutableStateOf("") }
    // -1 marks that no row is highlighted in the recent-search popup.
    val selectedIndex = remember { mutableStateOf(-1) }
    // Must be true, together with focus, blank text and a non-empty recent list, for the recent
    // popup to show; picking a row sets it back to false.
    val recentSearchEvent = remember { mutableStateOf(false) }
    val searchSetupEvent = remember { mutableStateOf(false) }
    val recentSuggestionList = component.recentSearchComponent.recentSuggestList.collectAsState()
    val focused = searchState?.focused == true
    // focused is a plain value, so the derived state is rebuilt when it changes. The state reads
    // inside are tracked by derivedStateOf itself, so typing or a new recent list updates the
    // popup flag without a rebuild.
    val showRecentSearchPopup = remember(focused) {
        derivedStateOf { focused && recentSearchEvent.value && queryStr.value.isBlank() && recentSuggestionList.value.isNotEmpty() }
    }

    if (searchState != null) {
        // The effect below lives as long as component stays the same, so it reads the search state
        // through this holder to see the latest value rather than the one present at launch.
        val searchStateUpdate: State<SearchState.MailSearchState> = rememberUpdatedState(searchState)
        // Keyed on component only. When searchState turns null, the effect leaves composition and
        // its collection is cancelled.
        LaunchedEffect(component) {
            val onQuery = MailSearchBarViewMailSearchBarViewClosure1x1x2x2(
                chipState, component, searchStateUpdate, queryStr, selectedIndex, recentSearchEvent,
            )
            // snapshotFlow emits the current text first and drop(1) skips it, so opening the bar
            // starts no search. debounce then passes a value only after 500 ms without change, so
            // typing abc quickly reaches onQuery once, as abc.
            snapshotFlow { queryStr.value }.drop(1).debounce(SEARCH_DEBOUNCE_MILLIS).collect { onQuery(it) }
        }
    }

    val colors = OxSearchBarDefaults.colors()
    Row(
        modifier = modifier
            .height(OxSearchBarDefaults.containerHeight)
            .background(RendaVanTheme.colorScheme.searchBarBackground, RoundedCornerShape(6.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The clear button appears only while search is active; it launches clearMailSearchQuery
        // with the component and the query text.
        if (searchState?.activate == true) {
            OxIconButton(
                onClick = { scope.launch { clearMailSearchQuery(component, queryStr) } },
                word = stringResource(Res.string.clear),
                icon = `ComposableSingletons$OxSearchBarKt`.lambda_3,
            )
        }
        if (searchState != null) {
            OxSearchFolderView(
                folderList = searchState.folderList,
                favoriteList = searchState.favoriteList,
                onSelectFolder = { folder -> scope.launch { component.changeSearchFolder(folder, true) } },
                selectedFolderName = searchState.searchOption.folder.name,
                colors = colors,
            )
        }
        // Clicking a chip removes it. The debounced search observes only queryStr, so removing a
        // chip does not by itself start a search.
        chipState.chips.forEach { chip ->
            InputChip(
                selected = false,
                onClick = { chipState.removeChip(chip) },
                label = { Text(chip.text, maxLines = 1) },
                modifier = Modifier.padding(start = 4.dp),
            )
        }
        Box(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
            // Built only when there is a search state. onPreviewKeyEvent consumes an event only
            // when the handler returns true; with no handler, null == true is false, so every key
            // reaches the field.
            val onKeyEvent = searchState?.let {
                MailSearchBarViewMailSearchBarViewClosure1x1x5x2(
                    scope, chipState, it, showRecentSearchPopup, queryStr, recentSuggestionList, selectedIndex,
                    recentSearchEvent, component.recentSearchComponent, component,
                )
            }
            // Each edit is stored at once and picked up by the debounced flow, and the first edit
            // while search is inactive turns search on. Enter runs the same block as the search
            // button further down.
            BasicTextField(
                value = queryStr.value,
                onValueChange = { text ->
                    queryStr.value = text
                    if (searchState?.activate != true) scope.launch { component.onSearchActivate(true) }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focusState ->
                        scope.launch {
                            // Every focus change is reported to the component first.
                            component.onSearchFocusChanged(focusState.isFocused)
                            if (focusState.isFocused) {
                                // Runs only on gaining focus and in the same coroutine, so it
                                // always follows onSearchFocusChanged(true).
                                MailSearchBarViewMailSearchBarViewClosure1x1x5x4x1(component, recentSearchEvent, queryStr).invoke(this)
                            }
                        }
                    }
                    .onPreviewKeyEvent { event -> onKeyEvent?.invoke(event) == true },
                singleLine = true,
                textStyle = RendaVanTheme.typography.bodyMedium.copy(color = RendaVanTheme.colorScheme.primaryText),
                cursorBrush = SolidColor(RendaVanTheme.colorScheme.primaryText),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onAny = {
                    searchState?.let { state ->
                        scope.launch(block = MailSearchBarViewMailSearchBarViewClosure1x1x5x5x2(component, state, chipState, queryStr))
                    }
                }),
                decorationBox = { innerTextField ->
                    if (queryStr.value.isEmpty() && chipState.chips.isEmpty()) {
                        // The placeholder shows only when there is no text and there are no chips.
                        Text(stringResource(Res.string.search), color = RendaVanTheme.colorScheme.placeholderText)
                    }
                    innerTextField()
                },
            )
            // Follows the derived flag, so the popup disappears as soon as text is typed, focus is
            // lost or the list becomes empty.
            if (showRecentSearchPopup.value) {
                // Because remember sits inside the if, the scope is dropped while the popup is
                // hidden and a new one is made on the next show; the scope holds no state.
                val popupScope = remember { SearchBarPopupScope() }
                popupScope.MailSearchHistoryPopup(
                    queryStr = queryStr.value,
                    recentSuggestionList = recentSuggestionList.value,
                    selectedIndex = selectedIndex.value,
                    onSelectedSuggestionItem = { item: SuggestionItem? ->
                        recentSearchEvent.value = false
                        if (item != null && searchState != null) {
                            // Reached only for a non-null pick when there is a search state; a
                            // null pick just hides the popup through recentSearchEvent. The search
                            // runs in the folder currently selected in searchOption.
                            searchAction(chipState, searchState.searchOption.folder, item) { options ->
                                scope.launch(block = MailSearchBarViewMailSearchBarViewClosure1x1x5x5x1x1(options, component, queryStr))
                            }
                        }
                    },
                    deleteRecentSearch = { id -> scope.launch { component.recentSearchComponent.deleteRecentSearch(id) } },
                    clearRecentSearchList = {
                        scope.launch(block = MailSearchBarViewMailSearchBarViewClosure1x1x5x2x1(component.recentSearchComponent))
                    },
                    offset = DpOffset(0.dp, 8.dp),
                )
            }
        }
        // Composed only while there is text or at least one chip.
        if (queryStr.value.isNotEmpty() || chipState.chips.isNotEmpty()) {
            MailSearchBarViewMailSearchBarViewClosure1x1x5x6x1(scope, component, queryStr).invoke()
        }
        if (searchState != null) {
            // Receives searchSetupEvent, the same flag that opens the detail option popup below.
            MailSearchBarViewMailSearchBarViewClosure1x1x5x3(scope, component, searchState, chipState, queryStr, searchSetupEvent).invoke()
            // Launches the same block as Enter in the field, with the same arguments.
            OxIconButton(
                onClick = { scope.launch(block = MailSearchBarViewMailSearchBarViewClosure1x1x5x5x2(component, searchState, chipState, queryStr)) },
                word = stringResource(Res.string.search),
            ) {
                Row(content = `ComposableSingletons$OxSearchBarKt`.lambda_4)
            }
            // Stays open while searchSetupEvent is true: dismissing or searching sets it to false,
            // while clearing leaves it open.
            if (searchSetupEvent.value) {
                MailSearchDetailOptionPopup(
                    state = searchState,
                    onDismiss = { searchSetupEvent.value = false },
                    onClear = { scope.launch(block = MailSearchBarViewMailSearchBarViewClosure1x1x5x11x1(chipState, component, searchState, queryStr)) },
                    onSearch = { options ->
                        searchSetupEvent.value = false
                        scope.launch(block = MailSearchBarViewMailSearchBarViewClosure1x1x5x13x1(chipState, options, component, queryStr))
                    },
                )
            }
        }
    }
}

/** The popup scope of the search bar: the popups open under the field, as wide as their content. */
private class SearchBarPopupScope : OxDropdownPopupMenuBoxScope() {
    /**
     * Returns the modifier unchanged, so no anchor modifier is added to the field.
     */
    override fun Modifier.menuAnchor(): Modifier = this

    /**
     * Ignores matchTextFieldWidth: the popup gets the fixed width
     * OxSearchBarDefaults.InputFieldMinWidth and at most 320 dp of height.
     */
    override fun Modifier.exposedDropdownSize(matchTextFieldWidth: Boolean): Modifier = this.heightIn(max = 320.dp).width(OxSearchBarDefaults.InputFieldMinWidth)
}
