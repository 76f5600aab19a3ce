/*
 * Contract for a suspending translation of text in one direction, with dictionary entries passed
 * as hints; a JSONException may surface from translate.
 */
package com.example.data.repository

import com.example.data.local.DictionaryEntryEntity
import org.json.JSONException

interface TranslationRepository {
    @Throws(JSONException::class)
    suspend fun translate(
        text: String,
        direction: TranslationDirection,
        glossaryHints: List<DictionaryEntryEntity>
    ): TranslationResult
}
