// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.handler): the actions a push job is started with.
package com.ninefolders.hd3.data.service.handler

const val ACTION_PUSH_START = "push.start"
const val ACTION_PUSH_STOP = "push.stop"
const val ACTION_PUSH_STOP_IF_NEED = "push.stop_if_need"
