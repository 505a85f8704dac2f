package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_more
import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsAttachmentsLinkViewKtClosure : Function2<Composer?, Int, Unit> {
    @Composable
    @ComposableTarget(
        applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(composer: Composer?, changed: Int) {
        Icon(painter = painterResource(Res.drawable.toolbar_more), contentDescription = "cloud link options",modifier = Modifier.size(24.dp)  // 적절한 아이콘 크기 설정
        )
    }
}
