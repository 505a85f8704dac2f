// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors

import kotlinx.coroutines.flow.Flow

interface ObservableReworkChat<T> {
    fun observe(): Flow<T>
}
