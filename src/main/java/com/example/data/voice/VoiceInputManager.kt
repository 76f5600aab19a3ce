package com.example.data.voice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.example.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Wraps the platform [SpeechRecognizer] and exposes each session as [VoiceInputState].
 *
 * The recognizer is created lazily in [startListening], and all calls must come from the main
 * thread, as SpeechRecognizer requires.
 */
class VoiceInputManager(context: Context) {

    private val appContext = context.applicationContext
    private var recognizer: SpeechRecognizer? = null
    private var session = 0

    private val _state = MutableStateFlow<VoiceInputState>(VoiceInputState.Idle)
    val state: StateFlow<VoiceInputState> = _state.asStateFlow()

    /** Listens for session [id] only: callbacks that arrive after it has ended are ignored. */
    private fun listener(id: Int) = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) = Unit
        override fun onBeginningOfSpeech() = Unit
        override fun onRmsChanged(rmsdB: Float) = Unit
        override fun onBufferReceived(buffer: ByteArray?) = Unit
        override fun onEndOfSpeech() = Unit
        override fun onEvent(eventType: Int, params: Bundle?) = Unit

        override fun onPartialResults(partialResults: Bundle?) {
            if (id != session) return
            val partial = partialResults
                ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                ?.firstOrNull() ?: return
            _state.value = VoiceInputState.Listening(partial)
        }

        override fun onResults(results: Bundle?) {
            if (id != session) return
            val text = results
                ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                ?.firstOrNull()
                ?.trim()
                .orEmpty()
            _state.value = if (text.isNotEmpty()) {
                VoiceInputState.Result(text)
            } else {
                VoiceInputState.Error(appContext.getString(R.string.voice_error_no_match))
            }
        }

        override fun onError(error: Int) {
            if (id != session) return
            _state.value = VoiceInputState.Error(appContext.getString(errorMessageRes(error)))
        }
    }

    fun isAvailable(): Boolean = SpeechRecognizer.isRecognitionAvailable(appContext)

    /** Starts a fresh session in [language], replacing any session still running. */
    fun startListening(language: VoiceLanguage) {
        endSession()
        val newRecognizer = SpeechRecognizer.createSpeechRecognizer(appContext).apply {
            setRecognitionListener(listener(session))
        }
        recognizer = newRecognizer
        _state.value = VoiceInputState.Listening("")

        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.languageTag)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        }
        newRecognizer.startListening(intent)
    }

    /** Cancels any recognition still running, so its late callbacks are ignored, and returns to [VoiceInputState.Idle]. */
    fun resetState() {
        endSession()
        _state.value = VoiceInputState.Idle
    }

    /** Cancels and releases the current recognizer; callbacks from its session are ignored from now on. */
    private fun endSession() {
        session++
        recognizer?.let {
            it.cancel()
            it.destroy()
        }
        recognizer = null
    }

    /** Stops and releases the recognizer. */
    fun stopListening() {
        recognizer?.let {
            it.stopListening()
            it.destroy()
        }
        recognizer = null
    }

    /** Groups the SpeechRecognizer error codes into the few messages the user can act on. */
    private fun errorMessageRes(error: Int): Int = when (error) {
        SpeechRecognizer.ERROR_NO_MATCH,
        SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> R.string.voice_error_no_match
        SpeechRecognizer.ERROR_NETWORK,
        SpeechRecognizer.ERROR_NETWORK_TIMEOUT,
        SpeechRecognizer.ERROR_SERVER -> R.string.voice_error_network
        SpeechRecognizer.ERROR_AUDIO -> R.string.voice_error_audio
        SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> R.string.voice_error_permission
        else -> R.string.voice_error_generic
    }
}
