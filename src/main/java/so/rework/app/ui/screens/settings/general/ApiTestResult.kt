/*
 * Holds one API test outcome: endpoint, success, response text or error message.
 */
package so.rework.app.ui.screens.settings.general

data class ApiTestResult(
    val apiEndpoint: String,
    val isSuccess: Boolean,
    val responseData: String? = null,
    val errorMessage: String? = null,
)
