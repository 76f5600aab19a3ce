/*
 * Translates through FirebaseTranslationRepository, whose model answers with whatever
 * FirebaseAI.reply returns for the prompt. The first test takes lexicon hints from the seeded
 * database and checks that the prompt carries the input, the target language and each hint. It
 * then saves the result to history, reads it back and clears it. The second test pins which reply
 * fields are required and how an empty reply fails.
 */
package com.example

import com.example.data.local.CsvAssetSeeder
import com.example.data.local.TranslationHistoryEntity
import com.example.data.local.YakthungDatabase
import com.example.data.repository.DictionaryRepository
import com.example.data.repository.FirebaseTranslationRepository
import com.example.data.repository.TranslationDirection
import com.example.data.repository.TranslationResult
import com.example.data.repository.WordBreakdownItem
import com.google.firebase.ai.FirebaseAI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 9: a phrase translated with lexicon hints, through the Firebase AI stand-in, and its history. */
@RunWith(RobolectricTestRunner::class)
class TranslationTest : AppTest() {
    private val reply = """{"limbuScript":"ᤀᤠᤔᤠ ᤀᤠᤐᤠ","limbuRoman":"ama apa","nepaliText":"आमा बुबा",
        "englishGloss":"mother and father","pronunciationGuide":"a-ma a-pa","culturalNotes":"kin terms",
        "wordBreakdown":[{"sourceWord":"ama","targetWord":"आमा","romanization":"ama","partOfSpeech":"n."},
        {"sourceWord":"apa","targetWord":"बुबा","romanization":"apa","partOfSpeech":"n."}]}"""

    /**
     * Sets the same answer for any prompt and translates with no hints.
     */
    private fun translate(json: String?) = runBlocking {
        FirebaseAI.reply = { json }
        FirebaseTranslationRepository().translate("ama apa", TranslationDirection.LIMBU_TO_NEPALI, emptyList())
    }

    @Test
    fun aPhraseIsTranslatedWithLexiconHintsAndKeptInTheHistory() = runBlocking {
        val db = YakthungDatabase.getInstance(context)
        val repository = DictionaryRepository(db.dictionaryDao(), CsvAssetSeeder(context, db))
        repository.initializeOfflineLexicon()
        // The phrase is split on spaces, commas and the danda, so apa and pan are found; ama also
        // brings cama and tama, which contain it, and the lone a adds nothing.
        val hints = repository.findOfflinePhraseMatches("ama apa, pan। a")
        assertEquals(listOf("ama", "cama", "tama", "apa", "pan"), hints.map { it.limbuRoman })

        var prompt = ""
        // Captures the prompt so its wording can be checked after the call.
        FirebaseAI.reply = { prompt = it; reply }
        val result = FirebaseTranslationRepository().translate("ama apa", TranslationDirection.LIMBU_TO_NEPALI, hints)
        assertTrue(prompt, prompt.contains("Input text: \"ama apa\""))
        assertTrue(prompt, prompt.contains("into natural Nepali Devanagari"))
        // Each hint is one line giving script, romanisation, part of speech, Nepali and English.
        assertTrue(prompt, prompt.contains("- Limbu: ᤀᤠᤔᤠ (ama) | POS: n. | Nepali: आमा | English: mother"))
        assertEquals(listOf("ᤀᤠᤔᤠ ᤀᤠᤐᤠ", "आमा बुबा", "kin terms"), listOf(result.limbuScript, result.nepaliText, result.culturalNotes))
        assertEquals(WordBreakdownItem("apa", "बुबा", "apa", "n."), result.wordBreakdown[1])

        repository.saveTranslationHistory(TranslationHistoryEntity(
            sourceText = result.sourceText, sourceLanguage = result.direction.name, limbuScript = result.limbuScript,
            limbuRoman = result.limbuRoman, nepaliText = result.nepaliText, englishGloss = result.englishGloss,
            pronunciationGuide = result.pronunciationGuide, culturalNotes = result.culturalNotes,
            wordBreakdownJson = result.toBreakdownJson()
        ))
        val saved = repository.observeTranslationHistory().first().single()
        // The breakdown survives the round trip through its JSON column unchanged.
        assertEquals(result.wordBreakdown, TranslationResult.parseBreakdownJson(saved.wordBreakdownJson))
        repository.clearTranslationHistory()
        assertEquals(emptyList<TranslationHistoryEntity>(), repository.observeTranslationHistory().first())
    }

    @Test
    fun repliesAreParsedStrictlyExceptForTheOptionalFields() {
        // Cutting the reply before culturalNotes drops both optional fields, which come back as an
        // empty string and an empty list.
        val bare = translate(reply.substringBefore(",\"culturalNotes\"") + "}")
        assertEquals(listOf("", emptyList<WordBreakdownItem>()), listOf(bare.culturalNotes, bare.wordBreakdown))
        // Renaming a required key makes parsing throw JSONException rather than fill in a default.
        assertThrows(JSONException::class.java) { translate(reply.replace("\"nepaliText\"", "\"nepali\"")) }
        // A null reply, meaning no text from the model, fails with an IllegalStateException
        // carrying the message below.
        val empty = assertThrows(IllegalStateException::class.java) { translate(null) }
        assertEquals("Translation service returned an empty response.", empty.message)
        // Breakdown items of the wrong shape are dropped instead of failing the parse.
        assertEquals(emptyList<WordBreakdownItem>(), TranslationResult.parseBreakdownJson("[{\"sourceWord\":1},2]"))
    }
}
