/*
 * A suspend function object that, when invoked, collects the component's labels flow with a
 * NewCategoryLabelCollector bound to the given name. This selects the matching label once it
 * appears.
 */
package so.rework.app.ui.screens.contacts.importer

import kotlinx.coroutines.CoroutineScope

internal class DefaultSelectContactLabelComponentNewCategoryClosure1x1(
  private val component: DefaultSelectContactLabelComponent,
  private val name: String
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    component._labels.collect(
      collector = NewCategoryLabelCollector(
        component = component,
        name = name
      )
    )
  }
}
