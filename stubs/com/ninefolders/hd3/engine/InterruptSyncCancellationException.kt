// Stand-in for the maker's core library (com.ninefolders.hd3.engine.InterruptSyncCancellationException).
package com.ninefolders.hd3.engine

import java.util.concurrent.CancellationException

class InterruptSyncCancellationException(message: String? = "sync interrupted") : CancellationException(message)
