package so.rework.app.ui.screens.contacts.details.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.text.DateFormat
import java.util.Date
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.screens.contacts.details.ContactDetailComponent
import so.rework.app.ui.screens.contacts.details.NoteViewEntry
import so.rework.app.ui.screens.contacts.details.SectionEntryItem

@Composable
fun ContactFolderView(component: ContactDetailComponent) {
    val folder by component.currentFolder.collectAsState()
    val name = folder?.displayName
    if (!name.isNullOrEmpty()) {
        Text(name, style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(vertical = 4.dp))
    }
}

@Composable
fun ContactSectionGridItemView(
    modifier: Modifier = Modifier,
    item: SectionEntryItem,
    onOpenCompose: (String) -> Unit,
    onOpenLink: (String) -> Unit,
    onOpenCopy: (String?) -> Unit,
) {
    Card(modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item.entries.forEach { entry ->
                val label = entry.contactTypeLabel?.takeIf { it.isNotEmpty() }
                    ?: entry.contactTypeRes?.let { stringResource(it) }.orEmpty()
                val data = entry.data.orEmpty()
                Column(
                    Modifier.fillMaxWidth().clickable(enabled = data.isNotEmpty()) {
                        when (entry.mimetype) {
                            DataKind.MIME_TYPE_EMAIL -> onOpenCompose(data)
                            DataKind.MIME_TYPE_WEBSITE -> onOpenLink(data)
                            else -> onOpenCopy(data)
                        }
                    },
                ) {
                    if (label.isNotEmpty()) Text(label, style = MaterialTheme.typography.labelSmall)
                    Text(data, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

@Composable
fun ContactNotesItemView(notes: List<NoteViewEntry>) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            notes.forEach { note ->
                Column {
                    val meta = listOfNotNull(
                        note.creator,
                        note.updatedAt.takeIf { it > 0 }?.let { DateFormat.getDateTimeInstance().format(Date(it)) },
                    ).joinToString(" · ")
                    if (meta.isNotEmpty()) Text(meta, style = MaterialTheme.typography.labelSmall)
                    Text(note.content.orEmpty(), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
