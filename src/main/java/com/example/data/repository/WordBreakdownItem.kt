/*
 * One word of a translation breakdown, stored as four strings.
 */
package com.example.data.repository

data class WordBreakdownItem(
    val sourceWord: String,
    val targetWord: String,
    val romanization: String,
    val partOfSpeech: String
)
