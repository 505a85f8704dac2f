package so.rework.app.ui.screens.calendar.search

import java.time.YearMonth
import so.rework.app.ui.model.calendar.Event

/**
 * 統合検索（ローカル＋オンライン）のコールバックインターフェース
 * 
 * ローカル検索とオンライン検索の各段階で呼び出されるコールバックを定義します。
 */
interface IntegratedSearchCallback {
    /**
     * ローカル検索結果が準備できた時に呼ばれるコールバック
     * 
     * @param results ローカル検索の結果
     */
    suspend fun onLocalResultsReady(results: List<Event>)
    
    /**
     * オンライン検索の進捗状況更新時に呼ばれるコールバック
     * 
     * @param currentMonth 現在検索中の月（またはnull）
     */
    suspend fun onOnlineSearchProgress(currentMonth: YearMonth?)
    
    /**
     * オンライン検索結果が準備できた時に呼ばれるコールバック
     * 
     * @param results オンライン検索の結果
     */
    suspend fun onOnlineResultsReady(results: List<Event>)
    
    /**
     * 検索全体が完了した時に呼ばれるコールバック
     * 
     * @param totalResults ローカル＋オンラインの統合結果
     */
    suspend fun onSearchCompleted(totalResults: List<Event>)
    
    /**
     * 検索中にエラーが発生した時に呼ばれるコールバック
     * 
     * @param error 発生したエラー
     */
    suspend fun onSearchError(error: Throwable)
}
