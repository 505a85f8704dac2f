/*
 * Builds the ordered list of context-menu elements for a mail selection, running as a composable
 * so labels resolve through stringResource and click handlers are cached with remember. Sections
 * are appended in a fixed order: the AI submenus, an optional separator, the debug entry, delete,
 * schedule-send entries, then the regular folder actions for moving, read state, follow-up and
 * junk. Every click handler only wraps an EmailToolbarAction and hands it to onContextMenuAction,
 * so all real work happens in the caller. The predicate parameters are invoked while the list is
 * built, so their answers are read once per composition.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ai_action_extract_contacts
import app.rendavan.desktop.desktop.generated.resources.ai_action_organize
import app.rendavan.desktop.desktop.generated.resources.ai_action_summarize
import app.rendavan.desktop.desktop.generated.resources.ai_actions
import app.rendavan.desktop.desktop.generated.resources.ai_actions_refresh
import app.rendavan.desktop.desktop.generated.resources.cancel_send
import app.rendavan.desktop.desktop.generated.resources.change_schedule_date
import app.rendavan.desktop.desktop.generated.resources.collect_email_ids
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.flag_to_clear
import app.rendavan.desktop.desktop.generated.resources.flag_to_follow_up
import app.rendavan.desktop.desktop.generated.resources.mark_as_read
import app.rendavan.desktop.desktop.generated.resources.mark_as_unread
import app.rendavan.desktop.desktop.generated.resources.move_to
import app.rendavan.desktop.desktop.generated.resources.move_to_archive
import app.rendavan.desktop.desktop.generated.resources.move_to_junk
import app.rendavan.desktop.desktop.generated.resources.not_junk
import app.rendavan.desktop.desktop.generated.resources.report_junk
import org.jetbrains.compose.resources.stringResource

import com.ninefolders.hd3.domain.model.AiFeature
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.model.virtual.Folder

import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId

/**
 * Returns the elements in display order, filtered by folder kind, selection and provisioning. The
 * folder flags (draft, outbox, sent, spam, search) and the schedule-send test decide which
 * sections appear at all. The lambdas decide finer choices within a section.
 */
