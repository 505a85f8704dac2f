/*
 * Closed set of choices for an import duplicate, so a when over it can be exhaustive; only Replace
 * and Merge carry a userId.
 */
package so.rework.app.ui.model.contacts

internal sealed class ImportDuplicateAction {
    data object CreateNew : ImportDuplicateAction()
    data object Skip : ImportDuplicateAction()
    data class Replace(val userId: String) : ImportDuplicateAction()
    data class Merge(val userId: String) : ImportDuplicateAction()
    data object Cancel : ImportDuplicateAction()
}
