package com.example.data.audio

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.example.data.script.LimbuTransliterator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Locale

/**
 * Speaks dictionary pronunciations through the platform text-to-speech engine.
 *
 * Each request replaces the one in progress, and [playbackState] tracks the key being spoken.
 */
class PronunciationAudioManager(context: Context) {

    companion object {
        private const val NORMAL_RATE = 1.0f
        private const val SLOW_RATE = 0.6f

        // Locale.forLanguageTag is the non-deprecated equivalent of Locale("ne", "NP").
        private val NEPALI_LOCALE: Locale = Locale.forLanguageTag("ne-NP")

        // No engine ships a Limbu voice, so the Roman reading is spoken with an English voice,
        // which reads Latin letters close to how the romanization is meant to sound.
        private val LIMBU_READING_LOCALE: Locale = Locale.US
    }

    private val _playbackState = MutableStateFlow(AudioPlaybackState())
    val playbackState: StateFlow<AudioPlaybackState> = _playbackState.asStateFlow()

    private val tts: TextToSpeech = TextToSpeech(context.applicationContext) { status ->
        _playbackState.update { it.copy(engineReady = status == TextToSpeech.SUCCESS) }
    }

    init {
        // Callbacks arrive on a binder thread; MutableStateFlow.update is safe to call there.
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) = Unit

            override fun onDone(utteranceId: String?) = clearIfActive(utteranceId)

            @Suppress("OVERRIDE_DEPRECATION")
            override fun onError(utteranceId: String?) = clearIfActive(utteranceId)
        })
    }

    /** Speaks [roman], or the transliteration of [sirijanga] when no Roman reading is given. */
    fun playLimbu(key: String, sirijanga: String, roman: String?) {
        val text = roman ?: LimbuTransliterator.toRoman(sirijanga)
        speak(key, text, LIMBU_READING_LOCALE)
    }

    /** Speaks [nepali] with a Nepali voice, or [englishFallback] in English when none is installed. */
    fun playNepali(key: String, nepali: String, englishFallback: String) {
        if (tts.isLanguageAvailable(NEPALI_LOCALE) >= TextToSpeech.LANG_AVAILABLE) {
            speak(key, nepali, NEPALI_LOCALE)
        } else {
            speak(key, englishFallback, Locale.US)
        }
    }

    /** Switches between normal and slow speech; applies from the next utterance. */
    fun toggleSpeed() {
        _playbackState.update { it.copy(isSlowMode = !it.isSlowMode) }
    }

    /** Stops speech and frees the engine; the manager must not be used afterwards. */
    fun release() {
        tts.stop()
        tts.shutdown()
        _playbackState.update { it.copy(activeKey = null) }
    }

    /**
     * QUEUE_FLUSH drops whatever is playing, and the key doubles as the utterance id so the
     * progress listener can tell which item finished. Before the engine is ready the call is
     * still made; the engine queues or drops it.
     */
    private fun speak(key: String, text: String, locale: Locale) {
        tts.setLanguage(locale)
        tts.setSpeechRate(if (_playbackState.value.isSlowMode) SLOW_RATE else NORMAL_RATE)
        _playbackState.update { it.copy(activeKey = key) }
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, key)
    }

    /** Only clears the key if a newer utterance has not already replaced it. */
    private fun clearIfActive(utteranceId: String?) {
        _playbackState.update { if (it.activeKey == utteranceId) it.copy(activeKey = null) else it }
    }
}
