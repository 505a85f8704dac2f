/*
 * Imports contacts from a vCard file as a suspending block that takes a CoroutineScope. It parses
 * the file, resets the owner's import counters, then hands the contacts either to a
 * personal-folder importer or to a customer-contact importer with an optional label, depending on
 * owner.isPersonalContactFolder(). Both importers report progress by launching blocks on
 * owner.coroutineScope, read duplicate decisions from owner.importContinuation, and write their
 * totals back into the owner's counters. An empty parse, a missing folder or any exception ends
 * with ImportContactStatus.None emitted on owner._importContactStatus.
 */
package so.rework.app.ui.screens.contacts.toolbar

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.extension.toHexColor
import com.ninefolders.hd3.domain.model.Label
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.ImportContactStatus
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.contacts.DefaultCompanyContactsPaneComponent
import so.rework.app.ui.screens.contacts.importer.CustomerContactImporter
import so.rework.app.ui.screens.contacts.importer.PersonalContactImporter
import so.rework.app.ui.screens.contacts.importer.VCardContactImporter

/**
 * Holds the source file, the owner component whose state it reads and updates, and the label that
 * is only read on the non-personal path.
 */
internal class DefaultContactToolbarComponentStartImportWithLabelClosure(
    private val file: File,
    private val owner: DefaultContactToolbarComponent,
    private val selectedLabel: CompanyContactFolderWithLabel?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Parse VCF file to Contact entities
        try {
            val contacts = VCardContactImporter.parseVcfFile(file)

            if (contacts.isEmpty()) {
                // Switch to Main thread
                withContext(Dispatchers.Main, DefaultContactToolbarComponentStartImportWithLabelClosure1x1())
                // None is emitted after the Main-context block returns. The early return comes
                // before the counters are reset, so earlier counts stay as they were.
                owner._importContactStatus.emit(ImportContactStatus.None)
                return
            }

            // Reset import counts
            owner.importSuccessCount = 0
            owner.importFailedCount = 0
            owner.importSkippedCount = 0

            // The branch chosen here decides the importer and the target: a personal folder when
            // true, otherwise customer contacts with an optional label.
            val isPersonal = owner.isPersonalContactFolder()
            if (isPersonal) {
                // This cast only checks that the owner's current folder is personal. The actual
                // import target is picked below from the freshly loaded folder list.
                val folder = owner.folder as? PersonalContactFolder
                if (folder == null) {
                    LogTimber.tag(DefaultCompanyContactsPaneComponent.TAG).e("Personal folder is null")
                    owner._importContactStatus.emit(ImportContactStatus.None)
                    return
                }

                val personalFolders = owner.loadFolders(owner.account)
                // Prefer the first editable folder, otherwise fall back to the first one
                val personalFolder = personalFolders.find { it.editable } ?: personalFolders.firstOrNull()

                // For example, folders [A read-only, B editable] give B, and [A read-only] gives
                // A. An empty list gives null, which stops the import here.
                if (personalFolder == null) {
                    LogTimber.tag(DefaultCompanyContactsPaneComponent.TAG).e("Personal folder is null")
                    LogTimber.tag(DefaultCompanyContactsPaneComponent.TAG).e("Personal folder is null")
                    owner._importContactStatus.emit(ImportContactStatus.None)
                    return
                }

                // Progress updates are launched as separate coroutines, so the importer does not
                // wait for the UI. onUpdateCounters overwrites the owner's three counts with the
                // importer's totals rather than adding to them.
                PersonalContactImporter.importToPersonalFolder(
                    contacts = contacts,
                    folder = personalFolder,
                    account = owner.account,
                    contactProvider = owner.contactProvider,
                    onProgress = { status ->
                        owner.coroutineScope.launch(
                            block = DefaultContactToolbarComponentStartImportWithLabelClosure1x2x1(owner, status)
                        )
                    },
                    duplicateActionChannel = owner.importContinuation,
                    onUpdateCounters = { success, failed, skipped ->
                        owner.importSuccessCount = success
                        owner.importFailedCount = failed
                        owner.importSkippedCount = skipped
                    }
                )
            } else {
                val importManagerBridge = ServiceLocator.createCustomerContactManagerBridge()
                // If no label is selected, this yields null. Otherwise missing fields get
                // defaults: a null labelId becomes 0, a null name becomes "", and a null color
                // becomes 0 before toHexColor converts it.
                val label = selectedLabel?.let { sharedLabel ->
                    Label(
                        id = sharedLabel.labelId ?: 0,
                        name = sharedLabel.name ?: "",
                        color = (sharedLabel.color ?: 0).toHexColor()
                    )
                }

                // This path uses the same duplicate-action channel and the same counter write-back
                // as the personal path, but it goes through a manager bridge created fresh for
                // each import.
                CustomerContactImporter.importToCustomerContacts(
                    contacts = contacts,
                    selectedLabel = label,
                    manager = importManagerBridge,
                    onProgress = { status ->
                        owner.coroutineScope.launch(
                            block = DefaultContactToolbarComponentStartImportWithLabelClosure1x4x1(owner, status)
                        )
                    },
                    duplicateActionChannel = owner.importContinuation,
                    onUpdateCounters = { success, failed, skipped ->
                        owner.importSuccessCount = success
                        owner.importFailedCount = failed
                        owner.importSkippedCount = skipped
                    }
                )
            }
        } catch (e: Exception) {
            LogTimber.tag(DefaultCompanyContactsPaneComponent.TAG).e(e, "Failed to import contacts")
            // The exception is logged and passed into the Main-context block, then the status
            // falls back to None. Counters are not reset, so they keep whatever the importer last
            // reported.
            withContext(Dispatchers.Main, DefaultContactToolbarComponentStartImportWithLabelClosure1x6(e))
            owner._importContactStatus.emit(ImportContactStatus.None)
        }
    }
}
