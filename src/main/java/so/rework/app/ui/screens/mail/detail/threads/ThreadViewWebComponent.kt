/*
 * Connects a JxBrowser page that shows one mail thread with the app's repositories and the thread
 * detail component. Native code pushes data into the page by running `window.webObj.*` scripts.
 * The page calls back into the `@JsAccessible` methods for actions such as reply, delete, download
 * or AI requests. The current thread lives in `threadMessageState`, which `onChange` and
 * `onDiffChange` rebuild; many page callbacks look up an email id there and then pass its raw id
 * to the detail component, which is held weakly in `threadComponent`. Attachment lists are cached
 * per message id so that later download, open and preview callbacks can find them, and until the
 * page calls `onReady`, `onChange` only stores state, which `onReady` then renders along with the
 * first settings.
 */
package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.runtime.internal.StabilityInferred
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_preview
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.android.eascalendarcommon.EventRecurrence
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.extension.toConversation
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.SystemLabel
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.MeetingViewData
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.model.virtual.hasImportant
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.ScheduleSendRepository
import com.rework.foundation.model.ai.AiEmailStatus
import com.rework.foundation.model.ai.AiExtraction
import com.rework.foundation.model.ai.AiFeedBack
import com.teamdev.jxbrowser.ObjectClosedException
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.js.JsAccessible
import com.teamdev.jxbrowser.js.JsObject
import com.teamdev.jxbrowser.navigation.event.LoadFinished
import java.io.File
import java.lang.ref.WeakReference
import java.time.ZoneId
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.apache.commons.io.FilenameUtils
import org.jetbrains.compose.resources.getString
import org.json.JSONObject
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.displayName
import so.rework.app.extension.isOwnerMeeting
import so.rework.app.extension.orderCategory
import so.rework.app.extension.toConciseSummary
import so.rework.app.extension.toDetailSummary
import so.rework.app.ui.model.ExtractedEventData
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.threads.AiThreadExtraction
import so.rework.app.ui.model.threads.DiffThreadMessages
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.ThreadMessageState
import so.rework.app.ui.model.threads.escape
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.details.MeetingResponseAction
import so.rework.app.ui.screens.calendar.editor.getRepeatString
import so.rework.app.ui.screens.calendar.extensions.getAvailableMeetingResponseMenu
import so.rework.app.ui.screens.mail.detail.threads.setup.DefaultThreadViewSetup
import so.rework.app.ui.screens.mail.detail.threads.setup.ThreadViewCallback
import so.rework.app.ui.screens.mail.detail.threads.setup.ThreadViewSetup
import so.rework.app.ui.windows.AppRouter

/**
 * Owns the page for its whole lifetime. When `selfSetup` is true, the init block wires the page's
 * scroll and mouse events through `setup`, and `setup.onDestroy` runs once the lifecycle is
 * destroyed. Methods such as `setThread` and `notifyEmailChanged` return early once
 * `browser.isClosed`.
 */
