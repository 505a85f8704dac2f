/*
 * Composable content that draws a 24 dp avatar for one search syntax item, building a Person from
 * the item's keyword display text and keyword data.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.search.SearchSyntaxItem
import com.ninefolders.hd3.domain.model.virtual.Person
import so.rework.app.ui.components.image.AvatarImage

internal class MailSearchHistoryPopupMailSearchHistoryPopupClosure2x1x3(
    private val representItem: SearchSyntaxItem,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        val modifier = Modifier.size(24.dp)
        // The same 24 dp value sets both the modifier size and the avatar size argument; keep the
        // two equal when changing either one.
        AvatarImage(
            modifier,
            Person(
                representItem.keyword.display,
                representItem.keyword.data,
            ),
            24.dp,
        )
    }
}
