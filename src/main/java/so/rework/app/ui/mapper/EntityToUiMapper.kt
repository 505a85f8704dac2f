/*
 * Turns a domain Conversation into the ConversationViewData row shown in the mail list, and maps
 * its messages as child rows one level down. The public toView and the private toChildView both
 * call toInternalView and differ only in hasChild, so child rows never map their own messages. The
 * parent's check state, merged labels, Gmail importance and flag, highlighted child, sender list
 * and latest reply are all worked out from the finished child rows, so the children must be mapped
 * first. isSelectedConversation picks the child to highlight for the current folder, and the two
 * regexes label a reply or forward subject.
 */
package so.rework.app.ui.mapper

import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.PriorityFocusInbox
import com.ninefolders.hd3.domain.model.SystemLabel
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.LatestReply
import com.ninefolders.hd3.domain.model.virtual.PersonWithStatus
import com.ninefolders.hd3.domain.model.virtual.RecipientName
import com.ninefolders.hd3.domain.model.virtual.ReplyStatus
import com.ninefolders.hd3.domain.model.virtual.SenderDisplayFormat
import so.rework.app.extension.orderCategory
import so.rework.app.ui.model.CheckState
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.selection.ConversationSelectionSet
import so.rework.app.ui.model.store.AiStateStore
import so.rework.app.ui.screens.mail.list.component.Section

// ─────────────────────────────────────────────────────────────────────────────
// 이메일 정규식
// ─────────────────────────────────────────────────────────────────────────────

val replyRegex =
    "(?i)^\\s*(?:re|답장|回复|réponse|antwort)\\s*[:：]".toRegex()

/**
 * Both patterns ignore case and match only a prefix at the start of the subject, after optional
 * spaces, followed by an ASCII or full-width colon. So "  FWD：plan" matches, but "plan fwd: x"
 * does not.
 */
val forwardRegex =
    "(?i)^\\s*(?:fwd|fw|전달|转发)\\s*[:：]".toRegex()

// ─────────────────────────────────────────────────────────────────────────────
// Public entry point
// ─────────────────────────────────────────────────────────────────────────────

/**
 * 가상 [Conversation] → [ConversationViewData] 변환
 *
 * @param displayFormat  발신자/수신자 이름 표시 형식
 * @param selectionSet   선택된 conversation 집합
 * @param account        저장된 메일 계정
 * @param folder         현재 폴더 (선택 상태 판단에 사용)
 * @param categories     전체 카테고리 목록
 * @param allAccounts    계정 ID→Account 맵 (결합 계정 모드에서 사용)
 * @param aiStateStore   AI 상태 저장소
 * @param sectionData    섹션 헤더 데이터 (섹션 구분선 표시용)
 * @param generateRecipientName 수신자 이름 생성 함수 (null이면 conversation.recipientName 사용)
 */
fun Conversation.toView(
    displayFormat: SenderDisplayFormat = SenderDisplayFormat.Sender,
    selectionSet: ConversationSelectionSet = ConversationSelectionSet.EMPTY,
    account: Account? = null,
    folder: Folder? = null,
    categories: List<Category> = emptyList(),
    allAccounts: Map<Long, Account> = emptyMap(),
    aiStateStore: AiStateStore? = null,
    sectionData: Section? = null,
    generateRecipientName: ((Conversation) -> RecipientName)? = null,
): ConversationViewData {
    // Top-level rows pass hasChild = true, so messages are mapped into child rows; the categories
    // argument is passed on as allCategories.
    return toInternalView(
        displayFormat = displayFormat,
        selectionSet = selectionSet,
        account = account,
        allAccounts = allAccounts,
        folder = folder,
        allCategories = categories,
        aiStateStore = aiStateStore,
        sectionData = sectionData,
        hasChild = true,
        getRecipientName = generateRecipientName,
    )
}

/**
 * Builds one child row for a message of a parent conversation.
 */
