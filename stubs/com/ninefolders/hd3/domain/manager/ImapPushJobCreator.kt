// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ImapPushJobCreator): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface ImapPushJobCreator : ImapBasePushJobCreator
