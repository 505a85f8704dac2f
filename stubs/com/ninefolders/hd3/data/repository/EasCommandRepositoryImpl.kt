// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.EasCommandRepositoryImpl): commands queued for the sync engine to send (device updates), kept until done.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.EasCommandType
import com.ninefolders.hd3.domain.model.RequestUpdateAccountDevice
import com.ninefolders.hd3.domain.repository.EasCommand
import com.ninefolders.hd3.domain.repository.EasCommandRepository

class EasCommandRepositoryImpl(
    private val database: RendaVanDatabase,
    private val factory: DomainFactory,
) : EasCommandRepository {
    private val commands = database.table<EasCommand>(TABLE)

    override fun enqueueToUpdateAccountDevice(account: AccountEntity, request: RequestUpdateAccountDevice) {
        database.withLock {
            commands.values.removeIf { it.accountId == account.id && it.type == EasCommandType.NfalUpdateAccountDevice }
            val id = database.nextId(TABLE)
            commands[id] = EasCommand(id, account.id, EasCommandType.NfalUpdateAccountDevice, request.name)
        }
    }

    override fun hasCommand(type: EasCommandType): Boolean = commands.values.any { it.type == type }

    override fun getCommands(type: EasCommandType): List<EasCommand> = commands.values.filter { it.type == type }.sortedBy { it.id }

    override fun removeCommand(commandId: Long) {
        commands.remove(commandId)
    }

    companion object {
        const val TABLE = "eas_command"
    }
}
