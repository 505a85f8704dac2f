/*
 * Tracks a drag over the chat detail view and hands dropped files on as paths. Start, enter, exit
 * and end events set the shared DragState flag and position, moves refresh only the position, and
 * a drop clears the flag and passes the file paths to onFileDrop.
 */
package so.rework.app.ui.screens.chat.detail.dragAndDrop

import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.awtTransferable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import java.awt.datatransfer.DataFlavor
import java.awt.dnd.DropTargetDragEvent
import java.io.File
import java.nio.file.Path
import so.rework.app.ui.dropdrop.DragState

class ChatDragAndDropTarget(
    private val dragState: DragState,
    private val density: Density,
    private var targetBoundsInWindow: Rect = Rect.Zero,
    private var offsetAdjustment: Offset = Offset.Zero,
    private val onFileDrop: (List<Path>) -> Unit,
) : DragAndDropTarget {

    override fun onStarted(event: DragAndDropEvent) {
        updateDragState(event, true)
    }

    /**
     * The dragging flag is left as the surrounding enter, start, exit and end events set it.
     */
    override fun onMoved(event: DragAndDropEvent) {
        dragState.dragPosition = calculateDragPosition(event)
    }

    override fun onEntered(event: DragAndDropEvent) {
        updateDragState(event, true)
    }

    override fun onExited(event: DragAndDropEvent) {
        updateDragState(event, false)
    }

    override fun onEnded(event: DragAndDropEvent) {
        updateDragState(event, false)
    }

    override fun onDrop(event: DragAndDropEvent): Boolean {
        dragState.dragging = false
        // A null result skips onFileDrop, but an empty filtered list still reaches it.
        val paths = extractPathsFromEvent(event)
        paths?.let { onFileDrop(it) }
        return paths?.isEmpty() != false // true if paths is null or empty
    }

    private fun updateDragState(event: DragAndDropEvent, isActive: Boolean) {
        dragState.dragging = isActive
        dragState.dragPosition = if (isActive) calculateDragPosition(event) else Offset.Zero
    }

    /**
     * Scales the AWT location by density, keeps it only inside targetBoundsInWindow, then
     * subtracts offsetAdjustment: (100, 50) at density 2 gives (200, 100), and minus (20, 10) that
     * is (180, 90). Any other case gives Offset.Zero.
     */
    private fun calculateDragPosition(event: DragAndDropEvent): Offset {
        return (event.nativeEvent as? DropTargetDragEvent)
            ?.let { Offset(it.location.x * density.density, it.location.y * density.density) }
            ?.takeIf { targetBoundsInWindow.contains(it) }
            ?.let { Offset(it.x - offsetAdjustment.x, it.y - offsetAdjustment.y) }
            ?: Offset.Zero
    }

    /**
     * Null when there is no file-list flavor; otherwise only File entries that exist and are not
     * directories remain.
     */
    private fun extractPathsFromEvent(event: DragAndDropEvent): List<Path>? {
        return if (event.awtTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            (event.awtTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>)
                ?.mapNotNull { (it as? File)?.takeIf { file -> file.exists() && !file.isDirectory }?.toPath() }
        } else {
            null
        }
    }
}
