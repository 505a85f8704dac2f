package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.contactSavedToast

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.CustomerContactError
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.rework.foundation.model.customercontact.CustomerContactDuplicateAction

import java.awt.Graphics2D
import java.awt.Image
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File

import javax.imageio.ImageIO

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.model.contacts.account.ContactKindContract
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.utils.EmailValidator

class DefaultContactEditComponent(
    context: AppWindowContext
) : BaseAppWindowComponent(context), ContactEditComponent {

    private var emailList: SnapshotStateList<ContactField.EmailAddress> = mutableStateListOf()
    private var phoneList: SnapshotStateList<ContactField.PhoneNumber> = mutableStateListOf()
    private var accountType: AccountType? = null

    suspend fun saveDuplicatedCustomerContact(
        action: CustomerContactDuplicateAction,
        userId: String?
    ): Boolean {
        val manager = ServiceLocator.createCustomerContactManagerBridge()

        return saveOrUpdateCustomerContact(CustomerContactError.ErrorCreateContact) {
            val validEmailList = EmailValidator.getInvalidContactFieldEmailList(it.emails)
            if (validEmailList.isNotEmpty()) {
                removeIgnoreEmailList(validEmailList, it)
            }
            when (action) {
                CustomerContactDuplicateAction.New -> {
                    val createdUserId = manager.createUser(it)
                    if (createdUserId > 0) {
                        CustomerContactStatus.Success
                    } else {
                        CustomerContactStatus.FailedUnknown
                    }
                }

                CustomerContactDuplicateAction.Merge, CustomerContactDuplicateAction.Replace -> {
                    // Merging or replacing needs the id of the existing user
                    userId?.let { id ->
                        manager.updateUser(
                            id,
                            it,
                            emptyList(),
                            false,
                            action
                        ) ?: CustomerContactStatus.FailedUnknown
                    } ?: CustomerContactStatus.FailedUnknown
                }

                CustomerContactDuplicateAction.KeepEditing, CustomerContactDuplicateAction.Update, CustomerContactDuplicateAction.Exit -> {
                    throw NPDebug.shouldNotBeHere()
                }
            }
        }.run {
            if (this == CustomerContactStatus.Success) {
                GlobalBroker.publish(
                    message = EventNotification.ShowToastMessage(
                        message = getString(Res.string.contactSavedToast),
                        screenType = ScreenType(AppPane.ContactsPane)
                    )
                )
                return true
            }
            return false
        }

    }

    fun resizeCenterCropImageAndConvertToByteArray(path: String): ByteArray {

        val originalImage = ImageIO.read(File(path))
        val width = originalImage.width
        val height = originalImage.height
        val newWidth = 150
        val newHeight = 150
        val x: Int = (width - newWidth) / 2
        val y: Int = (height - newHeight) / 2
        val croppedImage =
            originalImage.getSubimage(x, y, newWidth, newHeight)
        val byteArrayOutputStream = ByteArrayOutputStream();
        ImageIO.write(croppedImage, "png", byteArrayOutputStream);
        val imageByteArray = byteArrayOutputStream.toByteArray();
        return imageByteArray
    }

    suspend fun centerInsideAndConvertToByteArray(path: String): ByteArray {
        var originalImage: BufferedImage? = null
        var resultImage: BufferedImage? = null
        var g2d: Graphics2D? = null
        var byteArrayOutputStream: ByteArrayOutputStream? = null

        try {
            val file = File(path)
            if (!file.exists()) {
                throw IllegalArgumentException("이미지 파일이 존재하지 않습니다: $path")
            }

            originalImage = ImageIO.read(file)
            if (originalImage == null) {
                throw IllegalArgumentException("이미지를 로드할 수 없습니다: $path")
            }

            val width = originalImage.width
            val height = originalImage.height

            if (width <= 0 || height <= 0) {
                throw IllegalArgumentException("유효하지 않은 이미지 크기입니다: ${width}x${height}")
            }

            val targetSize = 150
            val scaleRatio = if (width > 0 && height > 0) {
                minOf(
                    targetSize.toFloat() / width,
                    targetSize.toFloat() / height
                )
            } else 1.0f

            val newWidth = (width * scaleRatio).toInt()
            val newHeight = (height * scaleRatio).toInt()

            resultImage = BufferedImage(targetSize, targetSize, BufferedImage.TYPE_INT_ARGB)
            g2d = resultImage.createGraphics().apply {
                setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY)
                setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            }

            val x = (targetSize - newWidth) / 2
            val y = (targetSize - newHeight) / 2

            g2d.drawImage(
                originalImage.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH),
                x,
                y,
                null
            )

            byteArrayOutputStream = ByteArrayOutputStream()
            val success = ImageIO.write(resultImage, "png", byteArrayOutputStream)
            if (!success) {
                throw IllegalStateException("이미지를 PNG 형식으로 변환할 수 없습니다")
            }

            return byteArrayOutputStream.toByteArray()

        } catch (e: Exception) {
            if (e is IllegalArgumentException || e is IllegalStateException) {
                throw e
            } else {
                throw RuntimeException("이미지 처리 중 오류가 발생했습니다: ${e.message}", e)
            }
        } finally {
            g2d?.dispose()
            try {
                byteArrayOutputStream?.close()
            } catch (e: Exception) {
                println("ByteArrayOutputStream 닫기 실패: ${e.message}")
            }
            originalImage?.flush()
            resultImage?.flush()
        }
    }

    override fun changeContactEditType(mimeType: String, editType: Int, index: Int, label: String?) {
        when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> changeEmailEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_PHONE -> changePhoneEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_WEBSITE -> changeWebSiteEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_PERSONAL -> changeRelationEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> changeStructuredPostalEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_EVENT -> changeEventEditType(index, mimeType, editType, label)
            DataKind.MIME_TYPE_CUSTOM -> changeCustomEditType(index, mimeType, editType, label)
            else -> {
                throw IllegalArgumentException("Unsupported MIME type")
            }
        }
    }

    override fun deleteContactField(mimeType: String, editType: Int, index: Int) {
        when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> deleteEmailField(index)
            DataKind.MIME_TYPE_PHONE -> deletePhoneField(index)
            DataKind.MIME_TYPE_WEBSITE -> deleteWebSiteField(index)
            DataKind.MIME_TYPE_PERSONAL -> deleteRelationField(index)
            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> deleteStructuredPostalField(index)
            DataKind.MIME_TYPE_NOTE -> deleteNoteField(index)
            DataKind.MIME_TYPE_EVENT -> deleteEventField(index)
            DataKind.MIME_TYPE_CUSTOM -> deleteCustomField(index)
            else -> {
                throw IllegalArgumentException("Unsupported MIME type")
            }
        }
    }


    fun addEmailEditType(editType: Int, label: String?) {
        emailList.add(
            ContactField.EmailAddress(
                emailType = ContactKindContract.Email.convertToDataType(editType),
                emailLabel = label,
            )
        )
    }

    suspend fun setEmailField(index: Int, editType: Int, value: String, label: String?) {
        val customlabel = if (editType == 4) label else ""
        if (index >= 0 && index < emailList.size) {
            val currentItem = emailList[index]
            emailList[index] = currentItem.copy(
                emailType = ContactKindContract.Email.convertToDataType(editType),
                email = value,
                displayName = value,
                )
        }
    }

    fun changeEmailEditType(index: Int, mimeType: String, editType: Int, label: String?) {
        if (index >= 0 && index < emailList.size) {
            val currentItem = emailList[index]
            val item = if (CustomLabel.isCustomSection(accountType, mimeType, editType)) {
                currentItem.copy(
                    emailType = ContactKindContract.Email.convertToDataType(editType),
                    emailLabel = label,
                )
            } else {
                currentItem.copy(
                    emailType = ContactKindContract.Email.convertToDataType(editType),
                    emailLabel = null,
                )
            }
            emailList[index] = item
        }
    }

    fun deleteEmailField(index: Int) {
        if (index == 0 && emailList.size == 1) {
            val currentItem = emailList[index]
            emailList[index] = currentItem.copy(
                email = "",
            )
            return
        }
        emailList.removeAt(index)
    }

    // PhoneNumber


    fun addPhoneEditType(editType: Int, label: String?) {
        phoneList.add(
            ContactField.PhoneNumber(
                phoneType = ContactKindContract.Phone.convertToDataType(editType),
                phoneLabel = label,
            )
        )
    }

    fun setPhoneField(index: Int, editType: Int, value: String, label: String?) {
        if (index >= 0 && index < phoneList.size) {
            val currentItem = phoneList[index]
            phoneList[index] = currentItem.copy(
                phoneType = ContactKindContract.Phone.convertToDataType(editType),
                number = value,
            )
        }
    }

}
