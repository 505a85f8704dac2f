package so.rework.app.ui.screens.base.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.arrow_left
import app.rendavan.desktop.desktop.generated.resources.toolbar_search_l
import org.jetbrains.compose.resources.painterResource

// 24dp back-arrow icon.
private val arrowLeftIcon: @Composable () -> Unit = {
    Icon(painterResource(Res.drawable.arrow_left), null, Modifier.size(24.dp))
}

// 24dp search icon shown inside a button row.
private val searchIcon: @Composable RowScope.() -> Unit = {
    Icon(painterResource(Res.drawable.toolbar_search_l), null, Modifier.size(24.dp))
}

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$OxSearchBarKt` {
    internal val lambda_1: Function2<@ParameterName(name = "composer") Composer?, @ParameterName(name = "changed") Int, Unit> = composableLambdaInstance(1973980154, false, `ComposableSingletons$OxSearchBarKt$1`.INSTANCE) as Function2<Composer?, Int, Unit>
    internal val lambda_2: Function2<@ParameterName(name = "composer") Composer?, @ParameterName(name = "changed") Int, Unit> = composableLambdaInstance(1841549371, false, `ComposableSingletons$OxSearchBarKt$2`.INSTANCE) as Function2<Composer?, Int, Unit>
    internal val lambda_3: Function2<@ParameterName(name = "composer") Composer?, @ParameterName(name = "changed") Int, Unit> = composableLambdaInstance(432999771, false, arrowLeftIcon) as Function2<Composer?, Int, Unit>
    internal val lambda_4: Function3<RowScope, @ParameterName(name = "composer") Composer?, @ParameterName(name = "changed") Int, Unit> = composableLambdaInstance(753753386, false, searchIcon) as Function3<RowScope, Composer?, Int, Unit>
}
