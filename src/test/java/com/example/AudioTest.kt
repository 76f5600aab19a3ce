/*
 * Plays pronunciations through Robolectric's text-to-speech shadow, first by tapping play buttons
 * in the running app and then by calling PronunciationAudioManager directly. The first test keeps
 * utterances open so a button's playing state can be seen, and checks that a new play turns the
 * old button off and that slow mode drops the rate from 100 to 60. The second checks the script
 * fallback, the need for a Nepali voice and that a late finish for a replaced key is ignored.
 */
package com.example

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.example.data.audio.PronunciationAudioManager
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech

/** Job 6: hearing a word through the device's text-to-speech engine (Robolectric's shadow). */
@RunWith(RobolectricTestRunner::class)
class AudioTest : AppTest() {
    private val engine get() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

    /** The rate TextToSpeech.setSpeechRate keeps for the next utterance, in hundredths. */
    private val rate
        get() = TextToSpeech::class.java.getDeclaredField("mParams").run {
            // mParams is private, so reflection opens it before its Bundle is read; a normal play
            // reads 100 and a slow one 60, as asserted below.
            isAccessible = true
            (get(ShadowTextToSpeech.getLastTextToSpeechInstance()) as android.os.Bundle).getInt("rate")
        }

    @Test
    fun playButtonsSpeakAndShowPlayingUntilDoneAndSlowModeSlowsTheNext() {
        launchSeeded()
        // The shadow engine finishes each utterance at once; this one finishes when the test says.
        val app = engine.utteranceProgressListener
        ShadowTextToSpeech.getLastTextToSpeechInstance().setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) = app.onStart(utteranceId)
            override fun onDone(utteranceId: String?) = Unit
            @Suppress("OVERRIDE_DEPRECATION")
            override fun onError(utteranceId: String?) = Unit
        })

        compose.onNodeWithTag("list_li_1").performClick()
        assertEquals(listOf("ama", Locale.US, 100), listOf(engine.lastSpokenText, engine.currentLanguage, rate))
        eventually { compose.onNodeWithTag("list_li_1").assertIsOn() }
        compose.onNodeWithTag("list_ne_1").performClick() // no Nepali voice: the English meaning
        assertEquals("mother", engine.lastSpokenText)
        eventually { compose.onNodeWithTag("list_ne_1").assertIsOn() }
        // Starting the Nepali play turned the Limbu button off at once, without its onDone ever
        // being called.
        compose.onNodeWithTag("list_li_1").assertIsOff()
        // The utterance id is the button's tag, so finishing it by that key turns that button off.
        app.onDone("list_ne_1")
        eventually { compose.onNodeWithTag("list_ne_1").assertIsOff() }

        compose.onNodeWithTag("list_entry_1").performClick()
        waitFor("detail_slow")
        compose.onNodeWithTag("detail_slow").performClick()
        compose.onNodeWithTag("detail_li_1").performClick()
        assertEquals(listOf("ama", 60), listOf(engine.lastSpokenText, rate))
        eventually { compose.onNodeWithTag("detail_li_1").assertIsOn() }
    }

    @Test
    fun limbuFallsBackToTheTransliterationAndNepaliNeedsANepaliVoice() {
        val audio = PronunciationAudioManager(context)
        ShadowLooper.idleMainLooper()
        // Init success is delivered by hand through the shadow's stored listener, and only then is
        // engineReady checked.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertTrue(audio.playbackState.value.engineReady)

        audio.playLimbu("k1", "ᤛᤧᤘᤠᤖᤥ", null)
        assertEquals("sewaro", engine.lastSpokenText)
        // Before ne-NP was marked available the Nepali button spoke the English meaning; after it,
        // the Devanagari text itself is spoken in ne-NP.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("ne-NP"))
        audio.playNepali("k2", "नमस्कार", "greeting")
        assertEquals(listOf("नमस्कार", Locale.forLanguageTag("ne-NP")), listOf(engine.lastSpokenText, engine.currentLanguage))
        assertEquals("k2", audio.playbackState.value.activeKey)
        engine.utteranceProgressListener.onDone("k1") // an utterance already replaced leaves the key alone
        assertEquals("k2", audio.playbackState.value.activeKey)
    }
}
