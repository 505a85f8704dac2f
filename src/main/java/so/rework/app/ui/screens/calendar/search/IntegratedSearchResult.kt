package so.rework.app.ui.screens.calendar.search

import so.rework.app.ui.model.calendar.Event

/**
 * 統合検索の最終結果
 * 
 * @param localResults ローカル検索の結果
 * @param onlineResults オンライン検索の結果
 * @param totalResults 統合結果
 */
data class IntegratedSearchResult(
    val localResults: List<Event>,
    val onlineResults: List<Event>,
    val totalResults: List<Event>
)
