// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.workspace): the members this program calls.
package com.ninefolders.hd3.domain.model.workspace

enum class WorkspaceActivate(val bizCode: Int?) {
    Activate(null),
    Deactivate(null),
    BizContractExpired(710),
    BizContractTerminated(711),
    BizAccessDenied(712),
    BizLoginBlocked(713),
    ;

    val isBizBlocked: Boolean
        get() = bizCode != null

    companion object {
        private const val BIZ_ACCESS_DENIED_494 = 494

        fun bizStatusOf(code: Int?): WorkspaceActivate? {
            code ?: return null
            if (code == BIZ_ACCESS_DENIED_494) return BizAccessDenied
            return entries.firstOrNull { it.bizCode == code }
        }
    }
}
