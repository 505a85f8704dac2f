/*
 * Wraps one AddressChip for AWT drag-and-drop or clipboard transfer, offering it either as the
 * chip object itself or as the text of its address. getTransferData matches by index into the
 * shared flavor array, so the array's order decides which flavor yields which form.
 */
package so.rework.app.ui.dropdrop

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

import so.rework.app.ui.components.chiptextfield.AddressChip

class AddressTransferable(
    private val data: AddressChip
): Transferable {
    companion object {
        private val flavors = arrayOf(
            OxDataFlavor.addressChipFlavor,
            DataFlavor.stringFlavor
        )
    }

    override fun getTransferDataFlavors(): Array<DataFlavor> {
        // A fresh copy is returned so callers cannot reorder the shared array that getTransferData
        // indexes into.
        return flavors.clone()
    }

    override fun isDataFlavorSupported(dataFlavor: DataFlavor): Boolean {
        return flavors.any {
            dataFlavor == it
        }
    }

    override fun getTransferData(dataFlavor: DataFlavor): Any {
        return when (dataFlavor) {
            flavors[0] -> data
            // The plain-text flavor gives the address's toString, so text-only drop targets still
            // receive something usable.
            flavors[1] -> data.address.toString()
            else -> throw UnsupportedFlavorException(dataFlavor)
        }
    }
}
