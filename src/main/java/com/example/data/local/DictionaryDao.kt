/*
 * Declares the Room queries over the lexicon tables: bulk inserts that overwrite by primary key,
 * counts, favorite toggles, ranked substring searches, random featured picks and translation
 * history. Queries returning Flow re-emit whenever a table they read changes, so collectors see
 * inserts and favorite updates without querying again. Suspend methods return a single result and
 * are moved off the main thread by Room.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DictionaryDao {
    /**
     * REPLACE deletes and reinserts any row whose id already exists, so reinserting an entry
     * overwrites the whole row, including isFavorite, which defaults to false.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDictionaryEntries(entries: List<DictionaryEntryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVerbEntries(verbs: List<VerbEntryEntity>)

    @Query("SELECT COUNT(*) FROM dictionary_entries")
    suspend fun getDictionaryCount(): Int

    /**
     * Same count as getDictionaryCount, but emitted again after each write to dictionary_entries.
     */
    @Query("SELECT COUNT(*) FROM dictionary_entries")
    fun observeDictionaryCount(): Flow<Int>

    @Query("SELECT COUNT(*) FROM verb_entries")
    suspend fun getVerbCount(): Int

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM dictionary_entries WHERE id = :id")
    suspend fun getEntryById(id: Int): DictionaryEntryEntity?

    @Query("UPDATE dictionary_entries SET isFavorite = :favorite WHERE id = :id")
    suspend fun setEntryFavorite(id: Int, favorite: Boolean)

    /**
     * An id with no matching row changes nothing and raises no error.
     */
    @Query("UPDATE verb_entries SET isFavorite = :favorite WHERE id = :verbId")
    suspend fun setVerbFavorite(verbId: Int, favorite: Boolean)

    // Substring search across all fields, prefix matches ranked first
    @Query("""
        SELECT * FROM dictionary_entries 
        WHERE (:posFilter IS NULL OR englishPos = :posFilter)
        AND (
            limbu LIKE '%' || :query || '%' OR 
            limbuRoman LIKE '%' || :query || '%' OR 
            limbuDeva LIKE '%' || :query || '%' OR 
            englishDef LIKE '%' || :query || '%' OR 
            nepali LIKE '%' || :query || '%'
        )
        ORDER BY 
            CASE 
                WHEN limbu LIKE :query || '%' THEN 0 
                WHEN limbuRoman LIKE :query || '%' THEN 1 
                WHEN nepali LIKE :query || '%' THEN 2 
                ELSE 3 
            END ASC, 
            id ASC
        LIMIT 150
    """)
    /**
     * Rows rank by which column starts with the query: limbu 0, limbuRoman 1, nepali 2, else 3,
     * with ties broken by id. For query 'ka', a row whose limbuRoman is 'kap' comes before one
     * that only contains 'ka' inside englishDef. An empty query matches every non-null row at rank
     * 0, so results fall back to id order. The % and _ characters in the query act as wildcards,
     * and SQLite LIKE ignores case only for ASCII letters. At most 150 rows are returned.
     */
    fun searchAll(query: String, posFilter: String): Flow<List<DictionaryEntryEntity>>

    @Query("""
        SELECT * FROM dictionary_entries 
        WHERE (:posFilter IS NULL OR englishPos = :posFilter)
        AND (
            nepali LIKE '%' || :query || '%'
        )
        ORDER BY 
            CASE 
                WHEN nepali LIKE :query || '%' THEN 0 
                ELSE 1 
            END ASC, 
            id ASC
        LIMIT 150
    """)
    /**
     * Searches only the nepali column: prefix hits rank 0 and inner hits rank 1, then id order,
     * capped at 150.
     */
    fun searchNepaliToLimbu(query: String, posFilter: String): Flow<List<DictionaryEntryEntity>>

    @Query("""
        SELECT * FROM dictionary_entries 
        WHERE (:posFilter IS NULL OR englishPos = :posFilter)
        AND (
            limbu LIKE '%' || :query || '%' OR 
            limbuRoman LIKE '%' || :query || '%' OR 
            limbuDeva LIKE '%' || :query || '%' OR 
            englishDef LIKE '%' || :query || '%'
        )
        ORDER BY 
            CASE 
                WHEN limbu LIKE :query || '%' THEN 0 
                WHEN limbuRoman LIKE :query || '%' THEN 1 
                ELSE 2 
            END ASC, 
            id ASC
        LIMIT 150
    """)
    /**
     * Searches the Limbu columns and englishDef but not nepali: a limbu prefix ranks 0, a
     * limbuRoman prefix 1, and everything else 2.
     */
    fun searchLimbuToNepali(query: String, posFilter: String): Flow<List<DictionaryEntryEntity>>

    /**
     * Newest ids come first, and the list re-emits when any favorite flag changes.
     */
    @Query("SELECT * FROM dictionary_entries WHERE isFavorite = 1 ORDER BY id DESC")
    fun observeFavoriteEntries(): Flow<List<DictionaryEntryEntity>>

    @Query("SELECT * FROM verb_entries WHERE isFavorite = 1 ORDER BY id DESC")
    fun observeFavoriteVerbs(): Flow<List<VerbEntryEntity>>

    // Random selection of featured entries
    @Query("""
        SELECT * FROM dictionary_entries 
        WHERE (:posFilter IS NULL OR englishPos = :posFilter)
        ORDER BY RANDOM() 
        LIMIT 5
    """)
    /**
     * RANDOM() is evaluated on each run, so every re-emission after a table write can return a
     * different set of up to five rows.
     */
    fun observeFeaturedEntries(posFilter: String): Flow<List<DictionaryEntryEntity>>

    /**
     * With no ORDER BY, SQLite decides which 25 rows come back when more than 25 match; limbuDeva
     * and englishDef are not searched.
     */
    @Query("SELECT * FROM dictionary_entries WHERE limbu LIKE '%' || :token || '%' OR limbuRoman LIKE '%' || :token || '%' OR nepali LIKE '%' || :token || '%' LIMIT 25")
    suspend fun findTokenMatches(token: String): List<DictionaryEntryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTranslationHistory(item: TranslationHistoryEntity)

    @Query("SELECT * FROM translation_history ORDER BY timestamp DESC")
    fun observeTranslationHistory(): Flow<List<TranslationHistoryEntity>>

    /**
     * Deletes every history row, so observeTranslationHistory then emits an empty list.
     */
    @Query("DELETE FROM translation_history")
    suspend fun clearTranslationHistory()

    // Verb entries filtered by text and optional transitivity
    @Query("""
        SELECT * FROM verb_entries 
        WHERE (:query = '' OR limbuDeva LIKE '%' || :query || '%' OR romanLimbu LIKE '%' || :query || '%' OR nepaliRoot LIKE '%' || :query || '%' OR nepali LIKE '%' || :query || '%')
        AND (:transitivity IS NULL OR transitivity = :transitivity)
        ORDER BY id ASC
    """)
    /**
     * An empty query skips the text filter, and an empty transitivity matches any, so ('', '')
     * returns every verb.
     */
    fun observeVerbs(query: String, transitivity: String): Flow<List<VerbEntryEntity>>
}