private fun Conversation.toChildView(
    displayFormat: SenderDisplayFormat,
    selectionSet: ConversationSelectionSet,
    categories: List<Category>,
    account: Account? = null,
    allAccounts: Map<Long, Account>,
    folder: Folder?,
    aiStateStore: AiStateStore? = null,
    sectionData: Section? = null,
    getRecipientName: ((Conversation) -> RecipientName)? = null,
): ConversationViewData {
    // hasChild = false stops the recursion, so a child's messages list is always empty.
    return toInternalView(
        displayFormat = displayFormat,
        selectionSet = selectionSet,
        account = account,
        allAccounts = allAccounts,
        folder = folder,
        allCategories = categories,
        aiStateStore = aiStateStore,
        sectionData = sectionData,
        hasChild = false,
        getRecipientName = getRecipientName,
    )
}

/**
 * Shared mapper for parent and child rows. Each derived field below has a Gmail branch that reads
 * labels and a branch for other account types that reads plain fields.
 */
private fun Conversation.toInternalView(
    displayFormat: SenderDisplayFormat,
    selectionSet: ConversationSelectionSet,
    account: Account? = null,
    allAccounts: Map<Long, Account>,
    folder: Folder?,
    allCategories: List<Category>,
    aiStateStore: AiStateStore? = null,
    sectionData: Section?,
    hasChild: Boolean,
    getRecipientName: ((Conversation) -> RecipientName)?,
): ConversationViewData {
    // Children are mapped first because the check state, labels, importance, flag, senders and
    // latest reply below all read from the finished child rows.
    val childConversationViewData =
        if (hasChild) {
            messages.map {
                // sectionData is not passed here, so child rows always get a null section header.
                it.toChildView(
                    displayFormat = displayFormat,
                    selectionSet = selectionSet,
                    categories = allCategories,
                    account = account,
                    allAccounts = allAccounts,
                    folder = folder,
                    aiStateStore = aiStateStore,
                    getRecipientName = getRecipientName,
                )
            }
        } else {
            emptyList()
        }
    val isParentSelected = selectionSet.contains(this)

    // 그룹 conversation의 경우 자식들의 체크 상태에 따라 체크 상태를 정한다.
    // (부모 convId가 포함되어 있으면 모든 자식이 포함되어 있다고 가정함)
    val selectionSetAllChecked =
        if (hasChild && childConversationViewData.isNotEmpty()) {
            // A selected parent counts as fully checked whatever its children report, because a
            // selected parent id is taken to cover every child.
            if (isParentSelected) {
                CheckState.On
            } else {
                // Child rows only ever take the single-row branch below, so each child is On or
                // Off. For example, [On, Off] gives ChildIndeterminate, [On, On] gives ChildAll
                // and [Off, Off] gives Off.
                val anyOn = childConversationViewData.any { it.checked == CheckState.On }
                val anyOff = childConversationViewData.any { it.checked == CheckState.Off }

                if (anyOn && anyOff) {
                    CheckState.ChildIndeterminate
                } else if (anyOn) {
                    CheckState.ChildAll
                } else {
                    CheckState.Off
                }
            }
        } else {
            // Used for child rows and for parents that have no messages.
            if (isParentSelected) CheckState.On else CheckState.Off
        }

    val recipientName =
        if (getRecipientName == null) {
            this.recipientName
        } else {
            getRecipientName(this)
        }

    // 메시지 그룹의 경우 - 마지막 메시지 기준
    val lastEmailAiStatus = latestEmail?.aiEmailStatus
    // For a group, the latest email's flag wins; the conversation's own value is used only when
    // there is no latestEmail.
    val isAssignedMe = latestEmail?.isAssignedMe ?: this.isAssignedMe

    // categoryIndex is turned into a list of category ids. The matching categories keep the order
    // of allCategories, and orderCategory then sorts the visible list.
    val cats = CategoryEntity.getCategoryIndexList(categoryIndex)
    val curCategories =
        if (cats.isEmpty()) {
            emptyList<Category>()
        } else {
            allCategories.filter { cats.contains(it.id) }
        }
    val visibleCategories =
        if (hasChild) {
            getUnifiedCategories(curCategories, childConversationViewData)
        } else {
            curCategories
        }.orderCategory()
    // Importance is only worked out for Gmail; for other types it stays null. A parent with
    // children is important if any child has the Important label, and its own labels are then
    // ignored.
    val isImportant = if (messageType == MessageType.Gmail) {
        if (hasChild) {
            if (childConversationViewData.isEmpty()) {
                curCategories.any { it.syncId == SystemLabel.Important.value }
            } else {
                childConversationViewData.any { child ->
                    child.categories.any { it.syncId == SystemLabel.Important.value }
                }
            }
        } else {
            curCategories.any { it.syncId == SystemLabel.Important.value }
        }
    } else {
        null
    }

    // For Gmail the flag is reduced to 1 or 0; for example, children flagged 0 and 1 give 1. For
    // other types the raw flagged value passes through unchanged.
    val flag = if (messageType == MessageType.Gmail) {
        val hasAnyFlag = if (hasChild) {
            if (childConversationViewData.isEmpty()) {
                flagged == 1
            } else {
                childConversationViewData.any { it.flagged == 1 }
            }
        } else {
            flagged == 1
        }

        if (hasAnyFlag) 1 else 0
    } else flagged

    val isInbox = folder?.isInboxCategory ?: false

    val childSelectionData = if (hasChild) {
        // The highlighted child is the first unread child that isSelectedConversation accepts for
        // this folder, or null if none qualifies.
        childConversationViewData.firstOrNull { isSelectedConversation(it, folder, isInbox) }
    } else {
        null
    }

    val persons = mutableListOf<PersonWithStatus>()
    // In combined-account mode, the conversation's real account is looked up by accountId. If it
    // is missing, userMailboxes is empty and non-Gmail rows never count as sent from me.
    val currentAccount =
        if (account != null && account.isCombined) {
            allAccounts[accountId]
        } else {
            account
        }

    val userMailboxes = currentAccount?.emailWithAlias ?: emptyList()
    // Gmail decides this with the Sent label. Other accounts compare the lowercased sender address
    // against the account's addresses and aliases, and only the sender side is lowercased.
    val isSentFromMe = if (currentAccount != null && currentAccount.isGmail) {
        curCategories.any { it.syncId == SystemLabel.Sent.value }
    } else {
        senderPerson.emailAddress.lowercase() in userMailboxes
    }
    persons.add(
        senderPerson.toPersonStatus(
            userMailboxes,
        ),
    )

    val displaySenders =
        if (hasChild) {
            // first() cannot throw, because every row, child rows included, adds its own sender to
            // persons above.
            persons.addAll(childConversationViewData.map { it.senders.first() })
            // distinctBy keeps the first occurrence, so the parent's sender stays first. Addresses
            // that differ only in letter case are kept as separate entries.
            persons.distinctBy { it.person.emailAddress }
        } else {
            persons
        }

    val latestReply =
        if (!hasChild || isSentFromMe || childConversationViewData.isEmpty()) {
            null
        } else {
            val childSentAt = dateMs

            // Only children dated strictly after this conversation's dateMs count. They must also
            // carry the Sent label on Gmail, or have sentFromMe set on other accounts.
            val sentList = if (currentAccount?.isGmail == true) {
                childConversationViewData.filter { child ->
                    child.categories.any { it.syncId == SystemLabel.Sent.value } && childSentAt < child.dateMs
                }
            } else {
                childConversationViewData.filter {
                    it.sentFromMe && childSentAt < it.dateMs
                }
            }

            // Only the newest sent child is checked. If its subject is "Re: budget" the result is
            // Reply, but if it is just "budget" the result is null, even when an older child
            // starts with "Re:".
            sentList.maxByOrNull { it.dateMs }?.let { result ->
                isReplyOrForward(result.subject)?.let { status ->
                    LatestReply(
                        snippet = result.snippet,
                        summary = result.aiSummary,
                        status = status,
                    )
                }
            }
        }

    // A unified priority inbox always maps to PriorityInboxImportant; otherwise the stored value
    // is used.
    val focusInbox = when {
        unifiedPriorityInbox -> {
            PriorityFocusInbox.PriorityInboxImportant
        }
        else -> {
            priorityFocusInbox
        }
    }

    // With no store, aiProgress is null.
    val state = aiStateStore?.getState(id)

    // The attachment icon shows only when attachments exist and none are inline. The row counts as
    // a conversation only when unifiedNumMessages is above 1.
    return ConversationViewData(
        id = id,
        serverId = serverId,
        accountId = accountId,
        subject = abbrSubject,
        snippet = snippet,
        unifiedNumMessages = unifiedNumMessages,
        formattedDate = formattedDate,
        senders = displaySenders,
        recipientName = recipientName,
        read = read,
        checked = selectionSetAllChecked,
        hasAttachments = hasAttachments,
        showAttachmentIcon = hasAttachments && !hasInlineAttachments,
        messageClass = messageClass,
        isConversation = unifiedNumMessages > 1,
        messages = childConversationViewData,
        displayFormat = displayFormat,
        dateMs = dateMs,
        convFlags = convFlags,
        draftType = draftFlags,
        priority = priority,
        sectionItem = sectionData,
        priorityFocusInbox = focusInbox,
        mailboxId = mailboxId,
        flagged = flag,
        messageType = messageType,
        aiProgress = state,
        aiSummary = aiSummary,
        aiFeedback = aiFeedBack,
        important = isImportant,
        hasExtraction = aiExtraction != null,
        aiEmailStatus = aiEmailStatus,
        aiLatestEmailStatus = lastEmailAiStatus,
        categories = curCategories,
        unifiedCategories = visibleCategories,
        selectedConversation = childSelectionData,
        isAssignedMe = isAssignedMe,
        folderType = folderType,
        latestReply = latestReply,
        sentFromMe = isSentFromMe,
        aiLoading = aiLoading,
        flagLoaded = flagLoaded,
        scheduledEmailStatus = scheduledStatus,
    )
}

