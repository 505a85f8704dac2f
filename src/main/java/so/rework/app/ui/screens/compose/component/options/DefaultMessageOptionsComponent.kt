/*
 * Holds the compose screen's message options (sensitivity, reply-to address, delivery and
 * read-receipt flags) as state flows seeded from the dialog config. Setters emit into private
 * mutable flows, while the UI reads the public read-only views. The dropdown option lists are
 * built in a coroutine launched at construction, so lookups against them only work once that
 * coroutine has run. On dismiss, the current value of each flow is passed back through the
 * callback.
 */
package so.rework.app.ui.screens.compose.component.options

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.none
import app.rendavan.desktop.desktop.generated.resources.sensitivity_confidential
import app.rendavan.desktop.desktop.generated.resources.sensitivity_normal
import app.rendavan.desktop.desktop.generated.resources.sensitivity_personal
import app.rendavan.desktop.desktop.generated.resources.sensitivity_private
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.SendMailAs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.dropdowns.DropDownOption
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.compose.ComposeDialogConfig

/**
 * The dismiss callback receives, in order, the sensitivity, reply-to, delivery flag and
 * read-receipt flag.
 */
class DefaultMessageOptionsComponent(
  componentContext: ComponentContext,
  private val messageOptionConfig: ComposeDialogConfig.MessageOptionConfig,
  private val dismiss: (Int, String, Boolean, Boolean) -> Unit
) : BaseComponent(componentContext), MessageOptionsComponent {

  private val accountRepository = ServiceLocator.accountRepository

  private val _sensitivity = MutableStateFlow(messageOptionConfig.sensitivity)
  override val sensitivity: StateFlow<Int> = _sensitivity.asStateFlow()
  /**
   * Assigned inside the init coroutine, so reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  override lateinit var sensitivityOptions: List<DropDownOption<Int>>

  override suspend fun setSensitivity(sensitivity: Int) {
    _sensitivity.emit(sensitivity)
  }

  override fun getCurrentSensitivity(value: Int): DropDownOption<Int> {
    // Throws NoSuchElementException for any value outside the four options 0 to 3.
    return sensitivityOptions.first { it.value == value }
  }

  private val _replyTo = MutableStateFlow(
    if (messageOptionConfig.replyTo == messageOptionConfig.emailAddress) {
      ""
    } else {
      messageOptionConfig.replyTo
    }
  )
  override val replyTo: StateFlow<String> = _replyTo.asStateFlow()
  override lateinit var replyToOptions: List<DropDownOption<String>>

  override suspend fun setReplyTo(value: String) {
    _replyTo.emit(value)
  }

  override fun getCurrentReplyTo(replyTo: String): DropDownOption<String>? {
    return replyToOptions.firstOrNull { replyTo.trim() == it.value.trim() }
  }

  private val _isDeliveryChecked = MutableStateFlow(messageOptionConfig.isDeliveryChecked)
  override val isDeliveryChecked = _isDeliveryChecked.asStateFlow()

  override suspend fun setDeliveryCheck(enable: Boolean) {
    _isDeliveryChecked.emit(enable)
  }

  private val _isReadReceiptChecked = MutableStateFlow(messageOptionConfig.isReadReceiptChecked)
  override val isReadReceiptChecked = _isReadReceiptChecked.asStateFlow()

  override suspend fun setReadReceiptCheck(enable: Boolean) {
    _isReadReceiptChecked.emit(enable)
  }

  init {
    coroutineScope.launch {
      // Sensitivity options are assigned before reply-to options, so the reply-to list may still
      // be unset while the sensitivity list is ready.
      sensitivityOptions = listOf(
        DropDownOption(0, getString(Res.string.sensitivity_normal)),
        DropDownOption(1, getString(Res.string.sensitivity_personal)),
        DropDownOption(2, getString(Res.string.sensitivity_private)),
        DropDownOption(3, getString(Res.string.sensitivity_confidential))
      )
      replyToOptions = initializeReplyTo()
    }
  }

  private suspend fun initializeReplyTo(): List<DropDownOption<String>> {
    val replyToOptions = mutableListOf<DropDownOption<String>>()
    // An empty-value "none" entry is always first, matching the empty initial reply-to.
    replyToOptions.add(DropDownOption("", getString(Res.string.none)))
    val sendMailAs = messageOptionConfig.sendMailAs
    // Default adds the account preferences' reply-to, and External adds its own reply-to, each
    // only when non-empty. Internal and Group offer only "none".
    when (sendMailAs) {
      is SendMailAs.Default -> {
        // Get default value.
        val accountPref = accountRepository.createAccountPreferences(messageOptionConfig.emailAddress)
        if (accountPref.replyTo.isNotEmpty()) {
          replyToOptions.add(DropDownOption(accountPref.replyTo, accountPref.replyTo))
        }
      }
      is SendMailAs.External -> {
        val reply = sendMailAs.replyTo
        if (!reply.isNullOrEmpty()) {
          replyToOptions.add(DropDownOption(reply, reply))
        }
      }
      is SendMailAs.Internal -> {
        // Do nothing.
      }
      is SendMailAs.Group -> {
        // Do nothing.
      }
    }
    return replyToOptions
  }

  override fun onDismissClicked() {
    // Reads each flow's value at click time, so the latest emitted choices are returned.
    dismiss(sensitivity.value, replyTo.value, isDeliveryChecked.value, isReadReceiptChecked.value)
  }
}
