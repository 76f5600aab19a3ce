/*
 * One parsed syllable held as its raw Limbu text plus Latin and Devanagari renderings.
 */
package com.example.data.script

data class LimbuSyllable(
    val sirijanga: String,
    val roman: String,
    val devanagari: String
)
