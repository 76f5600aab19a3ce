/*
 * One row of dictionary_entries keyed by id, holding the text columns that DictionaryDao searches
 * and an isFavorite flag that starts false.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dictionary_entries")
data class DictionaryEntryEntity(
    @PrimaryKey val id: Int,
    val limbu: String,
    val limbuRoman: String,
    val limbuDeva: String,
    val englishPos: String,
    val englishDef: String,
    val nepali: String,
    val isFavorite: Boolean = false
)
