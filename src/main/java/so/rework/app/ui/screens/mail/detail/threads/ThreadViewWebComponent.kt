package so.rework.app.ui.screens.mail.detail.threads

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.ScheduleSendRepository
import com.teamdev.jxbrowser.browser.Browser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.threads.ThreadMessageState
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.mail.detail.threads.setup.DefaultThreadViewSetup
import so.rework.app.ui.screens.mail.detail.threads.setup.ThreadViewCallback
import so.rework.app.ui.screens.mail.detail.threads.setup.ThreadViewSetup
import so.rework.app.ui.windows.AppRouter
import java.lang.ref.WeakReference

class ThreadViewWebComponent(
    componentContext: ComponentContext,
    private val browser: Browser,
    private val setup: ThreadViewSetup = DefaultThreadViewSetup(browser),
    private val selfSetup: Boolean = true,
    private val bgColor: String? = null,
    private val appRouter: AppRouter,
    private val screenType: ScreenType,
) : BaseComponent(componentContext) {
    var isReady = false

    private val _threadMessageState = MutableStateFlow<ThreadMessageState?>(null)
    val threadMessageState: StateFlow<ThreadMessageState?> = _threadMessageState.asStateFlow()
    private val conversationRepository: ConversationRepository =
        ServiceLocator.conversationRepository
    private val scheduleSendRepository: ScheduleSendRepository =
        ServiceLocator.scheduleSendRepository
    internal val messageRepository: MessageRepository = ServiceLocator.messageRepository
    internal val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository

    private var currentConversation: Conversation? = null
    private var currentSelectionId: ConversationItemId? = null
    private val categoryRepository: CategoryRepository = ServiceLocator.categoryRepository

    internal var threadComponent = WeakReference<ThreadDetailComponent>(null)
    private var threadAttachments = mutableMapOf<String, List<Attachment>>()

    private val appStateManager: AppStateManager = ServiceLocator.appStateManager

    private fun onDateTimeFormatChanged() {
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

    internal val _saveAsFile = MutableSharedFlow<SaveAsFile>()
    val saveAsFile = _saveAsFile.asSharedFlow()

    val selectionWebItem = setup.selectionWebItem

    private val _pressedWebView = MutableStateFlow(false)
    val pressedWebView = _pressedWebView.asStateFlow()

    private val userCacheHandler = UserCacheHandler(ServiceLocator.organizationRepository)

    init {
        if (selfSetup) {
            val callback = object : ThreadViewCallback {
                override val scope: CoroutineScope
                    get() = coroutineScope

                override suspend fun onTrackBodyScroll(
                    scrollTop: Int,
                    delta: Int,
                    scrollHeight: Int
                ) {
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
            appStateManager.locale.collect { onDateTimeFormatChanged() }
        }

        coroutineScope.launch {
            appStateManager.dateFormat.collect { onDateTimeFormatChanged() }
        }

        coroutineScope.launch {
            appStateManager.timeFormat.collect { onDateTimeFormatChanged() }
        }
    }
}
