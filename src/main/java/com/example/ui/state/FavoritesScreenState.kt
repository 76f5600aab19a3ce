/*
 * Immutable favorites screen state: a query string and an entry list, both empty by default.
 */
package com.example.ui.state

import com.example.data.local.DictionaryEntryEntity

data class FavoritesScreenState(
    val query: String = "",
    val entries: List<DictionaryEntryEntity> = emptyList()
)
