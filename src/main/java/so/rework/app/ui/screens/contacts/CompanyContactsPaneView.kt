/*
 * Lays out the contacts screen: the folder drawer, a search header, and a resizable split between
 * the contact list and the chosen contact's details. The drawer sits inline beside the content in
 * wide windows but becomes a sliding overlay in compact ones, and each form keeps its own open or
 * closed state. The list and detail components come from the component's child panels. Until the
 * list panel exists, empty placeholders fill its place, and the split position the user drags is
 * reported back to the component.
 */
package so.rework.app.ui.screens.contacts

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.CommonWindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.LocalWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.search

import com.arkivanov.decompose.extensions.compose.subscribeAsState

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.splitpane.HorizontalSplitPane
import org.jetbrains.compose.splitpane.rememberSplitPaneState

import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.snackbar.OxSnackbarHostState
import so.rework.app.ui.screens.base.ToastEffect
import so.rework.app.ui.screens.contacts.details.ContactDetailComponent
import so.rework.app.ui.screens.contacts.drawer.NavigationCompanyDrawer
import so.rework.app.ui.screens.contacts.drawer.NavigationCompanyDrawerComponent
import so.rework.app.ui.screens.contacts.list.ContactListComponent
import so.rework.app.ui.screens.contacts.toolbar.ContactToolbarView
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The contacts pane: the folder drawer (beside the list in wide windows, a popup over it in compact ones),
 * the search field, the list with its toolbar and tabs, and the chosen contact's details.
 */
@Composable
fun CompanyContactsPaneView(component: CompanyContactsPaneComponent) {
    val panels by component.panels.subscribeAsState()
    // The main panel carries the drawer component, and it is used by both the inline drawer and
    // the overlay drawer.
    val drawerComponent = panels.main.instance
    val isCompact = LocalWindowSizeClass.current.widthSizeClass == CommonWindowWidthSizeClass.Compact
    // There are two separate states: the overlay starts closed and the inline drawer starts open.
    // Crossing between window widths therefore keeps each form's last choice instead of sharing
    // one flag.
    val isFolderPopupMenuState = remember { mutableStateOf(DrawerValue.Closed) }
    val isFolderMenuState = remember { mutableStateOf(DrawerValue.Open) }
    val snackbarHostState = remember { OxSnackbarHostState() }
    val scope = rememberCoroutineScope()

    ToastEffect(component, scope, snackbarHostState)

    Scaffold(
        containerColor = RendaVanTheme.colorScheme.mainContainerBackground,
        snackbarHost = {
            snackbarHostState.currentSnackbarData?.let { `ComposableSingletons$CompanyContactsPaneViewKt`.lambda_2(it) }
        },
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
            Row(modifier = Modifier.fillMaxSize()) {
                // The inline drawer only appears in wide windows while its own state is open.
                // Compact windows never show it and use the overlay below instead.
                if (!isCompact && isFolderMenuState.value == DrawerValue.Open) {
                    NavigationCompanyDrawer(
                        modifier = Modifier.fillMaxHeight(),
                        component = drawerComponent,
                        onOpenViewChanged = {},
                    )
                }
                Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
                    // The header's drawer button toggles whichever state fits the current width:
                    // the overlay's state in compact windows and the inline drawer's state
                    // otherwise.
                    ContactSearchHeader(
                        component,
                        if (isCompact) isFolderPopupMenuState else isFolderMenuState,
                        `ComposableSingletons$CompanyContactsPaneViewKt`.lambda_1,
                    )
                    // Here panels.details carries the list component and panels.extra carries the
                    // contact detail component, and the detail one may be null.
                    val listComponent = panels.details?.instance
                    if (listComponent != null) {
                        ContactListAndDetail(component, listComponent, panels.extra?.instance)
                    } else {
                        // Until the list is there: the empty list and detail panels.
                        val listPlaceholder = `ComposableSingletons$CompanyContactsPaneViewKt`.lambda_3
                        val detailPlaceholder = `ComposableSingletons$CompanyContactsPaneViewKt`.lambda_4
                        // The placeholders keep the same 40/60 proportions as a real list and
                        // detail, with 8 dp gaps.
                        Row(modifier = Modifier.fillMaxSize().padding(8.dp)) {
                            Box(modifier = Modifier.weight(0.4f)) { listPlaceholder() }
                            Box(modifier = Modifier.weight(0.6f).padding(start = 8.dp)) { detailPlaceholder() }
                        }
                    }
                }
            }

            // Both overlays are drawn after the Row inside the Box, so they sit on top of the
            // list. This first one fades in and out and is given the popup state.
            AnimatedVisibility(
                visible = isCompact && isFolderPopupMenuState.value == DrawerValue.Open,
                enter = fadeIn(),
                exit = fadeOut(),
                content = CompanyContactsPaneViewCompanyContactsPaneViewClosure4x1x1x2(isFolderPopupMenuState),
            )
            // This second overlay uses the same condition but slides in from the left by its full
            // width, and it gets both the drawer component and the popup state.
            AnimatedVisibility(
                visible = isCompact && isFolderPopupMenuState.value == DrawerValue.Open,
                enter = slideInHorizontally { -it },
                exit = slideOutHorizontally { -it },
                content = CompanyContactsPaneViewCompanyContactsPaneViewClosure4x1x2x1(drawerComponent, isFolderPopupMenuState),
            )
        }
    }
}

/**
 * Shows the list with its toolbar beside the contact detail in a draggable split.
 */
@Composable
private fun ContactListAndDetail(
    component: CompanyContactsPaneComponent,
    listComponent: ContactListComponent,
    detailComponent: ContactDetailComponent?,
) {
    // The State object itself is kept, not its value, so the detail closure reads the current
    // value when it draws and the remember key below stays the same while the value changes.
    val hasContacts = listComponent.hasContacts.collectAsState()
    val splitPaneState = rememberSplitPaneState(
        initialPositionPercentage = component.initialPositionPercentage,
        moveEnabled = true
    )
    // Each drag of the divider changes positionPercentage, and snapshotFlow turns those changes
    // into a flow. collectLatest cancels a previous handler that is still running when a newer
    // position arrives.
    LaunchedEffect(splitPaneState) {
        snapshotFlow { splitPaneState.positionPercentage }
            .collectLatest(CompanyContactsPaneViewContactListAndDetailClosure1x2(component))
    }
    // This closure is rebuilt only when a different list component arrives.
    val listContent = remember(listComponent) { CompanyContactsPaneViewContactListAndDetailClosure2x1(listComponent) }
    val detailContent = remember(detailComponent, hasContacts) {
        CompanyContactsPaneViewContactListAndDetailClosure2x3(detailComponent, hasContacts)
    }
    HorizontalSplitPane(splitPaneState = splitPaneState) {
        // Both sides have a 320 dp minimum, so the divider cannot squeeze either pane below that
        // width.
        first(minSize = 320.dp) {
            Column(Modifier.fillMaxSize()) {
                ContactToolbarView(listComponent.toolbarComponent)
                // The list takes all the height left under its toolbar.
                Box(Modifier.weight(1f)) { listContent() }
            }
        }
        second(minSize = 320.dp) {
            Box(Modifier.fillMaxSize().background(RendaVanTheme.colorScheme.mainContentsBackground)) { detailContent() }
        }
    }
}
