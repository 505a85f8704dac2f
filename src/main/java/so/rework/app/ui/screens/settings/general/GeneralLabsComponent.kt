/*
 * Declares the labs settings contract: read-only StateFlows for logging level, chat toggles, the
 * custom API URL and API test state, with setter functions that the UI calls to change them.
 */
package so.rework.app.ui.screens.settings.general

import com.ninefolders.hd3.domain.logging.LoggingLevel
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface GeneralLabsComponent : UserActionDialogComponent {
    val loggingLevel: StateFlow<LoggingLevel>
    fun setLoggingLevel(value: LoggingLevel)
    val showChatSetting: StateFlow<Boolean>
    val showWebChatSetting: StateFlow<Boolean>
    val chatEnabled: StateFlow<Boolean>
    fun setChatEnabled(enabled: Boolean)
    val useWebChat: StateFlow<Boolean>
    fun setUseWebChat(enabled: Boolean)
    val showCustomApiUrlSetting: StateFlow<Boolean>
    val customApiUrl: StateFlow<String>
    val customApiUrlError: StateFlow<StringResource?>
    /**
     * The shown implementation emits an empty string when no server address is known.
     */
    val defaultApiUrl: StateFlow<String>
    fun isValidCustomApiUrl(url: String)
    fun setCustomApiUrl(url: String)
    fun clearCustomApiUrl()

    // API Test
    val isApiTesting: StateFlow<Boolean>
    /**
     * Null means no result is currently held.
     */
    val apiTestResult: StateFlow<ApiTestResult?>
    fun testApiConnection()
    fun dismissTestResult()
}
