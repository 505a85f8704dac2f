/*
 * Lays out one chat message row. A fixed avatar column sits beside a column holding the header,
 * the quoted reply, the content with its context menu and side status, the reactions and the
 * comment count. A hover-driven action bar floats over the top end of the row. Every message
 * action funnels through one onMessageAction lambda: Comments opens in a coroutine and all other
 * actions go straight to the component. ChatContentContainerViewRawViews builds the context menu
 * items and places the content next to the side status. ChatMessageTextContent and
 * ChatMessageFiles fill that content with the annotated text and the file list.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatLinkPreviewEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem

import kotlinx.coroutines.launch

import so.rework.app.ui.components.contextmenu.OxContextMenu
import so.rework.app.ui.components.contextmenu.OxContextMenuElement
import so.rework.app.ui.screens.chat.commonUI.ChatUserAvatarView
import so.rework.app.ui.screens.chat.detail.ChatDetailComponent
import so.rework.app.ui.screens.chat.detail.ChatDetailMessageState
import so.rework.app.ui.screens.chat.detail.ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x3x1
import so.rework.app.ui.screens.chat.detail.ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x3x2
import so.rework.app.ui.screens.chat.detail.ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x5x1
import so.rework.app.ui.screens.chat.detail.ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x8x1
import so.rework.app.ui.screens.chat.detail.message.ChatMessageFlags
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatMessageAction
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatMessageActionBar
import so.rework.app.ui.screens.chat.detail.message.animations.ChatAnimation.MessageHighlighted.effectMessageHighlighted
import so.rework.app.ui.screens.chat.detail.message.content.ChatMessageTextState
import so.rework.app.ui.screens.chat.detail.message.content.ImageConstants
import so.rework.app.ui.screens.chat.util.ChatMessageTextColors
import so.rework.app.ui.screens.chat.util.ChatTextFormatter
import so.rework.app.ui.screens.chat.util.toTextSelectionColors
import so.rework.app.ui.theme.RendaVanTheme

/**
 * One message of a room or thread: its author's avatar, name and time, the text (mentions marked, a search word
 * highlighted), the reply it answers, its link preview and files, the reactions under it, its comments, the status
 * beside it, the action bar while the pointer is over it and the message actions in its context menu.
 */
