/*
 * Carries a DragCalendarEvent, whose event may be null, through AWT drag-and-drop under one custom
 * flavor. getTransferData returns the very instance passed to the constructor and throws
 * UnsupportedFlavorException for anything else.
 */
package so.rework.app.ui.dropdrop

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

class CalendarEventTransferable(
    private val calendarEvent: DragCalendarEvent
): Transferable {

    companion object {
        private val flavors = arrayOf(
            OxDataFlavor.calendarEventFlavor,
        )
    }

    /**
     * Copying keeps drop targets from altering the shared companion array.
     */
    override fun getTransferDataFlavors(): Array<DataFlavor> {
        return flavors.clone()
    }

    override fun isDataFlavorSupported(dataFlavor: DataFlavor): Boolean {
        return flavors.any {
            dataFlavor == it
        }
    }

    override fun getTransferData(dataFlavor: DataFlavor): DragCalendarEvent {
        return when (dataFlavor) {
            flavors[0] -> calendarEvent
            else -> throw UnsupportedFlavorException(dataFlavor)
        }
    }
}