class ThreadViewWebComponent(
    componentContext: ComponentContext,
    internal val browser: Browser,
    private val setup: ThreadViewSetup = DefaultThreadViewSetup(browser),
    private val selfSetup: Boolean = true,
    private val bgColor: String? = null,
    private val appRouter: AppRouter,
    private val screenType: ScreenType,
) : BaseComponent(componentContext) {
    /**
     * Set to true by the page's first `onReady` call. While it is false, `onChange` stores the new
     * state without rendering it, and `onReady` later renders whatever state is current at that
     * point.
     */
    var isReady = false

    /**
     * Holds the thread currently shown, or null before the first `onChange`. Page callbacks look
     * up email ids in its `messages`, so an id that is not present here makes those callbacks do
     * nothing.
     */
    private val _threadMessageState = MutableStateFlow<ThreadMessageState?>(null)
    val threadMessageState: StateFlow<ThreadMessageState?> = _threadMessageState.asStateFlow()
    private val conversationRepository: ConversationRepository =
        ServiceLocator.conversationRepository
    private val scheduleSendRepository: ScheduleSendRepository =
        ServiceLocator.scheduleSendRepository
    internal val messageRepository: MessageRepository = ServiceLocator.messageRepository
    internal val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository

    /**
     * The conversation last passed to `onChange`. `loadBody` and `editDraft` scan it and its child
     * messages to tell scheduled messages apart from ordinary ones.
     */
    private var currentConversation: Conversation? = null
    /**
     * The message to focus. `onChange` falls back to the conversation's own id when no selection
     * is given, and `onReady` reads this value when it renders a thread that arrived before the
     * page was ready.
     */
    private var currentSelectionId: ConversationItemId? = null
    private val categoryRepository: CategoryRepository = ServiceLocator.categoryRepository

    /**
     * Held weakly so this component does not keep the detail component alive. Once that component
     * is collected, every callback that needs it returns without acting.
     */
    internal var threadComponent = WeakReference<ThreadDetailComponent>(null)
    /**
     * Regular (non-inline) attachments keyed by the message id as a string, filled by
     * `loadBodyByMessage` and `onAttachmentListChanged`. `download`, `open`, `showPreview`,
     * `saveAs` and `saveAndOpen` do nothing for a message that is not cached here.
     */
    private var threadAttachments = mutableMapOf<String, List<Attachment>>()

    private val appStateManager: AppStateManager = ServiceLocator.appStateManager

    internal fun onDateTimeFormatChanged() {
        // Builds the same settings object as `onReady` but sends it with refresh set to true. A
        // null AI preference counts as false, and `defaultBgColor` is included only when a
        // background color was given.
        val useAi = preferenceRepository.getUseAi()
        val locale = appStateManager.locale.value
        val dateFormat = appStateManager.dateFormat.value
        val timeFormat = appStateManager.timeFormat.value

        val settings =
            JSONObject().apply {
                put("useAiSummary", useAi ?: false)
                put("dateFormat", dateFormat.momentFormat)
                put("timeFormat", timeFormat.toMomentFormat(locale))

                bgColor?.let {
                    put("defaultBgColor", it)
                }
            }

        setSettings(settings.toString(), true)
    }

    private val _loadingState = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    private val _errorOpenFile = MutableStateFlow<Attachment?>(null)
    val errorOpenFile: StateFlow<Attachment?> = _errorOpenFile.asStateFlow()

    /**
     * Carries the bytes, base name, extension and download path of an attachment chosen through
     * `saveAs`.
     */
    internal val _saveAsFile = MutableSharedFlow<SaveAsFile>()
    val saveAsFile = _saveAsFile.asSharedFlow()

    val selectionWebItem = setup.selectionWebItem

    /**
     * Becomes true when the page reports a mouse press through the setup callback, and false again
     * in `onFocusLost`.
     */
    private val _pressedWebView = MutableStateFlow(false)
    val pressedWebView = _pressedWebView.asStateFlow()

    /**
     * Backs `findUser`, which asks it for the display data of an address before falling back to
     * the bare address.
     */
    private val userCacheHandler = UserCacheHandler(ServiceLocator.organizationRepository)

    init {
        // With `selfSetup` false, no callback is installed here and `setup` is used as the caller
        // configured it.
        if (selfSetup) {
            val callback = object : ThreadViewCallback {
                override val scope: CoroutineScope
                    get() = coroutineScope

                override suspend fun onTrackBodyScroll(
                    scrollTop: Int,
                    delta: Int,
                    scrollHeight: Int
                ) {
                    // Scroll events reach the detail component only while it is still referenced.
                    threadComponent.get()?.trackBodyScroll(scrollTop, delta, scrollHeight)
                }

                override suspend fun onPressMouse() {
                    _pressedWebView.emit(true)
                }

                override fun onLoadFinished() {

                }
            }

            setup.setupWebView(callback, this)
        }

        // A lifecycle that is already destroyed would never call the subscriber, so cleanup runs
        // at once instead.
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            setup.onDestroy()
        } else {
            lifecycle.subscribe(object : Lifecycle.Callbacks {
                override fun onDestroy() {
                    setup.onDestroy()
                }
            })
        }

        // Re-send the web view settings whenever locale, date or time format changes
        coroutineScope.launch {
            // Collecting a StateFlow first delivers its current value, so each of these collectors
            // also fires once when the component starts.
            appStateManager.locale.collect(ThreadViewWebComponentClosure2x1(this@ThreadViewWebComponent))
        }

        coroutineScope.launch {
            appStateManager.dateFormat.collect(ThreadViewWebComponentClosure3x1(this@ThreadViewWebComponent))
        }

        coroutineScope.launch {
            appStateManager.timeFormat.collect(ThreadViewWebComponentClosure4x1(this@ThreadViewWebComponent))
        }
    }

    // --- from ThreadViewWebComponent.2.kt

    internal suspend fun onSummaryChanged() {
        // Only messages with a null or empty snippet get the placeholder. For example, with three
        // messages of which one has no snippet, a single `notifyEmailChanged` call is made with
        // the no-preview text as its summary.
        val emailIds = threadMessageState.value?.messages
            ?.filter { it.snippet.isNullOrEmpty() } // Keep only messages that have no snippet
            ?.map { it.id.toLong() }
            ?: emptyList()

        if (emailIds.isEmpty()) {
            return
        }

        for (emailId in emailIds) {
            notifyEmailChanged(
                emailId.toString(),
                """
                {
                    "summary": "${getString(Res.string.no_preview)}"
                }
                """.trimIndent()
            )
        }
    }

    internal suspend fun onAiSummaryChanged() {
        // Runs on the IO dispatcher because the summaries come from the repository. Nothing is
        // sent unless the AI preference is exactly true, so a null preference counts as off.
        withContext(Dispatchers.IO) {
            val useAi = preferenceRepository.useAi
            if (useAi != true) {
                return@withContext
            }

            val emailIds = threadMessageState.value?.messages
                ?.map { it.id.toLong() }
                ?: emptyList()

            if (emailIds.isEmpty()) {
                return@withContext
            }

            val sortedAiSummaries = conversationRepository.getAiSummary(emailIds)

            // Each entry pairs an email id with its summary. When the concise or detailed form is
            // null, that field is sent as an empty string.
            sortedAiSummaries.forEach { (emailId, aiSummary) ->
                notifyEmailChanged(
                    emailId.toString(),
                    Thread.AiSummary(
                        conciseSummary = aiSummary.toConciseSummary() ?: "",
                        detailedSummary = aiSummary.toDetailSummary() ?: "",
                        lang = null,
                    ).toJson()
                )
            }
        }
    }

    suspend fun onAttachmentListChanged(messageId: Long, attachments: List<Attachment>) {
        // The cache entry is replaced, not merged, so a later call with an empty list makes the
        // attachment callbacks for this message do nothing.
        threadAttachments[messageId.toString()] = attachments

        val showPreview = ServiceLocator.vendor.useCrossViewer
        // `useCrossViewer` is passed to every attachment model as its preview flag.
        val attachmentsArray = Thread.Attachment.toJson(
            attachments.map { attachment ->
                Thread.Attachment.create(attachment, showPreview)
            }
        )

        notifyEmailChanged(
            emailId = messageId.toString(),
            changedData = JSONObject().apply {
                put("attachments", attachmentsArray)
            }.toString(),
        )
    }

    suspend fun findUser(email: String): Thread.Address {
        return withContext(Dispatchers.IO) {
            userCacheHandler.findUser(email) ?: Thread.Address(email, email)
        }
    }

    suspend fun onCategoryChange(account: Account, conversation: Conversation) {
        // A conversation without child messages is treated as a thread of its own.
        val threads = conversation.messages.ifEmpty {
            conversation.messages.toMutableList().apply { add(conversation) }
        }

        // The label info is recomputed from all messages. `notifyCategoryChange` pushes it to the
        // page and reports whether it differed, and the stored state is updated only in that case,
        // so an unchanged or non-Gmail thread leaves the state untouched.
        val newThreadInfo = createThreadInfo(account, threads)
        val needChange = notifyCategoryChange(account, newThreadInfo)
        if (!needChange) return
        _threadMessageState.emit(
            value = _threadMessageState.value?.copy(
                threadInfo = newThreadInfo,
            )
        )
    }

    /**
     * 실제 List of threads 데이터와 다르다면 브라우저에서 갱신 해주도록 변경한다.
     */
    private fun notifyCategoryChange(
        account: Account,
        newThreadInfo: Thread.ThreadInfo?,
    ): Boolean {
        // Only Gmail accounts have label info. `createThreadInfo` returns null for every other
        // account, and a null value never triggers a push.
        if (!account.isGmail() || newThreadInfo == null) return false

        val threadInfo = threadMessageState.value?.threadInfo
        if (threadInfo != newThreadInfo) {
            notifyThreadInfoChanged(newThreadInfo)
            return true
        }

        return false
    }

    // --- from ThreadViewWebComponent.3.kt

    suspend fun onDiffChange(
        account: Account,
        folder: Folder?,
        diff: DiffThreadMessages,
        conversation: Conversation
    ) {
        // Applies the diff on the IO dispatcher in a fixed order: removals, then additions, then
        // in-place updates. The state object is then rebuilt from the full conversation, not from
        // the diff.
        withContext(Dispatchers.IO) {
            // delete - addItems - updateItems
            deleteEmail(diff.deleteItems.map { it })

            diff.addItems.forEach {
                // An addition with no anchor id is appended at the end of the page's list.
                // Otherwise it is inserted after the message whose id is held in `first`.
                if (it.first == null) {
                    addEmail(it.second.toJson())
                } else {
                    insertEmail(it.second.toJson(), it.first.toString())
                }
            }

            diff.updateItems.forEach {
                notifyEmailChanged(
                    emailId = it.data.id,
                    changedData = it.data.toChangeJson(it.body, it.meetingInfo, it.attachment)
                )
            }

            // As in `onChange`, a conversation without children is shown as a one-message thread
            // of itself, and `singleMessage` is passed to every message model.
            val updatedMessages = conversation.messages.toMutableList()
            if (updatedMessages.isEmpty()) {
                updatedMessages.add(conversation)
            }
            val singleMessage = updatedMessages.size == 1

            val currentMessageId = findExtractMessageId(updatedMessages)

            // The page's AI extraction target is moved only when the first non-draft message
            // differs from the one recorded in the current state. A thread made only of drafts
            // leaves the page as it is.
            if (currentMessageId != null) {
                if (_threadMessageState.value?.extractionEmailId != currentMessageId) {
                    setAiExtractionEmail(currentMessageId)
                }
            }

            val supportExtractionAi = preferenceRepository.aiExtractionConfig

            val newThreadInfo = createThreadInfo(account, updatedMessages)
            // The returned change flag is not needed here, because the new state below carries the
            // label info either way.
            notifyCategoryChange(account, newThreadInfo)

            // Replaces the state wholesale. Every message model is rebuilt with `isMainMessage`
            // true and with `findUser` passed as its callback.
            val threadMessageState = ThreadMessageState(
                account = account,
                folder = folder,
                primaryEmailId = conversation.id.rawId.toString(),
                conversationId = conversation.conversationId ?: "",
                extractionEmailId = findExtractMessageId(updatedMessages),
                messages = updatedMessages.map {
                    Thread.Message.create(
                        true,
                        it,
                        account.emailWithAlias,
                        singleMessage,
                        account.isGmail,
                        supportExtractionAi,
                        ::findUser
                    )
                },
                threadInfo = newThreadInfo
            )

            _threadMessageState.emit(threadMessageState)
        }
    }

    // Id of the first message that is not a draft
    private fun findExtractMessageId(messages: List<Conversation>): String? {
        // A draft is recognised by a nonzero `draftFlags`. With messages [draft 11, sent 12, sent
        // 13] the result is "12"; the result is null when every message is a draft or the list is
        // empty.
        return messages.firstOrNull { it.draftFlags == 0 }?.let {
            it.id?.let { conversationId ->
                conversationId.rawId.toString()
            }
        }
    }

    // --- from ThreadViewWebComponent.4.kt
    suspend fun onChange(
        account: Account,
        folder: Folder?,
        conversation: Conversation,
        selectionId: ConversationItemId?,
        markRead: Boolean,
        threadComponent: ThreadDetailComponent,
    ) {
        // A closed browser makes the whole update a no-op, including the state and the loading
        // flag.
        if (browser.isClosed) return
        val supportExtractionAi = preferenceRepository.aiExtractionConfig
        val messages = conversation.messages.toMutableList()
        if (messages.isEmpty()) {
            messages.add(conversation)
        }
        // `isOnlyOne` is true both for a conversation with no children and for one with exactly
        // one child.
        val isOnlyOne = messages.size == 1
        val threadInfo = createThreadInfo(account, messages)
        val conversationId = conversation.id.rawId.toString()
        val uid = conversation.conversationId ?: ""
        val extract = findExtractMessageId(messages)
        val threadMessages = messages.map {
            val isMainMessage = true
            Thread.Message.create(
                isMainMessage,
                it,
                account.emailWithAlias,
                isOnlyOne,
                account.isGmail,
                supportExtractionAi = supportExtractionAi,
                errorCallback = ::findUser
            )
        }

        // The state is published before the page is touched, so that `onReady`, if it runs later,
        // finds this thread.
        val state =
            ThreadMessageState(account, folder, conversationId, uid, extract, threadMessages, threadInfo)
        _threadMessageState.emit(state)

        // Without an explicit selection, the conversation's own id is focused and, when `markRead`
        // is set, marked read.
        val activeSelectionId = selectionId ?: conversation.id
        // init data;
        if (isReady) {
            // Before the page is ready, nothing is rendered here; `onReady` renders this state
            // later with markRead false.
            initThreadView(state, activeSelectionId.rawId.toString(), markRead)
        }
        currentConversation = conversation
        currentSelectionId = activeSelectionId
        this.threadComponent = WeakReference(threadComponent)
        // The loading flag is cleared 100 ms after the data is handed over, and only after
        // `currentConversation`, `currentSelectionId` and the detail component reference have been
        // updated.
        delay(100)
        _loadingState.emit(false)
    }


    // --- from ThreadViewWebComponent.5.kt

    private suspend fun createThreadInfo(account: Account, messages: List<Conversation>): Thread.ThreadInfo? {
        // Returns null for non-Gmail accounts, so label chips and the importance flag exist only
        // for Gmail threads.
        if (!account.isGmail) return null

        // Category ids from all messages are merged and de-duplicated before a single repository
        // lookup.
        val categoryIds = messages.flatMap { CategoryEntity.getCategoryIndexList(it.categoryIndex) }.distinct()
        val categories = categoryRepository.getCategories(categoryIds).map { it.toUiMapper() }
        val isImportant = categories.hasImportant()
        // Importance is taken from all categories. Only labels marked to show in detail become
        // chips, in the order `orderCategory` gives them.
        val visibleCategories = categories.filter { SystemLabel.isShowLabelInDetail(it.syncId) }
            .orderCategory()

        val labels = visibleCategories.mapNotNull { label ->
            val systemLabel = SystemLabel.toLabel(label.syncId)
            val isSystemCategory = systemLabel?.isSystem ?: false
            // Only the low 24 bits of a color are kept: 0xFF336699 gives "#336699", and 0xFF gives
            // "#0000FF" thanks to the six-digit padding. A zero color or a system label falls back
            // to "#efefef" text on "#000000".
            val backgroundColor = if (label.color != 0 && !isSystemCategory) {
                "#" + String.format("%06X", label.color and 0xFFFFFF)
            } else {
                "#efefef"
            }

            val textColor = if (label.textColor != 0 && !isSystemCategory) {
                "#" + String.format("%06X", label.textColor and 0xFFFFFF)
            } else {
                "#000000"
            }

            // System labels use their translated display name. Other labels keep their stored
            // name, and a label whose name is null is dropped by `mapNotNull`.
            val translateText = SystemLabel.toLabel(label.syncId)?.displayName?.let { resource ->
                getString(resource) ?: label.name
            } ?: label.name

            val labelId = translateText?.let {
                Thread.Label(
                    id = label.id,
                    name = it.escape(true) ?: "",
                    backgroundColor = backgroundColor,
                    textColor = textColor
                )
            }

            labelId
        }

        return Thread.ThreadInfo(labels, isImportant)
    }

    /**
     * Page callback that takes the id of one message in the thread; the id must parse as a Long.
     * The resend reaches the detail component as a toolbar action with `shouldClose` set.
     */
    @JsAccessible
    fun sendAgain(emailId: String?) {
        if (emailId.isNullOrEmpty()) return
        coroutineScope.launch {
            val item = EmailToolbarAction(
                toolbarId = EmailToolbarId.SendAgain,
                shouldClose = true,
                targetConversationId = emailId.toLong()
            )
            actionItem(item, emailId)
        }
    }

    @JsAccessible
    fun newMail(emailId: String?) {
        if (emailId.isNullOrEmpty()) return
        coroutineScope.launch {
            val item = EmailToolbarAction(
                toolbarId = EmailToolbarId.NewEmailWithRecipients,
                shouldClose = true,
                targetConversationId = emailId.toLong()
            )
            actionItem(item, emailId)
        }
    }

    @JsAccessible
    fun setPriorityInbox(emailId: String, value: String) {
        // Only "important" and "other" are understood. Any other value is ignored without a log
        // entry.
        val item = when (value) {
            "important" -> EmailToolbarAction(toolbarId = EmailToolbarId.ChangeToImportant, shouldClose = true)
            "other" -> EmailToolbarAction(toolbarId = EmailToolbarId.ChangeToOther, shouldClose = true)
            else -> null
        } ?: return

        coroutineScope.launch {
            actionItem(item, emailId)
        }
    }

    @JsAccessible
    fun addToEvent(emailId: String, eventId: String) {
        // An id that is not in the current state ends the call before any coroutine starts.
        val thread = findThread(emailId) ?: return

        coroutineScope.launch {
            try {
                val actState = threadMessageState.value
                // The event data is built from the message model and the page's event id. Nothing
                // is routed when extraction yields null or no account is known, and any exception
                // is logged instead of being passed to the page.
                val extractedEventData =
                    ExtractedEventData.extractEventData(actState?.account, thread, eventId)

                if (extractedEventData != null) {
                    val account = threadMessageState.value?.account ?: return@launch
                    appRouter.addEventWithExtractedData(account, extractedEventData, screenType)
                }
            } catch (ex: Exception) {
                LogTimber.wtf(ex)
            }
        }
    }

    // --- from ThreadViewWebComponent.6.kt

    @JsAccessible
    fun showContact(emailAddress: String, name: String?) {
        // A null name becomes an empty display name.
        val component = threadComponent.get() ?: return
        component.onAddressClick(Address(name ?: "", emailAddress))
    }

    @JsAccessible
    fun clearTaskStatus(emailId: String, taskId: String, returnFunctionName: String?) {
        // All three lookups must succeed: the message must be in the state, it must have a raw id,
        // and the detail component must still be live. The work then runs on that component's
        // scope.
        val thread = findThread(emailId) ?: return
        val rawId = thread.rawId ?: return
        val component = threadComponent.get() ?: return

        // The closure receives this component and the callback name; a null name is turned into an
        // empty string.
        component.scope.launch(block = ThreadViewWebComponentClearTaskStatusClosure(component, rawId, taskId, this, thread, emailId, returnFunctionName.orEmpty()))
    }

    @JsAccessible
    fun changeEventStatus(emailId: String, eventId: String, eventStatus: String, returnFunctionName: String?) {
        val thread = findThread(emailId) ?: return
        val rawId = thread.rawId ?: return
        val component = threadComponent.get() ?: return

        // Only "ignore" is accepted, compared without regard to case. Anything else is logged and
        // dropped.
        if (!eventStatus.equals("ignore", true)) {
            LogTimber.wtf("Unexpected eventStatus: $eventStatus, eventId: $eventId, emailId: $emailId")
            return
        }

        // `Dispatchers.Unconfined` starts the closure at once on the calling thread. After its
        // first suspension, it continues on whichever thread resumes it.
        coroutineScope.launch(Dispatchers.Unconfined, block = ThreadViewWebComponentChangeEventStatusClosure(component, rawId, eventId, this, thread, emailId, returnFunctionName.orEmpty()))
    }

    @JsAccessible
    fun changeTaskStatus(emailId: String, taskId: String, taskStatus: String, returnFunctionName: String?) {
        val thread = findThread(emailId) ?: return
        val rawId = thread.rawId ?: return
        val component = threadComponent.get() ?: return

        // Maps the page's status text without regard to case: "Ignore" or "IGNORE" both give
        // `AiEmailStatus.Ignore`, and "completed" gives `Completed`. Any other text is logged and
        // dropped.
        val updateStatus = if (taskStatus.equals("ignore", true)) {
            AiEmailStatus.Ignore
        } else if (taskStatus.equals("completed", true)) {
            AiEmailStatus.Completed
        } else {
            LogTimber.wtf("Unexpected taskStatus: $taskStatus, taskId: $taskId, emailId: $emailId")
            return
        }

        coroutineScope.launch(Dispatchers.Unconfined, block = ThreadViewWebComponentChangeTaskStatusClosure(updateStatus, component, rawId, taskId, this, thread, emailId, returnFunctionName.orEmpty()))
    }

    internal suspend fun refreshExtraction(
        thread: Thread.Message,
        rawId: ConversationItemId,
        extraction: AiExtraction?,
        emailId: String,
        returnFunctionName: String?,
    ) {
        // With a null extraction, nothing is sent to the page.
        val json = extraction?.let {
            // The sender, to, cc and reply-to addresses, in that order, go to the extraction model
            // together with the task and reminder ids the user chose to ignore for this message.
            val addresses = arrayListOf(thread.fromAddr)
            addresses.addAll(thread.toList)
            addresses.addAll(thread.ccList)
            addresses.addAll(thread.replyTo)

            val accounts = preferenceRepository.aiExtractionConfig
            val (ignoreTaskIds, ignoreReminderIds) = messageRepository.getUnifiedIgnoreItemIds(rawId.rawId)
            val account = threadMessageState.value?.account
            val origEmails = account?.emailWithAlias.orEmpty()

            val extractionEntity = AiThreadExtraction.Extraction.create(true, addresses, ignoreTaskIds, ignoreReminderIds,
                extraction, accounts.useInfo, accounts.useTracking, origEmails, ::findUser)

            extractionEntity?.toJson()
        }

        // Checked after the suspending repository work, because the page may close while that work
        // runs.
        if (browser.isClosed) {
            return
        }

        if (!json.isNullOrEmpty()) {
            // The extraction JSON is embedded raw under "ai_extraction", so it must already be
            // valid JSON. An empty result sends nothing.
            val changedData = """
                {
                    "ai_extraction": $json
                }
            """.trimIndent()

            notifyEmailChanged(emailId = emailId, changedData = changedData)
        }
    }

    @JsAccessible
    fun getBody(emailId: String, returnFunctionName: String?): String? {
        // Returns null only when the id is not in the current state. Otherwise the page gets a
        // JSON string, which is "{}" when no body could be loaded.
        val message = threadMessageState.value?.messages?.firstOrNull { it.id == emailId } ?: return null
        var json: JSONObject? = null

        // Blocks the calling thread until the body has been loaded.
        val latch = CountDownLatch(1)
        // Unconfined lets the coroutine start on this thread. The latch then holds the page's call
        // until the coroutine finishes or fails, since `finally` always counts down.
        coroutineScope.launch(Dispatchers.Unconfined) {
            try {
                loadBody(message)?.let {
                    json = JSONObject().apply {
                        put("type", it.type)
                        put("body", it.rawHTML)
                        if (it.meetingInfo != null) {
                            // The meeting info is serialized with kotlinx and parsed again, so
                            // that it nests as an object rather than as a quoted string.
                            put("meeting_info", JSONObject(Json.encodeToString(Thread.MeetingInfo.serializer(), it.meetingInfo)))
                        }
                        put("attachments", Thread.Attachment.toJson(it.attachments))
                    }
                }
            } finally {
                latch.countDown()
            }
        }

        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // If the wait is interrupted, the method returns whatever has been built so far, which is
        // "{}" when the load has not finished.
        return json?.toString() ?: "{}"
    }

    private suspend fun loadBody(message: Thread.Message): Thread.Body? {
        // A message counts as scheduled when the current conversation, or one of its children, has
        // the same id and the Schedule type. Scheduled bodies come from `getMessageFromFile`; all
        // others come from the message store.
        val isSchedule = (listOfNotNull(currentConversation) + currentConversation?.messages.orEmpty())
            .any { it.id.rawId.toString() == message.id && it.messageType == MessageType.Schedule }
        val conversationMessage = if (isSchedule) {
            conversationRepository.getMessageFromFile(message.id.toLong())
        } else {
            conversationRepository.getMessage(message.id.toLong())
        }

        if (conversationMessage == null) {
            return null
        }

        return loadBodyByMessage(conversationMessage)
    }

    suspend fun loadBody(itemId: ConversationItemId): Thread.Body? {
        // An id without a server id is loaded straight from the repository. An id with a server id
        // must also be in the current state, or the result is null.
        if (itemId.serverId.isNullOrEmpty()) {
            return loadBody(itemId.rawId)
        }

        val message = threadMessageState.value?.messages?.firstOrNull { it.id == itemId.rawId.toString() }
            ?: return null

        return loadBody(message)
    }

    // --- from ThreadViewWebComponent.7.kt

    private fun <T> useJavascriptLambda(
        ret: Ref.ObjectRef<T?>,
        call: (JsObject) -> T?,
        frame: Frame
    ) {
        // Evaluates `window` in the frame and stores the result of `call` in `ret`. If the script
        // returns null, `ret` keeps its previous value.
        frame.executeJavaScript<JsObject>("window")?.let { ret.element = call(it) }
    }

    suspend fun loadBody(messageId: Long): Thread.Body? {
        // Looks the message up by raw id without consulting the current thread state, so it also
        // works for messages outside the thread on screen.
        val message = conversationRepository.getMessage(messageId) ?: return null
        return loadBodyByMessage(message)
    }

    private suspend fun loadBodyByMessage(message: ConversationMessage): Thread.Body {
        var meetingInfo: Thread.MeetingInfo? = null
        var body = message.bodyAsHtml
        // Attachments with a content id are inline images referenced from the body. Only the
        // others are listed and cached as attachments.
        val attachments = message.attachments?.filter { it.contentId.isNullOrBlank() } ?: emptyList()
        val inlineImages = message.attachments?.filter { !it.contentId.isNullOrBlank() } ?: emptyList()

        // Gmail bodies with inline images are passed through `updateInlineImageIfNeed`, and its
        // return value is the body that gets rendered.
        if (inlineImages.isNotEmpty() && message.messageType == MessageType.Gmail) {
            body = messageRepository.updateInlineImageIfNeed(
                messageId = message.id,
                bodyAsHtml = body,
                inLineImages = inlineImages,
            )
        }

        // Caching here is what lets `download`, `open` and the other attachment callbacks find
        // this message's files once its body has been shown.
        threadAttachments[message.id.toString()] = attachments

        val supportCrossViewer = ServiceLocator.vendor.useCrossViewer
        val attachmentsModel = attachments.map { Thread.Attachment.create(it, supportCrossViewer) }

        val meetingData = MeetingViewData.create(ServiceLocator.stringManager, message.meetingInfo)
        // Meeting details appear only when the message carries meeting data and its account can be
        // loaded. Otherwise the body is sent as plain HTML.
        if (meetingData != null) {
            val account = accountRepository.getAccount(message.accountId)?.toUiMapper()
            if (account != null) {
                val fromDisplayName = message.fromDisplayName ?: ""
                val fromAddress = message.fromAddress?.address ?: ""
                val meetingResponseActions = getAvailableMeetingResponseMenu(meetingData, account)
                // Without a recurrence rule, the repeat string stays null.
                val repeatString = meetingData.recurrenceStr?.let {
                    // All-day events are expressed in UTC
                    val timezone = if (meetingData.allDay) "UTC" else ZoneId.systemDefault().id
                    val eventRecurrence = EventRecurrence.Builder()
                    eventRecurrence.parse(it)
                    getRepeatString(eventRecurrence, null, timezone)
                }
                val organizerEmail = meetingData.organizerEmail
                // A response is already on record when any of the accepted, tentative or declined
                // flags is set.
                val responseStatus = message.convFlags.isFlaggedResponseAccepted ||
                    message.convFlags.isFlaggedResponseTentatively ||
                    message.convFlags.isFlaggedResponseDeclined
                // Responding is allowed when a response is already on record, or when the account
                // organizes the meeting. Otherwise it is allowed when no attendees are listed at
                // all, or when the account's address is in one of the three attendee lists. For
                // example, an unanswered invite with organizer "a@x", required attendees ["c@x"]
                // and account "b@x" gives false.
                val responseAble =
                    if (!responseStatus && (organizerEmail == null || organizerEmail != account.emailAddress)) {
                        if (meetingData.requiredAttendees.isEmpty() &&
                            meetingData.resourceAttendees.isEmpty() &&
                            meetingData.optionalAttendees.isEmpty()
                        ) {
                            true
                        } else {
                            meetingData.requiredAttendees.contains(account.emailAddress) ||
                                meetingData.resourceAttendees.contains(account.emailAddress) ||
                                meetingData.optionalAttendees.contains(account.emailAddress)
                        }
                    } else {
                        true
                    }
                meetingInfo = Thread.MeetingInfo.create(
                    meetingData,
                    fromDisplayName,
                    fromAddress,
                    message.convFlags,
                    account.isOwnerMeeting(message.fromAddress?.address ?: ""),
                    repeatString,
                    meetingResponseActions,
                    responseAble
                )
            }
        }

        // The type becomes "text/calendar" whenever meeting info was built, even though `rawHTML`
        // still holds the HTML body.
        val type = if (meetingInfo != null) {
            "text/calendar"
        } else {
            "text/html"
        }

        return Thread.Body(
            type = type,
            rawHTML = body,
            attachments = attachmentsModel,
            meetingInfo = meetingInfo
        )
    }

    /**
     * Runs `call` with the main frame's `window` object and returns its result. The result is null
     * when there is no main frame or when `window` evaluates to null.
     */
    fun <T> useJavascript(call: (JsObject) -> T): T? {
        val ret = Ref.ObjectRef<T?>()
        browser.mainFrame().ifPresent { frame -> useJavascriptLambda(ret, call, frame) }
        return ret.element
    }

    @JsAccessible
    fun onReady() {
        // Only the first call sends the initial thread and settings; later calls just keep
        // `isReady` true.
        if (!isReady) {
            threadMessageState.value?.let {
                // The stored state is rendered without marking anything read. A thread set before
                // the page loaded was not rendered by `onChange`, so it reaches the page here.
                coroutineScope.launch {
                    initThreadView(it, currentSelectionId?.rawId?.toString(), false)
                }
            }
            val useAiSummary = preferenceRepository.useAi ?: false
            val jsonData = JSONObject()
            jsonData.put("useAiSummary", useAiSummary)
            val dateFormat = appStateManager.dateFormat.value
            jsonData.put("dateFormat", dateFormat.momentFormat)
            jsonData.put(
                "timeFormat",
                appStateManager.timeFormat.value.toMomentFormat(
                    appStateManager.locale.value
                )
            )
            bgColor?.let {
                jsonData.put("defaultBgColor", it)
            }
            // Sent with refresh false, whereas `onDateTimeFormatChanged` passes true.
            setSettings(jsonData.toString(), false)
        }
        isReady = true
    }

    private suspend fun initThreadView(
        threadState: ThreadMessageState,
        focusMessageId: String?,
        markRead: Boolean
    ) {
        // Messages are sorted newest first by `date` on a copy, so the stored state keeps its
        // original order.
        val activeMessages = threadState.messages.toMutableList()
        activeMessages.sortByDescending { it.date }
        // The page receives the user's address and the language before the thread itself.
        setUserEmail(threadState.account.emailAddress)
        setLanguage(appStateManager.locale.value)
        setThread(
            Thread.InitData(activeMessages, threadState.threadInfo),
            threadState.folder,
            focusMessageId.orEmpty(),
            threadState.extractionEmailId.orEmpty()
        )
        // The page is told that the focused message is read through `notifyEmailChanged` on the
        // detail component's scope. This is skipped when no message is focused or the component is
        // gone.
        if (markRead && !focusMessageId.isNullOrBlank()) {
            threadComponent.get()?.scope?.launch {
                notifyEmailChanged(focusMessageId.toString(), "{\"read\": true}")
            }
        }
    }

    // --- from ThreadViewWebComponent.8.kt

    private fun clearThread() {
        // Replaces the page with an empty document.
        browser.mainFrame().ifPresent { frame ->
            frame.loadHtml("")
        }
    }

    @JsAccessible
    fun checkAllowedAndKnownSender(emailId: String, senderEmail: String): String? {
        // A null answer from a missing detail component counts as blocked, so the JSON then reads
        // isBlocked true and isAllowedSender false. With `AlwaysShow`, images are not blocked, but
        // the sender is still reported as not allowed.
        val showAllowedImage = threadComponent.get()?.isAllowImageSender(senderEmail)
        val isBlocked = showAllowedImage != ShowBlockedImage.ShowImage && showAllowedImage != ShowBlockedImage.AlwaysShow

        return """
             {
            	 "isBlocked": $isBlocked, 
            	 "isAllowedSender": ${showAllowedImage == ShowBlockedImage.ShowImage}
             }
        """.trimIndent()
    }

    @JsAccessible
    fun addAllowedSender(senderEmail: String): Boolean {
        // Reports true whether or not a detail component was there to record the sender.
        threadComponent.get()?.addAllowedSender(senderEmail)
        return true
    }

    @JsAccessible
    fun addTempAllowedEmailId(emailId: String): Boolean {
        return true
    }

    @JsAccessible
    fun setFlagged(emailId: String, state: Boolean): Boolean {
        // The page's call blocks on the latch until the toolbar action has been handled.
        val latch = CountDownLatch(1)

        var result = false

        coroutineScope.launch {
            try {
                val isChanged = actionItem(
                    EmailToolbarAction(
                        EmailToolbarId.FollowUp.takeIf { state } ?: EmailToolbarId.FollowClear, true,
                        false
                    ), emailId
                )

                // When the action changed something, the page is updated through `updateFlagged`
                // on the detail component's scope.
                if (isChanged) {
                    threadComponent.get()?.scope?.launch {
                        updateFlagged(emailId, state)
                    }
                } else {
                    result = false
                }
            } finally {
                latch.countDown();
            }
        }

        try {
            latch.await();
        } catch (e: InterruptedException) {
            e.printStackTrace();
        }

        return result
    }

    @JsAccessible
    fun delete(emailId: String): Boolean {
        // Same blocking pattern as `setFlagged`. The page receives the action's own result, which
        // is false when the message or the component cannot be found.
        val latch = CountDownLatch(1)

        var result = false

        coroutineScope.launch {
            try {
                result = actionItem(
                    EmailToolbarAction(
                        EmailToolbarId.Delete, true,
                        false
                    ), emailId
                )
            } finally {
                latch.countDown();
            }
        }

        try {
            latch.await();
        } catch (e: InterruptedException) {
            e.printStackTrace();
        }

        return result
    }

    @JsAccessible
    fun setRead(emailId: String, state: Boolean, byUser: Boolean): Boolean {
        // The action runs asynchronously and the method returns false at once. The page's read
        // state is updated by `setReadAction` only when the action reports a change.
        coroutineScope.launch {
            val isChangedState = actionItem(
                EmailToolbarAction(
                    EmailToolbarId.MarkAsRead.takeIf { state } ?: EmailToolbarId.MarkAsUnRead, true,
                    false
                ), emailId
            )
            if (isChangedState) {
                threadComponent.get()?.scope?.launch {
                    setReadAction(emailId, state)
                }
            }
        }

        return false
    }

    private fun findThread(emailId: String): Thread.Message? {
        // Returns null when no thread is loaded or when the id matches no message; ids are
        // compared as strings.
        val list = threadMessageState.value ?: return null
        return list.messages.firstOrNull { it.id == emailId }
    }

    private suspend fun actionItem(toolbarAction: EmailToolbarAction, emailId: String): Boolean {
        val thread = findThread(emailId) ?: return false
        val rawId = thread.rawId ?: return false
        // The result is false when the message, its raw id, the detail component or its menu
        // callback is missing. Otherwise it is whatever the callback returns.
        return threadComponent.get()?.onMenuAction?.let { it(toolbarAction, rawId) } ?: false
    }

    @JsAccessible
    fun showFindDialog(emailId: String) {
        threadComponent.get()?.onSearchFromDetail()
    }

    @JsAccessible
    fun reply(emailId: String) {
        coroutineScope.launch {
            actionItem(EmailToolbarAction(EmailToolbarId.Reply, true, false), emailId)
        }
    }

    @JsAccessible
    fun replyAll(emailId: String) {
        coroutineScope.launch {
            actionItem(EmailToolbarAction(EmailToolbarId.ReplyAll, true, false), emailId)
        }
    }

    @JsAccessible
    fun forward(emailId: String) {
        coroutineScope.launch {
            actionItem(EmailToolbarAction(EmailToolbarId.Forward, true, false), emailId)
        }
    }

    @JsAccessible
    fun openURL(emailId: String, url: String) {
        threadComponent.get()?.openUrlInBrowser(url)
    }

    // --- from ThreadViewWebComponent.9.kt

    @JsAccessible
    fun deleteDraft(emailId: String): Boolean {
        // On success, the draft is removed from the page here; the return value given to the page
        // is false either way.
        val action = EmailToolbarAction(EmailToolbarId.Delete, true)
        val thread = findThread(emailId) ?: return false
        val itemId = thread.rawId ?: return false

        coroutineScope.launch {
            val callback = threadComponent.get()?.onMenuAction
            val result = callback?.invoke(action, itemId) ?: false
            if (result) {
                deleteEmail(listOf(emailId))
            }
        }
        return false
    }

    @JsAccessible
    fun editDraft(emailId: String) {
        val component = threadComponent.get() ?: return
        val scope = component.scope ?: return

        scope.launch(Dispatchers.IO) {
            // Reads the state when the coroutine runs, which may be newer than the state at the
            // time the page called.
            val viewState = threadMessageState.value ?: return@launch
            val message = viewState.messages.firstOrNull { it.id == emailId }

            // Scheduled messages are loaded from the schedule-send store by server id
            val isSchedule = (listOfNotNull(currentConversation) + currentConversation?.messages.orEmpty())
                .any { it.id.rawId.toString() == emailId && it.messageType == MessageType.Schedule }
            // A scheduled message is rebuilt from the schedule-send store using its server id and
            // account id; without a non-empty server id or an account id, nothing is opened. Other
            // messages are loaded by their numeric id.
            val draft = if (message != null && isSchedule) {
                val sync = message.rawId?.serverId?.takeIf { it.isNotEmpty() }
                sync?.let {
                    scheduleSendRepository.getEmail(it)?.toConversation(
                        message.rawId?.accountId ?: return@launch,
                        ServiceLocator.dateTimeController
                    )
                }
            } else {
                conversationRepository.getSingleConversation(emailId.toLong())
            } ?: return@launch

            // The editor opens on the main dispatcher, after the IO work is done.
            withContext(Dispatchers.Main) {
                showDraftInEditor(draft)
            }
        }
    }

    private fun returnJavaScriptResult(returnFunctionName: String?, result: Boolean, message: String? = null) {
        // Nothing is reported when the page passed no callback name or when the browser has
        // closed.
        if (returnFunctionName == null) {
            return
        }

        if (browser.isClosed) {
            return
        }

        browser.mainFrame().ifPresent { frame ->
            returnJavaScriptResultLambda(result, message, returnFunctionName, frame)
        }
    }

    @JsAccessible
    fun reservationMailReschedule(emailId: String, returnFunctionName: String?) {
        val thread = findThread(emailId) ?: return
        val itemId = thread.rawId ?: return

        coroutineScope.launch {
            try {
                // The detail component's result goes back to the page's callback. An exception is
                // logged and reported to the page as a failure carrying its message.
                val action = EmailToolbarAction(EmailToolbarId.ChangeScheduleDate, true, itemId = itemId)
                val result = actionItem(action, emailId)
                returnJavaScriptResult(returnFunctionName, result)
            } catch (e: Exception) {
                LogTimber.wtf(e)
                returnJavaScriptResult(returnFunctionName, false, e.message)
            }
        }
    }

    @JsAccessible
    fun reservationMailCancelSend(emailId: String, returnFunctionName: String?) {
        val thread = findThread(emailId) ?: return
        val itemId = thread.rawId ?: return

        coroutineScope.launch {
            try {
                val action = EmailToolbarAction(EmailToolbarId.CancelScheduledSend, true, itemId = itemId)
                val result = actionItem(action, emailId)
                // Only a successful cancel removes the message from the page.
                if (result) {
                    deleteEmail(listOf(emailId))
                }
                returnJavaScriptResult(returnFunctionName, result)
            } catch (e: Exception) {
                LogTimber.wtf(e)
                returnJavaScriptResult(returnFunctionName, false, e.message)
            }
        }
    }

    // --- from ThreadViewWebComponent.10.kt

    @JsAccessible
    fun reservationMailDelete(emailId: String, returnFunctionName: String?) {
        val action = EmailToolbarAction(EmailToolbarId.Delete, true)
        // This calls the menu action directly with the raw id, not through `actionItem`, and
        // removes the message from the page only on success.
        findThread(emailId)?.rawId?.let { id ->
            coroutineScope.launch {
                try {
                    val result = threadComponent.get()?.onMenuAction?.invoke(action, id) ?: false

                    if (result) {
                        deleteEmail(listOf(emailId))
                    }

                    returnJavaScriptResult(returnFunctionName, result)
                } catch (error: Exception) {
                    LogTimber.wtf(error)
                    returnJavaScriptResult(returnFunctionName, false, error.message)
                }
            }
        }
    }

    @JsAccessible
    fun forwardAsAttachment(emailId: String) {
        coroutineScope.launch {
            val action = EmailToolbarAction(EmailToolbarId.ForwardAsAttachment, true)
            actionItem(action, emailId)
        }
    }

    @JsAccessible
    fun responseMeeting(mailId: String, type: Int, meetingResponseAction: Int) {
        // `mailId` must parse as an Int for the proposal paths. Otherwise `meetingResponseAction`
        // picks a comment dialog, a new-time dialog or a direct response.
        val rawId = findThread(mailId)?.rawId ?: return
        val threadComponent = threadComponent.get() ?: return

        // Type 5 goes straight to accepting the proposed new time.
        if (type == 5) {
            threadComponent.acceptNewTimeProposal(rawId, type, mailId.toInt())
        } else if (meetingResponseAction == MeetingResponseAction.SendComment.raw) {
            threadComponent.showMeetingResponseCommentDialog(rawId, type)
        } else if (meetingResponseAction == MeetingResponseAction.NewTimePropose.raw) {
            threadComponent.showMeetingResponseNewTimeProposeDialog(rawId, type, mailId.toInt())
        } else {
            threadComponent.responseMeeting(rawId, type, meetingResponseAction)
        }
    }

    @JsAccessible
    fun showInlineImage(url: String) {
        coroutineScope.launch {
            threadComponent.get()?.openUrlInBrowser(url)
        }
    }

    @JsAccessible
    fun getFileIcon(filename: String, returnFunctionName: String?): String? {
        // Returns null at once; the icon reaches the page later through `loadFileIcon`, which is
        // given the callback name.
        coroutineScope.launch(Dispatchers.Unconfined) {
            loadFileIcon(filename, this@ThreadViewWebComponent, returnFunctionName)
        }

        return null
    }

    @JsAccessible
    fun getAvatar(email: String, name: String?, returnFunctionName: String?): String? {
        // A blank or null name falls back to the address, so the avatar request always has a
        // display name.
        val person = Person(
            if (name.isNullOrBlank()) email else name,
            email,
        )
        val imageLoader = SingletonImageLoader.get(PlatformContext.INSTANCE)
        val request = ImageRequest
            .Builder(PlatformContext.INSTANCE)
            .data(person)
            .build()

        // The page gets null now and the avatar later from `replyWithAvatar`; a null callback name
        // is passed as an empty string.
        coroutineScope.launch(Dispatchers.Unconfined) {
            replyWithAvatar(imageLoader, request, person, returnFunctionName.orEmpty())
        }

        return null
    }

    @JsAccessible
    fun notifySelect(emailId: String) {
        val item = findThread(emailId) ?: return
        val component = threadComponent.get() ?: return
        val id = item.rawId ?: return
        // Selection is reported with the message's raw id, not the page's string id.
        component.onSelected.invoke(id)
    }


    @JsAccessible
    fun deleteAttachment(emailId: String, attachmentId: String) {
        // do nothing.
    }

    @JsAccessible
    fun viewMessageDetails(emailId: String) {
        val item = findThread(emailId) ?: return
        val id = item.rawId ?: return
        val component = threadComponent.get() ?: return

        // Runs on the main dispatcher within the detail component's scope.
        component.scope.launch(Dispatchers.Main) {
            showMessageDetails(component, id)
        }
    }

    @JsAccessible
    fun saveEmail(emailId: String) {
        val item = findThread(emailId) ?: return
        val id = item.rawId ?: return
        val component = threadComponent.get() ?: return

        component.scope.launch {
            saveEmailAsync(component, id, item, this@ThreadViewWebComponent)
        }
    }

    @JsAccessible
    fun saveAndOpen(emailId: String, attachmentId: String?) {
        // Only attachments cached for this message can be opened, and the attachment id must parse
        // as a Long.
        val attachments = threadAttachments[emailId]

        if (attachments.isNullOrEmpty()) {
            return
        }

        if (attachmentId.isNullOrEmpty()) {
            return
        }

        val id = attachmentId.toLong()
        val attachment = attachments.firstOrNull { it.id == id } ?: return
        val component = threadComponent.get() ?: return
        val scope = component.scope ?: return

        scope.launch(Dispatchers.IO) {

            // The file is downloaded first and opened only when a download result comes back; both
            // steps run on IO.
            val file = threadComponent.get()?.onAttachmentDownload(attachment) ?: return@launch

            threadComponent.get()?.onOpen(file)
        }
    }


    // --- from ThreadViewWebComponent.11.kt

    @JsAccessible
    fun showInFolder(emailId: String, attachmentId: String?) {
        val component = threadComponent.get() ?: return
        val targetScope = component.scope ?: return
        targetScope.launch(Dispatchers.IO) {
            threadComponent.get()?.onShowInFolder()
        }
    }

    @JsAccessible
    fun getAiExtraction(emailId: String, refresh: Boolean, returnFunctionName: String): String? {
        val message = findThread(emailId) ?: return null
        val rawId = message.rawId ?: return null
        val component = threadComponent.get() ?: return null
        // Returns null at once. The extraction request runs on IO and receives the callback name
        // for its later answer.
        coroutineScope.launch(Dispatchers.IO) {
            requestAiExtraction(component, rawId, refresh, message, this@ThreadViewWebComponent, returnFunctionName)
        }
        return null
    }

    @JsAccessible
    fun getAiSummary(emailId: String, refresh: Boolean, returnFunctionName: String): String? {
        val message = findThread(emailId) ?: return null
        val rawId = message.rawId ?: return null
        val component = threadComponent.get() ?: return null
        // As with `getAiExtraction`, the page gets null now, and `requestAiSummary` runs on IO
        // with the callback name.
        coroutineScope.launch(Dispatchers.IO) {
            requestAiSummary(component, rawId, refresh, message, this@ThreadViewWebComponent, returnFunctionName)
        }
        return null
    }

    @JsAccessible
    fun aiSummaryFeedback(emailId: String, feedbackStr: String?) {
        // Feedback text that `AiFeedBack.of` cannot map ends the call.
        val aiFeedback = AiFeedBack.of(feedbackStr) ?: return
        val message = findThread(emailId) ?: return
        val rawId = message.rawId ?: return
        val component = threadComponent.get() ?: return
        component.scope?.launch {
            requestAiSummaryFeedback(component, rawId, aiFeedback, this@ThreadViewWebComponent, emailId)
        }
    }

    @JsAccessible
    fun aiExtractionFeedback(emailId: String, feedbackStr: String?) {
        val aiFeedback = AiFeedBack.of(feedbackStr) ?: return
        val message = findThread(emailId) ?: return
        val rawId = message.rawId ?: return
        val component = threadComponent.get() ?: return
        component.scope?.launch {
            requestAiExtractionFeedback(component, rawId, aiFeedback, this@ThreadViewWebComponent, emailId)
        }
    }

    @JsAccessible
    fun setThreadImportant(important: Boolean, asyncCallbackName: String) {
        // The action targets the primary message of the thread, not a message named by the page.
        val primaryEmailId = threadMessageState.value?.primaryEmailId
        if (primaryEmailId.isNullOrEmpty()) {
            return
        }

        coroutineScope.launch {
            val action = EmailToolbarAction(
                if (important) EmailToolbarId.Important else EmailToolbarId.ImportantClear,
                true
            )
            actionItem(action, primaryEmailId)
            // After the action, the page's callback is invoked with the text 'null', whatever the
            // action's result.
            browser.mainFrame().ifPresent {
                notifyCallback(asyncCallbackName, it)
            }
        }
    }

    @JsAccessible
    fun onThreadLabelClick(id: Long, name: String) {
    }

    @JsAccessible
    fun getNativeType(): String {
        return "desktop"
    }

    @JsAccessible
    fun downloadAll(emailId: String) {
        val component = threadComponent.get() ?: return
        val targetScope = component.scope ?: return
        targetScope.launch {
            // The email id must parse as a Long; the download runs on the detail component's
            // scope.
            threadComponent.get()?.onAttachmentDownloadAll(emailId.toLong(), true)
        }
    }

    @JsAccessible
    fun download(emailId: String, attachmentId: String?) {
        val list = threadAttachments[emailId] ?: return
        if (attachmentId.isNullOrEmpty()) {
            return
        }

        val id = attachmentId.toLong()
        val attachment = list.firstOrNull { it.id == id } ?: return
        val component = threadComponent.get() ?: return
        val targetScope = component.scope ?: return
        targetScope.launch {
            threadComponent.get()?.onAttachmentDownload(attachment)
        }
    }

    @JsAccessible
    fun open(emailId: String, attachmentId: String?) {
        val list = threadAttachments[emailId] ?: return
        if (attachmentId.isNullOrEmpty()) {
            return
        }

        val id = attachmentId.toLong()
        val attachment = list.firstOrNull { it.id == id } ?: return
        val component = threadComponent.get() ?: return
        val targetScope = component.scope ?: return

        targetScope.launch(Dispatchers.IO) {
            // Only a detail component that reports a failed open raises the error
            val failed = threadComponent.get()?.onAttachmentOpen(attachment)?.not() ?: false
            if (failed) {
                _errorOpenFile.emit(attachment)
            }
        }
    }

    private fun notifyCallback(asyncCallbackName: String, mainFrame: Frame) {
        try {
            // Calls the named page function with the string 'null'. The empty lambda means no
            // result is awaited, and script errors are only logged.
            mainFrame.executeJavaScript("window.${asyncCallbackName}('null')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    // --- from ThreadViewWebComponent.12.kt
    @JsAccessible
    @Suppress("unused")
    fun showPreview(emailId: String, attachmentId: String?) {
        val attachments = threadAttachments[emailId] ?: return
        if (attachmentId.isNullOrEmpty()) {
            return
        }
        val id = attachmentId.toLong()
        val attachment = attachments.find { it.id == id } ?: return

        val component = threadComponent.get() ?: return
        val scope = component.scope ?: return

        scope.launch(Dispatchers.IO) {
            // A null result from a missing component ends silently; only an explicit false raises
            // the open-file error.
            val result = threadComponent.get()?.onAttachmentOpenPreview(attachment) ?: return@launch
            if (!result) {
                _errorOpenFile.emit(attachment)
            }
        }
    }

    // this method is proxied to js. do not rename.
    @JsAccessible
    @Suppress("unused")
    fun saveAs(emailId: String, attachmentId: String?) {
        val attachments = threadAttachments[emailId] ?: return
        if (attachmentId.isNullOrEmpty()) {
            return
        }
        val id = attachmentId.toLong()
        val attachment = attachments.find { it.id == id } ?: return

        val component = threadComponent.get() ?: return

        component.scope.launch(Dispatchers.IO) {
            val saveAs = threadComponent.get()?.onAttachmentSaveAs(attachment) ?: return@launch
            val path = saveAs.path
            if (path.isNullOrEmpty()) return@launch
            val fileName = attachment.name ?: "unknown"
            val normalizeName = ServiceLocator.fileManager.normalizeName(fileName)
            // The whole file is read into memory. Its normalized name is split into base name and
            // extension, so "report.final.pdf" gives "report.final" and "pdf"; a missing name
            // becomes "unknown".
            val saveAsFile = SaveAsFile(File(path).readBytes(), FilenameUtils.getBaseName(normalizeName), FilenameUtils.getExtension(normalizeName), component.getDownloadPath())
            _saveAsFile.emit(saveAsFile)
        }
    }

    private fun setThread(initData: Thread.InitData, folder: Folder?, defaultEmailId: String, aiExtractEmailId: String) {
        if (browser.isClosed) return

        // The JSON is escaped for a single-quoted literal, so that quotes and line breaks in
        // message data stay inside the script string.
        val json = initData.toJson().toJsStringContent()
        val showExtractionUi = preferenceRepository.showExtractionUI && initData.hasExtraction(aiExtractEmailId)
        // A null folder counts as an AI inbox because the check is `!= false`. With
        // `showExtractionUI` off, nothing about extraction is sent.
        val showAiExtractionUi = showExtractionUi && folder?.isAiInbox != false

        try {
            browser.mainFrame().ifPresent { frame ->
                frame.executeJavaScript<Unit?>(
                    """window.webObj.setThread('$json');"""
                )

                // An empty default id skips the highlight call.
                if (defaultEmailId.isNotEmpty()) {
                    frame.executeJavaScript<Unit?>(
                        """window.webObj.highlight('${defaultEmailId.toJsStringContent()}');
                            """
                    )
                }

                if (showAiExtractionUi) {
                    // With the AI UI on, a known extraction target is selected; otherwise the
                    // page's one-step extraction is cleared.
                    if (aiExtractEmailId.isNotEmpty()) {
                        frame.executeJavaScript<Unit?>(
                            """window.webObj.setAiExtractionEmail("${aiExtractEmailId.toJsStringContent()}");"""
                        )
                    } else {
                        frame.executeJavaScript<Unit?>(
                            """window.webObj.clearOneStepExtraction();
                            """
                        )
                    }
                }
            }
        } catch (e: ObjectClosedException) {
            // The browser can close between the check above and these script calls; that exception
            // is printed and the rest is skipped.
            e.printStackTrace()
        }
    }

    fun setUserEmail(email: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.setUserEmailAddress('${email.toJsStringContent()}');")
        }
    }

    fun setLanguage(lang: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.setLanguage('${lang.toJsStringContent()}');")
        }
    }

    fun select(emailId: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.select('${emailId.toJsStringContent()}');")
        }
    }

    fun moveTo(conv: Conversation) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            // The conversation is serialized with `toThreadGroupJson` and escaped before it is
            // passed.
            val arr = conv.toThreadGroupJson().toJsStringContent()
            it.executeJavaScript<Unit?>("""window.webObj.moveTo(conversation = '$arr');""")
        }

        // Moving to a conversation also marks it read, as a change not made by the user.
        setRead(conv.id.rawId.toString(), true, byUser = false)
    }

    fun setSettings(jsonData: String, refresh: Boolean) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            // The refresh flag reaches the page as the text 'true' or 'false', not as a boolean.
            it.executeJavaScript<Unit?>("window.webObj.setSettings('${jsonData.toJsStringContent()}', '$refresh');")
        }
    }

    fun findText(text: String, focus: Boolean) {
        if (browser.isClosed) return

        // escape for a single-quoted JS string literal
        val escaped = text.replace("\\", "\\\\").replace("'", "\\'")
            .replace("\n", "\\n").replace("\r", "\\r")

        // With focus set, the page also gets a second argument holding a JSON object with focus
        // true.
        val js = if (focus) {
            "window.webObj.setFindText('$escaped', '{\"focus\":true}')"
        } else {
            "window.webObj.setFindText('$escaped')"
        }

        try {
            browser.mainFrame().getOrNull()?.executeJavaScript<Unit?>(js)
        } catch (e: Exception) {
            LogTimber.wtf(e)
            // Failures are logged and sent to the crash reporter together with the focus flag.
            ServiceLocator.crashReportManager.sendException(e, "force = $focus")
        }
    }

    fun addEmail(jsonData: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.addEmail('${jsonData.toJsStringContent()}');")
        }
    }

    fun insertEmail(jsonData: String, afterEmailId: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            // The anchor id is escaped separately from the email JSON.
            it.executeJavaScript<Unit?>("window.webObj.insertEmail('${jsonData.toJsStringContent()}', '${afterEmailId.toJsStringContent()}');")
        }
    }

    fun setAiExtractionEmail(emailId: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.setAiExtractionEmail('${emailId.toJsStringContent()}')")
        }
    }

    fun deleteEmail(emailIds: List<String>) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            // The ids are joined into a JSON array before escaping. Ids "1" and "2" become
            // ["1","2"], and once the page reads the escaped quotes it receives that same text.
            val arr = emailIds.joinToString(prefix = "[", postfix = "]", separator = ",") { "\"${it}\"" }.toJsStringContent()
            it.executeJavaScript<Unit?>("""window.webObj.deleteEmail(emailIds = '$arr');""")
        }
    }

    fun notifyEmailChanged(emailId: String, changedData: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            // This is the shared channel for per-message updates; both the id and the JSON
            // fragment of changed fields are escaped.
            it.executeJavaScript<Unit?>("window.webObj.notifyEmailChanged('${emailId.toJsStringContent()}', '${changedData.toJsStringContent()}');")
        }
    }

    private fun notifyThreadInfoChanged(newThreadInfo: Thread.ThreadInfo?) {
        if (browser.isClosed || newThreadInfo == null) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.notifyThreadInfoChanged('${newThreadInfo.toString().toJsStringContent()}');")
        }
    }

    fun onInlineAttachmentDownloaded(change: EventNotification.InlineAttachmentDownloadedChange) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            // The change is serialized with kotlinx `Json`, so its type must be serializable.
            val json = Json.encodeToString(change).toJsStringContent()
            it.executeJavaScript<Unit?>("window.webObj.onInlineAttachmentDownloaded('${json}');")
        }
    }

    // escape for a quoted JS string literal
    private fun String.toJsStringContent(): String =
        replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
            .replace("\n", "\\n").replace("\r", "\\r")
            .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")

    // --- from ThreadViewWebComponent.13.kt
    fun newTimeProposalAccepted(messageId: Int) {
        // The body is reloaded from the repository and its HTML escaped. The meeting info is
        // marked accepted before the page is told; nothing is sent when the message cannot be
        // loaded.
        coroutineScope.launch {
            loadBody(messageId.toLong())?.let { body ->
                val escapedBody = body.rawHTML.escape(true) ?: ""
                // The escaped body and the modified meeting info are serialized together under
                // "body".
                val html = """
                {"body": ${
                    Json.encodeToString(Thread.Body.serializer(), body.copy(
                        rawHTML = escapedBody,
                        meetingInfo = body.meetingInfo?.copy(
                            accepted = true
                        )
                    ))
                }}
            """.trimIndent()

                notifyEmailChanged(
                    messageId.toString(),
                    html
                )

            }
        }
    }

    suspend fun showLoading() {
        _loadingState.emit(true)
    }

    suspend fun hideLoading() {
        _loadingState.emit(false)
    }

    fun clearErrorOpenFile() {
        coroutineScope.launch {
            // Resetting to null lets the same attachment raise the error again, since a StateFlow
            // does not re-emit a value equal to its current one.
            _errorOpenFile.emit(null)
        }
    }

    fun onFocusLost() {
        coroutineScope.launch {
            // Clears the pressed flag that the page's mouse callback set.
            _pressedWebView.emit(false)
        }
    }

    fun showDevTools(url: String) {
        setup.showDevTools(url)
    }

    // Runs the call synchronously against the frame's window object; the window is closed only on success.
    private fun useJavascript(ret: Ref.ObjectRef<Any?>, call: (JsObject?) -> Any?, frame: Frame) {
        val window = frame.executeJavaScript<JsObject?>("window")
        try {
            ret.element = call(window)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        window?.close()
    }

    private fun clearThread(frame: Frame) {
        try {
            // Asks the page's script object to clear its thread; errors are only logged.
            frame.executeJavaScript<Any>("window.webObj.clearThread()") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun returnJavaScriptResult(success: Boolean, errorMessage: String?, functionName: String, frame: Frame) {
        try {
            // The result is passed as JSON text: a failure with message "x" gives {"success":
            // false, "error": "x"}, and a null message reads "Unknown error".
            val jsonResult = if (success) {
                """{"success": true}"""
            } else {
                val message = errorMessage ?: "Unknown error"
                """{"success": false, "error": ${JSONObject.quote(message)}}"""
            }

            val script = """window.$functionName(`${jsonResult.replaceBackQuote()}`)"""

            frame.executeJavaScript<Any>(script) {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setThread(
        defaultEmailId: String?,
        aiExtractEmailId: String?,
        json: String,
        showExtractionUi: Boolean,
        frame: Frame,
    ) {
        try {
            // An absent id is passed as the JavaScript literal null, and a present one in single
            // quotes.
            val defaultEmailIdStr = defaultEmailId?.let { "\'" + it + "\'" } ?: "null"
            val aiExtractEmailIdStr = aiExtractEmailId?.let { "\'" + it + "\'" } ?: "null"

            frame.executeJavaScript<Any>("window.webObj.setThread(`${json.replaceBackQuote()}`, ${defaultEmailIdStr}, ${aiExtractEmailIdStr}, ${showExtractionUi})") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setUserEmail(email: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.setUserEmail('$email')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setLanguage(lang: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.setLanguage('$lang')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun select(emailId: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.select('$emailId')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun moveTo(conv: Conversation, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.select('${conv.id.rawId}')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setSettings(jsonData: String, refresh: Boolean, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.setSettings(`${jsonData.replaceBackQuote()}`, ${refresh})") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun addEmail(jsonData: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.addEmail(`${jsonData.replaceBackQuote()}`)") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun insertEmail(
        jsonData: String,
        afterEmailId: String,
        frame: Frame,
    ) {
        try {
            frame.executeJavaScript<Any>("window.webObj.insertEmail(`${jsonData.replaceBackQuote()}`, \'$afterEmailId\')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setAiExtractionEmail(emailId: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.setAiExtractionEmail(\'$emailId\')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun deleteEmail(emailIds: List<String>, frame: Frame) {
        // Each id gets its own script call, so a failure for one id does not stop the rest.
        emailIds.forEach { emailId ->
            try {
                frame.executeJavaScript<Any>("window.webObj.deleteEmail(\'$emailId\')") {}
            } catch (e: Exception) {
                LogTimber.wtf(e)
            }
        }
    }

    private fun runNotifyEmailChanged(emailId: String, changedData: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.notifyEmailChanged('$emailId', `${changedData.replaceBackQuote()}`)") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun notifyThreadInfoChanged(newThreadInfo: Thread.ThreadInfo, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.notifyThreadInfoChanged(`${Json.encodeToString(Thread.ThreadInfo.serializer(), newThreadInfo).replaceBackQuote()}`)") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun runInlineAttachmentDownloaded(
        change: EventNotification.InlineAttachmentDownloadedChange,
        frame: Frame,
    ) {
        try {
            val json = JSONObject()
            // The page gets the content id and its URL as a JSON object keyed by cid and url,
            // together with the message id.
            json.put("cid", change.contentId)
            json.put("url", change.contentUri)
            val messageId = change.messageId

            frame.executeJavaScript<Any>("window.webObj.onSetInlineImages('$messageId', `${json.toString().replaceBackQuote()}`)") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }
}
