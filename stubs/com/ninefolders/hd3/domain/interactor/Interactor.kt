// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor): the members this program calls.
package com.ninefolders.hd3.domain.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

abstract class Interactor<in P> {
    protected abstract suspend fun doWork(params: P)

    operator fun invoke(params: P): Flow<InvokeStatus> = flow {
        emit(InvokeStarted)
        doWork(params)
        emit(InvokeSuccess)
    }.catch { emit(InvokeError(it)) }.flowOn(Dispatchers.IO)

    suspend fun executeSync(params: P) = withContext(Dispatchers.IO) { doWork(params) }
}

abstract class ResultInteractor<in P, R> {
    protected abstract suspend fun doWork(params: P): R

    suspend operator fun invoke(params: P): R = executeSync(params)

    suspend fun executeSync(params: P): R = withContext(Dispatchers.IO) { doWork(params) }
}
