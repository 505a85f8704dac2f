package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.runtime.internal.StabilityInferred
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.navigation.event.LoadFinished
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.ThreadMessageState
import so.rework.app.ui.screens.base.BaseComponent
import java.lang.ref.WeakReference

@StabilityInferred(parameters = 0)
class ThreadViewWebComponent : BaseComponent() {
    override fun onCreate() {
        super.onCreate()

        _uiState = MutableStateFlow(UiState())

        _uiState.onEach { state ->
            onState(state)
        }.launchIn(scope)

        _threadMessageState.onEach { state ->
            onThreadMessageState(state)
        }.launchIn(scope)

        browser.settings().fileAccessFromFileURLsEnabled = true
        browser.settings().dragonFlyEnabled = true

        browser.navigation().loadUrl(AppResources.ThreadViewDirectory)
        loadPreferences()

        _uiState.onEach { state ->
            if (state.threadViewSetup == null) return@onEach
            persistThreadViewSetup(state.threadViewSetup)
            _uiState.emit(
                _uiState.value.copy(
                    threadViewSetup = null
                )
            )
        }.launchIn(scope)

        browser.set(LoadFinished::class.java) { event ->
            _loadingState.value = false
            isReady = true
            registerBindings()
        }
    }


    private suspend fun initThreadView(
        state: ThreadMessageState,
        selectId: String,
        markRead: Boolean
    ) {
        browser.mainFrame().ifPresent { frame ->
            frame.executeJavaScript<Unit>("setLocale(\"${preferenceRepository.getAppLanguage()}\")")
            frame.executeJavaScript<Unit>("setViewMode(\"${getJSViewMode()}\")")
            frame.executeJavaScript<Unit>("setCalendarEventAction(\"${getCalendarEventAction()}\")")
            frame.executeJavaScript<Unit>("setReadMarker(${markRead})")

            val json = Json.encodeToString(
                ListSerializer(serializer<Thread.Message>()),
                state.messages
            )
            frame.executeJavaScript<Unit>("initThreadView($json, \"$selectId\")")
        }
    }

    suspend fun onChange(
        account: Account,
        folder: Folder?,
        conversation: Conversation,
        selectionId: ConversationItemId?,
        markRead: Boolean,
        threadComponent: ThreadDetailComponent,
    ) {
        if (browser.isClosed) return
        val supportExtractionAi = preferenceRepository.aiExtractionConfig
        val messages = conversation.messages.toMutableList()
        if (messages.isEmpty()) {
            messages.add(conversation)
        }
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
                supportExtract = supportExtractionAi,
                onChangeState = { _, _ -> }
            )
        }

        val state =
            ThreadMessageState(account, folder, conversationId, uid, extract, threadMessages, threadInfo)
        _threadMessageState.emit(state)

        val activeSelectionId = selectionId ?: conversation.id
        // init data;
        if (isReady) {
            initThreadView(state, activeSelectionId.rawId.toString(), markRead)
        }
        currentConversation = conversation
        currentSelectionId = activeSelectionId
        this.threadComponent = WeakReference(threadComponent)
        delay(100)
        _loadingState.emit(false)
    }

}
