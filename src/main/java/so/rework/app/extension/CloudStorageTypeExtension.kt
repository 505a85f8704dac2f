package so.rework.app.extension

import com.ninefolders.hd3.domain.model.drive.StorageType
import com.ninefolders.hd3.domain.model.virtual.Account

/** The cloud storages an account can attach links from, the preferred one first. */
fun Account.supportedCloudStorageTypes(): List<StorageType> = buildList {
    // This storage is offered only for its own server, and then first.
    if (isRendaVanServer) add(StorageType.RendaVanStorage)
    add(StorageType.DirectCloud)
    add(StorageType.GIGAPOD)
}
