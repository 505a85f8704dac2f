// Stand-in for the maker's core library (com.ninefolders.hd3.api.activesync.protocol.command.EASCommandBase): the base of Exchange ActiveSync commands, named by the logger.
package com.ninefolders.hd3.api.activesync.protocol.command

abstract class EASCommandBase(val commandName: String) {
    abstract fun execute(): Int
}
