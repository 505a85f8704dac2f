/*
 * Turns each app-level AnalyticsAction into the AnalyticsEvent list that the Mixpanel tracking
 * layer consumes. toMixpanelEvents matches the action's subtype and picks a fixed snake_case event
 * name. It builds the properties through defaultProps, which first sets the OS name, the
 * AI-enabled flag and the dev-build flag, then adds the action's own fields. defaultProps reads
 * the workspace provision and vendor from ServiceLocator on every call, so these values reflect
 * state at conversion time rather than when the action was created. AppLaunch is the only action
 * that yields two events; every other action yields exactly one.
 */
package so.rework.app.extension

import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.analytics.AnalyticsEvent
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.FeedbackType
import so.rework.app.data.ServiceLocator
import so.rework.app.system.OS
import so.rework.app.system.currentOs

/**
 * Builds a new mutable map on every call. additionalData is a lambda that runs only after the
 * three super properties are in place, and putAll merges its result last. A caller key that
 * matches a super property therefore overwrites it: a caller-supplied "$os" would replace osName.
 * The default lambda adds nothing, which leaves exactly three entries.
 */
private fun defaultProps(
  additionalData: () -> Map<String, Any> = { emptyMap() }
): Map<String, Any> {

  // This when is used as a value and has no else branch, so it must cover every OS value and needs
  // a new branch whenever one is added.
  val osName = when (currentOs) {
    OS.MAC -> "Mac OS X"
    OS.WINDOWS -> "Windows"
    OS.LINUX -> "Linux"
    OS.UNKNOWN -> "Unknown"
  }

  // When the workspace has no provision, or toAiProvision yields null, AIProvision.default decides
  // use_ai. No call site has to pass this flag.
  val workspace = ServiceLocator.workspaceRepository
  val props = mutableMapOf<String, Any>(
    // Hardcoded super properties
    "\$os" to osName,
    // AI Use Super Property
    "use_ai" to (workspace.provision?.toAiProvision() ?: AIProvision.default).isAiEnabled,
    "dev_build" to ServiceLocator.vendor.isDevBuild
  )
  // This runs after the super properties are set, so action-specific keys win on any collision.
  props.putAll(additionalData())
  return props
}

/**
 * The when is the return value and has no else branch, so every AnalyticsAction subtype needs a
 * case here. Subtypes matched with is carry data. Cases without is match singleton objects by
 * equality and send only the super properties.
 */
