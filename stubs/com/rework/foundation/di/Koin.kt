// Stand-in for the maker's core library (com.rework.foundation.di): the library's Koin container.
package com.rework.foundation.di

import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

fun terminateKoin() {
    if (GlobalContext.getOrNull() != null) stopKoin()
}
