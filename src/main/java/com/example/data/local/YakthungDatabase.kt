/*
 * Defines the Room database over three tables and hands out one shared instance. getInstance uses
 * double-checked locking: @Volatile makes a finished instance visible to every thread, and the
 * second null check inside synchronized stops two threads from both building it. The builder uses
 * the application context so the singleton keeps no Activity alive.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The schema is version 1 and has no migrations, so changing an entity's columns requires a
 * version bump and a migration, or Room fails when it opens the file.
 */
@Database(
    entities = [
        DictionaryEntryEntity::class,
        VerbEntryEntity::class,
        TranslationHistoryEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class YakthungDatabase : RoomDatabase() {
    abstract fun dictionaryDao(): DictionaryDao

    companion object {
        @Volatile
        private var INSTANCE: YakthungDatabase? = null

        fun getInstance(context: Context): YakthungDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val instance = Room.databaseBuilder(
                        context.applicationContext,
                        YakthungDatabase::class.java,
                        "yakthung_lexicon.db"
                    ).build()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
