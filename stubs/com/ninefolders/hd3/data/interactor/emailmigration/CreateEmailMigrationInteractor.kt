// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.emailmigration.CreateEmailMigrationInteractor): asks the workspace server to migrate a mailbox; that server refuses unless the workspace is active.
package com.ninefolders.hd3.data.interactor.emailmigration

import com.ninefolders.hd3.domain.manager.NFALManager
import com.rework.foundation.model.migration.EmailSecurityType
import java.io.IOException

class CreateEmailMigrationInteractor(private val nfalManager: NFALManager) {

    data class Param(
        val email: String,
        val password: String,
        val serverAddress: String,
        val securityType: EmailSecurityType,
        val port: Int,
    )

    operator fun invoke(param: Param): Boolean {
        require(param.email.contains('@')) { "Invalid address ${param.email}" }
        require(param.serverAddress.isNotBlank() && param.port in 1..65535) { "Invalid server ${param.serverAddress}:${param.port}" }
        if (!nfalManager.isActive()) {
            throw IOException("The workspace server at ${nfalManager.getDefaultNfalUrl()} refused the migration of ${param.email}")
        }
        throw IOException("The workspace server at ${nfalManager.getDefaultNfalUrl()} did not accept the migration of ${param.email}")
    }
}
