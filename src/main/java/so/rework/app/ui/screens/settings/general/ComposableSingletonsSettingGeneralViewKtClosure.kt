/*
 * Renders one general settings screen from a Decompose child by matching the created child's
 * instance against four subtypes and handing its component to the matching view.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import com.arkivanov.decompose.Child

internal object ComposableSingletonsSettingGeneralViewKtClosure {
  // Shows the view that matches the active general settings child.
  @Composable
  @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
  operator fun invoke(it: Child.Created<out Any, out SettingGeneralComponent.SettingGeneral>) {
    // The instance, not the child's configuration, is what carries the component each view needs.
    val child = it.instance
    // Each is check smart-casts child, so child.component has that subtype's own type.
    when (child) {
      is SettingGeneralComponent.SettingGeneral.LanguageRegion -> GeneralLanguageRegionView(child.component)

      is SettingGeneralComponent.SettingGeneral.Update -> GeneralUpdateView(child.component)

      is SettingGeneralComponent.SettingGeneral.About -> GeneralAboutView(child.component)

      is SettingGeneralComponent.SettingGeneral.Labs -> GeneralLabsView(child.component)

    }
  }
}
