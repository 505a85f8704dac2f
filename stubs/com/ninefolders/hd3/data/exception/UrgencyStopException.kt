// Stand-in for the maker's core library (com.ninefolders.hd3.data.exception.UrgencyStopException): a sync stopped because an urgent request came first.
package com.ninefolders.hd3.data.exception

class UrgencyStopException(message: String? = null) : Exception(message)
