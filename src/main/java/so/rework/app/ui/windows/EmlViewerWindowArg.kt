/*
 * Pairs an account id with a nullable eml file URI string, so callers may pass null.
 */
package so.rework.app.ui.windows

data class EmlViewerWindowArg(
    val accountId: Long,
    val emlFileUri: String?,
)
