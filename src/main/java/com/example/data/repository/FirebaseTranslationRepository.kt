/*
 * Translates text between Nepali and Yakthung Limbu by sending a prompt to a Firebase AI
 * generative model and parsing its JSON reply into a TranslationResult. translationSchema is set
 * as the model's response schema, and the lazily built model is created on the first translate
 * call. translate joins a direction instruction, up to eight glossary hints and the input text
 * into one prompt, then waits up to 60 seconds for the reply. The word breakdown is parsed
 * leniently, but any missing required field or a reply that is not valid JSON ends in
 * JSONException. An empty reply ends in IllegalStateException.
 */
package com.example.data.repository

import android.util.Log
import com.example.data.local.DictionaryEntryEntity
import com.google.firebase.Firebase
import com.google.firebase.ai.ai
import com.google.firebase.ai.generativeModel
import com.google.firebase.ai.type.Schema
import com.google.firebase.ai.type.generationConfig
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FirebaseTranslationRepository : TranslationRepository {
    companion object {
        private const val TAG = "FirebaseTranslationRepo"
    }

    /**
     * Every property except culturalNotes is required, which matches translate reading those
     * fields with getString and culturalNotes with optString.
     */
    private val translationSchema = Schema.obj(
        properties = mapOf(
            "limbuScript" to Schema.string("Accurate Yakthung Limbu translation in Unicode Sirijanga script (U+1900..U+194F)"),
            "limbuRoman" to Schema.string("Phonetic Romanized reading of the Limbu text (e.g., Sewaro, Ama)"),
            "nepaliText" to Schema.string("Natural Nepali translation in Devanagari script"),
            "englishGloss" to Schema.string("Clear English translation for learner comprehension"),
            "pronunciationGuide" to Schema.string("Syllable-by-syllable pronunciation guide mixing Romanized and Devanagari phonetics"),
            "culturalNotes" to Schema.string("Brief linguistic, verb agreement, or Yakthung cultural heritage note"),
            "wordBreakdown" to Schema.array(
                items = Schema.obj(
                    properties = mapOf(
                        "sourceWord" to Schema.string(),
                        "targetWord" to Schema.string(),
                        "romanization" to Schema.string(),
                        "partOfSpeech" to Schema.string()
                    )
                ),
                description = "Word-by-word glossary alignment"
            )
        ),
        optionalProperties = listOf("culturalNotes")
    )

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one model instance,
     * and generationConfig forces JSON output shaped by translationSchema.
     */
    private val model by lazy {
        val config = generationConfig {
            responseMimeType = "application/json"
            responseSchema = translationSchema
        }
        Firebase.ai.generativeModel(
            modelName = "gemini-3.8-flash",
            generationConfig = config
        )
    }

    @Throws(JSONException::class)
    override suspend fun translate(
        text: String,
        direction: TranslationDirection,
        glossaryHints: List<DictionaryEntryEntity>
    ): TranslationResult {
        // Only the first eight hints are listed, so 12 entries give the header plus 8 lines. With
        // no hints the block is an empty string and leaves only a blank line in the prompt.
        val hintsBlock = if (glossaryHints.isNotEmpty()) {
            buildString {
                appendLine("Verified entries from the Yakthung offline lexicon (prefer these forms where applicable):")
                glossaryHints.take(8).forEach { entry ->
                    appendLine("- Limbu: ${entry.limbu} (${entry.limbuRoman}) | POS: ${entry.englishPos} | Nepali: ${entry.nepali} | English: ${entry.englishDef}")
                }
            }
        } else ""

        // The when is exhaustive over both enum values, so a new TranslationDirection constant
        // will not compile until it gets an instruction here.
        val directionInstruction = when (direction) {
            TranslationDirection.NEPALI_TO_LIMBU ->
                "Translate the following Nepali (or Romanized Nepali) text into authentic Yakthung Limbu (both Unicode Sirijanga script and Romanization), also returning the normalized Nepali Devanagari and English gloss."
            TranslationDirection.LIMBU_TO_NEPALI ->
                "Translate the following Yakthung Limbu text (which may be written in Sirijanga script or Romanized phonetic Limbu) into natural Nepali Devanagari, while preserving/normalizing the Sirijanga Limbu script, Romanization, and English gloss."
        }

        // trimIndent strips the shared leading indentation, and the input is placed inside quotes
        // exactly as given.
        val prompt = """
            You are a Yakthung (Limbu) and Nepali linguistics scholar preserving Eastern Himalayan cultural heritage.
            $directionInstruction
            
            $hintsBlock
            Input text: "$text"
            
            Ensure Sirijanga characters use standard Unicode block U+1900-U+194F. Provide a clear syllable pronunciation guide and word-by-word breakdown.
        """.trimIndent()

        // If no reply arrives within 60,000 ms, withTimeout cancels the request and throws
        // TimeoutCancellationException to the caller.
        val response = withTimeout(60_000L) {
            model.generateContent(prompt)
        }
        val jsonText = response.text
        // Both a null text and a text that is only whitespace end here, before any JSON parsing.
        if (jsonText.isNullOrBlank()) throw IllegalStateException("Translation service returned an empty response.")
        Log.d(TAG, "Translation JSON received (${jsonText.length} chars)")

        // The JSONObject constructor throws JSONException if the reply is not a single valid JSON
        // object.
        val json = JSONObject(jsonText)
        // If wordBreakdown is absent, the result gets an empty list instead of failing.
        val breakdownArray = json.optJSONArray("wordBreakdown") ?: JSONArray()
        // Each element must be an object, or getJSONObject throws. Any field that is missing
        // becomes an empty string through optString.
        val breakdown = (0 until breakdownArray.length()).map { i ->
            val obj = breakdownArray.getJSONObject(i)
            WordBreakdownItem(
                sourceWord = obj.optString("sourceWord"),
                targetWord = obj.optString("targetWord"),
                romanization = obj.optString("romanization"),
                partOfSpeech = obj.optString("partOfSpeech")
            )
        }

        // getString throws JSONException for each missing required key, while a missing
        // culturalNotes falls back to an empty string.
        return TranslationResult(
            sourceText = text,
            direction = direction,
            limbuScript = json.getString("limbuScript"),
            limbuRoman = json.getString("limbuRoman"),
            nepaliText = json.getString("nepaliText"),
            englishGloss = json.getString("englishGloss"),
            pronunciationGuide = json.getString("pronunciationGuide"),
            culturalNotes = json.optString("culturalNotes", ""),
            wordBreakdown = breakdown
        )
    }
}
