/*
 * Holds one verb's record as an immutable value: its Limbu and Nepali script, romanisation and
 * root, the Limbu and Nepali stems and forms split by tense, number or person, and a favourite
 * flag that defaults to false.
 */
package com.example.data.local

/**
 * Every field except isFavorite has no default and is a non-null String, so each form must be
 * given when building an entry. Since this is a data class, equals and hashCode compare every
 * field, isFavorite included: two entries with the same verbId but different favourite flags are
 * unequal. A new flag value comes from copy(isFavorite = true), because all properties are val.
 */
data class VerbEntryEntity(
    val verbId: Int,

    // ── Meta ──────────────────────────────────────────────────────────────
    val limbuScript:                   String,
    val limbuRoman:                    String,
    val transitivity:                  String,
    val rootLemma:                     String,
    val limbuScriptRoot:               String,

    // ── Limbu paradigm stems ───────────────────────────────────────────────
    val presentStemSingular:           String,
    val limbuPresentStem2nd:           String,
    val limbuPresentStem3rd:           String,
    val presentStemPlural:             String,
    val pastStemSingular:              String,
    val limbuPastStem2nd:              String,
    val pastStemPlural:                String,
    val futureStemSingular:            String,
    val futureStemPlural:              String,

    // ── Limbu continuous forms ─────────────────────────────────────────────
    val presentContinueSingular:       String,
    val presentContinuePlural:         String,
    val pastContinueSingular:          String,
    val pastContinuePlural:            String,
    val futureContinueSingular:        String,

    // ── Nepali meta ────────────────────────────────────────────────────────
    val nepaliScript:                  String,
    val nepaliScriptRoot:              String,

    // ── Nepali paradigm stems ──────────────────────────────────────────────
    val nepaliPresentSingular:         String,
    val nepaliPresent2nd:              String,
    val nepaliPresent3rd:              String,
    val nepaliPresentPlural:           String,
    val nepaliPastSingular:            String,
    val nepaliPast2nd:                 String,
    val nepaliPast3rd:                 String,
    val nepaliPastPlural:              String,
    val nepaliFutureSingular:          String,
    val nepaliFuture2nd:               String,
    val nepaliFuture3rd:               String,
    val nepaliFuturePlural:            String,
    val nepaliPresentContinueSingular: String,

    // ── App state ──────────────────────────────────────────────────────────
    val isFavorite:                    Boolean = false
)
