/*
 * Holds the callback objects the cloud picker component hands to flows, to its child stack and to
 * its children. Each one only forwards to a method of DefaultCloudStoragePickerComponent, so the
 * component keeps all the state. The flow collectors deliver created links, load status and upload
 * results. The stack factory builds a page for each CloudType, and the child callbacks pass folder
 * paths, selections and status back up.
 */
package so.rework.app.ui.screens.cloudstorage

import android.net.Uri
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.PickerResponse
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.UploadedFile
import com.ninefolders.hd3.domain.platform.cypher.file.UriIFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.cloudstorage.model.PickerSelectedFile

/** Hands the files made into links back to the picker. */
internal class DefaultCloudStoragePickerComponentClosure1x1x1(
    private val component: DefaultCloudStoragePickerComponent,
) : FlowCollector<List<PickerSelectedFile>?> {
    override suspend fun emit(value: List<PickerSelectedFile>?) = component.createdLinks(value)
}

/** Shows the picker's load state. */
internal class DefaultCloudStoragePickerComponentClosure1x2x1(
    private val component: DefaultCloudStoragePickerComponent,
) : FlowCollector<PickerResponse> {
    override suspend fun emit(value: PickerResponse) = component.updateUIFlow(value)
}

/** Closes the picker once a file was saved to the cloud. */
internal class DefaultCloudStoragePickerComponentClosure1x3x1(
    private val component: DefaultCloudStoragePickerComponent,
) : FlowCollector<UploadedFile?> {
    override suspend fun emit(value: UploadedFile?) {
        // A null result means no file was uploaded, so the picker stays open. When a file arrives,
        // onSaved runs before the dismissal.
        if (value != null) {
            component.onSaved()
            component.onDismissClicked()
        }
    }
}

/**
 * The child factory for the picker's stack: each CloudType configuration becomes the page built by
 * component.child.
 */
internal class DefaultCloudStoragePickerComponentStackClosure(
    private val component: DefaultCloudStoragePickerComponent,
) : (CloudType, ComponentContext) -> BaseComponent {
    override fun invoke(config: CloudType, componentContext: ComponentContext): BaseComponent =
        component.child(config, componentContext)
}

/** Uploads the attachment being saved into the folder [folderNode]. */
internal class DefaultCloudStoragePickerComponentDoSaveClosure1x1x1x1(
    private val component: DefaultCloudStoragePickerComponent,
    private val folderNode: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns quietly when there is no pending attachment or it has no content URI.
        val attachment = component.uploadFile ?: return
        val uri = attachment.contentUri ?: return
        // The display name wins over the file name, and that same name goes to both the upload and
        // the UriIFile.
        val name = attachment.name ?: attachment.fileName
        component.doUploadFile(folderNode, name, UriIFile(ServiceLocator.fileManager, name, Uri.parse(uri)))
    }
}

/**
 * Lets a child page report its folder path.
 */
internal class DefaultCloudStoragePickerComponentChildClosure(
    private val component: DefaultCloudStoragePickerComponent,
) : (List<BasePickerFile>) -> Unit {
    override fun invoke(list: List<BasePickerFile>) = component.handleFolderPath(list)
}

/**
 * Reports the child's checked files upward.
 */
internal class DefaultCloudStoragePickerComponentChildClosure2(
    private val component: DefaultCloudStoragePickerComponent,
) : (List<BasePickerFile>) -> Unit {
    override fun invoke(list: List<BasePickerFile>) = component.handleSelectedCloudFileList(list)
}

internal class DefaultCloudStoragePickerComponentChildClosure3(
    private val component: DefaultCloudStoragePickerComponent,
) : (PickerResponse) -> Unit {
    override fun invoke(result: PickerResponse) = component.updateUIFlow(result)
}
