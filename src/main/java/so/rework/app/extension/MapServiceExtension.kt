/*
 * Gives each supported map service its localized display name, resolved from generated string
 * resources during composition.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.google_maps
import app.rendavan.desktop.desktop.generated.resources.kakao_map
import app.rendavan.desktop.desktop.generated.resources.naver_map
import com.ninefolders.hd3.domain.model.calendar.MapService
import org.jetbrains.compose.resources.stringResource

@Composable
fun MapService.toDisplayName(): String {
    // Each branch resolves its own resource; the when must cover Google, Naver and Kakao to
    // compile.
    return when (this) {
        MapService.Google -> stringResource(Res.string.google_maps)
        MapService.Naver -> stringResource(Res.string.naver_map)
        MapService.Kakao -> stringResource(Res.string.kakao_map)
    }
}
