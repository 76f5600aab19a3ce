/*
 * One saved translation in translation_history. An id of 0 lets Room assign the key on insert, and
 * timestamp defaults to creation time, which observeTranslationHistory sorts newest first.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "translation_history")
data class TranslationHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sourceText: String,
    val sourceLanguage: String,
    val limbuScript: String,
    val limbuRoman: String,
    val nepaliText: String,
    val englishGloss: String,
    val pronunciationGuide: String,
    val culturalNotes: String,
    val wordBreakdownJson: String,
    val timestamp: Long = System.currentTimeMillis()
)
