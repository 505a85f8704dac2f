// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

interface OOFContentEntity {
    val oofState: Int
    val startTime: String?
    val endTime: String?
    val internalEnabled: Int
    val internalReplyMessage: String?
    val internalBodyType: Int
    val externalEnabled: Int
    val externalReplyMessage: String?
    val externalBodyType: Int
    val externalUnknownEnabled: Int
    val externalUnknownReplyMessage: String?
    val externalUnknownBodyType: Int
    val subject: String?
}
