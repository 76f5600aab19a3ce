package com.example.data.audio

/**
 * Exposed state for audio playback.
 *
 * @property activeKey      The key of the item currently playing, or null when idle.
 * @property isSlowMode     Whether slow playback mode is active.
 * @property engineReady    Whether the playback engine is ready.
 */
data class AudioPlaybackState(
    val activeKey: String? = null,
    val isSlowMode: Boolean = false,
    val engineReady: Boolean = false
)
