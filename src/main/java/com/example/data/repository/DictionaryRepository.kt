/*
 * Exposes dictionary search, verbs, favorites, translation history and seeding status on top of a
 * DAO and a CSV asset seeder. Most methods pass straight through to DAO queries that return Flows
 * or to suspend writes. The repository itself adds query trimming, routing by search direction, a
 * date-based word-of-the-day pick and a token matcher for whole sentences.
 */
package com.example.data.repository

import com.example.data.local.CsvAssetSeeder
import com.example.data.local.DictionaryDao
import com.example.data.local.DictionaryEntryEntity
import com.example.data.local.SeedState
import com.example.data.local.TranslationHistoryEntity
import com.example.data.local.VerbEntryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class DictionaryRepository(
    private val dao: DictionaryDao,
    private val seeder: CsvAssetSeeder
) {
    val seedState: StateFlow<SeedState> = seeder.seedState

    suspend fun initializeOfflineLexicon() {
        seeder.ensureSeeded()
    }

    fun observeTotalCount(): Flow<Int> = dao.observeDictionaryCount()

    fun searchEntries(
        query: String,
        direction: SearchDirection,
        posFilter: PosFilter
    ): Flow<List<DictionaryEntryEntity>> {
        val cleanQuery = query.trim()
        // A blank or whitespace-only query lists featured entries, still filtered by the
        // part-of-speech prefix, instead of searching.
        if (cleanQuery.isEmpty()) {
            return dao.observeFeaturedEntries(posFilter.dbPrefix)
        }

        return when (direction) {
            SearchDirection.AUTO -> dao.searchAll(cleanQuery, posFilter.dbPrefix)
            SearchDirection.NEPALI_TO_LIMBU -> dao.searchNepaliToLimbu(cleanQuery, posFilter.dbPrefix)
            SearchDirection.LIMBU_TO_NEPALI -> dao.searchLimbuToNepali(cleanQuery, posFilter.dbPrefix)
        }
    }

    fun observeFavoriteEntries(): Flow<List<DictionaryEntryEntity>> = dao.observeFavoriteEntries()

    /**
     * The stored value is the negation of the caller's flag, so the result depends on that flag
     * matching the current database state.
     */
    suspend fun toggleEntryFavorite(id: Int, currentlyFavorite: Boolean) {
        dao.setEntryFavorite(id, !currentlyFavorite)
    }

    fun observeVerbs(query: String, transitivity: String): Flow<List<VerbEntryEntity>> {
        return dao.observeVerbs(query.trim(), transitivity)
    }

    fun observeFavoriteVerbs(): Flow<List<VerbEntryEntity>> = dao.observeFavoriteVerbs()

    suspend fun toggleVerbFavorite(verbId: Int, currentlyFavorite: Boolean) {
        dao.setVerbFavorite(verbId, !currentlyFavorite)
    }

    suspend fun getWordOfTheDay(): DictionaryEntryEntity? {
        val totalCount = dao.getDictionaryCount()
        // An empty dictionary yields no word of the day, which also keeps the modulo below from
        // dividing by zero.
        if (totalCount <= 0) return null

        // Use local date calculation (day of year) to select "Word of the Day"
        val calendar = java.util.Calendar.getInstance()
        val dayOfYear = calendar.get(java.util.Calendar.DAY_OF_YEAR) // 1 to 366
        
        // Shuffle based on day of year so it's deterministic but changes every day.
        val pickId = ((dayOfYear * 37) % totalCount) + 1
        
        // If no entry has the computed id, it falls back to id 2, which may also be absent and
        // give null.
        return dao.getEntryById(pickId) ?: dao.getEntryById(2)
    }

    suspend fun findOfflinePhraseMatches(sentence: String): List<DictionaryEntryEntity> {
        val cleanSentence = sentence.trim()
        // Splits on whitespace, commas, the danda, question marks, exclamation marks and periods,
        // then keeps at most eight distinct tokens of two or more characters.
        val words = cleanSentence.split(Regex("[\\s,।?!.]+"))
            .map { it.trim() }
            .filter { it.length >= 2 }
            .distinct()
            .take(8)

        if (words.isEmpty()) return emptyList()

        // We pull matches for each word
        val matchedResults = linkedMapOf<Int, DictionaryEntryEntity>()
        for (word in words) {
            val entriesForWord = dao.findTokenMatches(word)
            for (entry in entriesForWord) {
                // Results are capped at 10 entries; the break only leaves the inner loop, so any
                // remaining words are still queried but add nothing.
                if (matchedResults.size >= 10) break
                if (!matchedResults.containsKey(entry.id)) {
                    matchedResults[entry.id] = entry
                }
            }
        }
        return matchedResults.values.toList()
    }

    fun observeTranslationHistory(): Flow<List<TranslationHistoryEntity>> = dao.observeTranslationHistory()

    suspend fun saveTranslationHistory(item: TranslationHistoryEntity) {
        dao.insertTranslationHistory(item)
    }

    suspend fun clearTranslationHistory() {
        dao.clearTranslationHistory()
    }
}
