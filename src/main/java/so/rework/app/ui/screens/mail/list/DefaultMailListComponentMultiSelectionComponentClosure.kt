/*
 * Supplies the component's current folder type, read fresh on each call.
 */
package so.rework.app.ui.screens.mail.list

internal class DefaultMailListComponentMultiSelectionComponentClosure(
  private val receiver: DefaultMailListComponent
) : () -> Int {
  override operator fun invoke(): Int {
    return receiver.currentFolderType()
  }
}
