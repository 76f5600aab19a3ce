package com.example.data.voice

/**
 * State of a voice input session.
 */
sealed interface VoiceInputState {

    /** No session is running. */
    data object Idle : VoiceInputState

    /** The recognizer is listening; [partialText] holds the latest partial transcription. */
    data class Listening(val partialText: String = "") : VoiceInputState

    /** Recognition finished with non-blank [text]. */
    data class Result(val text: String) : VoiceInputState

    /** Recognition failed; [message] is ready to show to the user. */
    data class Error(val message: String) : VoiceInputState
}
