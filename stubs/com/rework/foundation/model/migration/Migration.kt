// Stand-in for the maker's core library (com.rework.foundation.model.migration): mailbox migration settings.
package com.rework.foundation.model.migration

enum class EmailSecurityType { None, Ssl, StartTls }

enum class MigrationState { Ready, Active, InProgress, Completed, Failed }
