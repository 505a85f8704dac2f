package so.rework.app.ui.screens.contacts.list.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsListViewKt {
  // Empty composable lambda; only emits the source/trace markers.
  @Suppress("UNCHECKED_CAST")
  val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1742033408,
      false) { composer: Composer, changed: Int ->
    sourceInformation(composer, "C:ListView.kt#ajmitw")
    if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1742033408, changed, -1,
            "so.rework.app.ui.screens.contacts.list.component.ComposableSingletons${"$"}ListViewKt.lambda-1.<anonymous> (ListView.kt:42)")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>
}