fun AnalyticsAction.toMixpanelEvents(): List<AnalyticsEvent> {
  return when (this) {
    is AnalyticsAction.AppLaunch -> listOf(
      AnalyticsEvent.Event(
        "app_launch",
        defaultProps {
          // This lambda is not a receiver lambda, so totalFolderCount resolves to the AppLaunch
          // action smart-cast by the branch. The same holds for the field names in the lambdas
          // below. This branch also returns an AnalyticsEvent.Increment that maps app_launch to
          // 1L, next to the Event.
          mapOf(
            "total_folder_count" to totalFolderCount,
            "total_message_count" to totalMessageCount,
          )
        },
        ),
        AnalyticsEvent.Increment(
          mapOf(
            "app_launch" to 1L
          )
        )
    )

    is AnalyticsAction.AppLifetime -> listOf(
      AnalyticsEvent.Event(
        "app_lifetime",
        defaultProps {
          // The backslash escapes Kotlin string templating, so the key literally starts with a
          // dollar sign, as "$os" does.
          mapOf(
            "\$duration_s" to duration
          )
        }
      )
    )

    is AnalyticsAction.AppForeground -> listOf(
      AnalyticsEvent.Event(
        "app_foreground",
        defaultProps {
          mapOf(
            "total_folder_count" to totalFolderCount,
            "total_message_count" to totalMessageCount,
          )
        }
      )
    )

    is AnalyticsAction.Login -> listOf(
      AnalyticsEvent.Event(
        "login",
        defaultProps()
      )
    )

    is AnalyticsAction.Logout -> listOf(
      AnalyticsEvent.Event(
        "logout",
        defaultProps()
      )
    )

    is AnalyticsAction.FolderSelected -> listOf(
      AnalyticsEvent.Event(
        "folder_selected",
        defaultProps {
          // Property values are typed Any and cannot be null, so a missing inbox tab filter is
          // sent as an empty string rather than omitted.
          mapOf(
            "folder_name" to folderName,
            "message_count" to messageCount,
            "inbox_tab_filter" to (inboxTabFilter ?: ""),
          )
        }
      )
    )

    is AnalyticsAction.MessageSelected -> listOf(
      AnalyticsEvent.Event(
        "message_selected",
        defaultProps {
          mapOf(
            "message_id" to messageId,
            "body_length" to bodyLength,
          )
        }
      )
    )

    is AnalyticsAction.FolderListScroll -> listOf(
      AnalyticsEvent.Event(
        "scroll_folder_list",
        defaultProps {
          mapOf(
            "position" to position,
            "delta" to delta,
            "total_folder_count" to totalFolderCount,
          )
        }
      )
    )

    is AnalyticsAction.MessageListScroll -> listOf(
      AnalyticsEvent.Event(
        "scroll_message_list",
        defaultProps {
          mapOf(
            "folder_name" to folderName,
            "position" to position,
            "delta" to delta,
            "message_count" to messageCount
          )
        }
      )
    )

    is AnalyticsAction.MessageBodyScroll -> listOf(
      AnalyticsEvent.Event(
        "scroll_message_body",
        defaultProps {
          mapOf(
            "message_id" to messageId,
            "y_pos" to yPos,
            "delta" to delta,
            "total_body_height" to totalBodyHeight
          )
        }
      )
    )

    is AnalyticsAction.Search -> listOf(
      AnalyticsEvent.Event(
        "search",
        defaultProps {
          mapOf(
            "folder_name" to folderName,
            "keyword" to keyword
          )
        }
      )
    )

    is AnalyticsAction.InboxFilterTabClick -> listOf(
      AnalyticsEvent.Event(
        "inbox_filter_tab",
        defaultProps {
          // The action's panelName field is reported under the key tab_name.
          mapOf("tab_name" to panelName)
        }
      )
    )

    is AnalyticsAction.NewEmail -> listOf(
      AnalyticsEvent.Event(
        "new_email",
        defaultProps {
          mapOf("count" to count)
        }
      )
    )

    is AnalyticsAction.SendMail -> listOf(
      AnalyticsEvent.Event(
        "send_mail",
        defaultProps {
          mapOf(
            "compose_type" to when (composeType) {
              // Each ComposeType is sent as a fixed lowercase string, for example ReplyAll becomes
              // "reply_all". The when has no else branch, so a new ComposeType needs a mapping
              // here.
              ComposeType.New -> "new"
              ComposeType.Reply -> "reply"
              ComposeType.ReplyAll -> "reply_all"
              ComposeType.Forward -> "forward"
              ComposeType.EditDraft -> "edit_draft"
            },
            "text_body_size" to textBodySize
          )
        }
      )
    )

    is AnalyticsAction.SummaryClick -> listOf(
      AnalyticsEvent.Event(
        "show_summary",
        defaultProps {
          mapOf("message_id" to messageId)
        }
      )
    )

    is AnalyticsAction.ExtractionClick -> listOf(
      AnalyticsEvent.Event(
        "show_extraction",
        defaultProps {
          mapOf("message_id" to messageId)
        }
      )
    )

    is AnalyticsAction.AiContact -> listOf(
      AnalyticsEvent.Event(
        "ai_contact",
        defaultProps {
          // Inside this plain lambda, this refers to the extension receiver (the AiContact
          // action), so this.type reads the action's type field.
          mapOf(
            "message_id" to messageId,
            "message_received_time" to receivedTime,
            "type" to this.type,
            "measure_time_ms" to measureTimeMs
          )
        }
      )
    )

    is AnalyticsAction.AiExtraction -> listOf(
      AnalyticsEvent.Event(
        "ai_extraction",
        defaultProps {
          mapOf(
            "message_id" to messageId,
            "event_count" to eventCount,
            "task_count" to taskCount,
            "user_action" to userAction,
            "message_received_time" to receivedTime,
            "measure_time_ms" to measureTimeMs
          )
        }
      )
    )

    is AnalyticsAction.AiSummary -> listOf(
      AnalyticsEvent.Event(
        "ai_summary",
        defaultProps {
          mapOf(
            "message_id" to messageId,
            "user_action" to userAction,
            "message_received_time" to receivedTime,
            "measure_time_ms" to measureTimeMs
          )
        }
      )
    )

    is AnalyticsAction.AiFeedback -> listOf(
      AnalyticsEvent.Event(
        "ai_feedback",
        defaultProps {
          mapOf(
            "message_id" to messageId,
            "feedback_type" to when (feedbackType) {
              // Feedback type and value are sent as fixed strings rather than enum names;
              // ThumbsDown is reported as "unlike".
              FeedbackType.Summary -> "summary"
              FeedbackType.Extraction -> "extraction"
              FeedbackType.Signature -> "signature"
            },
            "feedback" to when (feedback) {
              AiFeedBack.ThumbsUp -> "like"
              AiFeedBack.ThumbsDown -> "unlike"
            },
            "measure_time_ms" to measureTimeMs
          )
        }
      )
    )

    is AnalyticsAction.DeleteEmail -> listOf(
      AnalyticsEvent.Event(
        "delete_email",
        defaultProps { mapOf("count" to count) }
      )
    )

    is AnalyticsAction.MoveEmail -> listOf(
      AnalyticsEvent.Event(
        "move_email",
        defaultProps {
          // count and targetFolder go in one event. A multi-message move is a single move_email
          // event, not one per message.
          mapOf("count" to count, "target_folder" to targetFolder)
        }
      )
    )

    // This case has no is, so it is matched by equality; the action carries no fields, and only
    // the super properties are sent.
    AnalyticsAction.AskAiAgentClick -> listOf(
      AnalyticsEvent.Event(
        "ask_ai_agent",
        defaultProps()
      )
    )

    is AnalyticsAction.EmailSelectedFromAgent -> listOf(
      AnalyticsEvent.Event(
        "email_selected_agent",
        defaultProps {
          mapOf("message_id" to messageId)
        }
      )
    )

    is AnalyticsAction.PanelClick -> listOf(
        AnalyticsEvent.Event(
            "panel_click",
            defaultProps {
                // Only panel.value is sent, so the reported string is whatever that property
                // holds, not the panel object.
                mapOf("panel" to panel.value)
            }
        )
    )

    // This is a payload-free action, so the event carries only the super properties.
    AnalyticsAction.ScheduleSend -> listOf(
      AnalyticsEvent.Event(
        "schedule_send",
        defaultProps()
      )
    )

    // Each quick agent case from here on is a payload-free object, sending only its fixed event
    // name and the super properties.
    AnalyticsAction.QuickAgentFabOpen -> listOf(
      AnalyticsEvent.Event(
        "quick_agent_fab_open", defaultProps()
      )
    )

    AnalyticsAction.QuickAgentWebClose -> listOf(
      AnalyticsEvent.Event(
        "quick_agent_web_close", defaultProps()
      )
    )

    AnalyticsAction.QuickAgentExit -> listOf(
      AnalyticsEvent.Event(
        "quick_agent_exit", defaultProps()
      )
    )

    AnalyticsAction.QuickAgentShortcutOpen -> listOf(
      AnalyticsEvent.Event(
        "quick_agent_shortcut_open", defaultProps()
      )
    )

    // This is the last branch; a new AnalyticsAction subtype must be added after it for the when
    // to stay exhaustive.
    AnalyticsAction.QuickAgentShortcutClose -> listOf(
      AnalyticsEvent.Event(
        "quick_agent_shortcut_close", defaultProps()
      )
    )
  }
}
