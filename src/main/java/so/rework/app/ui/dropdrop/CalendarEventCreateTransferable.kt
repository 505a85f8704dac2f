/*
 * Carries a DragCreateCalendarEvent through AWT drag-and-drop under one custom flavor.
 * isDataFlavorSupported uses DataFlavor equality rather than identity, and getTransferData hands
 * back the same instance it was built with, throwing UnsupportedFlavorException for any other
 * flavor.
 */
package so.rework.app.ui.dropdrop

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

class CalendarEventCreateTransferable(
    private val eventData: DragCreateCalendarEvent
): Transferable {

    companion object {
        private val flavors = arrayOf(
            OxDataFlavor.calendarCreateEventFlavor,
        )
    }

    override fun getTransferDataFlavors(): Array<DataFlavor> {
        return flavors.clone()
    }

    override fun isDataFlavorSupported(dataFlavor: DataFlavor): Boolean {
        return flavors.any {
            dataFlavor == it
        }
    }

    /**
     * The return type is narrowed to the payload type, so Kotlin callers need no cast.
     */
    override fun getTransferData(dataFlavor: DataFlavor): DragCreateCalendarEvent {
        return when (dataFlavor) {
            flavors[0] -> eventData
            else -> throw UnsupportedFlavorException(dataFlavor)
        }
    }
}
