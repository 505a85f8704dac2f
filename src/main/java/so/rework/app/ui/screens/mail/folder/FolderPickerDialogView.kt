package so.rework.app.ui.screens.mail.folder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.theme.RendaVanTheme

/** The folder picker (move to): tabs, a search field on the search tab, and the folders; a click picks one. */
@Composable
fun FolderPickerDialogView(component: FolderPickerComponent) {
    val selectedTab by component.selectedTab.collectAsState()
    val query by component.query.collectAsState()
    val folders by component.folders.collectAsState()

    BasicAlertDialog(onDismissRequest = component::onDismissClicked) {
        Surface(shape = RoundedCornerShape(12.dp), color = RendaVanTheme.colorScheme.dropdownMenuBackground) {
            Column(modifier = Modifier.width(360.dp).padding(20.dp)) {
                Text(text = component.title, style = RendaVanTheme.typography.titleMedium, color = RendaVanTheme.colorScheme.dialogTitle)
                Row {
                    component.tabs.forEach { tab ->
                        TextButton(onClick = { component.onTabSelected(tab) }) {
                            Text(
                                text = stringResource(tab.stringRes),
                                fontWeight = if (tab == selectedTab) FontWeight.Bold else FontWeight.Normal,
                                color = if (tab == selectedTab) RendaVanTheme.colorScheme.font007AFF else RendaVanTheme.colorScheme.font666666,
                            )
                        }
                    }
                }
                if (selectedTab.config == TabMenuConfig.SearchConfig) {
                    OutlinedTextField(value = query, onValueChange = component::onQueryChanged, singleLine = true, modifier = Modifier.fillMaxWidth())
                }
                LazyColumn(modifier = Modifier.fillMaxWidth().height(300.dp)) {
                    items(folders, key = { it.id }) { folder ->
                        Text(
                            text = folder.displayName ?: folder.name.orEmpty(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { component.onFolderPicked(folder) }
                                .padding(horizontal = 8.dp, vertical = 8.dp),
                            color = RendaVanTheme.colorScheme.primaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                    OxTextButton(onClick = component::onDismissClicked, text = stringResource(Res.string.cancel))
                }
            }
        }
    }
}
