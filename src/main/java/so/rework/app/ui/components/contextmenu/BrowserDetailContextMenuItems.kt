/*
 * Builds the context-menu entries for a right-click inside an embedded browser view, choosing them
 * from the flags of the clicked web item. It first adds one group: image entries, link entries,
 * mail entries or a plain copy entry. It then appends cut and paste entries when the target is
 * editable. Each entry's click only forwards a WebContextAction and the same item to the caller's
 * onClick, so nothing is carried out here. Copy availability is read from the browser's main frame
 * and paste availability from the Compose clipboard, both at composition time.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalClipboardManager
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.copy
import app.rendavan.desktop.desktop.generated.resources.copy_image
import app.rendavan.desktop.desktop.generated.resources.copy_link
import app.rendavan.desktop.desktop.generated.resources.cut
import app.rendavan.desktop.desktop.generated.resources.open_image
import app.rendavan.desktop.desktop.generated.resources.open_link
import app.rendavan.desktop.desktop.generated.resources.paste
import app.rendavan.desktop.desktop.generated.resources.save
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.media.MediaType
import com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuContentType
import kotlin.jvm.optionals.getOrNull
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.WebContextAction
import so.rework.app.ui.model.WebContextParam

/**
 * This is composable because stringResource and LocalClipboardManager.current can only be read
 * during composition. A null selectionWebItem yields an empty list.
 */
@Composable
fun BrowserDetailContextMenuItems(
    browser: Browser,
    selectionWebItem: WebContextParam?,
    onClick: (type: WebContextAction, item: WebContextParam) -> Unit
): List<OxContextMenuElement> {
    return buildList {
        // Bild-Aktion
        if (selectionWebItem != null) {
            // For an image inside a link, the two link entries and a separator come before the
            // three image entries, giving six elements in total. A plain image gets only the three
            // image entries.
            if (selectionWebItem.isInlineImageMenu) {
                if (selectionWebItem.hasLink()) {
                    add(
                        OxContextMenuElement.ContextTextEntry(
                            stringResource(Res.string.open_link)
                        ) {
                            onClick(
                                WebContextAction.OpenLink,
                                selectionWebItem)
                        })
                    add(
                        OxContextMenuElement.ContextTextEntry(
                            stringResource(Res.string.copy_link)
                        ) {
                            onClick(
                                WebContextAction.CopyLink,
                                selectionWebItem)
                        })
                    add(OxContextMenuElement.ContextSeparator)
                }
                add(OxContextMenuElement.ContextTextEntry(
                    stringResource(Res.string.open_image)
                ) {
                    onClick(WebContextAction.Open, selectionWebItem)
                })
                add(OxContextMenuElement.ContextTextEntry(
                    stringResource(Res.string.save)
                ) {
                    onClick(WebContextAction.Save, selectionWebItem)
                })
                add(OxContextMenuElement.ContextTextEntry(
                    stringResource(Res.string.copy)
                ) {
                    // Copying an image sends ClipboardCopy, which is kept apart from the Copy
                    // action used for selected text.
                    onClick(WebContextAction.ClipboardCopy, selectionWebItem)
                })
            }
            else {
                // Link-Aktion
                if (selectionWebItem.hasLink()) {
                    add(OxContextMenuElement.ContextTextEntry(
                        stringResource(Res.string.open_link)
                    ) {
                        onClick(WebContextAction.OpenLink, selectionWebItem)
                    })
                    add(OxContextMenuElement.ContextTextEntry(
                        stringResource(Res.string.copy_link)
                    ) {
                        onClick(WebContextAction.CopyLink, selectionWebItem)
                    })

                    // Externe Bild-Kopieraktion
                    if (selectionWebItem.mediaType == MediaType.IMAGE) {
                        add(OxContextMenuElement.ContextTextEntry(
                            stringResource(Res.string.copy_image)
                        ) {
                            onClick(WebContextAction.ExternalCopy, selectionWebItem)
                        })
                    }
                    else {
                        // Kopieren-Aktion
                        val mainFrame = browser.mainFrame().getOrNull()
                        if (mainFrame != null) {
                            // Copy appears only when the frame reports a selection and its text is
                            // neither null nor empty. For example, a selection made up of a single
                            // space still counts.
                            if (mainFrame.hasSelection() && !mainFrame.selectionAsText().isNullOrEmpty()) {
                                add(OxContextMenuElement.ContextTextEntry(
                                    stringResource(Res.string.copy)
                                ) {
                                    onClick(WebContextAction.Copy, selectionWebItem)
                                })
                            }
                        }
                    }
                }
                else if (selectionWebItem.isMail) {
                    // Mail-Aktion
                    add(OxContextMenuElement.ContextTextEntry(
                        stringResource(Res.string.open_link)
                    ) {
                        onClick(WebContextAction.SendMail, selectionWebItem)
                    })
                    add(OxContextMenuElement.ContextTextEntry(
                        stringResource(Res.string.copy_link)
                    ) {
                        onClick(WebContextAction.CopyLink, selectionWebItem)
                    })
                    // Kopieren-Aktion
                    val mainFrame = browser.mainFrame().getOrNull()
                    if (mainFrame != null) {
                        if (mainFrame.hasSelection() && !mainFrame.selectionAsText().isNullOrEmpty()) {
                            add(OxContextMenuElement.ContextTextEntry(
                                stringResource(Res.string.copy)
                            ) {
                                onClick(WebContextAction.Copy, selectionWebItem)
                            })
                        }
                    }
                }
                else {
                    // Kopieren-Aktion
                    val mainFrame = browser.mainFrame().getOrNull()
                    if (mainFrame != null) {
                        if (mainFrame.hasSelection() && !mainFrame.selectionAsText().isNullOrEmpty()) {
                            add(OxContextMenuElement.ContextTextEntry(
                                stringResource(Res.string.copy)
                            ) {
                                onClick(WebContextAction.Copy, selectionWebItem)
                            })
                        }
                    }
                }
            }

            // Einfügen-Aktion
            if (selectionWebItem.contentTypes.contains(ContextMenuContentType.CONTEXT_MENU_CONTENT_TYPE_EDITABLE)) {
                // Cut depends on the item's own selectionText, while Copy depends on the frame's
                // selection. The two can differ, so either entry may appear without the other.
                if (!selectionWebItem.selectionText.isNullOrEmpty()) {
                    add(OxContextMenuElement.ContextTextEntry(
                        stringResource(Res.string.cut)
                    ) {
                        onClick(WebContextAction.Cut, selectionWebItem)
                    })
                }

                // The clipboard is queried during composition, so Paste reflects the clipboard
                // content at the moment the menu is built. A later clipboard change does not
                // update this list unless the menu is recomposed.
                val clipboard = LocalClipboardManager.current
                if (clipboard.hasText()) {
                    add(OxContextMenuElement.ContextTextEntry(
                        stringResource(Res.string.paste)
                    ) {
                        onClick(WebContextAction.Paste, selectionWebItem)
                    })
                }
            }
        }
    }
}