@Composable
fun ChatMessageContainer(
    component: ChatDetailComponent,
    chatMessage: ChatMessageItem,
    chatRoom: ChatRoomEntity,
    account: AccountEntity?,
    flags: ChatMessageFlags,
    messageState: State<ChatDetailMessageState>,
) {
    // This scope outlives single clicks; the Comments action and the reply quote launch their work
    // in it.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // The state is keyed on messageId, so a different message starts again from its own stored
    // preview instead of keeping the previous one.
    val linkPreview = remember(chatMessage.messageId) { mutableStateOf<ChatLinkPreviewEntity?>(chatMessage.linkPreview) }
    // Keyed on messageId, the closure gets the message and the preview state, and it restarts only
    // when the message id changes.
    LaunchedEffect(chatMessage.messageId) { ChatMessageContainerChatMessageContainerClosure1x1(chatMessage, linkPreview)(this) }
    // This one lambda is shared by the action bar, the context menu, the side status and the
    // comment count, so all of them treat Comments the same way.
    val onMessageAction: (ChatMessageAction) -> Unit = { action ->
        if (action == ChatMessageAction.Comments) {
            // The closure object itself is the coroutine body. It is given the message, the
            // component and messageState.
            scope.launch(block = ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x8x1(chatMessage, component, messageState))
        } else {
            component.onMessageAction(chatMessage, action)
        }
    }
    // The same source is passed to hoverable below, and collectIsHoveredAsState turns its hover
    // interactions into the flag that shows the action bar.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()
    // The colours depend only on whether the message was sent by the user. The editing flag picks
    // among them further down.
    val textColors = ChatMessageTextColors.default(flags.isSendMessage)

    // A Box lets the action bar overlay the row at its top end instead of taking space in the
    // layout.
    Box(modifier = Modifier.fillMaxWidth().hoverable(interactionSource)) {
        // Only the first message in an author's run gets 6dp vertical padding. Follow-up messages
        // get 1dp, so a run reads as one block.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(textColors.backgroundColor(flags.isEditing, false))
                .padding(horizontal = 12.dp, vertical = if (flags.isFirstMessageByAuthor) 6.dp else 1.dp),
        ) {
            // The 40dp column is kept even without an avatar, so follow-up messages line up with
            // the first one's text.
            Box(modifier = Modifier.width(40.dp)) {
                val member = chatMessage.senderMember
                if (flags.isFirstMessageByAuthor && member != null) {
                    ChatUserAvatarView(
                        modifier = Modifier.size(32.dp),
                        chatMember = member,
                        onClick = { component.showMemberInfo(it, IntOffset.Zero) },
                    )
                }
            }
            Column(modifier = Modifier.weight(1f)) {
                if (flags.isFirstMessageByAuthor) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The name falls back from the member's display name to the raw sender,
                        // and then to an empty string.
                        Text(
                            text = chatMessage.senderMember?.displayName ?: chatMessage.sender.orEmpty(),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelMedium,
                        )
                        ChatMessageDateTimeText(chatMessage)
                    }
                }
                // The quote reads "> name: text". The name is the sender name or, failing that,
                // the sender email, and the text is the reply's message passed through
                // ChatTextFormatter.toPlainText.
                chatMessage.chatReply?.let { reply ->
                    Text(
                        text = "> " + (reply.senderName ?: reply.senderEmail.orEmpty()) + ": " +
                            ChatTextFormatter.toPlainText(reply.message.orEmpty()),
                        style = MaterialTheme.typography.bodySmall,
                        color = RendaVanTheme.colorScheme.secondaryText,
                        modifier = Modifier.clickable {
                            // Clicking the quote launches a closure given the component and the
                            // reply.
                            scope.launch(block = ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x5x1(component, reply))
                        },
                    )
                }
                // Unread counts are hidden inside threads. The trailing lambda receives the menu
                // items built from the filtered actions.
                ChatContentContainerViewRawViews(
                    chatMessage = chatMessage,
                    flags = flags,
                    chatRoom = chatRoom,
                    unreadVisible = !flags.isThread,
                    onMessageAction = onMessageAction,
                ) { contextMenuItems ->
                    OxContextMenu(
                        modifier = Modifier.weight(1f, fill = false),
                        popupContents = { contextMenuItems },
                    ) {
                        // The highlight effect wraps text, preview and files together, and it also
                        // depends on whether the message is the user's own.
                        Column(modifier = Modifier.effectMessageHighlighted(flags.isHighlighted, flags.isSendMessage)) {
                            ChatMessageTextContent(chatMessage, account, textColors, flags)
                            linkPreview.value?.let { preview ->
                                Text(
                                    text = preview.title ?: preview.url,
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.secondary,
                                )
                            }
                            ChatMessageFiles(component, chatMessage, flags)
                        }
                    }
                }
                ChatMessageBottomView(
                    chatMessage = chatMessage,
                    account = account,
                    onReaction = { component.onReaction(chatMessage, it) },
                )
                // The comment count is shown only outside threads and only when positive. For
                // example, 3 comments read "3 " followed by the Comments action's title.
                if (!flags.isThread && chatMessage.commentCount > 0) {
                    Text(
                        text = "${chatMessage.commentCount} " + ChatMessageAction.Comments.toTitle(),
                        style = MaterialTheme.typography.labelSmall,
                        color = RendaVanTheme.colorScheme.primaryHighlight,
                        modifier = Modifier.clickable { onMessageAction(ChatMessageAction.Comments) },
                    )
                }
            }
        }
        // The bar appears only while the pointer is over the row and the flags allow a floating
        // menu.
        if (hovered && flags.useMessageFloatingActionMenu) {
            ChatMessageActionBar(
                modifier = Modifier.align(Alignment.TopEnd).offset(x = (-12).dp),
                flags = flags,
                onReaction = { component.onReaction(chatMessage, it) },
                onMessageAction = onMessageAction,
            )
        }
    }
}

/**
 * The message's content with its context menu items and, beside it, its side status (sending, failed with resend
 * and delete, or how many members have not read it).
 */
@Composable
fun ChatContentContainerViewRawViews(
    chatMessage: ChatMessageItem,
    flags: ChatMessageFlags,
    chatRoom: ChatRoomEntity,
    unreadVisible: Boolean,
    onMessageAction: (ChatMessageAction) -> Unit,
    content: @Composable RowScope.(List<OxContextMenuElement>) -> Unit,
) {
    val density = LocalDensity.current
    // The rectangle starts as all zeros and is handed, with density, to the side status closure.
    val sideStatusViewRect: MutableState<DpRect> = remember { mutableStateOf(DpRect(0.dp, 0.dp, 0.dp, 0.dp)) }
    // isSingleImage is true only for exactly one file that is an image; the size check runs first,
    // so first() never meets an empty list. In threads the Comments action is removed from the
    // menu.
    val actions = ChatMessageAction.contextMenuActions(
        isSendMessage = flags.isSendMessage,
        hasTextMessage = !chatMessage.content.isNullOrEmpty(),
        isSingleImage = chatMessage.files.size == 1 && chatMessage.files.first().isImage,
    ).filter { !flags.isThread || it != ChatMessageAction.Comments }
    // Every remaining action becomes a text entry, and clicking it routes back through
    // onMessageAction.
    val contextMenuItems = actions.map { action ->
        OxContextMenuElement.ContextTextEntry(
            text = action.toTitle(),
            onClick = { onMessageAction(action) },
        )
    }
    // Bottom alignment keeps the side status level with the last line of the content.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
        // The content closure is given this RowScope, so the weight modifier used by the caller's
        // content applies inside this Row.
        ChatMessageContainerChatContentContainerViewRawViewsClosure3x2x4x1x1(content, this, contextMenuItems)()
        Spacer(Modifier.width(6.dp))
        ChatMessageContainerChatContentContainerViewRawViewsClosure3x2x4x1x2(
            density, chatMessage, flags, chatRoom, unreadVisible, onMessageAction, sideStatusViewRect,
        )()
    }
}

