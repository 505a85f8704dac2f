/*
 * Wraps an image or a single file as clipboard contents; each wrapper offers exactly one AWT data
 * flavor and refuses any other.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import java.awt.Image
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File

internal class ClipboardImageTransferable(private val image: Image) : Transferable {
    override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(DataFlavor.imageFlavor)

    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor == DataFlavor.imageFlavor

    override fun getTransferData(flavor: DataFlavor): Any {
        // A request for any other flavor throws UnsupportedFlavorException, as the Transferable
        // contract expects.
        if (!isDataFlavorSupported(flavor)) throw UnsupportedFlavorException(flavor)
        return image
    }
}

internal class ClipboardFileTransferable(private val file: File) : Transferable {
    override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(DataFlavor.javaFileListFlavor)

    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor == DataFlavor.javaFileListFlavor

    override fun getTransferData(flavor: DataFlavor): Any {
        if (!isDataFlavorSupported(flavor)) throw UnsupportedFlavorException(flavor)
        // Returned as a one-element list, the form that javaFileListFlavor carries and that
        // clipboardFiles in the chat detail view reads back.
        return listOf(file)
    }
}
