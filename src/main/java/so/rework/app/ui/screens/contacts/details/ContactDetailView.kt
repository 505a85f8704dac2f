/*
 * Draws a contact's detail page. It shows a title row with favorite and edit buttons, tabs when
 * there is more than one, and then either the contact's email list or a grid of cards. The grid's
 * card model comes from a different component flow depending on the current tab. The grid puts a
 * full-width folder card first, then one card per mimetype section, and finally a notes card when
 * there are notes.
 */
package so.rework.app.ui.screens.contacts.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import so.rework.app.ui.screens.contacts.utils.ContactDisplayUtils
import so.rework.app.ui.screens.contacts.details.tabs.email.component.ContactEmailListView
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.screens.contacts.details.component.ContactDetailBodyViewContactCardGridViewClosure2x1
import so.rework.app.ui.screens.contacts.details.component.ContactDetailBodyViewContactCardGridViewClosure2x4
import so.rework.app.ui.screens.contacts.details.component.ContactDetailBodyViewContactCardGridViewLambdaInlinedItemsDefaultClosure21x4
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType

@Composable
fun ContactDetailView(component: ContactDetailComponent) {
    val contact by component.contact.collectAsState()
    val tabs by component.tabs.collectAsState()
    val currentTab by component.currentTabType.collectAsState()
    // Overview, Organization and CustomerContact each have their own model, and every other tab
    // uses contactCardModel. The Email tab never reads the model, because it shows the email list
    // instead.
    val cardModel by when (currentTab) {
        ContactTabType.Overview -> component.contactOverviewCardModel
        ContactTabType.Organization -> component.contactOrganizationCardModel
        ContactTabType.CustomerContact -> component.contactCustomerCardModel
        else -> component.contactCardModel
    }.collectAsState()
    val favorite by component.favorite.collectAsState()
    val editable by component.editable.collectAsState()

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = ContactDisplayUtils.getDisplayName(contact, contact?.displayName.orEmpty()).toString(),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.weight(1f),
                )
                // The star shows only when the component uses favorites and the favorite status is
                // known. A click sends the opposite value: false or null becomes true, and true
                // becomes false.
                if (component.isUseFavorites && favorite != null) {
                    TextButton(onClick = { component.onFavoritesContact(favorite != true) }) {
                        Text(if (favorite == true) "★" else "☆")
                    }
                }
                // Editing needs both the editable flow to be exactly true and the component to
                // allow editing contacts.
                if (editable == true && component.isContactEditable) {
                    TextButton(onClick = component::onEdit) { Text("✎") }
                }
            }
            // A single tab gets no tab row. The index is clamped, so a getTabIndex result outside
            // the range, such as -1, selects the first tab.
            if (tabs.size > 1) {
                val selected = component.getTabIndex(currentTab).coerceIn(0, tabs.size - 1)
                TabRow(selectedTabIndex = selected) {
                    tabs.forEachIndexed { index, tab ->
                        Tab(
                            selected = index == selected,
                            onClick = { component.selectTab(index) },
                            text = { Text(stringResource(tab.getTitleResource())) },
                        )
                    }
                }
            }
            if (currentTab == ContactTabType.Email) {
                ContactEmailListView(component.contactEmailListComponent)
            } else {
                ContactCardGridView(component, cardModel)
            }
        }
    }
}

@Composable
private fun ContactCardGridView(component: ContactDetailComponent, model: Cp2DataCardModel?) {
    // A null model gives empty lists, so the grid then holds only the folder card.
    val sections = model?.contactCardEntries.orEmpty()
    val notes = model?.notes.orEmpty()
    val folderCard = ContactDetailBodyViewContactCardGridViewClosure2x1(component)
    val notesCard = ContactDetailBodyViewContactCardGridViewClosure2x4(notes)
    val sectionCard = ContactDetailBodyViewContactCardGridViewLambdaInlinedItemsDefaultClosure21x4(
        sections,
        component::openComposeView,
        component::openLink,
        component::copyData,
    )
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Adaptive(280.dp),
        modifier = Modifier.fillMaxSize(),
        verticalItemSpacing = 8.dp,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item(span = StaggeredGridItemSpan.FullLine) { folderCard(this) }
        // Keys must be unique in a lazy grid, so every section needs a distinct mimetype.
        items(sections.size, key = { sections[it].mimetype }) { index -> sectionCard(this, index) }
        // The notes card is left out entirely when there are no notes, and when it appears it
        // spans the full width after all the sections.
        if (notes.isNotEmpty()) {
            item(span = StaggeredGridItemSpan.FullLine) { notesCard(this) }
        }
    }
}
