package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import so.rework.app.ui.components.snackbar.OxSnackbarData

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ThreadDetailViewKt` {
  internal val lambda_1: Function3<OxSnackbarData, Composer, Int, Unit> =
      composableLambdaInstance(-1308647998, false, ThreadDetailViewLambda1)
          as Function3<OxSnackbarData, Composer, Int, Unit>

  internal val lambda_2: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
      composableLambdaInstance(-2040980923, false, ThreadDetailViewLambda2)
          as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

  internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-899338180, false, ThreadDetailViewLambda3)
          as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_4: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(653749181, false, ThreadDetailViewLambda4)
          as Function3<RowScope, Composer, Int, Unit>
}
