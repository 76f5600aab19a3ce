package com.example.data.voice

/**
 * Languages offered for voice search.
 *
 * @property languageTag BCP 47 tag passed to the speech recognizer.
 */
enum class VoiceLanguage(val languageTag: String) {
    NEPALI("ne-NP"),
    ENGLISH("en-US")
}
