/*
 * Runs as a suspending block on a DefaultGeneralLabsComponent, building an API manager for the
 * workspace account and checking it by fetching mailbox info. Each path that reaches the try emits
 * exactly one ApiTestResult before setting the testing flag to false: unsupported, null response,
 * success, or an exception.
 */
package so.rework.app.ui.screens.settings.general

import kotlinx.coroutines.CoroutineScope

/**
 * Queries the mailbox info of the workspace account and publishes the outcome
 * as an [ApiTestResult], then clears the testing flag.
 */
internal class DefaultGeneralLabsComponentTestApiConnectionClosure1x1(
    private val component: DefaultGeneralLabsComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            val account = accountRepository.getWorkspaceAccountOrNull()
            // Without a workspace account the block returns before emitting any result or touching
            // the testing flag.
            val apiManager = nfalManager.createRendaVanApiManager(account ?: return)
            // A blank endpoint is reported as "Unknown" so the result always names something.
            val apiEndpoint = apiManager.endpoint.ifBlank { "Unknown" }

            try {
                // An unsupported account fails immediately, with no mailbox request.
                if (!apiManager.isSupported()) {
                    _apiTestResult.emit(
                        ApiTestResult(
                            apiEndpoint = apiEndpoint,
                            isSuccess = false,
                            errorMessage = "API not supported for this account"
                        )
                    )
                } else {
                    val mailboxInfo = apiManager.mailboxInfo()
                    // A null reply is reported as a failure rather than an empty success.
                    if (mailboxInfo != null) {
                        _apiTestResult.emit(
                            ApiTestResult(
                                apiEndpoint = apiEndpoint,
                                isSuccess = true,
                                responseData = "Name: ${mailboxInfo.name}\n" +
                                        "ID: ${mailboxInfo.id}\n" +
                                        "Enabled: ${mailboxInfo.enabled}\n" +
                                        "Created: ${mailboxInfo.createdAt}"
                            )
                        )
                    } else {
                        _apiTestResult.emit(
                            ApiTestResult(
                                apiEndpoint = apiEndpoint,
                                isSuccess = false,
                                errorMessage = "Failed to get mailbox info (null response)"
                            )
                        )
                    }
                }
                // Runs after whichever branch emitted, so the flag is cleared only once a result
                // is in place.
                _isApiTesting.emit(false)
            } catch (e: Exception) {
                // Message reads like "IOException: timeout"; a null message is rendered as the
                // text "null" by the string template.
                _apiTestResult.emit(
                    ApiTestResult(
                        apiEndpoint = apiEndpoint,
                        isSuccess = false,
                        errorMessage = "${e.javaClass.simpleName}: ${e.message}"
                    )
                )
                _isApiTesting.emit(false)
            }
        }
    }
}
