// Stand-in for the maker's core library (com.ninefolders.hd3.data.extension): runs a database block again while the store reports it is busy.
package com.ninefolders.hd3.data.extension

import com.ninefolders.hd3.data.database.DatabaseBusyException
import com.ninefolders.hd3.data.database.Transacter

fun <T : Transacter> T.executeWithRetry(retries: Int = 3, block: T.() -> Unit) {
    var attempt = 0
    while (true) {
        try {
            block()
            return
        } catch (e: DatabaseBusyException) {
            attempt++
            if (attempt > retries) throw e
            Thread.sleep(50L * attempt)
        }
    }
}
