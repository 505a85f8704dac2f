/*
 * What the email-migration notice view needs: the migration state, which may be null, and its two
 * button actions.
 */
package so.rework.app.ui.screens.notices.migration

import com.rework.foundation.model.migration.MigrationState
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.notices.NoticeChildComponent

interface EmailMigrationNoticeComponent : NoticeChildComponent {
    val migrationState: StateFlow<MigrationState?>

    fun onMigrate()
    fun onDismiss()
}
