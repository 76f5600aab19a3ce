/*
 * Holds one translation's outputs as separate strings, plus a per-word breakdown that can be
 * turned into a JSON array string and read back. toBreakdownJson writes one object per item under
 * four keys, and parseBreakdownJson reads those same keys, so both must use matching key names.
 * Item order is kept both ways.
 */
package com.example.data.repository

import org.json.JSONArray
import org.json.JSONObject

data class TranslationResult(
    val sourceText: String,
    val direction: TranslationDirection,
    val limbuScript: String,
    val limbuRoman: String,
    val nepaliText: String,
    val englishGloss: String,
    val pronunciationGuide: String,
    val culturalNotes: String,
    val wordBreakdown: List<WordBreakdownItem>
) {
    /**
     * Serialise the breakdown list into a compact JSON string.
     */
    fun toBreakdownJson(): String {
        val arr = JSONArray()
        wordBreakdown.forEach { item ->
            arr.put(
                JSONObject().apply {
                    put("sourceWord", item.sourceWord)
                    put("targetWord", item.targetWord)
                    put("romanization", item.romanization)
                    put("partOfSpeech", item.partOfSpeech)
                }
            )
        }
        return arr.toString()
    }

    companion object {
        /**
         * Deserialise the JSON string back to a list of breakdown items.
         */
        fun parseBreakdownJson(raw: String): List<WordBreakdownItem> {
            // A blank string gives an empty list without a parse attempt.
            if (raw.isBlank()) return emptyList()
            return try {
                val arr = JSONArray(raw)
                (0 until arr.length()).map { i ->
                    val o = arr.getJSONObject(i)
                    // optString yields an empty string for a missing key, so partial objects still
                    // produce an item.
                    WordBreakdownItem(
                        sourceWord   = o.optString("sourceWord"),
                        targetWord   = o.optString("targetWord"),
                        romanization = o.optString("romanization"),
                        partOfSpeech = o.optString("partOfSpeech")
                    )
                }
            } catch (_: Exception) {
                // Any parse failure, such as malformed JSON or a non-object element, discards the
                // whole list rather than returning the items read so far.
                emptyList()
            }
        }
    }
}