// The message text, mentions of the user marked, selectable with the chat's selection colours.
@Composable
private fun ChatMessageTextContent(
    chatMessage: ChatMessageItem,
    account: AccountEntity?,
    textColors: ChatMessageTextColors,
    flags: ChatMessageFlags,
) {
    val content = chatMessage.content
    // A null or empty text draws nothing, so messages with only files skip the selection container
    // entirely.
    if (content.isNullOrEmpty()) return
    val density = LocalDensity.current
    val mentions = chatMessage.mentions.orEmpty()
    // The annotated string is rebuilt only when the content, the mentions or the account email
    // change.
    val annotated = remember(content, mentions, account?.emailAddress) {
        ChatTextFormatter.buildAnnotatedString(account?.emailAddress, content, mentions, textColors)
    }
    // The text state is recreated for each new annotated string, so its overlay rects start fresh
    // with the new text.
    val state = remember(annotated) { ChatMessageTextState(annotated, account, mentions, density) }
    CompositionLocalProvider(LocalTextSelectionColors provides textColors.toTextSelectionColors()) {
        SelectionContainer {
            Box(modifier = state.modifier) {
                // Each rect marked isMe gets a tinted box drawn before the text, so it sits
                // beneath it. A rect from (10,4) to (50,20) gives a 40 by 16 box at offset (10,4).
                state.overlayBoxRects.value.filter { it.isMe }.forEach { box ->
                    Box(
                        modifier = Modifier
                            .offset(box.rect.left, box.rect.top)
                            .size(box.rect.right - box.rect.left, box.rect.bottom - box.rect.top)
                            .background(RendaVanTheme.colorScheme.chatMention.copy(alpha = 0.15f), RoundedCornerShape(2.dp)),
                    )
                }
                BasicText(
                    text = state.annotatedString,
                    style = TextStyle(color = textColors.textColor(flags.isEditing, false)).merge(MaterialTheme.typography.bodyMedium),
                    onTextLayout = state::updateLayoutResult,
                )
            }
        }
    }
}

// The message's files (at most the visible number of images, the last one telling how many more): an image opens
// the image previewer, another file opens.
@Composable
private fun ChatMessageFiles(component: ChatDetailComponent, chatMessage: ChatMessageItem, flags: ChatMessageFlags) {
    val scope = rememberCoroutineScope()
    val images = chatMessage.files.filter { it.isImage }
    // drop returns an empty list when there are no more images than MAX_VISIBLE_IMAGES, so nothing
    // is hidden then.
    val hiddenImages = images.drop(ImageConstants.MAX_VISIBLE_IMAGES)
    // The width limit depends on whether there is more than one image and whether the message sits
    // in a thread, giving four possible widths.
    val width = when {
        images.size > 1 -> if (flags.isThread) ImageConstants.Width.MULTI_IMAGE_COMMENT else ImageConstants.Width.MULTI_IMAGE
        else -> if (flags.isThread) ImageConstants.Width.SINGLE_IMAGE_COMMENT else ImageConstants.Width.SINGLE_IMAGE
    }
    // Files keep their original order, and only the images past the visible limit are left out.
    chatMessage.files.filter { it !in hiddenImages }.forEach { file ->
        val more = if (file.isImage && hiddenImages.isNotEmpty() && images.indexOf(file) == ImageConstants.LAST_VISIBLE_INDEX) {
            "  +" + hiddenImages.size
        } else {
            ""
        }
        Text(
            text = file.fileName + more,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
            modifier = Modifier.padding(top = ImageConstants.GRID_SPACING.dp).widthIn(max = width.dp).clickable {
                scope.launch {
                    if (file.isImage) {
                        // The index passed is the file's position among the images only, not among
                        // all files.
                        ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x3x1(component, chatMessage, images.indexOf(file))(this)
                    } else {
                        ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x3x2(component, file)(this)
                    }
                }
            },
        )
    }
}
