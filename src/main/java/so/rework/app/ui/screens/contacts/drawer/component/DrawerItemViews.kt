package so.rework.app.ui.screens.contacts.drawer.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.ContactAccountFolder
import so.rework.app.ui.model.contacts.PersonalContactFolder

@Composable
private fun DrawerRow(
    modifier: Modifier = Modifier,
    selected: Boolean,
    indent: Boolean,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    val background = if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent
    Row(
        modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(horizontal = 8.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(background)
            .clickable(onClick = onClick)
            .padding(start = if (indent) 28.dp else 12.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) { content() }
}

@Composable
private fun folderTitle(item: CompanyContactFolderWithLabel): String =
    item.name ?: item.nameResId?.let { stringResource(it) } ?: item.companyContactFolder.name

@Composable
private fun CountText(count: Int) {
    if (count > 0) Text(count.toString(), style = MaterialTheme.typography.labelSmall)
}

@Composable
fun CompanyContactFolderDrawerItemView(
    modifier: Modifier = Modifier,
    item: CompanyContactFolderWithLabel,
    indent: Boolean,
    itemCount: Int,
    isSelectFolder: Boolean,
    onItemSelected: (CompanyContactFolderWithLabel) -> Unit,
) {
    DrawerRow(modifier, isSelectFolder, indent, onClick = { onItemSelected(item) }) {
        Text(folderTitle(item), maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
        CountText(itemCount)
    }
}

@Composable
fun CompanyContactFolderDrawerRootItemView(
    modifier: Modifier = Modifier,
    item: CompanyContactFolderWithLabel,
    indent: Boolean,
    labelExpandInAccountFilter: Boolean = false,
    itemCount: Int,
    isSelectFolder: Boolean,
    onToggle: () -> Unit,
    expand: Boolean,
    onShowLabelDialog: (() -> Unit)? = null,
) {
    DrawerRow(modifier, isSelectFolder, indent, onClick = onToggle) {
        Text(if (expand) "▾" else "▸")
        Text(
            folderTitle(item),
            style = if (labelExpandInAccountFilter) MaterialTheme.typography.labelLarge else MaterialTheme.typography.titleSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        CountText(itemCount)
        if (onShowLabelDialog != null) {
            TextButton(onClick = onShowLabelDialog) { Text("+") }
        }
    }
}

@Composable
fun LabelItemView(
    modifier: Modifier = Modifier,
    item: CompanyContactFolderWithLabel,
    useSwipe: Boolean = false,
    isSelectFolder: Boolean,
    onItemSelected: () -> Unit,
) {
    DrawerRow(modifier, isSelectFolder, indent = true, onClick = onItemSelected) {
        val color = item.color?.let { Color(it) } ?: MaterialTheme.colorScheme.outline
        androidx.compose.foundation.layout.Box(Modifier.size(10.dp).clip(CircleShape).background(color))
        Text(folderTitle(item), maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
        CountText(item.count)
    }
}

@Composable
fun AccountFolderItemView(
    modifier: Modifier = Modifier,
    item: ContactAccountFolder,
    onItemSelected: (ContactAccountFolder) -> Unit,
) {
    DrawerRow(modifier, selected = false, indent = false, onClick = { onItemSelected(item) }) {
        Text(if (item.isExpanded) "▾" else "▸")
        val color = item.accountColor?.let { Color(it) } ?: MaterialTheme.colorScheme.primary
        androidx.compose.foundation.layout.Box(Modifier.size(10.dp).clip(CircleShape).background(color))
        Text(
            item.accountName.ifEmpty { item.accountEmailAddress },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
fun PersonalContactFolderItemView(
    modifier: Modifier = Modifier,
    item: PersonalContactFolder,
    isSelectFolder: Boolean,
    onItemSelected: (PersonalContactFolder) -> Unit,
    onVisibleChanged: (PersonalContactFolder, Boolean) -> Unit,
) {
    DrawerRow(modifier, isSelectFolder, indent = true, onClick = { onItemSelected(item) }) {
        Text(item.name.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
        Checkbox(checked = item.isSync, onCheckedChange = { onVisibleChanged(item, it) })
    }
}
