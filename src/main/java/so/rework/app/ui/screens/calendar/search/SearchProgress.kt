package so.rework.app.ui.screens.calendar.search

import java.time.YearMonth

/**
 * 統合検索処理の進捗状況を表すsealed class
 */
sealed class SearchProgress {
    /**
     * 検索前の待機状態
     */
    object Idle : SearchProgress()
    
    /**
     * ローカル検索中の状態
     */
    object LocalSearching : SearchProgress()
    
    /**
     * オンライン検索中の状態
     * 
     * @param currentMonth 現在検索中の月（またはnull）
     */
    data class OnlineSearching(
        val currentMonth: YearMonth? = null
    ) : SearchProgress()
    
    /**
     * 検索が完了した状態
     */
    object Completed : SearchProgress()
    
    /**
     * 検索中にエラーが発生した状態
     * 
     * @param throwable 発生したエラー
     */
    data class Error(val throwable: Throwable) : SearchProgress()
}
