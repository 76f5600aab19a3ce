/*
 * Immutable dictionary screen state; the data class `copy` produces updated snapshots.
 */
package com.example.ui.state

import com.example.data.local.DictionaryEntryEntity
import com.example.data.local.SeedState
import com.example.data.repository.PosFilter
import com.example.data.repository.SearchDirection

/**
 * Defaults are an empty query, AUTO direction, the ALL filter, no entries, zero count, Idle
 * seeding and no word of the day.
 */
data class DictionaryScreenState(
    val query: String = "",
    val direction: SearchDirection = SearchDirection.AUTO,
    val posFilter: PosFilter = PosFilter.ALL,
    val entries: List<DictionaryEntryEntity> = emptyList(),
    val totalOfflineCount: Int = 0,
    val seedState: SeedState = SeedState.Idle,
    val wordOfTheDay: DictionaryEntryEntity? = null
)
