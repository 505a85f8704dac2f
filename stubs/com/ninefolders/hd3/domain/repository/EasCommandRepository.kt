// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.EasCommandType
import com.ninefolders.hd3.domain.model.RequestUpdateAccountDevice

data class EasCommand(
    val id: Long,
    val accountId: Long,
    val type: EasCommandType,
    val payload: String? = null,
    val createdTime: Long = System.currentTimeMillis(),
)

interface EasCommandRepository {
    fun enqueueToUpdateAccountDevice(account: AccountEntity, request: RequestUpdateAccountDevice)
    fun hasCommand(type: EasCommandType): Boolean
    fun getCommands(type: EasCommandType): List<EasCommand>
    fun removeCommand(commandId: Long)
}
