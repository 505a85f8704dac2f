// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor): the members this program calls.
package com.ninefolders.hd3.domain.interactor

sealed class InvokeStatus

data object InvokeIdle : InvokeStatus()

data object InvokeStarted : InvokeStatus()

data object InvokeSuccess : InvokeStatus()

data class InvokeError(val throwable: Throwable) : InvokeStatus()