@Composable
fun MailContextMenuItems(
    searchState: SearchState.MailSearchState?,
    folder: Folder,
    isRead: Boolean?,
    flagFavorites: Int,
    getAiProvision: () -> AIProvision,
    isShowForceAiMenu: () -> Boolean,
    supportJunkReport: () -> Boolean,
    isCombinedMessage: () -> Boolean,
    isShowDebug: () -> Boolean,
    isMultiMessages: () -> Boolean,
    onContextMenuAction: (EmailToolbarAction) -> Unit,
): List<OxContextMenuElement> {
    // Inside buildList the receiver is the list under construction, so the later isNotEmpty and
    // add calls act on it. The caller receives a read-only List.
    return buildList {
        // The provision is fetched once, and its flags drive both AI submenus, so the two submenus
        // always offer the same features.
        val aiProvision = getAiProvision()
        // Folder type 52 is the scheduled-send folder
        val isScheduleSendFolder = folder.type == 52

        // AI actions submenu
        if (aiProvision.isShowToolbar && !isScheduleSendFolder) {
            // Children are built before their parent entry. If none of the three feature flags is
            // set, the parent is still added, with an empty child list.
            val aiActions = buildList {
                if (aiProvision.enableSummaryAi) {
                    // Keying remember on onContextMenuAction keeps one lambda across
                    // recompositions until the callback changes. These remember calls sit inside
                    // conditions, so Compose tracks them by their position in the branch, and
                    // toggling a flag drops a cached lambda rather than letting another entry
                    // reuse it.
                    add(OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.ai_action_summarize),
                        onClick = remember(onContextMenuAction) {
                            {
                                // Summary, organize and contact extraction share one toolbarId, so
                                // the receiver must read aiFeature to tell them apart.
                                onContextMenuAction(
                                    EmailToolbarAction(
                                        toolbarId = EmailToolbarId.AISummaryAndOrganize,
                                        aiFeature = AiFeature.AiSummary
                                    )
                                )
                            }
                        }
                    ))
                }
                if (aiProvision.enableExtraction) {
                    add(OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.ai_action_organize),
                        onClick = remember(onContextMenuAction) {
                            {
                                onContextMenuAction(
                                    EmailToolbarAction(
                                        toolbarId = EmailToolbarId.AISummaryAndOrganize,
                                        aiFeature = AiFeature.AiExtraction
                                    )
                                )
                            }
                        }
                    ))
                }
                if (aiProvision.enableSignatureAi) {
                    add(OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.ai_action_extract_contacts),
                        onClick = remember(onContextMenuAction) {
                            {
                                onContextMenuAction(
                                    EmailToolbarAction(
                                        toolbarId = EmailToolbarId.AISummaryAndOrganize,
                                        aiFeature = AiFeature.AiExtractContact
                                    )
                                )
                            }
                        }
                    ))
                }
            }

            // A ContextListEntry shows its children as a nested submenu, and the leading slot
            // draws the AI icon beside the label.
            add(OxContextMenuElement.ContextListEntry(
                label = stringResource(Res.string.ai_actions),
                leading = { applyAiIcon() },
                trailing = ComposableSingletonsMailContextMenuItemsKt.lambda_1,
                children = aiActions
            ))
        }

        // Force AI refresh
        if (aiProvision.isShowToolbar && isShowForceAiMenu() && !isScheduleSendFolder) {
            // Mirrors the first submenu with the same flags and labels, but it uses
            // ForceAISummaryAndOrganize. The handler can therefore tell a forced rerun from a
            // normal request by toolbarId alone.
            val forceAiActions = buildList {
                if (aiProvision.enableSummaryAi) {
                    add(OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.ai_action_summarize),
                        onClick = remember(onContextMenuAction) {
                            {
                                onContextMenuAction(
                                    EmailToolbarAction(
                                        toolbarId = EmailToolbarId.ForceAISummaryAndOrganize,
                                        aiFeature = AiFeature.AiSummary
                                    )
                                )
                            }
                        }
                    ))
                }
                if (aiProvision.enableExtraction) {
                    add(OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.ai_action_organize),
                        onClick = remember(onContextMenuAction) {
                            {
                                onContextMenuAction(
                                    EmailToolbarAction(
                                        toolbarId = EmailToolbarId.ForceAISummaryAndOrganize,
                                        aiFeature = AiFeature.AiExtraction
                                    )
                                )
                            }
                        }
                    ))
                }
                if (aiProvision.enableSignatureAi) {
                    add(OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.ai_action_extract_contacts),
                        onClick = remember(onContextMenuAction) {
                            {
                                onContextMenuAction(
                                    EmailToolbarAction(
                                        toolbarId = EmailToolbarId.ForceAISummaryAndOrganize,
                                        aiFeature = AiFeature.AiExtractContact
                                    )
                                )
                            }
                        }
                    ))
                }
            }

            // Uses the refresh label so the two AI submenus can be told apart in the menu.
            add(OxContextMenuElement.ContextListEntry(
                label = stringResource(Res.string.ai_actions_refresh),
                leading = { applyAiIcon() },
                trailing = ComposableSingletonsMailContextMenuItemsKt.lambda_2,
                children = forceAiActions
            ))
        }

        // Separator after AI section
        if (isNotEmpty()) {
            // The list can only be non-empty here if an AI submenu was added. So the separator
            // appears only after AI entries, and the menu never opens with a separator.
            add(OxContextMenuElement.ContextSeparator)
        }

        // Debug: collect email IDs
        if (isShowDebug() && !folder.isDraft && !folder.isOutbox && !isScheduleSendFolder) {
            // Shown only in debug mode, and kept out of drafts, the outbox and the schedule-send
            // folder.
            add(OxContextMenuElement.ContextTextEntry(
                text = stringResource(Res.string.collect_email_ids),
                onClick = remember(onContextMenuAction) {
                    { onContextMenuAction(EmailToolbarId.CollectEmailIds.toAction()) }
                }
            ))
        }

        // Delete (always present)
        add(OxContextMenuElement.ContextTextEntry(
            text = stringResource(Res.string.delete),
            onClick = remember(onContextMenuAction) {
                { onContextMenuAction(EmailToolbarId.Delete.toAction()) }
            }
        ))

        // Schedule send folder items
        if (isScheduleSendFolder) {
            // Changing the schedule date is offered only for a single message, while cancel-send
            // is added for any selection size.
            if (!isMultiMessages()) {
                add(OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.change_schedule_date),
                    onClick = remember(onContextMenuAction) {
                        { onContextMenuAction(EmailToolbarId.ChangeScheduleDate.toAction()) }
                    }
                ))
            }
            // In the schedule-send folder this and delete are the only actions, because the
            // regular section below excludes that folder.
            add(OxContextMenuElement.ContextTextEntry(
                text = stringResource(Res.string.cancel_send),
                onClick = remember(onContextMenuAction) {
                    { onContextMenuAction(EmailToolbarId.CancelScheduledSend.toAction()) }
                }
            ))
        }

        // Regular mail folder items
        if (!folder.isDraft && !folder.isOutbox && !isScheduleSendFolder) {
            // Move/Archive/Junk
            if (!isCombinedMessage()) {
                // A combined message hides archive, move-to-junk and move-to. Read-state,
                // follow-up and junk-report entries are still added below.
                add(OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.move_to_archive),
                    onClick = remember(onContextMenuAction) {
                        { onContextMenuAction(EmailToolbarId.MoveToArchive.toAction()) }
                    }
                ))
                // A plain move to junk is offered only when junk reporting is unsupported; when it
                // is supported, the report entry at the end takes its place. It is also skipped in
                // sent and spam folders, where the move has no target meaning.
                if (!folder.isSent && !folder.isSpam && !supportJunkReport()) {
                    add(OxContextMenuElement.ContextTextEntry(
                        text = stringResource(Res.string.move_to_junk),
                        onClick = remember(onContextMenuAction) {
                            { onContextMenuAction(EmailToolbarId.MoveToJunk.toAction()) }
                        }
                    ))
                }
                add(OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.move_to),
                    onClick = remember(onContextMenuAction) {
                        { onContextMenuAction(EmailToolbarId.Move.toAction()) }
                    }
                ))
            }

            // Read status
            if (isRead == null) {
                // When isRead is null, no single toggle label can be chosen, so both entries are
                // added, mark-as-read first.
                add(OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.mark_as_read),
                    onClick = remember(onContextMenuAction) {
                        { onContextMenuAction(EmailToolbarId.MarkAsRead.toAction()) }
                    }
                ))
                add(OxContextMenuElement.ContextTextEntry(
                    text = stringResource(Res.string.mark_as_unread),
                    onClick = remember(onContextMenuAction) {
                        { onContextMenuAction(EmailToolbarId.MarkAsUnRead.toAction()) }
                    }
                ))
            } else {
                // The label offers the opposite of the current state. For example, isRead true
                // shows mark-as-unread and false shows mark-as-read.
                val readLabel = if (isRead) {
                    stringResource(Res.string.mark_as_unread)
                } else {
                    stringResource(Res.string.mark_as_read)
                }
                // The remember key includes isRead because the lambda captures it. Without that
                // key, the cached lambda would keep the old value after the read state flips and
                // send the wrong action.
                add(OxContextMenuElement.ContextTextEntry(
                    text = readLabel,
                    onClick = remember(isRead, onContextMenuAction) {
                        {
                            if (isRead) {
                                onContextMenuAction(EmailToolbarId.MarkAsUnRead.toAction())
                            } else {
                                onContextMenuAction(EmailToolbarId.MarkAsRead.toAction())
                            }
                        }
                    }
                ))
            }

            // Follow up / Clear
            val followLabel = if (flagFavorites == 1) {
                // Only a flagFavorites value of exactly 1 selects the clear label. Any other
                // value, such as 0 or 2, selects follow-up.
                stringResource(Res.string.flag_to_clear)
            } else {
                stringResource(Res.string.flag_to_follow_up)
            }
            // Keyed on flagFavorites for the same reason as the read entry: the lambda's branch
            // depends on the captured value.
            add(OxContextMenuElement.ContextTextEntry(
                text = followLabel,
                onClick = remember(flagFavorites, onContextMenuAction) {
                    {
                        if (flagFavorites == 1) {
                            onContextMenuAction(EmailToolbarId.FollowClear.toAction())
                        } else {
                            onContextMenuAction(EmailToolbarId.FollowUp.toAction())
                        }
                    }
                }
            ))

            // Junk report; a search scoped to folder type 6 (junk) offers "not junk"
            if (!folder.isSent && supportJunkReport()) {
                // The separator sets the junk entry apart from the entries above. It is only added
                // in non-sent folders where junk reporting is supported.
                add(OxContextMenuElement.ContextSeparator)
                // Not-junk is chosen in a spam folder, or in a search whose scoped folder has type
                // 6. A search in any other folder, or with no scoped folder, falls to report-junk,
                // since the null-safe chain then compares null with 6 and yields false.
                val junkLabel = if (!folder.isSpam &&
                    !(folder.isSearch && searchState?.searchOption?.folder?.type == 6)
                ) {
                    stringResource(Res.string.report_junk)
                } else {
                    stringResource(Res.string.not_junk)
                }
                // The click branches repeat the label test step by step, so the action sent always
                // matches the label shown. This lambda is not wrapped in remember, so each
                // composition creates a new one.
                add(OxContextMenuElement.ContextTextEntry(
                    text = junkLabel,
                    onClick = {
                        if (!folder.isSpam) {
                            if (folder.isSearch) {
                                // A null searchState, search option or folder fails this check and
                                // sends ReportJunk, matching the report-junk label chosen above.
                                if (searchState?.searchOption?.folder?.type == 6) {
                                    onContextMenuAction(EmailToolbarId.NotJunk.toAction())
                                } else {
                                    onContextMenuAction(EmailToolbarId.ReportJunk.toAction())
                                }
                            } else {
                                onContextMenuAction(EmailToolbarId.ReportJunk.toAction())
                            }
                        } else {
                            // In a spam folder the action is always NotJunk, whatever the search
                            // scope.
                            onContextMenuAction(EmailToolbarId.NotJunk.toAction())
                        }
                    }
                ))
            }
        }
    }
}
