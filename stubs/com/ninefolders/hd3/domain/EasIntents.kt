// Stand-in for the maker's core library (com.ninefolders.hd3.domain.EasIntents): the actions the sync engine scheduler accepts.
package com.ninefolders.hd3.domain

object EasIntents {
    object Action {
        const val START_SYNC_ENGINE = "com.ninefolders.hd3.action.START_SYNC_ENGINE"
        const val STOP_SYNC_ENGINE = "com.ninefolders.hd3.action.STOP_SYNC_ENGINE"
        const val RESTART_SYNC_ENGINE = "com.ninefolders.hd3.action.RESTART_SYNC_ENGINE"
        const val SERVICE_FORCE_STOP = "com.ninefolders.hd3.action.SERVICE_FORCE_STOP"
        const val TRIGGER_RESTART_WAKE_UP = "com.ninefolders.hd3.action.TRIGGER_RESTART_WAKE_UP"
        const val SYNC_ITEMS = "com.ninefolders.hd3.action.SYNC_ITEMS"
        const val PENDING_REQUEST_ITEMS = "com.ninefolders.hd3.action.PENDING_REQUEST_ITEMS"
        const val CANCEL_SYNC_INTENT_ACTION = "com.ninefolders.hd3.action.CANCEL_SYNC"
        const val SEND_MAIL = "com.ninefolders.hd3.action.SEND_MAIL"
        const val SEND_MAIL_RETRY = "com.ninefolders.hd3.action.SEND_MAIL_RETRY"
        const val CANCEL_SEND_MAIL_INTENT_ACTION = "com.ninefolders.hd3.action.CANCEL_SEND_MAIL"
        const val OUTBOX_SEND_MAIL = "com.ninefolders.hd3.action.OUTBOX_SEND_MAIL"
        const val OUTBOX_SEND_MAIL_IMMEDIATELY = "com.ninefolders.hd3.action.OUTBOX_SEND_MAIL_IMMEDIATELY"
    }
}
