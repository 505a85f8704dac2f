package so.rework.app.ui.model.globalfocus

/**
 * Which UI region holds global focus. Unknown means no region does.
 */
enum class FocusedId {
    Unknown,                 // 기본 값 (포커스 없음)
    SearchBar,              // 검색 바
    SearchDetailBar,              // 상세 검색 바
    ThreadDetail,            // 메일 상세 영역
    MailList,                  // 메일 목록 영역
    QuickAgent                  // QuickAgent (AI 패널)
}
