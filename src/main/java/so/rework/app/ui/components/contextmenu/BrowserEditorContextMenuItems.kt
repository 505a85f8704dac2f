/*
 * Builds the context menu entries for an editor shown in a JxBrowser browser. It chooses entries
 * from the main frame's selected text, whether the clipboard holds text, and the optional
 * spell-check menu. Entries are added in a fixed order: copy and cut, then paste, then a
 * separator, suggestions and an add-to-dictionary entry. The actions come in as callbacks, and
 * this function only pairs them with labels. It must be composable because it reads the clipboard
 * composition local and string resources.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalClipboardManager
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.copy
import app.rendavan.desktop.desktop.generated.resources.cut
import app.rendavan.desktop.desktop.generated.resources.paste
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.menu.SpellCheckMenu
import kotlin.jvm.optionals.getOrNull
import org.jetbrains.compose.resources.stringResource

@Composable
fun BrowserEditorContextMenuItems(
    browser: Browser,
    spellCheckMenu: SpellCheckMenu?,
    copy: () -> Unit,
    cut: () -> Unit,
    paste: () -> Unit,
    replaceMisspelledWord: (String) -> Unit,
    addToDictionary: (String) -> Unit
): List<OxContextMenuElement> {

    val clipboard = LocalClipboardManager.current
    // mainFrame() returns an Optional, so with no main frame the selection is null and copy and
    // cut are left out.
    val selection = browser.mainFrame().getOrNull()?.selectionAsText()

    return buildList {
        // Copy and cut are shown together or not at all, and an empty selection counts as no
        // selection.
        if (!selection.isNullOrEmpty()) {
            add(
                element = OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.copy),
                    onClick = copy
                )
            )
            add(
                element = OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.cut),
                    onClick = cut
                )
            )
        }

        // Paste depends only on the clipboard, so it can appear with no selection.
        if (clipboard.hasText()) {
            add(
                element = OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.paste),
                    onClick = paste
                )
            )
        }

        // Without a spell-check menu, the list ends after the clipboard entries.
        if (spellCheckMenu == null) return@buildList

        val suggestions = spellCheckMenu.dictionarySuggestions()
        val misspelledWord = spellCheckMenu.misspelledWord()

        // Spell-check section only when there is something to offer
        if (suggestions.isNotEmpty() || !misspelledWord.isNullOrEmpty()) {
            // The condition above ensures at least one spell-check entry follows this separator.
            add(element = OxContextMenuElement.ContextSeparator)
            // Each entry captures its own suggestion, so the suggestions ["their", "there"] give
            // two entries in that order, each replacing the word with its own text.
            suggestions.forEach { suggestion ->
                add(
                    element = OxContextMenuElement.ContextTextEntry(
                        text = suggestion,
                        onClick = { replaceMisspelledWord(suggestion) }
                    )
                )
            }
            // The label comes from the spell-check menu, and the callback receives the misspelled
            // word itself.
            if (!misspelledWord.isNullOrEmpty()) {
                add(
                    element = OxContextMenuElement.ContextTextEntry(
                        text = spellCheckMenu.addToDictionaryMenuItemText(),
                        onClick = { addToDictionary(misspelledWord) }
                    )
                )
            }
        }
    }
}
