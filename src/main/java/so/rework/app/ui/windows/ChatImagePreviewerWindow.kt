/*
 * Window that pages through a list of chat files as images. The component owns the list and the
 * current index. The view derives the current file, downloads and decodes it off the main thread
 * whenever it changes, and keeps zoom and the decoded bitmap in a remembered ChatImageViewerState.
 * Arrow keys and the bottom buttons move the index through updateIndex, while the top row holds
 * zoom and download actions.
 */
package so.rework.app.ui.windows

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import so.rework.app.ui.screens.chat.commonUI.ChatImagePreviewerAction
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatFileActionHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.chat.ChatDownloadType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Image as SkiaImage
import so.rework.app.ui.screens.chat.commonUI.ChatImageViewerState
import kotlinx.coroutines.launch

class ChatImagePreviewerWindow(
    router: AppRouter,
    senderName: String,
    val files: List<ChatFileEntity>,
    val visibleIndex: Int,
) : AppWindow<ChatImagePreviewerWindowComponent>(
    router,
    { lifecycle ->
        DefaultChatImagePreviewerWindowComponent(
            router,
            DefaultComponentContext(lifecycle),
            AppWindowClass.ChatImagePreviewer,
            senderName,
            files,
            visibleIndex,
        )
    }
) {
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        val senderName by rootComponent.senderName.collectAsState()
        val files by rootComponent.files.collectAsState()
        val index by rootComponent.index.collectAsState()
        // getOrNull gives null for an index outside the list, including any index of an empty
        // list; the file name then stays empty and no image loads.
        val file = files.getOrNull(index)
        // Remembered so zoom and the loaded bitmap survive recomposition.
        val viewer = remember { ChatImageViewerState() }
        // Relaunched whenever the current file changes, which cancels a load still running for the
        // previous file before it can assign its bitmap.
        LaunchedEffect(file) {
            viewer.resetViewport()
            // The old bitmap stays on screen until the new one is decoded, because the assignment
            // happens only after the download and decode return.
            viewer.originalBitmap = file?.let { f ->
                withContext(Dispatchers.IO) {
                    // Any failure in download, reading or decoding becomes null, so the image area
                    // is left empty.
                    runCatching {
                        val local = viewer.chatAppManager.fileDownload(f.chatRoomId, f.fileKey, ChatDownloadType.Image, null, null)
                        SkiaImage.makeFromEncoded(local.readBytes()).toComposeImageBitmap()
                    }.getOrNull()
                }
            }
        }

        delegate.view(
            title = senderName,
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(800.dp, 640.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { event ->
                when {
                    // Only key presses count, so the release of the same key does not page again.
                    event.type != KeyEventType.KeyDown -> false
                    // Left and right move by one image and consume the key only when a neighbour
                    // exists; with three files at index 2, Right falls through to false.
                    event.key == Key.DirectionLeft && index > 0 -> {
                        rootComponent.updateIndex(index - 1)
                        true
                    }
                    event.key == Key.DirectionRight && index < files.lastIndex -> {
                        rootComponent.updateIndex(index + 1)
                        true
                    }
                    else -> false
                }
            },
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    ChatImagePreviewerAction.LeftActions().forEach { action ->
                        ChatImagePreviewerActionButton(action) {
                            // Left actions change only the viewer; any action that is neither
                            // ZoomIn nor ZoomOut resets the viewport.
                            when (action) {
                                // Each click scales by 1.25, capped at 8; from 1, three clicks
                                // give 1.25, 1.5625 and 1.953125.
                                ChatImagePreviewerAction.ZoomIn -> viewer.scale = (viewer.scale * 1.25f).coerceAtMost(8f)
                                // Divides by 1.25 with a floor of 0.125, so the scale stays
                                // between one eighth and eight.
                                ChatImagePreviewerAction.ZoomOut -> viewer.scale = (viewer.scale / 1.25f).coerceAtLeast(0.125f)
                                else -> viewer.resetViewport()
                            }
                        }
                    }
                    Text(text = file?.fileName.orEmpty(), modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                    ChatImagePreviewerAction.RightActions().forEach { action ->
                        ChatImagePreviewerActionButton(action) {
                            // Every right-side action downloads the current file on the IO
                            // dispatcher and does nothing when there is no file.
                            file?.let { scope.launch(Dispatchers.IO) { ChatFileActionHandler().onDownload(it) } }
                        }
                    }
                }
                // Nothing is drawn until a bitmap has loaded. The scale is applied in the graphics
                // layer, so the layout keeps the size of the unscaled image.
                viewer.originalBitmap?.let {
                    Image(
                        it,
                        contentDescription = file?.fileName,
                        modifier = Modifier.weight(1f).graphicsLayer { scaleX = viewer.scale; scaleY = viewer.scale },
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Uses the same bounds as the arrow keys, so these buttons never move the
                    // index below 0 or past the last file.
                    TextButton(onClick = { rootComponent.updateIndex(index - 1) }, enabled = index > 0) {
                        Text("<")
                    }
                    Text(text = "${index + 1} / ${files.size}")
                    TextButton(onClick = { rootComponent.updateIndex(index + 1) }, enabled = index < files.lastIndex) {
                        Text(">")
                    }
                }
            }
        }
    }
}

// A zoom or download button of the image previewer: the action's icon and name.
@Composable
private fun ChatImagePreviewerActionButton(action: ChatImagePreviewerAction, onClick: () -> Unit) {
    // The icon has no content description because the action name appears as text beside it.
    TextButton(onClick = onClick) {
        Icon(action.icon(), contentDescription = null, modifier = Modifier.size(18.dp))
        Text(action.name)
    }
}
