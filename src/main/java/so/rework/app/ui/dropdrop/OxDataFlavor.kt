/*
 * Custom MIME flavors shared by the transferables. Flavors are compared by equality, so each MIME
 * string must stay distinct from the others.
 */
package so.rework.app.ui.dropdrop

import java.awt.datatransfer.DataFlavor

class OxDataFlavor {
    companion object {
        val addressChipFlavor = DataFlavor("application/ox-address-chip")
        val calendarEventFlavor = DataFlavor("application/ox-calendar-event")

        val calendarCreateEventFlavor = DataFlavor("application/ox-calendar-create-event")
    }
}
