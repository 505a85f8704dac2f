/*
 * Backs a settings screen of experimental options by mirroring stored preferences into state flows
 * that the UI observes, and by writing user changes back to the store. Each setter launches on the
 * component's coroutine scope and saves the value through the preference repository before
 * emitting it, so an observer never sees a value that has not been stored. The custom server API
 * URL is checked with java.net.URI, given a trailing slash and saved, or removed when left blank.
 * The init block and testApiConnection hand their work to closure objects run on the IO
 * dispatcher.
 */
package so.rework.app.ui.screens.settings.general

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.invalid_url_format
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.restart_required
import app.rendavan.desktop.desktop.generated.resources.restart_required_message

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.logging.LoggingLevel
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository

import java.net.URI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.StringResource

import so.rework.app.data.ServiceLocator
import so.rework.app.logger.DebugSyncLogs
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent

class DefaultGeneralLabsComponent(
    componentContext: ComponentContext,
) : BaseComponent(componentContext), GeneralLabsComponent {

    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository
    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    internal val workspaceRepository: WorkspaceRepository = ServiceLocator.workspaceRepository

    /**
     * Read once at construction, so a change made to the stored level elsewhere does not reach
     * this flow until the component is rebuilt.
     */
    private val _loggingLevel = MutableStateFlow(preferenceRepository.loggingLevel)
    override val loggingLevel: StateFlow<LoggingLevel> = _loggingLevel.asStateFlow()

    internal val _showChatSetting = MutableStateFlow(false)
    override val showChatSetting: StateFlow<Boolean> = _showChatSetting.asStateFlow()

    internal val _showWebChatSetting = MutableStateFlow(false)
    override val showWebChatSetting: StateFlow<Boolean> = _showWebChatSetting.asStateFlow()


    private val _chatEnabled = MutableStateFlow(preferenceRepository.chatEnabled)
    override val chatEnabled: StateFlow<Boolean> = _chatEnabled.asStateFlow()

    /**
     * The preference is written before the emit, so the switch only moves once the new value has
     * been saved.
     */
    override fun setChatEnabled(enabled: Boolean) {
        getCoroutineScope().launch {
            preferenceRepository.chatEnabled = enabled
            _chatEnabled.emit(enabled)
        }
    }

    private val _useWebChat = MutableStateFlow(preferenceRepository.useWebChat)
    override val useWebChat: StateFlow<Boolean> = _useWebChat.asStateFlow()

    override fun setUseWebChat(enabled: Boolean) {
        getCoroutineScope().launch {
            preferenceRepository.useWebChat = enabled
            _useWebChat.emit(enabled)

            // 放置就緒後需要重新啟動應用才可以生效
            val dialogInfo = DialogInfo(
                title = StringValue(Res.string.restart_required),
                message = StringValue(Res.string.restart_required_message),
                positive = Res.string.ok
            )
            // Suspends this coroutine until the user acknowledges the dialog; the new value is
            // already saved, so dismissing the dialog does not undo the change.
            showUserActionDialogAndWait(dialogInfo)
        }
    }

    internal val _showCustomApiUrlSetting = MutableStateFlow(false)
    override val showCustomApiUrlSetting: StateFlow<Boolean> = _showCustomApiUrlSetting.asStateFlow()

    /**
     * A missing stored URL is shown as an empty field, not as null.
     */
    private val _customApiUrl = MutableStateFlow(preferenceRepository.customRendaVanServerApiUrl ?: "")
    override val customApiUrl: StateFlow<String> = _customApiUrl.asStateFlow()

    private val _customApiUrlError = MutableStateFlow<StringResource?>(null)
    override val customApiUrlError: StateFlow<StringResource?> = _customApiUrlError.asStateFlow()

    internal val _defaultApiUrl = MutableStateFlow("")
    override val defaultApiUrl: StateFlow<String> = _defaultApiUrl.asStateFlow()

    internal val nfalManager: NFALManager = ServiceLocator.nfalManager

    internal val _isApiTesting = MutableStateFlow(false)
    override val isApiTesting: StateFlow<Boolean> = _isApiTesting.asStateFlow()

    internal val _apiTestResult = MutableStateFlow<ApiTestResult?>(null)
    override val apiTestResult: StateFlow<ApiTestResult?> = _apiTestResult.asStateFlow()

    init {
        getCoroutineScope().launch {
            withContext(Dispatchers.IO, DefaultGeneralLabsComponentClosure1x1(this@DefaultGeneralLabsComponent))
        }
    }

    /**
     * Returns nothing and stores nothing; the outcome arrives only through customApiUrlError, as
     * the invalid-format message or null.
     */
    override fun isValidCustomApiUrl(url: String) {
        getCoroutineScope().launch {
            if (!isValidUrl(url)) {
                _customApiUrlError.emit(Res.string.invalid_url_format)
            } else {
                _customApiUrlError.emit(null)
            }
        }
    }

    override fun setCustomApiUrl(url: String) {
        getCoroutineScope().launch {
            // The typed text is published before validation, so the field keeps showing the input
            // even when it is rejected.
            _customApiUrl.emit(url)
            // A whitespace-only entry counts as blank and removes the stored URL, which is saved
            // as null rather than as an empty string.
            if (url.isBlank()) {
                _customApiUrlError.emit(null)
                preferenceRepository.setCustomRendaVanServerApiUrl(null)
                return@launch
            }

            if (!isValidUrl(url)) {
                _customApiUrlError.emit(Res.string.invalid_url_format)
                // An invalid URL leaves the previously stored value unchanged.
                return@launch
            }

            _customApiUrlError.emit(null)
            // URL이 '/'로 끝나지 않으면 추가
            val normalizedUrl = if (url.endsWith("/")) url else "$url/"
            preferenceRepository.setCustomRendaVanServerApiUrl(normalizedUrl)
        }
    }

    override fun clearCustomApiUrl() {
        getCoroutineScope().launch {
            _customApiUrl.emit("")
            _customApiUrlError.emit(null)
            preferenceRepository.setCustomRendaVanServerApiUrl(null)
        }
    }

    override fun testApiConnection() {
        getCoroutineScope().launch {
            // The busy flag is raised and any earlier result is cleared before the IO work starts,
            // so a stale result cannot be shown beside a running test.
            _isApiTesting.emit(true)
            _apiTestResult.emit(null)
            
            withContext(Dispatchers.IO, DefaultGeneralLabsComponentTestApiConnectionClosure1x1(this@DefaultGeneralLabsComponent))
        }
    }

    override fun dismissTestResult() {
        getCoroutineScope().launch {
            _apiTestResult.emit(null)
        }
    }

    /**
     * URI throws on malformed syntax, which the catch turns into false. The scheme check is
     * case-sensitive, so only lowercase http or https pass, and input with no scheme (for example
     * a bare host name) has a null scheme and fails. A URI with no host component also fails.
     */
    private fun isValidUrl(url: String): Boolean {
        return try {
            val directUrl = URI(url)
            directUrl.scheme in listOf("http", "https") && directUrl.host != null
        } catch (e: Exception) {
            false
        }
    }

    override fun setLoggingLevel(value: LoggingLevel) {
        getCoroutineScope().launch {
            preferenceRepository.loggingLevel = value
            _loggingLevel.value = value
            // The refresh runs only after the new level has been stored and published.
            DebugSyncLogs.get(ServiceLocator).refresh()
        }
    }
}