/**
 * Checks run in order and the first decisive one wins. Read messages and a null folder are
 * rejected first, then a direct mailbox match or a Gmail label match is accepted, and only virtual
 * or combined-account folders go on to the type checks.
 */
fun isSelectedConversation(
    data: ConversationViewData,
    folder: Folder?,
    inboxCategory: Boolean,
): Boolean {
    // 읽은 메시지는 선택 대상이 아니다.
    if (data.read) return false
    if (folder == null) return false

    // 폴더와 아이디가 같은경우
    if (folder.id == data.mailboxId) return true

    // gmail 의 경우 label(category) 의 mailboxKey 또는 inbox label 로 판단한다.
    if (folder.isGmail) {
        // A Gmail row matches when one of its labels points to this folder, or, in an inbox-type
        // folder, when it carries an inbox label.
        val isGmailSelection = data.categories.any { c ->
            c.mailboxKey == folder.id || (inboxCategory && SystemLabel.isInbox(c.syncId))
        }
        if (isGmailSelection) return true
    }

    // 가상 폴더나 통합 계정 폴더가 아니면 선택 대상이 아니다.
    if (!folder.isVirtualFolder && !folder.isCombinedAccount) return false

    // 읽지 않음, starred, AI inbox 폴더는 모두 선택 대상이다.
    if (folder.isUnread || folder.isStarred || folder.isAiInbox) return true

    // In a combined-account folder, a Gmail row matches when any of its labels maps to the
    // folder's type. Other rows compare their stored folderType.
    return if (data.messageType == MessageType.Gmail && folder.isCombinedAccount) {
        data.categories.any { it.toFolderType() == folder.type }
    } else {
        data.folderType == folder.type
    }
}

/**
 * 부모 데이터와 자식 데이터들이 가진 통합 label 을 얻어온다.
 */
fun getUnifiedCategories(
    categoryList: List<Category>,
    childMessages: List<ConversationViewData>,
): List<Category> {
    // A mutable copy is made, so the caller's list is left unchanged and the parent's labels come
    // first.
    val target = categoryList.toMutableList()

    childMessages.forEach {
        target.addAll(it.categories)
    }

    // distinctBy on id keeps the first copy, so a label shared by the parent and a child stays
    // where the parent put it.
    return target.distinctBy { it.id }
}

/**
 * Reply is checked before forward, so "Re: Fwd: plan" is a Reply. A subject that only contains
 * "fwd:" later on matches neither.
 */
private fun isReplyOrForward(subject: String): ReplyStatus? =
    when {
        replyRegex.containsMatchIn(subject) -> ReplyStatus.Reply
        forwardRegex.containsMatchIn(subject) -> ReplyStatus.Forward
        else -> null
    }
