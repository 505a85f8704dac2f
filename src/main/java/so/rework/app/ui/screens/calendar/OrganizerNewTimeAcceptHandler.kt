/*
 * Applies an attendee's proposed start and end time to the organizer's event, either by rewriting
 * the event on a CalDAV server or by updating the local calendar store. Each entry point returns
 * at once and does its work in a new IO coroutine that is not tied to any lifecycle, running a
 * separate block on the main thread for each outcome. The CalDAV path chains a uid search,
 * iCalendar parsing, a copy with the new times, serialization back to iCalendar and a server
 * update, and stops at the first step that yields null.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.api.imap.handler.CalDAVSearchOperation
import com.ninefolders.hd3.api.imap.handler.CalDAVUpdateEventOperation
import com.ninefolders.hd3.api.imap.handler.CalDavSearchResult
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.ShowUiProgress

/**
 * Handler for Organizer accepting NewTimeProposal from an attendee.
 */
class OrganizerNewTimeAcceptHandler(
    private val accountId: Long,
    private val domainFactory: DomainFactory,
    internal val messageId: Int,
    internal val listener: NewTimeProposalAcceptListener? = null
) {
    /**
     * CalDAV 계정: 서버의 이벤트를 uid로 조회하여 제안된 시간으로 바꾼 뒤 서버에 다시 전송
     */
    fun acceptNewTimeOnCalDAV(
        uid: String,
        newStartProposeTime: Long,
        newEndProposeTime: Long
    ) {
        // The first main-thread block is awaited before any account or network work starts.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(
                Dispatchers.Main,
                OrganizerNewTimeAcceptHandlerAcceptNewTimeOnCalDAVClosure1x1(this@OrganizerNewTimeAcceptHandler)
            )
            // If the account is missing, the coroutine ends here, so none of the later main-thread
            // blocks run, including the closing one.
            val account = domainFactory.accountRepository.getAccount(accountId) ?: return@launch
            
            // 1. uid로 serverId, eTag, scheduleTag, folder를 포함하여 서버에 질의
            val searchedItem = searchCalDAVItemByUid(account, uid)
            if (null == searchedItem) {
                LogTimber.tag("meetingResponse").d("searchItemByUid failed")
                withContext(
                    Dispatchers.Main,
                    OrganizerNewTimeAcceptHandlerAcceptNewTimeOnCalDAVClosure1x3x1(this@OrganizerNewTimeAcceptHandler)
                )
            } else run accept@{
                // 2. iCal 파싱
                val iCal = domainFactory.iCalendarManager
                // The account email, or an empty string when it is null, is passed to both parsing
                // and serialization; only the first parsed event is used.
                val iCalData = iCal.parseICalendar(searchedItem.data, account.emailAddress.orEmpty(), false)
                val oldEvent = iCalData.firstOrNull()
                if (null == oldEvent) {
                    LogTimber.tag("meetingResponse").d("iCalData parse failed")
                    withContext(
                        Dispatchers.Main,
                        OrganizerNewTimeAcceptHandlerAcceptNewTimeOnCalDAVClosure1x2x1(this@OrganizerNewTimeAcceptHandler)
                    )
                    // This return only leaves the run block, so the closing main-thread block
                    // below still runs.
                    return@accept
                }
                
                // 3. NewTimeProposal 날짜 적용 및 sequence +1 (sequence가 없으면 0)
                val newEvent = oldEvent.copy(
                    dtStart = newStartProposeTime,
                    dtEnd = newEndProposeTime,
                    duration = null,
                    sequence = oldEvent.sequence?.plus(1) ?: 0,
                    dtStamp = null,
                    previouslyUpdated = true
                )
                
                // 4. iCal로 변환
                val newIcalData = iCal.easToICalendar(newEvent, account.emailAddress.orEmpty())
                // The copy above clears duration because dtEnd now carries the end, and it bumps
                // sequence, so 3 becomes 4 and a missing sequence becomes 0. A null serialization
                // ends the accept block with its own failure block.
                if (null == newIcalData) {
                    LogTimber.tag("meetingResponse").d("iCalData easToICalendar failed")
                    withContext(
                        Dispatchers.Main,
                        OrganizerNewTimeAcceptHandlerAcceptNewTimeOnCalDAVClosure1x2x2(this@OrganizerNewTimeAcceptHandler)
                    )
                    return@accept
                }
                
                // 5. PUT 요청으로 서버에 전송
                val operation = CalDAVUpdateEventOperation(domainFactory.context, account, domainFactory)
                // The server id, eTag, schedule tag and DAV folder all come from the search
                // result. The string passed first is the one compared with the result's clientId
                // below.
                val result = operation.updateCalendar(
                    "acceptMeetingRequest",
                    searchedItem.serverId,
                    searchedItem.eTag,
                    searchedItem.scheduleTag,
                    searchedItem.davFolder,
                    newIcalData
                )
                // A non-null result only counts as success when its clientId equals
                // "acceptMeetingRequest". Any other clientId runs neither outcome block, only the
                // closing one.
                if (result == null) {
                    LogTimber.tag("meetingResponse").d("iCalData put request failed")
                    withContext(
                        Dispatchers.Main,
                        OrganizerNewTimeAcceptHandlerAcceptNewTimeOnCalDAVClosure1x2x4x1(this@OrganizerNewTimeAcceptHandler)
                    )
                } else if (result.clientId == "acceptMeetingRequest") {
                    LogTimber.tag("meetingResponse").d("iCalData put request result: %s", result.toString())
                    withContext(
                        Dispatchers.Main,
                        OrganizerNewTimeAcceptHandlerAcceptNewTimeOnCalDAVClosure1x2x3x1(this@OrganizerNewTimeAcceptHandler)
                    )
                }
            }
            
            // Runs after each path through the search and accept steps, whether they succeed or
            // fail.
            withContext(
                Dispatchers.Main,
                OrganizerNewTimeAcceptHandlerAcceptNewTimeOnCalDAVClosure1x4(this@OrganizerNewTimeAcceptHandler)
            )
        }
    }

    /**
     * Returns the search operation's result unchanged. Null means the uid was not found or the
     * lookup failed, and the caller treats both the same way.
     */
    private suspend fun searchCalDAVItemByUid(account: AccountEntity, uid: String): CalDavSearchResult? {
        val operation = CalDAVSearchOperation(domainFactory.context, account, domainFactory)
        val result = operation.searchItemByUid(uid)
        return result
    }

    /**
     * This path edits only the local store. It uses its own accountId parameter, not the
     * constructor's, and calls onLoadingStarted on the caller's thread before the coroutine is
     * launched.
     */
    fun acceptNewTimeProposal(
        accountId: Long,
        uid: String,
        newStartProposeTime: Long,
        newEndProposeTime: Long
    ) {
        // 로딩 인디케이터 표시
        listener?.onLoadingStarted(ShowUiProgress.AcceptNewTimeProposal)
        
        CoroutineScope(Dispatchers.IO).launch {
            val repository = domainFactory.calendarRepository
            
            // 1. 이벤트 ID 조회
            val eventId = repository.findEventIdByClientId(accountId, uid)
            // -1 means no local event matches the uid for this account.
            if (eventId == -1L) {
                LogTimber.tag("meetingResponse").d("iCalData parse failed")
                withContext(
                    Dispatchers.Main,
                    OrganizerNewTimeAcceptHandlerAcceptNewTimeProposalClosure1x1(this@OrganizerNewTimeAcceptHandler)
                )
                // Returning from launch here also skips the closing main-thread block at the end.
                return@launch
            }
            
            // 2. 이벤트 시간 업데이트
            val updateResult = repository.updateEventTime(
                eventId = eventId,
                newStartProposeTime = newStartProposeTime,
                newEndProposeTime = newEndProposeTime
            )
            
            // A positive result from updateEventTime is treated as success; zero or less runs the
            // failure block.
            if (updateResult > 0) {
                withContext(
                    Dispatchers.Main,
                    OrganizerNewTimeAcceptHandlerAcceptNewTimeProposalClosure1x2(this@OrganizerNewTimeAcceptHandler)
                )
            } else {
                withContext(
                    Dispatchers.Main,
                    OrganizerNewTimeAcceptHandlerAcceptNewTimeProposalClosure1x3(this@OrganizerNewTimeAcceptHandler)
                )
            }
            
            // Reached after either update outcome, but not after the missing-event return.
            withContext(
                Dispatchers.Main,
                OrganizerNewTimeAcceptHandlerAcceptNewTimeProposalClosure1x4(this@OrganizerNewTimeAcceptHandler)
            )
        }
    }
}
