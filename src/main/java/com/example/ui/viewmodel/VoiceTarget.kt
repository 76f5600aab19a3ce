/*
 * Declares a one-constant enum whose only value is DICTIONARY_SEARCH.
 */
package com.example.ui.viewmodel

enum class VoiceTarget {
    DICTIONARY_SEARCH
}
